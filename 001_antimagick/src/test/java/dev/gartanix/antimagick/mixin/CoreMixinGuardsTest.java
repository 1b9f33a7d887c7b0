/*
 * Checks that each core mixin handler stops its target only when a running dome with the handler's
 * category covers the spot. enter calls a handler the way the injector would at the head of the
 * target method: it finds the @Inject method, appends a cancellable callback and reports whether
 * the call would go on. woven builds handler receivers whose superclass is the real target, so
 * handlers that cast this to the target can run. The test sends a table of guards through three
 * states: category off, category on, and the dome shrunk so the position falls outside it.
 */
package dev.gartanix.antimagick.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.gartanix.antimagick.TestWorld;
import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;
import dev.gartanix.antimagick.runtime.CoreProfiles;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.MerchantResultSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.level.block.entity.SculkCatalystBlockEntity;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.block.entity.vault.VaultServerData;
import net.minecraft.world.level.block.entity.vault.VaultSharedData;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;
import sun.reflect.ReflectionFactory;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Each core guard entered as the weaver enters it at the target's head, inside and outside a dome. */
class CoreMixinGuardsTest {
    /** Runs a receiver's (or a mixin class's static) handler: null if the call goes on, else "cancelled" or the return set. */
    private static Object enter(Object... call) throws Exception {
        // A Class in the first slot means a static handler on that mixin class; anything else is
        // the receiver, and its class holds the handler.
        Class<?> type = call[0] instanceof Class<?> mixin ? mixin : call[0].getClass();
        // Anonymous subclasses such as new DragonEggBlockMixin() { } declare no methods of their
        // own, so the search moves to the superclass; the first @Inject method reflection lists is
        // taken as the handler.
        Method handler = Arrays.stream((type.isAnonymousClass() ? type.getSuperclass() : type).getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(Inject.class)).findFirst().orElseThrow();
        // Copying up to call.length + 1 drops the receiver and pads one null slot at the end for
        // the callback; {BeaconBlockEntityMixin.class, level, pos, air, beacon} gives five slots,
        // with the callback at index 4.
        Object[] args = Arrays.copyOfRange(call, 1, call.length + 1);
        // The handler's parameter type at that last index decides between a plain CallbackInfo and
        // a CallbackInfoReturnable; both are built cancellable, so the handler may cancel the call
        // or set a return value.
        CallbackInfo callback = (CallbackInfo) (args[call.length - 1] = handler.getParameterTypes()[call.length - 1] == CallbackInfo.class
                ? new CallbackInfo(handler.getName(), true) : new CallbackInfoReturnable<>(handler.getName(), true));
        handler.setAccessible(true);
        // A static handler is invoked with a null receiver.
        handler.invoke(call[0] instanceof Class ? null : call[0], args);
        // A call that is not cancelled gives null; a returnable callback gives the value the
        // handler set, such as ItemStack.EMPTY, false or InteractionResult.FAIL; a void one gives
        // the marker string.
        return !callback.isCancelled() ? null : callback instanceof CallbackInfoReturnable<?> r ? r.getReturnValue() : "cancelled";
    }

    /** The weaver's merge in small, for handlers casting `this` to their target: the mixin's code on a subclass of it. */
    private static Object woven(Class<?> mixin, Class<?> target, Object... args) throws Exception {
        ClassNode node = new ClassNode();
        // The mixin's bytes are read from the class-file resource named after its simple name,
        // next to the mixin class itself.
        new ClassReader(mixin.getResourceAsStream(mixin.getSimpleName() + ".class").readAllBytes()).accept(node, 0);
        // Reparenting onto the target makes casts of this to the target succeed and gives the
        // object the target's fields and methods.
        node.superName = target.getName().replace('.', '/');
        // Clearing the abstract flag lets the class be instantiated.
        node.access &= ~Opcodes.ACC_ABSTRACT;
        // The mixin's own constructors go; the object is built through one of the target's
        // constructors below.
        node.methods.removeIf(method -> method.name.equals("<init>"));
        // With flags 0 nothing is recomputed: the frames and stack sizes read from the mixin are
        // written back unchanged.
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        // In a hidden class the mixin's name means the class itself; the target's constructor builds it.
        Class<?> woven = MethodHandles.lookup().defineHiddenClass(writer.toByteArray(), true).lookupClass();
        // newConstructorForSerialization runs, for the hidden class, the first target constructor
        // whose parameter count equals args.length, so the hidden class needs no constructor of
        // its own.
        Object self = ReflectionFactory.getReflectionFactory().newConstructorForSerialization(woven,
                Arrays.stream(target.getConstructors()).filter(c -> c.getParameterCount() == args.length).findFirst().orElseThrow()).newInstance(args);
        // Every field the woven class declares is treated as a shadow; getDeclaredField throws if
        // the target has no field of that name.
        for (Field shadow : self.getClass().getDeclaredFields()) {
            // A @Shadow field reads the target's field of that name.
            Field held = target.getDeclaredField(shadow.getName());
            held.setAccessible(true);
            shadow.setAccessible(true);
            // The value is read from the same object, which is also a target instance set up by
            // the target's constructor.
            shadow.set(self, held.get(self));
        }
        return self;
    }

