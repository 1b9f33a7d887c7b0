/*
 * Runs a dome controller on the server. Each tick it decides whether the dome runs, charging an
 * energy cost unless a field compressor sits next to it, and it tells DomeNetworkRegistry and
 * clients only when that state flips. A dome needs a bound structure center, which bindStructure
 * sets and clearStructure removes. A salted SHA-256 account gates the panel; unlocked players and
 * their session logins live only in memory. Radius and profile changes are pushed to linked relays
 * and the registry, and NBT holds the saved state while the client update tag carries only the
 * activity and the center.
 */
package dev.gartanix.antimagick.world;

import dev.gartanix.antimagick.config.AntiMagickConfig;
import dev.gartanix.antimagick.item.AuthorKeyItem;
import dev.gartanix.antimagick.menu.GeneratorMenu;
import dev.gartanix.antimagick.network.PanelNetwork;
import dev.gartanix.antimagick.network.ScreenFlashPayload;
import dev.gartanix.antimagick.registry.ModBlockEntities;
import dev.gartanix.antimagick.registry.ModBlocks;
import dev.gartanix.antimagick.runtime.CoreProfiles;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.network.PacketDistributor;

public final class GeneratorBlockEntity extends BlockEntity implements DomeNode, MenuProvider {
    private static final int CAPACITY = 2_000_000;
    /**
     * Each single receive or extract call is capped at 100,000 FE.
     */
    private final EnergyStorage energy = new EnergyStorage(CAPACITY, 100_000, 100_000);
    private UUID owner;
    /**
     * 128 is clamped into 1..MAX_RADIUS, so a configured maximum below 128 caps the default.
     */
    private int radius = Math.clamp(128, 1, AntiMagickConfig.MAX_RADIUS.get());
    private final Set<ResourceLocation> profileIds = new HashSet<>();
    /**
     * A live read-only view returned by profileIds(), so callers see changes but cannot edit the
     * set.
     */
    private final Set<ResourceLocation> readOnlyProfileIds = Collections.unmodifiableSet(profileIds);
    /**
     * Null means no structure is bound; structureCenter() then falls back to this block's own
     * position.
     */
    private BlockPos structureCenter;
    private boolean requestedActive;
    /**
     * The outcome of the last tick; it is not saved.
     */
    private boolean active;
    private int ticksSinceSave;
    /**
     * Both empty means there is no account; hasAccount looks only at the hash.
     */
    private String accountSalt = "";
    private String accountHash = "";
    /**
     * Neither collection is saved, so after a reload every player must log in again.
     */
    private final Set<UUID> unlockedPlayers = new HashSet<>();
    private final Map<UUID, String> sessionLogins = new HashMap<>();

    public GeneratorBlockEntity(final BlockPos pos, final BlockState state) { super(ModBlockEntities.GENERATOR.get(), pos, state); }

    public static void tick(final Level level, final BlockPos pos, final BlockState state, final GeneratorBlockEntity controller) {
        // The run state is decided only on the server.
        if (!(level instanceof final ServerLevel serverLevel)) return;
        final boolean wasActive = controller.active;
        final boolean compressorPowered = controller.isStructureReady() && controller.hasCompressor();
        // A bound structure is always required; after that, an adjacent compressor or the player's
        // request is enough.
        final boolean shouldRun = controller.isStructureReady() && (compressorPowered || controller.requestedActive);
        if (shouldRun && !compressorPowered) {
            // For example, a radius of 128 adds 8 FE to the configured base, and a radius of 10
            // adds 1 FE.
            final int cost = AntiMagickConfig.FE_PER_TICK.get() + Math.max(1, controller.radius / 16);
            // Simulating first means a store short of the full cost gives up nothing and the dome
            // stops.
            controller.active = controller.energy.extractEnergy(cost, true) == cost;
            if (controller.active) controller.energy.extractEnergy(cost, false);
        } else controller.active = shouldRun;
        if (controller.active) controller.emitEnergy(serverLevel);
        // Only state changes mark the network dirty and update the client copy, so an idle or
        // steady dome does not force a rebuild every tick.
        if (wasActive != controller.active) {
            DomeNetworkRegistry.markDirty(serverLevel);
            serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
        }
        // Marks the entity changed on a flip, on every active tick, or after 20 idle ticks; the
        // counter only advances when neither of the first two holds.
        if (wasActive != controller.active || controller.active || ++controller.ticksSinceSave >= 20) {
            controller.ticksSinceSave = 0;
            controller.setChanged();
        }
    }

