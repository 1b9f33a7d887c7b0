// Stand-in for Minecraft 1.21.1's GameEvent: the host is not available here.
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    public static final class Context {
    }
}
