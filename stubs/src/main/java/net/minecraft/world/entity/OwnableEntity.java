// Stand-in for Minecraft 1.21.1's OwnableEntity: the host is not available here.
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity getOwner();
}
