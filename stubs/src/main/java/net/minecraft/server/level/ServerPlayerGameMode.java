// Stand-in for Minecraft 1.21.1's ServerPlayerGameMode: the host is not available here; the game's interaction order.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Using the item in hand on a block: RightClickBlock; unless cancelled, and unless the player sneaks with an
     * item in hand, the block's useWithoutItem; if that did not consume the click, the item's useOn.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit)).isCanceled()) {
            return InteractionResult.PASS;
        }
        if (!(player.isShiftKeyDown() && !stack.isEmpty())) {
            BlockState state = player.level().getBlockState(hit.getBlockPos());
            InteractionResult result = state.useWithoutItem(player.level(), player, hit);
            if (result.consumesAction()) {
                return result;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** Using the item in hand in the air: RightClickItem, then the item's use. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) {
            return InteractionResult.PASS;
        }
        return stack.use(player.level(), player, hand);
    }

    /** Breaking a block: LeftClickBlock, playerWillDestroy, then removal. */
    public boolean destroyBlock(BlockPos pos) {
        // The face is always UP in this stub, where the game passes the face the player struck.
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP)).isCanceled()) {
            return false;
        }
        BlockState state = player.level().getBlockState(pos);
        state.getBlock().playerWillDestroy(player.level(), pos, state, player);
        return player.level().removeBlock(pos, false);
    }

    /** Using the item in hand on an entity: EntityInteract; answers whether the interaction went through. */
    public boolean interactOn(Entity target, InteractionHand hand) {
        // Only the event is posted here; the game then runs the entity's own interaction.
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target)).isCanceled();
    }

    /** Attacking an entity: AttackEntityEvent; answers whether the attack went through. */
    public boolean attack(Entity target) {
        return !NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled();
    }
}
