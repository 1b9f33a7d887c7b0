// Stand-in for Minecraft 1.21.1's LivingEntity: the host is not available here.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health = 20.0F;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public Iterable<ItemStack> getArmorSlots() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            armor.add(getItemBySlot(slot));
        }
        return armor;
    }

    /** Applies the effect unless a MobEffectEvent.Applicable listener answers DO_NOT_APPLY. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect));
        if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) {
            return false;
        }
        // Any earlier instance is replaced outright; the game merges them, keeping the longer or
        // stronger.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public float getHealth() {
        return health;
    }

    /**
     * Damage as the game works it out: LivingIncomingDamageEvent (cancelling stops the hit), the protection of
     * enchanted armour taken off as the ENCHANTMENTS reduction, then LivingDamageEvent.Pre, whose new damage leaves
     * health; at no health a held totem may save the entity.
     */
    public boolean hurt(DamageSource source, float amount) {
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) {
            return false;
        }
        if (level() instanceof ServerLevel serverLevel) {
            // As the game caps it: 20 points of protection at most, each taking off 4%.
            float protection = Math.min(20.0F, EnchantmentHelper.getDamageProtection(serverLevel, this, source));
            container.reduce(DamageContainer.Reduction.ENCHANTMENTS, container.getNewDamage() * protection / 25.0F);
        }
        // No armour points, resistance or absorption are taken off here, unlike the game.
        health = Math.max(0.0F, health - NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container)).getNewDamage());
        if (health == 0.0F) {
            checkTotemDeathProtection();
        }
        return true;
    }

    /** A totem in either hand brings the entity back to one health unless a LivingUseTotemEvent listener cancels. */
    private void checkTotemDeathProtection() {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                if (!NeoForge.EVENT_BUS.post(new LivingUseTotemEvent(this, stack)).isCanceled()) {
                    stack.shrink(1);
                    // The game also clears effects and grants regeneration, absorption and fire
                    // resistance.
                    health = 1.0F;
                }
                return;
            }
        }
    }

    /** Struck by a lightning bolt: EntityStruckByLightningEvent, and unless cancelled the bolt's 5 damage. */
    public void thunderHit(ServerLevel level) {
        if (!NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(this)).isCanceled()) {
            hurt(new DamageSource(null), 5.0F);
        }
    }

    /** A teleport (an enderman, chorus fruit): EntityTeleportEvent, and unless cancelled the entity moves there. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        if (NeoForge.EVENT_BUS.post(new EntityTeleportEvent(this)).isCanceled()) {
            return false;
        }
        // The game drops to solid ground and fails without room; here the position is set as
        // given.
        setPos(x, y, z);
        return true;
    }

    /**
     * A conversion (a zombifying piglin, say): LivingConversionEvent.Pre, and unless cancelled the outcome takes this
     * entity's place; answers it, or null. The stand-in converts at once, so there is no countdown to push back.
     */
    public <T extends LivingEntity> T convertTo(EntityType<T> outcome) {
        if (NeoForge.EVENT_BUS.post(new LivingConversionEvent.Pre(this, outcome, ticks -> {
        })).isCanceled()) {
            return null;
        }
        T converted = outcome.create(level());
        converted.setPos(getX(), getY(), getZ());
        discard();
        level().addFreshEntity(converted);
        return converted;
    }
}
