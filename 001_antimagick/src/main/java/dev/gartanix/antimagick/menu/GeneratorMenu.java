/*
 * Container menu for a generator's settings screen, with no item slots. The server-side instance
 * holds the generator; the client-side one only mirrors six int values through data slots. On the
 * server each slot reads a live value from serverValue, vanilla syncing carries it as a 16-bit
 * half, and the client's set reassembles the halves into clientData, which the client getters
 * read. Button presses reach clickMenuButton, which checks authorization, changes the generator
 * and broadcasts the changes; closing the menu logs the player out of the generator.
 */
package dev.gartanix.antimagick.menu;

import dev.gartanix.antimagick.api.SuppressionProfile;
import dev.gartanix.antimagick.api.SuppressionProfileRegistry;
import dev.gartanix.antimagick.registry.ModMenus;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

public final class GeneratorMenu extends AbstractContainerMenu {
    public static final int RADIUS_DOWN = 1;
    public static final int RADIUS_UP = 2;
    public static final int TOGGLE_RUN = 3;
    public static final int PROFILE_BASE = 100;
    private GeneratorBlockEntity generator;
    /**
     * Client-side mirror of the synced values by index: 0 radius, 1 energy, 2 dome active, 3
     * profile bit mask, 4 structure ready, 5 can start.
     */
    private final int[] clientData = new int[6];

    public GeneratorMenu(int id, Inventory inventory) {
        super(ModMenus.GENERATOR.get(), id);
        for (int i = 0; i < clientData.length; i++) {
            int index = i;
            // A data slot is synced as a short, so each int travels in two slots of 16 bits.
            for (int shift = 0; shift < 32; shift += 16) {
                int bits = shift;
                addDataSlot(new DataSlot() {
                    @Override
                    public int get() {
                        // The server reads the live value; the client, with no generator, returns
                        // its reassembled value. Shifting and masking picks this slot's half, e.g.
                        // energy 70000 (0x11170) gives 0x1170 for bits 0 and 0x0001 for bits 16.
                        return (generator == null ? clientData[index] : serverValue(index)) >>> bits & 0xFFFF;
                    }

                    @Override
                    public void set(int value) {
                        // Clears this slot's 16 bits and ORs the received half back in; masking
                        // value with 0xFFFF drops any sign extension from the short, so a negative
                        // half cannot spill into the other half, and the two halves may arrive in
                        // either order.
                        clientData[index] = clientData[index] & ~(0xFFFF << bits) | (value & 0xFFFF) << bits;
                    }
                });
            }
        }
    }

    /**
     * Server-side constructor; assigning the generator after the slots are added works because
     * each slot reads the field on every get.
     */
    public GeneratorMenu(int id, Inventory inventory, GeneratorBlockEntity generator) {
        this(id, inventory);
        this.generator = generator;
    }

    private int serverValue(int index) {
        return switch (index) {
            case 0 -> generator.radius();
            case 1 -> generator.energyStored();
            case 2 -> generator.isDomeActive() ? 1 : 0;
            case 3 -> profileMask();
            case 4 -> generator.isStructureReady() ? 1 : 0;
            case 5 -> generator.canStart() ? 1 : 0;
            default -> 0;
        };
    }

    // Only the first 31 profiles fit into the synced bit mask.
    private int profileMask() {
        int mask = 0;
        List<SuppressionProfile> profiles = SuppressionProfileRegistry.profiles();
        for (int i = 0; i < Math.min(31, profiles.size()); i++) {
            if (generator.hasProfile(profiles.get(i).id())) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    public int radius() {
        return clientData[0];
    }

    public int energy() {
        return clientData[1];
    }

    public boolean active() {
        return clientData[2] != 0;
    }

    public boolean formed() {
        return clientData[4] != 0;
    }

    public boolean canStart() {
        return clientData[5] != 0;
    }

    public List<SuppressionProfile> profiles() {
        return SuppressionProfileRegistry.profiles();
    }

    public boolean enabled(SuppressionProfile profile) {
        int index = profiles().indexOf(profile);
        // The client decodes the mask by the profile's position in the same registry list, so both
        // sides depend on the same order; profiles past index 30 always read as disabled.
        return index >= 0 && index < 31 && (clientData[3] & (1 << index)) != 0;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Client instances have no generator and refuse; on the server only players the generator
        // authorizes may change settings.
        if (generator == null || !generator.isAuthorized(player)) {
            return false;
        }
        if (id == RADIUS_DOWN) {
            // Radius moves in steps of 16; this method does not bound the new value itself.
            generator.setRadius(generator.radius() - 16);
        } else if (id == RADIUS_UP) {
            generator.setRadius(generator.radius() + 16);
        } else if (id == TOGGLE_RUN) {
            generator.toggleRequestedActive();
        } else if (id >= PROFILE_BASE && id < PROFILE_BASE + Math.min(31, profiles().size())) {
            generator.toggleProfile(profiles().get(id - PROFILE_BASE).id());
        } else {
            return false;
        }
        // Pushes the changed values to the client at once rather than waiting for the next regular
        // sync.
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots there is nothing to move on shift-click.
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (generator != null) {
            generator.logout(player);
        }
    }

    /**
     * Returns the generator only when it sits at the given position, else null; client instances
     * always return null.
     */
    public GeneratorBlockEntity controllerAt(BlockPos position) {
        return generator != null && generator.getBlockPos().equals(position) ? generator : null;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client instance is always valid; on the server the menu closes once the generator is
        // removed or the player is more than 8 blocks from its center (64 is 8 squared).
        return generator == null || !generator.isRemoved()
                && player.distanceToSqr(generator.getBlockPos().getCenter()) <= 64.0;
    }
}
