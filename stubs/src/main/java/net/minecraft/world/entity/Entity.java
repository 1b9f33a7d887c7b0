// Stand-in for Minecraft 1.21.1's Entity: the host is not available here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private UUID uuid = UUID.randomUUID();
    private float yRot;
    private boolean shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public double distanceToSqr(Vec3 other) {
        return position.distanceToSqr(other);
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** Yaw in degrees: 0 looks south, 90 west, 180 north, 270 east. */
    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Removes the entity from the level's list at once, whereas the game only marks it removed
     * with a reason and the level drops it later.
     */
    public void discard() {
        level.getEntities().remove(this);
    }

    /** Moves to the destination unless an EntityTravelToDimensionEvent listener cancels; answers the entity there, or null. */
    public Entity changeDimension(ServerLevel destination) {
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this)).isCanceled()) {
            return null;
        }
        // Here the same object just takes the destination as its level and keeps its position; the
        // game places it at the transition's position.
        level = destination;
        return this;
    }
}
