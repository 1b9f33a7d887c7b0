// Stand-in for Minecraft 1.21.1's MultiBufferSource: the host is not available here.
package net.minecraft.client.renderer;

/**
 * Declares nothing here; Minecraft's interface hands out a buffer per RenderType.
 */
public interface MultiBufferSource {
}