    @Test
    void everyCoreGuardStopsItsTargetOnlyInsideADomeWithItsCategory() throws Exception {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("owner", 0.5, 64, -4.5);
        GeneratorBlockEntity generator = world.runningDome(owner);
        ServerLevel level = world.level;
        // pos lies 8 blocks from the dome's centre along z: inside at radius 128, outside once the
        // radius drops to 4.
        BlockPos pos = world.center.offset(0, 0, 8);
        BlockState air = level.getBlockState(pos);
        ServerPlayer trader = world.player("trader", 0.5, 64, 8.5);
        LivingEntity mob = new LivingEntity(null, level);
        mob.setPos(0.5, 64, 8.5);
        // Woven so its handler can cast this to MerchantResultSlot; it is built through the target
        // constructor that takes the trader.
        MerchantResultSlot slot = (MerchantResultSlot) woven(MerchantResultSlotMixin.class, MerchantResultSlot.class, trader);
        ItemStack enchanted = new ItemStack(Items.AMETHYST_CLUSTER);
        enchanted.enchant(ResourceLocation.withDefaultNamespace("sharpness"), 1);
        // An enchanted result in the slot is what the ENCHANTMENTS row expects the slot guard to
        // refuse, answering ItemStack.EMPTY.
        slot.set(enchanted);

        // Category, the answer when stopped, receiver, the target's arguments.
        Object[][] guards = {
            {CoreProfiles.ARCANE_DEVICES, "cancelled", BeaconBlockEntityMixin.class, level, pos, air, new BeaconBlockEntity(pos, air)},
            {CoreProfiles.ARCANE_DEVICES, "cancelled", ConduitBlockEntityMixin.class, level, pos, air, new ConduitBlockEntity(pos, air)},
            {CoreProfiles.RITUAL_SUMMONING, "cancelled", new CarvedPumpkinBlockMixin(), level, pos},
            {CoreProfiles.RITUAL_SUMMONING, InteractionResult.FAIL, new EndCrystalItemMixin(),
                new UseOnContext(owner, InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false))},
            {CoreProfiles.END_ARTIFACTS, "cancelled", new DragonEggBlockMixin() { }, air, level, pos},
            {CoreProfiles.END_ARTIFACTS, "cancelled", new EndGatewayBlockMixin() { }, air, level, pos, mob},
            {CoreProfiles.SUPERNATURAL_SPAWNING, "cancelled", new TrialSpawnerMixin() { }, level, pos, false},
            {CoreProfiles.SUPERNATURAL_SPAWNING, "cancelled", VaultServerMixin.class, level, pos, air, new VaultConfig(), new VaultServerData(), new VaultSharedData()},
            // The catalyst's place decides, not the event's.
            {CoreProfiles.SOUL_AND_SCULK, false, woven(SculkCatalystListenerMixin.class, SculkCatalystBlockEntity.CatalystListener.class,
                (PositionSource) ignored -> Optional.of(pos.getCenter())), level, null, new GameEvent.Context(), world.center.offset(900, 0, 0).getCenter()},
            {CoreProfiles.SOUL_AND_SCULK, "cancelled", woven(SculkShriekerBlockEntityMixin.class, SculkShriekerBlockEntity.class, pos, air), level},
            {CoreProfiles.ENCHANTMENTS, "cancelled", EnchantmentHelperMixin.class, level, mob, new DamageSource(owner)},
            {CoreProfiles.ENCHANTMENTS, ItemStack.EMPTY, slot, 1},
        };
        // Every registered category starts on, so the off check below shows that each guard reads
        // its own category rather than any other.
        SuppressionCategoryRegistry.categories().forEach(category -> generator.setCategory(category.id(), true));
        for (Object[] guard : guards) {
            // Dropping the category and the expected answer leaves the receiver followed by the
            // target's arguments, the form enter takes.
            Object[] call = Arrays.copyOfRange(guard, 2, guard.length);
            // With its category off the target must go on (null); with it on, the guard must give
            // the row's answer.
            generator.setCategory((ResourceLocation) guard[0], false);
            assertNull(enter(call), guard[0] + " off");
            generator.setCategory((ResourceLocation) guard[0], true);
            assertEquals(guard[1], enter(call), guard[0] + " on");
            // Radius 4 leaves pos, 8 blocks from the centre, outside the dome, so the call must go
            // on again; 128 restores coverage for the next row.
            generator.setRadius(4);
            assertNull(enter(call), guard[0] + " outside");
            generator.setRadius(128);
        }

        // Players keep their own post-attack effects.
        assertNull(enter(EnchantmentHelperMixin.class, level, trader, new DamageSource(mob)));
    }
}
