/*
 * Checks that the dome's event listeners refuse player and entity actions inside a running dome,
 * let the same actions through outside it or with the category off, and tell refused players with
 * the suppression message. Each test gets a new world, with one player at x 4.5 who owns a running
 * dome and another at x 1000.5 outside it. The reg-based helpers register items, blocks and entity
 * types by id on first use and return the same entry on later calls, even in other tests. told
 * counts suppression messages, so the message counts show which attempts were refused and
 * announced.
 */
package dev.gartanix.antimagick.runtime;

import static dev.gartanix.antimagick.runtime.CoreProfiles.*;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.gartanix.antimagick.TestWorld;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import java.util.List;
import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

/** Each listener inside a running dome, and outside it or with the category off. */
class DomeEventsTest {
    /**
     * x coordinates for everything placed here: 4.5 is inside the running dome and 1000.5 is far
     * outside it; at() uses one of them.
     */
    private static final double IN = 4.5;
    private static final double OUT = 1000.5;
    private final TestWorld world = new TestWorld();
    private final ServerPlayer inside = world.player("inside", IN, 64, 2.5);
    private final ServerPlayer outside = world.player("outside", OUT, 64, 2.5);
    /**
     * Field initialisers run in order, so the world and both players exist before the dome is
     * started for the inside player.
     */
    private final GeneratorBlockEntity dome = world.runningDome(inside);

