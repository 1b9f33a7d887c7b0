// Stand-in for NeoForge 21.1's EntityTeleportEvent: the host is not available here.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
    public EntityTeleportEvent(Entity entity) {
        super(entity);
    }
}
