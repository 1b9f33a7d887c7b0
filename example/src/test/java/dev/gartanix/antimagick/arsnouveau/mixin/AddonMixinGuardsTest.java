/*
 * Calls each addon guard handler reflectively with a fresh cancellable callback, against one
 * active dome at the origin with radius 16 that holds every registered category. The receivers are
 * anonymous subclasses of the mixin classes, or MinionAction, so the enter helper looks up each
 * handler on the receiver's superclass. It records whether the handler cancelled and, if so, what
 * value it returned. The first pass expects every guard to stop its call; the second moves both
 * entities far away and expects every call to go on.
 */
package dev.gartanix.antimagick.arsnouveau.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.gartanix.antimagick.aether.mixin.AetherPortalMixin;
import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;
import dev.gartanix.antimagick.bomd.mixin.MinionAction;
import dev.gartanix.antimagick.bonfires.mixin.BonfiresTravelMixin;
import dev.gartanix.antimagick.deeperdarker.mixin.OthersidePortalMixin;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;
import dev.gartanix.antimagick.world.DomeNode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Each addon guard entered as the weaver enters it, for entities inside and outside a dome. */
class AddonMixinGuardsTest {
    /** A running dome with every category. */
    private record Dome(BlockPos center, int radius, Set<ResourceLocation> profileIds) implements DomeNode {
        /**
         * Always reports active, so coverage depends only on position, radius and profiles.
         */
        @Override
        public boolean isDomeActive() {
            return true;
        }
    }

    /**
     * The record component gives the accessor getUnwrappedCaster, so the caster can be reached
     * under that method name.
     */
    public record SpellContext(LivingEntity getUnwrappedCaster) {
    }

    /** Runs each named handler of the receiver's mixin, its superclass: "runs" if the call goes on, else "cancelled" or the return set. */
    private static List<Object> enter(Object[]... calls) throws Exception {
        List<Object> results = new ArrayList<>();
        for (Object[] call : calls) {
            // Takes the first declared method with the given name, so overloads sharing a name are
            // not told apart; orElseThrow fails the test if none matches.
            Method handler = Arrays.stream(call[0].getClass().getSuperclass().getDeclaredMethods()).filter(method -> method.getName().equals(call[1])).findFirst().orElseThrow();
            // Copies the arguments that follow the receiver and name, plus one empty slot at the
            // end for the callback: a row of length 6 gives 5 slots, and the MinionAction row of
            // length 2 gives only the callback slot.
            Object[] args = Arrays.copyOfRange(call, 2, call.length + 1);
            // The callback type follows the handler's last parameter, CallbackInfo or else
            // CallbackInfoReturnable, and both are created cancellable.
            CallbackInfo callback = (CallbackInfo) (args[args.length - 1] = handler.getParameterTypes()[args.length - 1] == CallbackInfo.class
                    ? new CallbackInfo(handler.getName(), true) : new CallbackInfoReturnable<>(handler.getName(), true));
            handler.setAccessible(true);
            handler.invoke(call[0], args);
            // An uncancelled callback gives "runs"; a cancelled returnable gives the value the
            // handler set, such as 0 or false; a cancelled plain callback gives "cancelled".
            results.add(!callback.isCancelled() ? "runs" : callback instanceof CallbackInfoReturnable<?> r ? r.getReturnValue() : "cancelled");
        }
        return results;
    }

    @Test
    void everyAddonGuardStopsItsTargetOnlyWhileItsCategoryCoversTheEntity() throws Exception {
        ModLoader.load();
        ServerLevel level = new ServerLevel();
        DomeNetworkRegistry.add(level, new Dome(BlockPos.ZERO, 16, Set.copyOf(SuppressionCategoryRegistry.categories().stream().map(category -> category.id()).toList())));
        ServerPlayer player = new ServerPlayer(level, "caster");
        LivingEntity boss = new LivingEntity(null, level);
        BlockPos pos = BlockPos.ZERO;
        BlockHitResult hit = new BlockHitResult(pos.getCenter(), Direction.UP, pos, false);
        // Ars Nouveau's SpellResolver as the mixin reads it once woven in.
        SpellResolverMixin resolver = new SpellResolverMixin() {
            public final SpellContext spellContext = new SpellContext(player);
        };
        // Each row holds the receiver, the handler name, then the handler's arguments in order,
        // without the callback.
        Object[][] calls = {
            {new AetherPortalMixin() { }, "antimagick$blockAetherTravel", level.getBlockState(pos), level, pos, player},
            {new OthersidePortalMixin() { }, "antimagick$blockOthersideTravel", level.getBlockState(pos), level, pos, player},
            {new BonfiresTravelMixin() { }, "antimagick$blockBonfireTravel", (IPayloadContext) () -> player},
            {new MinionAction(boss), "antimagick$blockMinionSummon"},
            {resolver, "antimagick$blockCast", ItemStack.EMPTY, level},
            {resolver, "antimagick$blockCastOnBlock", hit},
            {resolver, "antimagick$blockCastOnBlockContext", new UseOnContext(player, InteractionHand.MAIN_HAND, hit)},
            {resolver, "antimagick$blockCastOnEntity", ItemStack.EMPTY, boss, InteractionHand.MAIN_HAND},
            {resolver, "antimagick$blockResolvedEffect", level, hit},
            {resolver, "antimagick$blockResumedSpell", level},
        };

        assertEquals(List.of("cancelled", "cancelled", "cancelled", 0, false, false, false, false, "cancelled", "cancelled"), enter(calls));
        // z = 100 is far past radius 16, but pos and hit stay at the origin inside the dome, so
        // the second pass shows these guards judge by the entity's position, not the block's.
        player.setPos(0.5, 0, 100);
        boss.setPos(0.5, 0, 100);
        assertEquals(Collections.nCopies(calls.length, "runs"), enter(calls));
    }
}
