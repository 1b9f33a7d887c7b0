package dev.gartanix.antimagick.bomd.mixin;

import net.minecraft.world.entity.Entity;

/** The BOMD lich's minion action as the mixin reads it once woven in: its boss in a field named entity. */
public class MinionAction extends BomdLichMinionMixin {
    /**
     * The mixin reads this field by name, so it must stay entity.
     */
    private final Entity entity;

    public MinionAction(Entity entity) {
        this.entity = entity;
    }
}
