/*
 * Registers six blocks in the antimagick namespace through a deferred block register, each pairing
 * a constructor reference with its block properties. ModItems derives a block item from each
 * holder, and ModBlockEntities ties the generator and relay holders to their block entity types.
 */
package dev.gartanix.antimagick.registry;

import dev.gartanix.antimagick.world.ContainmentFrameBlock;
import dev.gartanix.antimagick.world.FieldCompressorBlock;
import dev.gartanix.antimagick.world.FluxEmitterBlock;
import dev.gartanix.antimagick.world.GeneratorBlock;
import dev.gartanix.antimagick.world.ObservationGlassBlock;
import dev.gartanix.antimagick.world.RelayBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Entries are created only after this register has been added to the mod event bus; until then
     * the holders below have no value to return.
     */
    public static final DeferredRegister.Blocks REGISTER = DeferredRegister.createBlocks("antimagick");

    /**
     * strength(x) sets both hardness and blast resistance to x, from 3.0 for the glass up to 6.0
     * for the containment frame. requiresCorrectToolForDrops means that breaking the block without
     * the right tool yields no drops.
     */
    public static final DeferredBlock<GeneratorBlock> GENERATOR = REGISTER.registerBlock(
            "generator",
            GeneratorBlock::new,
            BlockBehaviour.Properties.of().strength(4.5F).requiresCorrectToolForDrops()
    );

    public static final DeferredBlock<ContainmentFrameBlock> CONTAINMENT_FRAME = REGISTER.registerBlock(
            "containment_frame",
            ContainmentFrameBlock::new,
            BlockBehaviour.Properties.of().strength(6.0F).requiresCorrectToolForDrops()
    );

    public static final DeferredBlock<FluxEmitterBlock> FLUX_EMITTER = REGISTER.registerBlock(
            "flux_emitter",
            FluxEmitterBlock::new,
            BlockBehaviour.Properties.of().strength(5.0F).requiresCorrectToolForDrops()
    );

    /**
     * noOcclusion stops this block from hiding its neighbours' faces, which a see-through block
     * needs so those faces still render behind it.
     */
    public static final DeferredBlock<ObservationGlassBlock> OBSERVATION_GLASS = REGISTER.registerBlock(
            "observation_glass",
            ObservationGlassBlock::new,
            BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops().noOcclusion()
    );

    public static final DeferredBlock<FieldCompressorBlock> FIELD_COMPRESSOR = REGISTER.registerBlock(
            "field_compressor",
            FieldCompressorBlock::new,
            BlockBehaviour.Properties.of().strength(4.0F).requiresCorrectToolForDrops()
    );

    public static final DeferredBlock<RelayBlock> RELAY = REGISTER.registerBlock(
            "relay",
            RelayBlock::new,
            BlockBehaviour.Properties.of().strength(3.5F).requiresCorrectToolForDrops()
    );

    private ModBlocks() {
    }
}
