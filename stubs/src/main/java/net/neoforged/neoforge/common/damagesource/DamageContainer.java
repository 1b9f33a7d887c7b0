// Stand-in for NeoForge 21.1's DamageContainer: the host is not available here.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    private final DamageSource source;
    private float newDamage;
    private final Map<Reduction, List<IReductionFunction>> modifiers = new EnumMap<>(Reduction.class);

    public DamageContainer(DamageSource source, float damage) {
        this.source = source;
        this.newDamage = damage;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void setNewDamage(float damage) {
        newDamage = damage;
    }

    public void addModifier(Reduction type, IReductionFunction modifier) {
        modifiers.computeIfAbsent(type, ignored -> new ArrayList<>()).add(modifier);
    }

    /** The reduction of this type after every listener's modifier, applied to the damage. */
    public float reduce(Reduction type, float reduction) {
        for (IReductionFunction modifier : modifiers.getOrDefault(type, List.of())) {
            reduction = modifier.modify(this, reduction);
        }
        newDamage = Math.max(0.0F, newDamage - reduction);
        return reduction;
    }

    /**
     * Only ENCHANTMENTS here; the game also has ARMOR, MOB_EFFECTS and ABSORPTION.
     */
    public enum Reduction {
        ENCHANTMENTS
    }
}
