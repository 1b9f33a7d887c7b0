/*
 * A single-stack tool that links relays to generators in two clicks, acting only on the server.
 * Clicking a generator the player owns, once its structure is ready, remembers that generator's
 * position for the player; clicking a relay afterwards links it to the remembered generator. The
 * selection lives in a static map keyed by player UUID, so it is shared by every linker stack the
 * player holds. It is only overwritten by the next generator click and is not cleared after a
 * link, so one selection can serve several relays.
 */
package dev.gartanix.antimagick.item;

import dev.gartanix.antimagick.world.GeneratorBlockEntity;
import dev.gartanix.antimagick.world.RelayBlockEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class NetworkLinkerItem extends Item {
    private static final Map<UUID, BlockPos> SELECTED_GENERATORS = new ConcurrentHashMap<>();

    public NetworkLinkerItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client and non-player users take no action here; sidedSuccess yields SUCCESS on the
        // client and CONSUME on the server.
        if (context.getLevel().isClientSide || !(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
        }
        BlockPos clicked = context.getClickedPos();
        if (context.getLevel().getBlockEntity(clicked) instanceof GeneratorBlockEntity generator
                && generator.isOwner(player.getUUID())) {
            // An unformed structure fails with a message and is not selected, so any earlier
            // selection stays in place.
            if (!generator.isStructureReady()) {
                player.displayClientMessage(Component.translatable("message.antimagick.structure_required"), true);
                return InteractionResult.FAIL;
            }
            SELECTED_GENERATORS.put(player.getUUID(), clicked);
            player.displayClientMessage(Component.literal("Generator selected."), true);
            return InteractionResult.SUCCESS;
        }
        if (context.getLevel().getBlockEntity(clicked) instanceof RelayBlockEntity relay) {
            BlockPos generatorPosition = SELECTED_GENERATORS.get(player.getUUID());
            // The stored position is looked up again and ownership rechecked, because the block
            // there may have changed since selection; any failure here, including linkTo returning
            // false, falls through to PASS with no message.
            if (generatorPosition != null && context.getLevel().getBlockEntity(generatorPosition)
                    instanceof GeneratorBlockEntity generator
                    && generator.isOwner(player.getUUID()) && relay.linkTo(generator)) {
                player.displayClientMessage(Component.translatable("message.antimagick.linked"), true);
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }
}
