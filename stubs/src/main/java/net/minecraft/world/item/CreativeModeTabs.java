// Stand-in for Minecraft 1.21.1's CreativeModeTabs: the host is not available here.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.createRegistryKey(
            ResourceLocation.withDefaultNamespace("creative_mode_tab"));
    /**
     * Only five of the game's tabs exist here, as bare keys; the game also registers the tabs
     * themselves with their titles and contents.
     */
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = key("redstone_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");

    /** Host side: the tabs whose contents are built. */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(BUILDING_BLOCKS, FUNCTIONAL_BLOCKS,
            REDSTONE_BLOCKS, TOOLS_AND_UTILITIES, COMBAT);

    private static ResourceKey<CreativeModeTab> key(String path) {
        return ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(path));
    }

    private CreativeModeTabs() {
    }
}
