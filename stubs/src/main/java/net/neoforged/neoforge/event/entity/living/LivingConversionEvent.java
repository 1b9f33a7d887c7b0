// Stand-in for NeoForge 21.1's LivingConversionEvent: the host is not available here.
package net.neoforged.neoforge.event.entity.living;

import java.util.function.IntConsumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class LivingConversionEvent extends LivingEvent {

    protected LivingConversionEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Pre extends LivingConversionEvent implements ICancellableEvent {
        private final EntityType<? extends LivingEntity> outcome;
        private final IntConsumer timer;

        public Pre(LivingEntity entity, EntityType<? extends LivingEntity> outcome, IntConsumer timer) {
            super(entity);
            this.outcome = outcome;
            this.timer = timer;
        }

        public EntityType<? extends LivingEntity> getOutcome() {
            return outcome;
        }

        public void setConversionTimer(int ticks) {
            timer.accept(ticks);
        }
    }
}