    @Override public void onLoad() {
        super.onLoad();
        // On the server this joins the registry; relays are synced and the registry refreshed only
        // when a structure center is bound.
        if (level instanceof final ServerLevel serverLevel) {
            tryAttachStructure();
            DomeNetworkRegistry.add(serverLevel, this);
            if (isStructureReady()) {
                DomeNetworkRegistry.syncLinkedRelays(serverLevel, this);
                DomeNetworkRegistry.refresh(serverLevel);
            }
        }
    }

    @Override public void setRemoved() {
        // Leaves the registry and the structure before the base removal runs.
        if (level instanceof final ServerLevel serverLevel) {
            DomeNetworkRegistry.remove(serverLevel, this);
            MultiblockStructure.detachController(serverLevel, this);
        }
        super.setRemoved();
    }

    public void tryAttachStructure() {
        if (level instanceof final ServerLevel serverLevel) MultiblockStructure.attachController(serverLevel, this);
    }
    public Direction facing() { return getBlockState().getValue(GeneratorBlock.FACING); }
    /**
     * A new center refreshes the registry so its cells follow it, and updates the client copy; an
     * unchanged one skips both.
     */
    public void bindStructure(final BlockPos center) {
        final boolean moved = !center.equals(structureCenter);
        // Stores an immutable copy, since the caller's BlockPos may be mutable.
        structureCenter = center.immutable();
        if (moved && level instanceof final ServerLevel serverLevel) {
            DomeNetworkRegistry.refresh(serverLevel);
            serverLevel.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
        setChanged();
    }
    public void clearStructure() {
        final boolean wasActive = active;
        final boolean wasReady = isStructureReady();
        structureCenter = null;
        // Clearing the request means a rebuilt structure without a compressor stays off until
        // someone switches it on again.
        requestedActive = false;
        active = false;
        if (level instanceof final ServerLevel serverLevel) {
            // The registry only needs a rebuild if a running dome vanished.
            if (wasActive) DomeNetworkRegistry.markDirty(serverLevel);
            // A dome only runs with a structure, so a controller that had none has nothing to send.
            if (wasReady) serverLevel.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
        setChanged();
    }
    public boolean isStructureReady() { return structureCenter != null; }
    public BlockPos structureCenter() { return structureCenter == null ? worldPosition : structureCenter; }

    public void emergencyShutdown(final Player breaker) {
        final boolean wasActive = active;
        active = false;
        requestedActive = false;
        if (level instanceof ServerLevel serverLevel) {
            for (final ServerPlayer player : serverLevel.players()) {
                // 625 is 25 squared, so this reaches players within 25 blocks of the controller.
                if (player.distanceToSqr(worldPosition.getCenter()) <= 625) {
                    // The breaking player gets 12,000 ticks and everyone else gets 6,000; the
                    // amplifiers give Nausea III and Hunger II.
                    final int duration = player == breaker ? 12_000 : 6_000;
                    player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, duration, 2));
                    player.addEffect(new MobEffectInstance(MobEffects.HUNGER, duration, 1));
                    PacketDistributor.sendToPlayer(player, new ScreenFlashPayload());
                    player.displayClientMessage(Component.translatable("message.antimagick.containment_failure"), true);
                }
            }
            // The flash appears at the structure center, or at the controller if no structure is
            // bound.
            serverLevel.sendParticles(ParticleTypes.FLASH, structureCenter().getX()+.5, structureCenter().getY()+.5, structureCenter().getZ()+.5, 1, 0,0,0,0);
            if (wasActive) DomeNetworkRegistry.markDirty(serverLevel);
        }
        setChanged();
    }

