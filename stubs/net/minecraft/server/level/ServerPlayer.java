/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

/**
 * What the server sends this player (messages, sounds, drops, opened menus) is kept in received
 * and printed with the player's name. The handle methods do what the client's packets would.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final List<String> received = new ArrayList<>();
    /** The open menu's title and extra data, as the open-screen packet carries them to the client. */
    public Component menuTitle;
    public Consumer<RegistryFriendlyByteBuf> menuExtraData;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override public void sendSystemMessage(Component message) { send(message.getString()); }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { send("sound " + sound.getLocation()); }

    /**
     * Only recorded; Minecraft would spawn an item entity.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) { send("drops " + stack); }

    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> { }); }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Unlike Minecraft, an open menu is not closed first and a null menu is not turned into an
        // empty result.
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        menuTitle = provider.getDisplayName();
        menuExtraData = extraData;
        containerMenu.broadcastChanges();
        send("opens menu " + menuTitle.getString());
        return OptionalInt.of(containerCounter);
    }

    public void handleContainerClick(int slotId, ClickType clickType) {
        if (containerMenu == null) return;
        // Button is always 0 and stillValid is not checked, unlike Minecraft's packet handler.
        containerMenu.clicked(slotId, 0, clickType, this);
        containerMenu.broadcastChanges();
    }

    public void handleContainerButtonClick(int containerId, int buttonId) {
        if (containerMenu != null && containerMenu.containerId == containerId && containerMenu.clickMenuButton(this, buttonId)) {
            containerMenu.broadcastChanges();
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.getPlayerList().isOp(getGameProfile()) ? 4 : 0);
    }

    private void send(String line) {
        received.add(line);
        System.out.println("[" + getGameProfile().getName() + "] " + line);
    }
}
