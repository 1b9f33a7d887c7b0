// Stand-in for NeoForge 21.1's LivingIncomingDamageEvent: the host is not available here.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.common.damagesource.IReductionFunction;

/**
 * Unlike NeoForge, there is no getAmount or setAmount here; only reduction modifiers can be added.
 */
public class LivingIncomingDamageEvent extends LivingEvent implements ICancellableEvent {
    private final DamageContainer container;

    public LivingIncomingDamageEvent(LivingEntity entity, DamageContainer container) {
        super(entity);
        this.container = container;
    }

    public void addReductionModifier(DamageContainer.Reduction type, IReductionFunction modifier) {
        container.addModifier(type, modifier);
    }
}