    /**
     * Only the first owner ever set sticks.
     */
    public void setOwner(final UUID value) { if (owner == null) { owner = value; setChanged(); } }
    public boolean isOwner(final UUID value) { return owner != null && owner.equals(value); }
    /**
     * An Author Key in the main hand that grants access unlocks the panel without the account.
     */
    public boolean isAuthorized(final Player player) {
        return unlockedPlayers.contains(player.getUUID())
                || player.getMainHandItem().getItem() instanceof final AuthorKeyItem key && key.grantsAccess(player, player.getMainHandItem());
    }
    public boolean hasAccount() { return !accountHash.isEmpty(); }

    public boolean createAccount(final Player player, final String login, final String password) {
        // Only the owner, with no existing account and a dome that can start, may create one.
        if (!isOwner(player.getUUID()) || hasAccount() || !canStart() || !validCredentials(login, password)) return false;
        setAccount(login, password);
        // Adds the creator after setAccount, because setAccount empties the unlocked set.
        unlockedPlayers.add(player.getUUID());
        sessionLogins.put(player.getUUID(), login);
        return true;
    }

    public boolean authenticate(final Player player, final String login, final String password) {
        // Any player who knows the credentials can log in, but only while the dome can start.
        if (!hasAccount() || !canStart() || !validCredentials(login, password) || !matches(login, password)) return false;
        unlockedPlayers.add(player.getUUID());
        sessionLogins.put(player.getUUID(), login);
        return true;
    }

    public boolean changePassword(final Player player, final String currentPassword, final String newPassword) {
        final String login = sessionLogins.get(player.getUUID());
        // The login comes from this player's session, so an Author Key holder who never logged in
        // cannot change the password.
        if (!isAuthorized(player) || login == null || !validPassword(newPassword) || !matches(login, currentPassword)) return false;
        // setAccount locks out every unlocked player, so only the caller is unlocked again.
        setAccount(login, newPassword);
        unlockedPlayers.add(player.getUUID());
        sessionLogins.put(player.getUUID(), login);
        return true;
    }
    public void logout(final Player player) { unlockedPlayers.remove(player.getUUID()); sessionLogins.remove(player.getUUID()); }

    private void setAccount(final String login, final String password) {
        // A fresh 16-byte salt, 24 Base64 characters, means the same password gives a new hash
        // each time.
        final byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        accountSalt = Base64.getEncoder().encodeToString(salt);
        accountHash = hash(accountSalt, login, password);
        unlockedPlayers.clear();
        setChanged();
    }

    public void setRadius(final int value) {
        // A value of 0 becomes 1; an unchanged radius returns before anything is pushed.
        final int newRadius = Math.clamp(value, 1, AntiMagickConfig.MAX_RADIUS.get());
        if (radius == newRadius) return;
        radius = newRadius;
        if (level instanceof ServerLevel serverLevel) { DomeNetworkRegistry.syncLinkedRelays(serverLevel, this); DomeNetworkRegistry.refresh(serverLevel); }
        setChanged();
    }
    public int energyStored() { return energy.getEnergyStored(); }
    public int energyCapacity() { return CAPACITY; }
    /**
     * Uses the same formula as tick, so the panel shows the real charge.
     */
    public int energyCostPerTick() { return AntiMagickConfig.FE_PER_TICK.get() + Math.max(1, radius / 16); }
    public EnergyStorage energyStorage() { return energy; }
    public boolean canStart() {
        final int cost = AntiMagickConfig.FE_PER_TICK.get() + Math.max(1, radius / 16);
        // The extract is only a simulation, so checking takes no energy.
        return isStructureReady() && (hasCompressor() || energy.extractEnergy(cost, true) == cost);
    }

    public void toggleRequestedActive() {
        // The flip only happens while canStart holds, whether switching on or off.
        if (canStart()) { requestedActive = !requestedActive; setChanged(); }
    }

