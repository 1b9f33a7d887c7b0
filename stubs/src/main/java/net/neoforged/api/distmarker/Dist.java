// Stand-in for NeoForge 21.1's Dist: the host is not available here.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
