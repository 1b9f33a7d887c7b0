// Stand-in for FML's ModConfig: the host is not available here.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        /**
         * FML also defines COMMON, CLIENT and STARTUP.
         */
        SERVER
    }

    private ModConfig() {
    }
}
