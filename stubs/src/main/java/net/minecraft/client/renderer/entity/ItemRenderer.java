// Stand-in for Minecraft 1.21.1's ItemRenderer: the host is not available here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ItemRenderer {
    public final List<Draw> draws = new ArrayList<>();

    /**
     * Draws nothing; records the stack, context, light, overlay and a pose copy in draws.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay, PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        Matrix4f pose = new Matrix4f(poseStack.last().pose());
        draws.add(new Draw(stack, displayContext, light, overlay, pose.getTranslation(new Vector3f()), pose));
    }

    public record Draw(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay, Vector3f translation, Matrix4f pose) {
    }
}
