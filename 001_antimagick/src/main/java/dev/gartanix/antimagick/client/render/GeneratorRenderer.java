/*
 * Draws a spinning, tilted amethyst cluster item at the centre of the generator's structure, but
 * only while the dome is active. It positions the item relative to the block entity's own
 * position, so the item can float away from the controller block itself.
 */
package dev.gartanix.antimagick.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class GeneratorRenderer implements BlockEntityRenderer<GeneratorBlockEntity> {
    private final ItemRenderer itemRenderer;

    public GeneratorRenderer(BlockEntityRendererProvider.Context context) {
        itemRenderer = context.getItemRenderer();
    }

    @Override public void render(GeneratorBlockEntity controller, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        if (!controller.isDomeActive()) return;
        // This is the offset from the controller block's origin to the middle of the
        // structure-centre block, and the +0.5 centres it within that block. For example, centre
        // (10,64,10) with the controller at (8,63,10) gives dx=2.5, dy=1.5 and dz=0.5.
        double dx = controller.structureCenter().getX() - controller.getBlockPos().getX() + 0.5;
        double dy = controller.structureCenter().getY() - controller.getBlockPos().getY() + 0.5;
        double dz = controller.structureCenter().getZ() - controller.getBlockPos().getZ() + 0.5;
        // The item turns 8 degrees per game tick, so a full turn takes 45 ticks. partialTick
        // interpolates between ticks so the spin stays smooth across frames, and % 360 keeps the
        // angle in 0..360.
        float rotation = (controller.getLevel().getGameTime() + partialTick) * 8.0F % 360.0F;
        // Push and pop keep these transforms local, so later renderers sharing the pose stack are
        // not shifted, rotated or scaled.
        poseStack.pushPose();
        poseStack.translate(dx, dy, dz);
        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
        // The fixed 25° tilt about X is applied after the Y spin, so the tilted item turns around
        // the vertical axis.
        poseStack.mulPose(Axis.XP.rotationDegrees(25.0F));
        poseStack.scale(1.25F, 1.25F, 1.25F);
        itemRenderer.renderStatic(new ItemStack(Items.AMETHYST_CLUSTER), ItemDisplayContext.FIXED, light, overlay, poseStack, buffers, controller.getLevel(), 0);
        poseStack.popPose();
    }
}
