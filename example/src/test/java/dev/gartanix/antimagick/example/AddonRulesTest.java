/*
 * Checks, namespace by namespace, whether item use and owned spawns are refused inside a dome that
 * holds every addon category and none of the base ones. For each namespace it registers an item
 * and an entity type, has a player at the dome centre use the item, then spawns one owned and one
 * ownerless summon beside the player. A use counts as refused when the player is shown a new
 * message, and a spawn when addFreshEntity returns false; ownerless summons must always spawn.
 */
package dev.gartanix.antimagick.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartanix.antimagick.api.SuppressionCategory;
import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;
import dev.gartanix.antimagick.world.DomeNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** Every addon category on in a dome, met through DomeEvents' events with content from each target namespace. */
class AddonRulesTest {
    /** A running dome of radius 16 round 0 64 0. */
    private record Dome(Set<ResourceLocation> profileIds) implements DomeNode {
        @Override public boolean isDomeActive() { return true; }
        @Override public BlockPos center() { return new BlockPos(0, 64, 0); }
        @Override public int radius() { return 16; }
    }

    /**
     * The owner is set straight through the field, so a summon whose field is never set stays
     * ownerless.
     */
    private static final class Summon extends LivingEntity implements OwnableEntity {
        private LivingEntity owner;

        Summon(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override public LivingEntity getOwner() { return owner; }
    }

    @SuppressWarnings("unchecked")
    private static <T> T registered(Registry<? super T> registry, ResourceLocation id, T value) {
        return registry.containsKey(id) ? (T) registry.get(id) : Registry.register(registry, id, value);
    }

    @Test
    void onlyListedActionsOnTheTargetNamespaceAndOwnedSpawns() {
        ModLoader.load();
        ServerLevel level = new ServerLevel();
        // The filter keeps addon namespaces such as antimagick_aether and drops only the exact
        // base namespace antimagick.
        DomeNetworkRegistry.add(level, new Dome(SuppressionCategoryRegistry.categories().stream().map(SuppressionCategory::id)
                .filter(id -> !id.getNamespace().equals("antimagick")).collect(Collectors.toSet())));
        ServerPlayer player = new ServerPlayer(level, "inside");
        player.setPos(0.5, 64, 0.5);

        Map<String, String> refused = new LinkedHashMap<>();
        for (String namespace : List.of("minecraft", "aether", "ars_nouveau", "avm_staff", "bosses_of_mass_destruction", "companions",
                "deeperdarker", "neoorigins")) {
            // minecraft is the control: its stick and wolf are expected to have neither use nor
            // spawn refused.
            boolean vanilla = namespace.equals("minecraft");
            Item item = registered(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(namespace, vanilla ? "stick" : "relic"),
                    new Item(new Item.Properties()));
            EntityType<Summon> type = registered(BuiltInRegistries.ENTITY_TYPE,
                    ResourceLocation.fromNamespaceAndPath(namespace, vanilla ? "wolf" : "summon"), new EntityType<>(Summon::new));
            // Messages shown before the use are counted first, so only a message from this use
            // marks it as refused.
            int shown = player.shownMessages().size();
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            player.gameMode.useItem(InteractionHand.MAIN_HAND);
            Summon owned = type.create(level);
            Summon wild = type.create(level);
            owned.owner = player;
            owned.setPos(2.5, 64, 0.5);
            wild.setPos(2.5, 64, 0.5);
            // Joins the two markers and trims, so a refused use with an allowed spawn turns "use "
            // into "use", and neither refused gives the empty string.
            refused.put(namespace, ((player.shownMessages().size() > shown ? "use " : "") + (level.addFreshEntity(owned) ? "" : "spawn")).trim());
            // The ownerless summon at the same spot must spawn in every namespace, so only owned
            // spawns are ever refused.
            assertTrue(level.addFreshEntity(wild), namespace);
        }
        assertEquals(Map.of("minecraft", "", "aether", "use", "ars_nouveau", "use spawn", "avm_staff", "use spawn",
                "bosses_of_mass_destruction", "spawn", "companions", "use spawn", "deeperdarker", "use", "neoorigins", "use spawn"), refused);
    }
}