    public void setRequestedActive(final boolean value) {
        // Switching off is always allowed; switching on needs canStart.
        if (!value || canStart()) { requestedActive = value; setChanged(); }
    }

    public boolean requestedActive() { return requestedActive; }

    public boolean hasCompressor() {
        if (level == null) return false;
        // Checks the six neighbours of the controller itself, not of the structure center.
        for (final Direction direction : Direction.values()) if (level.getBlockState(worldPosition.relative(direction)).is(ModBlocks.FIELD_COMPRESSOR.get())) return true;
        return false;
    }

    public void toggleProfile(final ResourceLocation profile) {
        // remove returns false when the profile is absent, so that case adds it instead.
        if (!profileIds.remove(profile)) profileIds.add(profile);
        // Profiles only change the blocked set, so marking the registry dirty is enough here; a
        // radius change refreshes it instead.
        if (level instanceof ServerLevel serverLevel) { DomeNetworkRegistry.syncLinkedRelays(serverLevel, this); DomeNetworkRegistry.markDirty(serverLevel); }
        setChanged();
    }
    /**
     * Toggles only when the current state differs, so repeated calls change nothing.
     */
    public void setProfile(final ResourceLocation profile, final boolean enabled) { if (profileIds.contains(profile) != enabled) toggleProfile(profile); }
    /** Same as setProfile, under the category name. */
    public void setCategory(final ResourceLocation category, final boolean blocked) { setProfile(category, blocked); }
    public boolean hasProfile(final ResourceLocation profile) { return profileIds.contains(profile); }

    @Override public Component getDisplayName() { return Component.translatable("block.antimagick.generator"); }
    @Override public GeneratorMenu createMenu(final int containerId, final Inventory inventory, final Player player) {
        final GeneratorMenu menu = new GeneratorMenu(containerId, inventory, this);
        // The panel snapshot goes out as the menu opens, so the screen starts with current data.
        if (player instanceof final ServerPlayer serverPlayer) PanelNetwork.sendSnapshot(serverPlayer, this);
        return menu;
    }

    /**
     * Both are needed, because a client copy could carry Active without a center.
     */
    @Override public boolean isDomeActive() { return active && isStructureReady(); }
    @Override public BlockPos center() { return structureCenter(); }
    @Override public int radius() { return radius; }
    @Override public Set<ResourceLocation> profileIds() { return readOnlyProfileIds; }

