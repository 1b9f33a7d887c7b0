/*
 * Registers the block entity types for the generator and relay blocks in the antimagick namespace
 * through a deferred register, so each type is built only when that register fires. The holders
 * below stay unresolved until then, and ModCapabilities reads both of them.
 */
package dev.gartanix.antimagick.registry;

import dev.gartanix.antimagick.world.GeneratorBlockEntity;
import dev.gartanix.antimagick.world.RelayBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> REGISTER = DeferredRegister.create(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            "antimagick");

    /**
     * The supplier resolves ModBlocks.GENERATOR only when it runs, which works because blocks are
     * registered before block entity types. build(null) attaches no data-fixer type, and RELAY
     * below follows the same pattern.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GeneratorBlockEntity>> GENERATOR =
            REGISTER.register(
                    "generator",
                    () -> BlockEntityType.Builder.of(GeneratorBlockEntity::new, ModBlocks.GENERATOR.get())
                            .build(null)
            );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RelayBlockEntity>> RELAY =
            REGISTER.register(
                    "relay",
                    () -> BlockEntityType.Builder.of(RelayBlockEntity::new, ModBlocks.RELAY.get())
                            .build(null)
            );

    private ModBlockEntities() {
    }
}
