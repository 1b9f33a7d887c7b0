/*
 * Loads every mod and checks what registration produced: mod order, blocks and their items, menu
 * and block entity types, creative tab contents, network payloads, category counts per namespace
 * and the server config. It then places a generator and a relay to check that each exposes its own
 * energy storage as the block capability. Last, it runs the console engine against the generator
 * to check that every category is listed and can be enabled by its id.
 */
package dev.gartanix.antimagick.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartanix.antimagick.api.SuppressionCategory;
import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;
import dev.gartanix.antimagick.config.AntiMagickConfig;
import dev.gartanix.antimagick.console.ConsoleCommandEngine;
import dev.gartanix.antimagick.registry.ModBlocks;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;
import dev.gartanix.antimagick.world.RelayBlockEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** The host loads the nine mods and fires registration. */
class LoadingTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("antimagick", path);
    }

    /**
     * Maps stacks to the paths of their item ids and drops the namespace, so tab contents compare
     * against plain names.
     */
    private static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
    }

    @Test
    void nineModsRegisterTheirContent() {
        Map<String, ModContainer> mods = ModLoader.load();
        // The keys are compared as a list, so the mods must come back in exactly this order, with
        // the base mod first.
        assertEquals(List.of("antimagick", "antimagick_aether", "antimagick_ars_nouveau", "antimagick_avm_staff", "antimagick_bomd",
                "antimagick_bonfires", "antimagick_companions", "antimagick_deeperdarker", "antimagick_neoorigins"), List.copyOf(mods.keySet()));

        List<String> blocks = List.of("generator", "containment_frame", "flux_emitter", "observation_glass", "field_compressor", "relay");
        for (String block : blocks) {
            // Each block must also be registered as an item under the same id.
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(block)), block);
        }
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("author_key")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("linker")));
        assertTrue(BuiltInRegistries.MENU.containsKey(id("generator")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("generator")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("relay")));
        // The functional blocks tab must hold exactly these six items, in this order, and nothing
        // else.
        assertEquals(blocks, ids(ModLoader.tabContents(CreativeModeTabs.FUNCTIONAL_BLOCKS)));
        assertEquals(List.of("linker", "author_key"), ids(ModLoader.tabContents(CreativeModeTabs.TOOLS_AND_UTILITIES)));
        // Payload paths are sorted before the comparison, so registration order doesn't matter,
        // but the set of five must match exactly.
        assertEquals(List.of("console_command", "console_response", "containment_flash", "controller_account", "panel_snapshot"),
                PayloadRegistrar.REGISTERED.keySet().stream().map(type -> type.id().getPath()).sorted().toList());

        Map<String, Long> categories = SuppressionCategoryRegistry.categories().stream()
                .collect(Collectors.groupingBy(category -> category.id().getNamespace(), Collectors.counting()));
        // Fifteen base categories, one for bonfires and two for each of the other seven addons: 30
        // in all.
        assertEquals(Map.of("antimagick", 15L, "antimagick_aether", 2L, "antimagick_ars_nouveau", 2L, "antimagick_avm_staff", 2L,
                "antimagick_bomd", 2L, "antimagick_bonfires", 1L, "antimagick_companions", 2L, "antimagick_deeperdarker", 2L,
                "antimagick_neoorigins", 2L), categories);

        assertSame(AntiMagickConfig.SPEC, mods.get("antimagick").getConfig(ModConfig.Type.SERVER));
        // The config must hold exactly these three values, each named by its section and key, in
        // this order.
        assertEquals(List.of(List.of("security", "authorUuid"), List.of("generator", "maxRadius"), List.of("generator", "baseFePerTick")),
                AntiMagickConfig.SPEC.getValues().stream().map(value -> value.getPath()).toList());

        ServerLevel level = new ServerLevel();
        BlockPos generatorPos = new BlockPos(0, 64, 0);
        BlockPos relayPos = new BlockPos(5, 64, 0);
        // The test relies on placing each block to create its block entity, which is read back by
        // position and cast below.
        level.setBlockAndUpdate(generatorPos, ModBlocks.GENERATOR.get().defaultBlockState());
        level.setBlockAndUpdate(relayPos, ModBlocks.RELAY.get().defaultBlockState());
        GeneratorBlockEntity generator = (GeneratorBlockEntity) level.getBlockEntity(generatorPos);
        // assertSame demands the very object the block entity holds, with the capability queried
        // on a null side.
        assertSame(generator.energyStorage(), level.getCapability(Capabilities.EnergyStorage.BLOCK, generatorPos, null));
        assertSame(((RelayBlockEntity) level.getBlockEntity(relayPos)).energyStorage(),
                level.getCapability(Capabilities.EnergyStorage.BLOCK, relayPos, null));

        // Every addon category is listed by /categories and can be enabled with /block.
        ServerPlayer player = new ServerPlayer(level, "owner");
        // The listing is taken once, before the loop enables anything, so every line is checked
        // against the state before any category was enabled.
        List<String> listed = ConsoleCommandEngine.execute(generator, level, player, "/categories").lines();
        for (SuppressionCategory category : SuppressionCategoryRegistry.categories()) {
            // Base categories are listed by path alone, and addon ones by their full
            // namespace:path id.
            String shown = category.id().getNamespace().equals("antimagick") ? category.id().getPath() : category.id().toString();
            assertTrue(listed.contains("[ВЫКЛ] " + shown), shown);
            // /block takes the full id for every category, and a successful /block must leave the
            // generator holding that profile.
            assertTrue(ConsoleCommandEngine.execute(generator, level, player, "/block " + category.id()).success());
            assertTrue(generator.hasProfile(category.id()));
        }
    }
}
