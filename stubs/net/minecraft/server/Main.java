/* Stand-in for the host (Minecraft dedicated server), written for GallaRex: not the real class. */
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * The dedicated server's console: starts the world named by the first argument, then reads lines.
 * "/cmd" is typed by the console; "@name /cmd" by that player in chat; join, op, give, tp, use,
 * click, button, screen, press, data and stop do the rest of the game's part (see README).
 */
public final class Main {
    private final MinecraftServer server;
    /** What each player's client last rendered, and its open screen. */
    public final Map<String, GuiGraphics> rendered = new HashMap<>();
    private final Map<String, AbstractContainerScreen<?>> screens = new HashMap<>();

    public Main(MinecraftServer server) { this.server = server; }

    public static void main(String[] args) throws IOException {
        Main main = new Main(MinecraftServer.start(Path.of(args.length > 0 ? args[0] : "run/world")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean running = true;
        for (String line = in.readLine(); running && line != null; line = running ? in.readLine() : null) {
            running = main.handle(line);
        }
        if (running) main.server().stop();
    }

    public MinecraftServer server() { return server; }

    /** Handles one console line; false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.join(words[1]);
                case "op" -> server.getPlayerList().op(player(words[1]).getGameProfile());
                case "give" -> give(player(words[1]), new ItemStack(find(BuiltInRegistries.ITEM, words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
                case "tp" -> player(words[1]).moveTo(new ChunkPos(Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "use" -> {
                    ServerPlayer player = player(words[1]);
                    BlockPos pos = new BlockPos(player.chunkPosition().x * 16, 64, player.chunkPosition().z * 16);
                    find(BuiltInRegistries.BLOCK, words[2]).defaultBlockState().useWithoutItem(player.level(), player, new BlockHitResult(pos));
                }
                case "click" -> player(words[1]).handleContainerClick(Integer.parseInt(words[2]), ClickType.PICKUP);
                case "button" -> player(words[1]).handleContainerButtonClick(player(words[1]).containerMenu.containerId, Integer.parseInt(words[2]));
                case "screen" -> screen(player(words[1]), Path.of(words[2]));
                case "press" -> screens.get(player(words[1]).getGameProfile().getName()).buttons.get(Integer.parseInt(words[2])).onPress();
                case "data" -> ModLoader.modBus().post(new GatherDataEvent());
                case "stop" -> {
                    server.stop();
                    return false;
                }
                default -> {
                    if (line.startsWith("/")) Commands.performPrefixedCommand(server.createCommandSourceStack(), line);
                    else if (line.startsWith("@")) Commands.performPrefixedCommand(player(words[0].substring(1)).createCommandSourceStack(), line.trim().substring(words[0].length()).trim());
                    else System.out.println("Unknown line: " + line);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e);
        }
        return true;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return player;
    }

    /** An id without a namespace is looked up in every namespace. */
    private static <T> T find(Registry<T> registry, String id) {
        return registry.keySet().stream().filter(key -> key.toString().equals(id) || key.getPath().equals(id)).findFirst().map(registry::get)
                .orElseThrow(() -> new IllegalArgumentException("Unknown id " + id));
    }

    /** Into the main hand when it is empty, otherwise wherever the inventory takes it. */
    private static void give(ServerPlayer player, ItemStack stack) {
        if (player.getMainHandItem().isEmpty()) player.getInventory().setItem(player.getInventory().selected, stack);
        else if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    /**
     * The client's side of the open menu: its copy is made through the menu's type from the extra
     * data, synced, shown by the registered screen and rendered into the PNG.
     */
    private void screen(ServerPlayer player, Path png) {
        ModLoader.loadClient();
        AbstractContainerMenu menu = player.containerMenu;
        Player local = new Player(new Level(true, null), player.getGameProfile());
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf();
        player.menuExtraData.accept(extraData);
        AbstractContainerMenu copy = menu.getType().create(menu.containerId, local.getInventory(), extraData);
        local.containerMenu = copy;
        menu.broadcastChanges();
        menu.syncTo(copy);
        AbstractContainerScreen<?> screen = MenuScreens.create(copy, local.getInventory(), player.menuTitle);
        screen.init(new Minecraft(player), 320, 240);
        GuiGraphics graphics = new GuiGraphics(320, 240);
        screen.render(graphics, 0, 0, 0f);
        graphics.save(png);
        String name = player.getGameProfile().getName();
        screens.put(name, screen);
        rendered.put(name, graphics);
        System.out.println("[" + name + "] screen " + png + ": " + String.join(" | ", graphics.texts));
    }
}
