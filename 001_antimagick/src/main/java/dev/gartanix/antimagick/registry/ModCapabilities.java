/*
 * Exposes the energy storage of the generator and relay block entities through the block energy
 * capability, so other code can query it at their positions.
 */
package dev.gartanix.antimagick.registry;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class ModCapabilities {
    /**
     * The side argument is ignored, so every face, and a null side, returns the same storage
     * object from energyStorage().
     */
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.GENERATOR.get(),
                (blockEntity, side) -> blockEntity.energyStorage()
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.RELAY.get(),
                (blockEntity, side) -> blockEntity.energyStorage()
        );
    }

    private ModCapabilities() {
    }
}
