/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Only the vanilla items GallaRex names, and a few to trade. */
public final class Items {
    public static final Item HOPPER = register("hopper", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item GOLD_NUGGET = register("gold_nugget", 64);
    public static final Item GOLD_BLOCK = register("gold_block", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item EMERALD_BLOCK = register("emerald_block", 64);
    public static final Item PLAYER_HEAD = register("player_head", 64);
    public static final Item MAP = register("map", 64);
    public static final Item PAPER = register("paper", 64);
    public static final Item BARRIER = register("barrier", 64);
    public static final Item IRON_SWORD = register("iron_sword", 1);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);

    private Items() {
    }

    /**
     * Only a stack size is set, while Minecraft's items can carry more properties, such as the
     * iron sword's durability.
     */
    private static Item register(String id, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
