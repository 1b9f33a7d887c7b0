/*
 * Cancels each server tick of a vault when RitualGuards blocks the supernatural-spawning profile
 * at the vault's position, before any of its config, server data or shared data is touched. The
 * target method is static, so the handler is static too and takes the position as an argument
 * rather than from an instance. Ticking resumes on the first tick the guard no longer blocks.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.block.entity.vault.VaultServerData;
import net.minecraft.world.level.block.entity.vault.VaultSharedData;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.world.level.block.entity.vault.VaultBlockEntity$Server")
abstract class VaultServerMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void antimagick$blockVault(ServerLevel level, BlockPos position, BlockState state,
            VaultConfig config, VaultServerData serverData, VaultSharedData sharedData, CallbackInfo callback) {
        if (RitualGuards.blocks(level, position, CoreProfiles.SUPERNATURAL_SPAWNING)) callback.cancel();
    }
}
