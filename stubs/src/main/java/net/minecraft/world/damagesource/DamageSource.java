// Stand-in for Minecraft 1.21.1's DamageSource: the host is not available here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    /**
     * No damage type here, unlike the game, where every source carries one.
     */
    public DamageSource(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
