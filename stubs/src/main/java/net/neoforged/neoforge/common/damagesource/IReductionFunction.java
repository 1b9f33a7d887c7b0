// Stand-in for NeoForge 21.1's IReductionFunction: the host is not available here.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reduction);
}
