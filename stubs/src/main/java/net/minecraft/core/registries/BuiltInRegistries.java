// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the host is not available here.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds only six registries, where the game's class has many more; byKey throws for any other key.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);

    /** Host side: the registries RegisterEvent is fired for, in the game's order. */
    public static final List<Registry<?>> REGISTRIES = List.of(BLOCK, ITEM, ENTITY_TYPE, BLOCK_ENTITY_TYPE, MENU, MOB_EFFECT);

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : REGISTRIES) {
            if (registry.key().equals(key)) {
                return (Registry<T>) registry;
            }
        }
        throw new IllegalArgumentException("Unknown registry " + key.location());
    }

    private BuiltInRegistries() {
    }
}
