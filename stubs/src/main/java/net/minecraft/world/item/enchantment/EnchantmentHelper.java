// Stand-in for Minecraft 1.21.1's EnchantmentHelper: the host is not available here.
package net.minecraft.world.item.enchantment;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }
}
