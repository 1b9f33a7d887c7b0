// Stand-in for Minecraft 1.21.1's EndCrystalItem: the host is not available here.
package net.minecraft.world.item;

/**
 * No useOn override here, unlike the game's, which places a crystal on obsidian or bedrock.
 */
public class EndCrystalItem extends Item {
    public EndCrystalItem(Item.Properties properties) {
        super(properties);
    }
}
