/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** A player on either side; the client's copy has a client-side level. */
public class Player {
    private final Level level;
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /**
     * Only a chunk is kept, not Minecraft's exact coordinates.
     */
    private ChunkPos chunkPosition = new ChunkPos(0, 0);
    /**
     * Null until a menu opens; Minecraft starts it at the inventory menu.
     */
    public AbstractContainerMenu containerMenu;

    public Player(Level level, GameProfile gameProfile) {
        this.level = level;
        this.gameProfile = gameProfile;
    }

    public Level level() { return level; }
    public UUID getUUID() { return gameProfile.getId(); }
    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ChunkPos chunkPosition() { return chunkPosition; }
    public void moveTo(ChunkPos chunkPosition) { this.chunkPosition = chunkPosition; }

    public void sendSystemMessage(Component message) {
    }
}
