// Stand-in for FML's mod loading: the host is not available here. It finds the mods by their
// META-INF/neoforge.mods.toml, constructs each @Mod class with its mod bus and container, registers the
// @EventBusSubscriber classes and fires the registration events, client side included.
package net.neoforged.fml;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /** The in-process host plays both sides, like a single-player game. */
    public static final Dist DIST = Dist.CLIENT;

    private static Map<String, ModContainer> mods;
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new HashMap<>();

    /** Loads every mod on the classpath once; later calls answer the same containers. */
    public static synchronized Map<String, ModContainer> load() {
        if (mods != null) {
            return mods;
        }
        // Mods are constructed in id order from this TreeMap, where FML orders them by their
        // declared dependencies.
        Map<String, Class<?>> modClasses = new TreeMap<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String className : modClassNames()) {
            Class<?> type;
            try {
                // Every class in a mod root is looked up here, where FML finds the annotations by
                // scanning bytecode.
                type = Class.forName(className, false, ModLoader.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError missing) {
                continue;
            }
            if (type.isAnnotationPresent(Mod.class)) {
                modClasses.put(type.getAnnotation(Mod.class).value(), type);
            }
            if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                subscribers.add(type);
            }
        }
        Map<String, ModContainer> loaded = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> mod : modClasses.entrySet()) {
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(mod.getKey(), modBus);
            try {
                // Only an (IEventBus, ModContainer) constructor is accepted, where FML also takes
                // others, such as one with a Dist or with no arguments.
                mod.getValue().getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Failed to construct mod " + mod.getKey(), exception);
            }
            loaded.put(mod.getKey(), container);
        }
        for (Class<?> subscriber : subscribers) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (!List.of(annotation.value()).contains(DIST)) {
                continue;
            }
            if (annotation.bus() == EventBusSubscriber.Bus.GAME) {
                NeoForge.EVENT_BUS.register(subscriber);
            } else if (loaded.containsKey(annotation.modid())) {
                loaded.get(annotation.modid()).getEventBus().register(subscriber);
            }
        }
        mods = Collections.unmodifiableMap(loaded);
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            post(new RegisterEvent(registry));
        }
        post(new RegisterCapabilitiesEvent());
        post(new RegisterPayloadHandlersEvent());
        // Each tab is built once here and its entries kept, where the game fires this event
        // whenever it rebuilds tab contents.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            TAB_CONTENTS.put(tab, post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        post(new RegisterMenuScreensEvent());
        post(new EntityRenderersEvent.RegisterRenderers());
        return mods;
    }

    /** What the mods put in a creative tab. */
    public static List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) {
        return TAB_CONTENTS.getOrDefault(tab, List.of());
    }

    private static <E extends Event> E post(E event) {
        for (ModContainer container : mods.values()) {
            container.getEventBus().post(event);
        }
        return event;
    }

    /** Every class under each classpath root that holds a META-INF/neoforge.mods.toml. */
    private static List<String> modClassNames() {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                if (toml.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            addClassName(names, entry.getName());
                        }
                    }
                } else {
                    Path root = Paths.get(toml.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.forEach(file -> addClassName(names, root.relativize(file).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return names;
    }

    private static void addClassName(List<String> names, String path) {
        if (path.endsWith(".class") && !path.contains("-")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    private ModLoader() {
    }
}
