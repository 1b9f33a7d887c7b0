// Stand-in for NeoForge 21.1's EntityTravelToDimensionEvent: the host is not available here.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTravelToDimensionEvent extends EntityEvent implements ICancellableEvent {
    public EntityTravelToDimensionEvent(Entity entity) {
        super(entity);
    }
}