    @SuppressWarnings("unchecked")
    private static <T> T reg(Registry<? super T> registry, String path, Supplier<T> value) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        if (!registry.containsKey(id)) {
            Registry.register(registry, id, value.get());
        }
        return (T) registry.get(id);
    }

    private static Item item(String path) {
        // Any id not registered yet becomes a plain Item with default properties.
        return reg(BuiltInRegistries.ITEM, path, () -> new Item(new Item.Properties()));
    }

    private static <T extends Entity> EntityType<T> type(String path, EntityType.EntityFactory<T> factory) {
        return reg(BuiltInRegistries.ENTITY_TYPE, path, () -> new EntityType<>(factory));
    }

    private static EntityType<LivingEntity> mob(String path) {
        // Every type made here creates a bare LivingEntity, so any difference between, say, "pig"
        // and "enderman" comes from the id alone.
        return type(path, LivingEntity::new);
    }

    private static Block block(String path) {
        Block block = reg(BuiltInRegistries.BLOCK, path, () -> new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected MapCodec<? extends Block> codec() {
                return null;
            }
        });
        // The block also gets a BlockItem under the same id, so it can be held or placed with
        // TestWorld.use.
        reg(BuiltInRegistries.ITEM, path, () -> new BlockItem(block, new Item.Properties()));
        return block;
    }

    /** Protection IV, which counts on armour; any enchantment counts elsewhere. */
    private static ItemStack enchanted(String path) {
        ItemStack stack = new ItemStack(item(path));
        stack.enchant(ResourceLocation.withDefaultNamespace("protection"), 4);
        return stack;
    }

    private <T extends Entity> T at(EntityType<T> type, double x) {
        // The entity is created and placed but not added to the level; tests add it themselves
        // when spawning is under test.
        T entity = type.create(world.level);
        entity.setPos(x, 64, 2.5);
        return entity;
    }

    private void enable(ResourceLocation... categories) {
        for (ResourceLocation category : categories) {
            // Only switches categories on; tests turn one off directly with setCategory to check
            // the other side.
            dome.setCategory(category, true);
        }
    }

    private static long told(ServerPlayer player) {
        // Counts the suppression messages, so each refused attempt that told the player adds one.
        return player.shownMessages().stream().filter(Component.translatable("message.antimagick.suppressed")::equals).count();
    }

    @Test
    void itemUse() {
        enable(ENCHANTMENTS, SPAWN_EGGS, END_ARTIFACTS, DEATH_ARTIFACTS);
        Item egg = reg(BuiltInRegistries.ITEM, "pig_spawn_egg", () -> new SpawnEggItem(mob("pig"), new Item.Properties()));
        // Of the five stacks only the plain stick belongs to none of the enabled categories, so
        // four of the inside player's uses are refused and announced.
        for (ItemStack stack : List.of(enchanted("stick"), new ItemStack(egg), new ItemStack(item("ender_pearl")),
                new ItemStack(item("echo_shard")), new ItemStack(item("stick")))) {
            for (ServerPlayer player : List.of(inside, outside)) {
                // Both players are handed the same stack instance in turn.
                player.setItemInHand(MAIN_HAND, stack);
                player.gameMode.useItem(MAIN_HAND);
            }
        }
        assertEquals(4, told(inside));
        assertEquals(0, told(outside));
        // On an entity, the dome at the target counts as well.
        outside.setItemInHand(MAIN_HAND, enchanted("stick"));
        // The outside player's enchanted use on a pig at x 4.5 is refused because the pig is in
        // the dome; the same use on a pig at 1000.5 goes ahead, and only the first adds a message.
        assertFalse(outside.gameMode.interactOn(at(mob("pig"), IN), MAIN_HAND));
        assertTrue(outside.gameMode.interactOn(at(mob("pig"), OUT), MAIN_HAND));
        assertEquals(1, told(outside));
    }

    @Test
    void blockUse() {
        enable(ARCANE_DEVICES, SOUL_AND_SCULK, END_ARTIFACTS, SUPERNATURAL_SPAWNING, DEATH_ARTIFACTS);
        List<String> blocks = List.of("enchanting_table", "sculk_shrieker", "ender_chest", "vault", "respawn_anchor", "crafting_table");
        for (int i = 0; i < blocks.size(); i++) {
            for (ServerPlayer player : List.of(inside, outside)) {
                // Each block sits three blocks east of its user, one row further along z per
                // entry, so the six never overlap.
                BlockPos pos = player.blockPosition().offset(3, 0, i);
                world.level.setBlockAndUpdate(pos, block(blocks.get(i)).defaultBlockState());
                TestWorld.use(player, Items.AIR, pos);
            }
        }
        // Five of the six blocks are suppressed inside; the crafting table belongs to no enabled
        // category.
        assertEquals(5, told(inside));
        assertEquals(0, told(outside));
        // Block-only categories go by the clicked block, not the one in hand.
        TestWorld.use(inside, block("enchanting_table"), inside.blockPosition().offset(3, 0, 5));
        dome.setCategory(ARCANE_DEVICES, false);
        // With ARCANE_DEVICES off, the enchanting table at offset (3, 0, 0) is used without a new
        // message, and the crafting-table click above added none either, so the count stays at 5.
        TestWorld.use(inside, Items.AIR, inside.blockPosition().offset(3, 0, 0));
        assertEquals(5, told(inside));
    }

    @Test
    void attackAndBlockBreaking() {
        enable(ENCHANTMENTS);
        BlockPos near = inside.blockPosition().offset(3, 0, 0);
        BlockPos far = outside.blockPosition().offset(3, 0, 0);
        for (ServerPlayer player : List.of(inside, outside)) {
            player.setItemInHand(MAIN_HAND, enchanted("diamond_pickaxe"));
        }
        world.level.setBlockAndUpdate(near, Blocks.STONE.defaultBlockState());
        world.level.setBlockAndUpdate(far, Blocks.STONE.defaultBlockState());
        // Refused when the attacker is in the dome (inside hitting a zombie at 1000.5) and when
        // the target is (outside hitting one at 4.5); only the all-outside attack lands.
        assertFalse(inside.gameMode.attack(at(mob("zombie"), OUT)));
        assertFalse(outside.gameMode.attack(at(mob("zombie"), IN)));
        assertTrue(outside.gameMode.attack(at(mob("zombie"), OUT)));
        // Breaking stone with the enchanted pickaxe is refused only in the dome.
        assertFalse(inside.gameMode.destroyBlock(near));
        assertTrue(outside.gameMode.destroyBlock(far));
        // Inside was told for its attack and its block break; outside only for hitting the zombie
        // in the dome.
        assertEquals(2, told(inside));
        assertEquals(1, told(outside));
    }

    @Test
    void teleportAndDimensionTravel() {
        enable(TELEPORT, ENTITY_ABILITIES, DIMENSION_TRAVEL);
        // randomTeleport returns false when refused: the player in the dome cannot teleport, the
        // one outside can.
        assertFalse(inside.randomTeleport(IN, 70, 9, true));
        assertTrue(outside.randomTeleport(OUT, 70, 9, true));
        // The enderman is refused while a pig at the same spot still teleports.
        assertFalse(at(mob("enderman"), IN).randomTeleport(IN, 70, 9, true));
        assertTrue(at(mob("pig"), IN).randomTeleport(IN, 70, 9, true));
        ServerLevel nether = new ServerLevel();
        // Leaving the dimension from the dome returns null; from outside it returns the moved
        // entity, whose level is the new one.
        assertNull(inside.changeDimension(nether));
        assertSame(nether, outside.changeDimension(nether).level());
    }

    @Test
    void spawnsAndProjectiles() {
        enable(RITUAL_SUMMONING, SOUL_AND_SCULK, SUPERNATURAL_SPAWNING, ILLAGER_MAGIC, ENTITY_ABILITIES);
        // Each of these ids is refused when added at x 4.5 and accepted at 1000.5, while a pig in
        // the dome is accepted.
        for (String path : List.of("iron_golem", "warden", "phantom", "vex")) {
            assertFalse(world.level.addFreshEntity(at(mob(path), IN)), path);
            assertTrue(world.level.addFreshEntity(at(mob(path), OUT)), path);
        }
        assertTrue(world.level.addFreshEntity(at(mob("pig"), IN)));
        // A supernatural projectile is refused by a dome at its owner or at where it appears.
        Projectile fireball = at(type("fireball", Projectile::new), IN);
        fireball.setOwner(outside);
        Projectile skull = at(type("wither_skull", Projectile::new), OUT);
        skull.setOwner(inside);
        assertFalse(world.level.addFreshEntity(fireball));
        assertFalse(world.level.addFreshEntity(skull));
        // An arrow is accepted even where it appears inside the dome.
        assertTrue(world.level.addFreshEntity(at(type("arrow", Projectile::new), IN)));
        dome.setCategory(SOUL_AND_SCULK, false);
        // With SOUL_AND_SCULK off the warden spawns in the dome, so among the enabled categories
        // that one alone holds it back.
        assertTrue(world.level.addFreshEntity(at(mob("warden"), IN)));
    }

    @Test
    void conversionAndLightning() {
        enable(WORLD_TRANSMUTATIONS);
        LivingEntity piglin = at(mob("piglin"), IN);
        // The piglin is added first so the next check can show that a refused conversion leaves it
        // in the level.
        world.level.addFreshEntity(piglin);
        assertNull(piglin.convertTo(mob("zombified_piglin")));
        assertTrue(world.level.getEntities().contains(piglin));
        assertEquals(mob("zombified_piglin"), at(mob("piglin"), OUT).convertTo(mob("zombified_piglin")).getType());
        // Skeleton to stray is not refused, even inside the dome.
        assertNotNull(at(mob("skeleton"), IN).convertTo(mob("stray")));
        List<LivingEntity> struck = List.of(at(mob("creeper"), IN), at(mob("zombie"), IN), at(mob("creeper"), OUT));
        struck.forEach(entity -> entity.thunderHit(world.level));
        // Both strikes that land take 5 health, from 20 to 15; only the creeper in the dome keeps
        // all 20.
        assertEquals(List.of(20.0F, 15.0F, 15.0F), struck.stream().map(LivingEntity::getHealth).toList());
    }

    @Test
    void effects() {
        enable(ANOMALOUS_EFFECTS);
        // Oozing is refused in the dome while hunger is accepted; weaving is accepted outside it,
        // and with the category off oozing is accepted again.
        assertFalse(inside.addEffect(new MobEffectInstance(MobEffects.OOZING, 200, 0)));
        assertTrue(inside.addEffect(new MobEffectInstance(MobEffects.HUNGER, 200, 0)));
        assertTrue(outside.addEffect(new MobEffectInstance(MobEffects.WEAVING, 200, 0)));
        dome.setCategory(ANOMALOUS_EFFECTS, false);
        assertTrue(inside.addEffect(new MobEffectInstance(MobEffects.OOZING, 200, 0)));
    }

    @Test
    void mobDamageAndArmour() {
        enable(ENCHANTMENTS);
        LivingEntity armed = at(mob("zombie"), IN);
        LivingEntity armedFar = at(mob("zombie"), OUT);
        // The arrow appears outside but is owned by the zombie in the dome, so its owner's place
        // decides.
        Projectile arrow = at(type("arrow", Projectile::new), OUT);
        arrow.setOwner(armed);
        for (LivingEntity attacker : List.of(armed, armedFar, inside)) {
            attacker.setItemInHand(MAIN_HAND, enchanted("bow"));
        }
        // A mob in the dome deals nothing, also by its arrow; one outside and a player still hit.
        LivingEntity victim = at(mob("pig"), OUT);
        for (Entity source : List.of(armed, arrow, armedFar, inside)) {
            victim.hurt(new DamageSource(source), 4.0F);
        }
        // Four 4-point hits from 20: the two that land leave 12.
        assertEquals(12.0F, victim.getHealth());
        // Protection IV takes 16% off, except on a mob in the dome; a player keeps it.
        List<LivingEntity> guarded = List.of(at(mob("skeleton"), IN), at(mob("skeleton"), OUT), inside);
        for (LivingEntity entity : guarded) {
            entity.setItemSlot(EquipmentSlot.CHEST, enchanted("diamond_chestplate"));
            entity.hurt(new DamageSource(null), 5.0F);
        }
        // Health times ten, rounded: 20 − 5 = 15 gives 150 for the skeleton in the dome; with 16%
        // off the hit is 4.2, leaving 15.8, so 158 for the other two.
        assertEquals(List.of(150, 158, 158), guarded.stream().map(entity -> Math.round(entity.getHealth() * 10)).toList());
    }

    @Test
    void totem() {
        enable(TOTEMS);
        LivingEntity mob = at(mob("zombie"), IN);
        for (LivingEntity entity : List.of(inside, outside, mob)) {
            entity.setItemInHand(OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
            // 30 damage kills each of them unless its totem works.
            entity.hurt(new DamageSource(null), 30.0F);
        }
        // Only players are held to the totem category.
        assertEquals(List.of(0.0F, 1.0F, 1.0F), List.of(inside.getHealth(), outside.getHealth(), mob.getHealth()));
        // The outside player's totem was used up in saving it.
        assertTrue(outside.getItemInHand(OFF_HAND).isEmpty());
    }

    @Test
    void pickup() {
        enable(ENCHANTMENTS);
        // ItemEntity needs a factory of this shape; the empty stack is only the factory's default.
        EntityType<ItemEntity> type = type("item", (entityType, level) -> new ItemEntity(entityType, level, ItemStack.EMPTY));
        ItemEntity book = new ItemEntity(type, world.level, enchanted("book"));
        ItemEntity stick = new ItemEntity(type, world.level, new ItemStack(item("stick")));
        // Only the book is added to the level; the stick is touched without being added.
        world.level.addFreshEntity(book);
        // The inside player cannot pick up the enchanted book, so it stays in the level and one
        // message is shown, while the plain stick goes into the inventory.
        book.playerTouch(inside);
        stick.playerTouch(inside);
        assertTrue(world.level.getEntities().contains(book));
        assertTrue(inside.getInventory().contains(stick.getItem()));
        assertEquals(1, told(inside));
        // Outside the dome the book is picked up and leaves the level.
        book.playerTouch(outside);
        assertTrue(outside.getInventory().contains(book.getItem()));
        assertFalse(world.level.getEntities().contains(book));
    }
}
