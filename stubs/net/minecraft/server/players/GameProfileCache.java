/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** Every profile the server has seen, kept in its file (usercache.json) across restarts. */
public class GameProfileCache {
    private static final Gson GSON = new Gson();
    private final Map<UUID, GameProfile> profiles = new HashMap<>();
    private final Path file;

    public GameProfileCache(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            for (GameProfile profile : GSON.fromJson(reader, GameProfile[].class)) profiles.put(profile.getId(), profile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A profile not seen before is written at once. */
    public void add(GameProfile profile) {
        if (profiles.put(profile.getId(), profile) == null) save();
    }

    public Optional<GameProfile> get(UUID id) { return Optional.ofNullable(profiles.get(id)); }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(profiles.values(), writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
