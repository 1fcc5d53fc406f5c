/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}
