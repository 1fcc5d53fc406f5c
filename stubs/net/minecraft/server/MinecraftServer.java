/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** One world, its overworld alone, in offline mode. */
public class MinecraftServer {
    private final Path worldPath;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        this.profileCache = new GameProfileCache(worldPath.resolve("usercache.json"));
        // Only the overworld is created, where Minecraft also loads the Nether and the End.
        this.overworld = new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(worldPath.resolve("data"), new HolderLookup.Provider() { }));
    }

    /**
     * Starts the world as the dedicated server does: the mods are loaded (once a JVM), the world's
     * SERVER configs read, the commands registered, and the server announced started.
     */
    public static MinecraftServer start(Path worldPath) {
        ModLoader.load();
        ModLoader.loadServerConfigs(worldPath.resolve("serverconfig"));
        MinecraftServer server = new MinecraftServer(worldPath);
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        System.out.println("Done: " + worldPath + " is ready");
        return server;
    }

    /** Saves every changed SavedData and the profile cache after the stopping event. */
    public void stop() {
        // Only the overworld's saved data and the profile cache are written; Minecraft also saves
        // chunks, players and every other dimension.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        overworld.getDataStorage().save();
        profileCache.save();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** An offline-mode player: the UUID comes from the name. */
    public ServerPlayer join(String name) {
        ServerPlayer online = playerList.getPlayerByName(name);
        if (online != null) return online;
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        profileCache.add(profile);
        playerList.getPlayers().add(player);
        System.out.println(name + " joined the game");
        return player;
    }

    public ServerLevel overworld() { return overworld; }
    public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.getId()).normalize(); }
    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public CommandDispatcher<CommandSourceStack> getCommands() { return dispatcher; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }
}