    private void emitEnergy(final ServerLevel level) {
        // Particles are drawn on every fifth game tick only.
        if (level.getGameTime() % 5 != 0) return;
        final BlockPos center = structureCenter();
        final double x = center.getX() + 0.5, y = center.getY() + 0.5, z = center.getZ() + 0.5;
        level.sendParticles(ParticleTypes.END_ROD, x, y, z, 2, .12, .12, .12, .01);
        for (final Direction direction : Direction.values()) {
            final BlockPos face = center.relative(direction);
            if (!level.getBlockState(face).is(ModBlocks.FLUX_EMITTER.get())) continue;
            // Sparks land at 1/4, 2/4 and 3/4 of the way from the center toward each adjacent flux
            // emitter, with a burst at the emitter.
            for (int step = 1; step <= 3; step++) {
                final double progress = step / 4.0;
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x + direction.getStepX() * progress,
                        y + direction.getStepY() * progress, z + direction.getStepZ() * progress, 1, .01, .01, .01, .005);
            }
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, face.getX() + .5, face.getY() + .5,
                    face.getZ() + .5, 3, .05, .05, .05, .02);
        }
    }

    private boolean matches(final String login, final String password) {
        // MessageDigest.isEqual compares in time that does not depend on where the bytes differ;
        // Base64 text is plain ASCII.
        return MessageDigest.isEqual(accountHash.getBytes(StandardCharsets.US_ASCII),
                hash(accountSalt, login, password).getBytes(StandardCharsets.US_ASCII));
    }

    private static boolean validCredentials(final String login, final String password) {
        // The login must not be blank and may have at most 32 characters; the password must have 4
        // to 64 characters.
        return !login.isBlank() && login.length() <= 32 && validPassword(password);
    }

    private static boolean validPassword(final String password) { return password.length() >= 4 && password.length() <= 64; }

    private static String hash(final String salt, final String login, final String password) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The NUL separators keep fields apart, so login "ab" with password "c" hashes
            // differently from "a" with "bc".
            return Base64.getEncoder().encodeToString(digest.digest((salt + "\0" + login + "\0" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (final NoSuchAlgorithmException exception) { throw new IllegalStateException(exception); }
    }

    @Override protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Energy", energy.getEnergyStored());
        tag.putInt("Radius", radius);
        if (owner != null) tag.putUUID("Owner", owner);
        if (structureCenter != null) tag.putLong("StructureCenter", structureCenter.asLong());
        // Only the request is saved, not active, so the first tick after loading decides whether
        // the dome runs.
        tag.putBoolean("RequestedActive", requestedActive);
        tag.putString("AccountSalt", accountSalt);
        tag.putString("AccountHash", accountHash);
        final ListTag profiles = new ListTag();
        profileIds.forEach(profile -> profiles.add(StringTag.valueOf(profile.toString())));
        tag.put("ProfileIds", profiles);
    }

    /**
     * The client copy gets only what the renderer reads; the account never leaves the server.
     */
    @Override public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
        final CompoundTag tag = new CompoundTag();
        tag.putBoolean("Active", active);
        // Leaving the key out makes loadAdditional clear the client's center.
        if (structureCenter != null) tag.putLong("StructureCenter", structureCenter.asLong());
        return tag;
    }
    /**
     * The packet carries the getUpdateTag contents to clients.
     */
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    @Override protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Set the stored amount directly; receiveEnergy would cap it at the transfer rate.
        energy.deserializeNBT(registries, IntTag.valueOf(Math.clamp(tag.getInt("Energy"), 0, CAPACITY)));
        // A missing key reads as 0 and clamps to 1.
        radius = Math.clamp(tag.getInt("Radius"), 1, AntiMagickConfig.MAX_RADIUS.get());
        if (tag.hasUUID("Owner")) owner = tag.getUUID("Owner");
        // A missing key clears any earlier binding.
        structureCenter = tag.contains("StructureCenter") ? BlockPos.of(tag.getLong("StructureCenter")) : null;
        requestedActive = tag.getBoolean("RequestedActive");
        // Only update tags carry it; a saved dome restarts inactive and its first tick decides.
        active = tag.getBoolean("Active");
        accountSalt = tag.getString("AccountSalt");
        accountHash = tag.getString("AccountHash");
        // Cleared first so the loaded set replaces the old one instead of merging with it.
        profileIds.clear();
        if (tag.contains("ProfileIds", Tag.TAG_LIST)) {
            // Entries that do not parse as ids are skipped.
            for (final Tag profile : tag.getList("ProfileIds", Tag.TAG_STRING)) {
                final ResourceLocation id = ResourceLocation.tryParse(profile.getAsString());
                if (id != null) profileIds.add(id);
            }
        } else if (tag.contains("Profiles", Tag.TAG_LONG_ARRAY)) migrateLegacyProfiles(tag.getLongArray("Profiles"));
    }

    private void migrateLegacyProfiles(final long[] bits) {
        // Only the first long is read; bits 6 to 10 map to five profiles and the other bits are
        // ignored.
        if (bits.length == 0) return;
        final long enabled = bits[0];
        // For example, 0x140 enables TELEPORT and ENCHANTMENTS.
        if ((enabled & 0x40L) != 0) profileIds.add(CoreProfiles.TELEPORT);
        if ((enabled & 0x80L) != 0) profileIds.add(CoreProfiles.TOTEMS);
        if ((enabled & 0x100L) != 0) profileIds.add(CoreProfiles.ENCHANTMENTS);
        if ((enabled & 0x200L) != 0) profileIds.add(CoreProfiles.SPAWN_EGGS);
        if ((enabled & 0x400L) != 0) profileIds.add(CoreProfiles.DIMENSION_TRAVEL);
    }
}
