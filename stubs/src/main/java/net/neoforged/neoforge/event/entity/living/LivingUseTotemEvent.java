// Stand-in for NeoForge 21.1's LivingUseTotemEvent: the host is not available here.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingUseTotemEvent extends LivingEvent implements ICancellableEvent {
    private final ItemStack totem;

    public LivingUseTotemEvent(LivingEntity entity, ItemStack totem) {
        super(entity);
        this.totem = totem;
    }

    public ItemStack getTotem() {
        return totem;
    }
}
