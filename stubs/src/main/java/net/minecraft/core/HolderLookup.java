// Stand-in for Minecraft 1.21.1's HolderLookup: the host is not available here.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {
        };
    }
}
