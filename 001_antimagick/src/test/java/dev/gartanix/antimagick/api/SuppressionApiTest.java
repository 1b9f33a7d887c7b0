/*
 * Calls the public suppression API the way another mod would. It registers rules into the category
 * and profile registries, then asks SuppressionQueries whether a context or a player falls under
 * an active profile of a running dome.
 */
package dev.gartanix.antimagick.api;

import static dev.gartanix.antimagick.runtime.CoreProfiles.TELEPORT;
import static org.junit.jupiter.api.Assertions.*;

import dev.gartanix.antimagick.TestWorld;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The public API as another mod calls it. */
class SuppressionApiTest {
    @Test
    void rulesAndQueries() {
        TestWorld world = new TestWorld();
        // The inside player stands four blocks east and two south of the dome centre, well within
        // the default radius of 128. The outside player is 500 blocks east.
        ServerPlayer inside = world.player("inside", 4.5, 64, 2.5);
        ServerPlayer outside = world.player("outside", 500.5, 64, 2.5);
        // Turns the teleport category on, so teleport contexts inside the dome are suppressed.
        world.runningDome(inside).setCategory(TELEPORT, true);
        SuppressionContext teleport = new SuppressionContext(SuppressionAction.TELEPORT, world.level, inside, ItemStack.EMPTY, inside);
        SuppressionContext attack = new SuppressionContext(SuppressionAction.ATTACK, world.level, inside, ItemStack.EMPTY, inside);

        // A duplicate id throws and the first rule stays; so does an action listed twice, before anything registers.
        assertThrows(IllegalStateException.class, () -> SuppressionCategoryRegistry.register(SuppressionCategoryRegistry.get(TELEPORT), context -> true));
        assertThrows(IllegalStateException.class, () -> SuppressionProfileRegistry.register(new SuppressionProfile(TELEPORT, "x"), context -> true));
        // The failed re-registration leaves the first teleport rule in place, and that rule does
        // not cover an attack.
        assertFalse(SuppressionProfileRegistry.suppresses(TELEPORT, attack));
        assertThrows(IllegalArgumentException.class,
                () -> AddonCategoryRegistrar.register("api_test", "twice", "test", SuppressionAction.ATTACK, SuppressionAction.ATTACK));
        ResourceLocation twice = ResourceLocation.fromNamespaceAndPath("api_test", "twice");
        // The repeated action is rejected before anything is registered, so neither registry knows
        // the id afterwards.
        assertNull(SuppressionCategoryRegistry.get(twice));
        assertFalse(SuppressionProfileRegistry.suppresses(twice, teleport));

        assertTrue(SuppressionQueries.isSuppressed(teleport));
        assertFalse(SuppressionQueries.isSuppressed(new SuppressionContext(SuppressionAction.TELEPORT, world.level, outside, ItemStack.EMPTY, outside)));
        assertTrue(SuppressionQueries.isProfileActive(inside, TELEPORT));
        assertFalse(SuppressionQueries.isProfileActive(outside, TELEPORT));
        // A null player is in no dome, so the query answers false rather than throwing.
        assertFalse(SuppressionQueries.isProfileActive(null, TELEPORT));

        // Sorted by id, not by the order of registration.
        List<String> profiles = SuppressionProfileRegistry.profiles().stream().map(profile -> profile.id().toString()).toList();
        List<String> categories = SuppressionCategoryRegistry.categories().stream().map(category -> category.id().toString()).toList();
        assertEquals(profiles.stream().sorted().toList(), profiles);
        assertEquals(categories.stream().sorted().toList(), categories);
    }
}
