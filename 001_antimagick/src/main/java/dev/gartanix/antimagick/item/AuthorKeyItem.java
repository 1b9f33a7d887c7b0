/*
 * A single-stack item that grants access only to the player whose UUID equals the configured
 * author UUID.
 */
package dev.gartanix.antimagick.item;

import dev.gartanix.antimagick.config.AntiMagickConfig;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AuthorKeyItem extends Item {
    public AuthorKeyItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    public boolean grantsAccess(Player player, ItemStack stack) {
        try {
            // The blank check runs first so an unset value skips parsing; a malformed UUID string
            // throws IllegalArgumentException, which is caught below and grants nobody access.
            return !AntiMagickConfig.AUTHOR_UUID.get().isBlank()
                    && UUID.fromString(AntiMagickConfig.AUTHOR_UUID.get()).equals(player.getUUID());
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }
}
