// Stand-in for Minecraft 1.21.1's EnchantmentHelper: the host is not available here.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Ignores the source; Minecraft also counts source-specific protections such as fire protection.
 */
public final class EnchantmentHelper {
    private static final ResourceLocation PROTECTION = ResourceLocation.withDefaultNamespace("protection");

    /** The protection the worn armour's enchantments give: one point per level of Protection, from any source. */
    public static float getDamageProtection(ServerLevel level, LivingEntity entity, DamageSource source) {
        float protection = 0.0F;
        for (ItemStack stack : entity.getArmorSlots()) {
            protection += stack.getEnchantmentLevel(PROTECTION);
        }
        return protection;
    }

    private EnchantmentHelper() {
    }
}
