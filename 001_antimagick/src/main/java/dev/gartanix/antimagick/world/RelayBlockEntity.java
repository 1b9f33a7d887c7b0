/*
 * Block entity for a dome relay that projects a generator's dome settings around its own position.
 * linkTo binds the relay to a generator whose structure is ready, and syncFrom copies that
 * generator's radius and profile ids into a local cache. The relay counts as active only while it
 * has a redstone signal, can pay 10 energy per tick, has a nonzero cached radius and was linked
 * with the current LINK_VERSION. Loading, removal and power changes are reported to
 * DomeNetworkRegistry. The link, cache and energy are kept in NBT.
 */
package dev.gartanix.antimagick.world;

import dev.gartanix.antimagick.registry.ModBlockEntities;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;

public final class RelayBlockEntity extends BlockEntity implements DomeNode {
    /**
     * Any other stored value, including the 0 that getInt returns when the key is absent, keeps
     * isDomeActive false until linkTo runs again.
     */
    private static final int LINK_VERSION = 2;
    /**
     * Capacity 500,000, with at most 50,000 received or extracted per call; upkeep is 10 per
     * powered tick.
     */
    private final EnergyStorage energy = new EnergyStorage(500_000, 50_000, 50_000);
    private BlockPos controller;
    private int cachedRadius;
    private int linkVersion;
    private final Set<ResourceLocation> cachedProfileIds = new HashSet<>();
    /**
     * A live read-only view, so profileIds callers see every later syncFrom update but cannot
     * change the cache.
     */
    private final Set<ResourceLocation> readOnlyProfileIds = Collections.unmodifiableSet(cachedProfileIds);
    private boolean powered;
    /**
     * Ticks since the last setChanged while power is unchanged.
     */
    private int ticksSinceSave;

    public RelayBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.RELAY.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RelayBlockEntity relay) {
        if (level.isClientSide) {
            return;
        }
        boolean wasPowered = relay.powered;
        // The simulated extract checks the cost before any energy is taken: with 9 stored, the
        // simulation returns 9, so the relay stays unpowered and nothing is drawn.
        relay.powered = level.hasNeighborSignal(pos) && relay.energy.extractEnergy(10, true) == 10;
        if (relay.powered) {
            relay.energy.extractEnergy(10, false);
        }
        if (wasPowered != relay.powered && level instanceof ServerLevel serverLevel) {
            DomeNetworkRegistry.markDirty(serverLevel);
        }
        // Saves at once on a power change, otherwise every 20th tick, so energy drain reaches disk
        // without marking the chunk every tick.
        if (wasPowered != relay.powered || ++relay.ticksSinceSave >= 20) {
            relay.ticksSinceSave = 0;
            relay.setChanged();
        }
    }

    /**
     * The controller and version are set before syncFrom so isLinkedTo passes; the registry is
     * refreshed on the server whether or not the cache changed.
     */
    public boolean linkTo(GeneratorBlockEntity generator) {
        if (!generator.isStructureReady()) {
            return false;
        }
        this.controller = generator.getBlockPos();
        this.linkVersion = LINK_VERSION;
        syncFrom(generator);
        if (level instanceof ServerLevel serverLevel) {
            DomeNetworkRegistry.refresh(serverLevel);
        }
        setChanged();
        return true;
    }

    /**
     * Returns true only when the generator is the linked one and its radius or profile set differs
     * from the cache.
     */
    public boolean syncFrom(GeneratorBlockEntity generator) {
        if (!isLinkedTo(generator)) {
            return false;
        }
        Set<ResourceLocation> profiles = generator.profileIds();
        if (cachedRadius == generator.radius() && cachedProfileIds.equals(profiles)) {
            return false;
        }
        cachedRadius = generator.radius();
        cachedProfileIds.clear();
        cachedProfileIds.addAll(profiles);
        setChanged();
        return true;
    }

    public boolean isLinkedTo(GeneratorBlockEntity generator) {
        return generator != null && generator.getBlockPos().equals(controller);
    }

    @Override
    public boolean isDomeActive() {
        return powered && cachedRadius > 0 && linkVersion == LINK_VERSION;
    }

    @Override
    public BlockPos center() {
        // The dome is centered on the relay itself, while the radius comes from the linked
        // generator.
        return worldPosition;
    }

    @Override
    public int radius() {
        return cachedRadius;
    }

    @Override
    public Set<ResourceLocation> profileIds() {
        return readOnlyProfileIds;
    }

    public EnergyStorage energyStorage() {
        return energy;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel serverLevel) {
            // Resyncs only if a generator is loaded at the stored position now; otherwise the
            // cached radius and profiles loaded from NBT stay in use.
            if (controller != null && level.getBlockEntity(controller) instanceof GeneratorBlockEntity generator) {
                syncFrom(generator);
            }
            DomeNetworkRegistry.add(serverLevel, this);
        }
    }

    @Override
    public void setRemoved() {
        // Deregisters while level is still set, before the superclass marks the entity removed.
        if (level instanceof ServerLevel serverLevel) {
            DomeNetworkRegistry.remove(serverLevel, this);
        }
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Energy", this.energy.getEnergyStored());
        if (controller != null) {
            tag.putLong("Controller", controller.asLong());
        }
        tag.putInt("LinkVersion", linkVersion);
        tag.putInt("CachedRadius", cachedRadius);
        ListTag profiles = new ListTag();
        cachedProfileIds.forEach(profile -> profiles.add(StringTag.valueOf(profile.toString())));
        tag.put("CachedProfileIds", profiles);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Restore the stored amount directly; receiveEnergy would cap it at the transfer rate
        this.energy.deserializeNBT(registries, IntTag.valueOf(tag.getInt("Energy")));
        // Matches saveAdditional, which writes no Controller key for an unlinked relay.
        this.controller = tag.contains("Controller") ? BlockPos.of(tag.getLong("Controller")) : null;
        this.linkVersion = tag.getInt("LinkVersion");
        this.cachedRadius = tag.getInt("CachedRadius");
        cachedProfileIds.clear();
        if (tag.contains("CachedProfileIds", Tag.TAG_LIST)) {
            for (Tag profile : tag.getList("CachedProfileIds", Tag.TAG_STRING)) {
                // Entries that fail to parse are skipped instead of aborting the load.
                ResourceLocation id = ResourceLocation.tryParse(profile.getAsString());
                if (id != null) {
                    cachedProfileIds.add(id);
                }
            }
        }
    }
}
