/*
 * Registers one block item for each of the six blocks in ModBlocks, plus two standalone items, the
 * author key and the linker, in the antimagick namespace.
 */
package dev.gartanix.antimagick.registry;

import dev.gartanix.antimagick.item.AuthorKeyItem;
import dev.gartanix.antimagick.item.NetworkLinkerItem;

import net.minecraft.world.item.BlockItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items REGISTER = DeferredRegister.createItems("antimagick");

    /**
     * registerSimpleBlockItem reuses the block's registry name, so each block item shares its id
     * with its block and uses default item properties.
     */
    public static final DeferredItem<BlockItem> GENERATOR = REGISTER.registerSimpleBlockItem(ModBlocks.GENERATOR);
    public static final DeferredItem<BlockItem> CONTAINMENT_FRAME = REGISTER.registerSimpleBlockItem(ModBlocks.CONTAINMENT_FRAME);
    public static final DeferredItem<BlockItem> FLUX_EMITTER = REGISTER.registerSimpleBlockItem(ModBlocks.FLUX_EMITTER);
    public static final DeferredItem<BlockItem> OBSERVATION_GLASS = REGISTER.registerSimpleBlockItem(ModBlocks.OBSERVATION_GLASS);
    public static final DeferredItem<BlockItem> FIELD_COMPRESSOR = REGISTER.registerSimpleBlockItem(ModBlocks.FIELD_COMPRESSOR);
    public static final DeferredItem<BlockItem> RELAY = REGISTER.registerSimpleBlockItem(ModBlocks.RELAY);

    /**
     * registerItem hands default item properties to the constructor reference, so AuthorKeyItem
     * and NetworkLinkerItem must each accept a single Item.Properties argument.
     */
    public static final DeferredItem<AuthorKeyItem> AUTHOR_KEY = REGISTER.registerItem(
            "author_key",
            AuthorKeyItem::new
    );
    public static final DeferredItem<NetworkLinkerItem> LINKER = REGISTER.registerItem(
            "linker",
            NetworkLinkerItem::new
    );

    private ModItems() {
    }
}
