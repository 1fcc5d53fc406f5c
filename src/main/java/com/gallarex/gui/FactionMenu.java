/*
 * Server-driven faction control panel: a 3x9 grid of icon slots acts as buttons, and clicks on
 * them become numbered actions (deposit, withdraw, claim, unclaim, disband, war status) run
 * against the faction, claim and war data on the server. Each action plays a success or error
 * sound and then rebuilds the icons. The server builds the menu from the player's inventory and
 * looks up the faction name and role itself, while the client builds it from a buffer carrying
 * those two strings. Numbers reach the client only through data slots, so on the client the
 * getters read the synced fields, and on the server they query live data.
 */
package com.gallarex.gui;

import com.gallarex.GallaRex;
import com.gallarex.claims.ClaimsData;
import com.gallarex.core.EconomySounds;
import com.gallarex.core.ModConfig;
import com.gallarex.factions.Faction;
import com.gallarex.factions.FactionRole;
import com.gallarex.factions.FactionsData;
import com.gallarex.factions.WarsData;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.ChunkPos;

/**
 * Menu with 27 read-only icon slots (container slots 0–26) followed by 36 player inventory slots
 * (27–62). Faction name and role are fixed when the menu opens. Bank, balance and war progress
 * follow the player through data slots, bank and balance as two 16-bit halves each.
 */
public final class FactionMenu extends AbstractContainerMenu {
    /**
     * Top edges of the icon grid and of the player inventory; FactionScreen draws its slot
     * backgrounds at the same offsets, so the two classes must change together.
     */
    private static final int GRID_Y = 26;
    private static final int INVENTORY_Y = 138;

    /**
     * Gives access to the viewing player and its level, which every getter uses to tell the client
     * side from the server side.
     */
    private final Inventory inventory;
    /**
     * Holds display stacks only; refreshIcons empties and refills it.
     */
    private final SimpleContainer icons = new SimpleContainer(27);
    private final String syncedFactionName;
    private final String syncedRoleName;
    /**
     * Values received through the data slots; they are read only on the client, where they stay at
     * the default 0 until the first sync arrives.
     */
    private int syncedFactionBank;
    private int syncedPlayerBalance;
    private int syncedWarProgress;

    public FactionMenu(int containerId, Inventory inventory) {
        // Server-side constructor: the name and role are looked up once here, so later faction
        // changes are not shown until the menu is reopened.
        this(containerId, inventory, serverFactionName(inventory), serverRoleName(inventory));
    }

    public FactionMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Client-side constructor; the sender must write the two strings in the same order,
        // faction name first, then role.
        this(containerId, inventory, buf.readUtf(), buf.readUtf());
    }

    private FactionMenu(int containerId, Inventory inventory, String factionName, String roleName) {
        super(GallaRex.FACTION_MENU.get(), containerId);
        this.inventory = inventory;
        this.syncedFactionName = factionName;
        this.syncedRoleName = roleName;
        // Data slots are indexed in registration order: bank 0-1, war progress 2, balance 3-4. Both
        // constructors run this same code, so the indices match on both sides.
        for (DataSlot half : IntDataSlots.of(this::factionBankForSync, value -> syncedFactionBank = value)) {
            addDataSlot(half);
        }
        // One slot carries war progress: on the server its value comes from warProgressForSync,
        // and on the client it is stored into syncedWarProgress.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return warProgressForSync();
            }

            @Override
            public void set(int value) {
                syncedWarProgress = value;
            }
        });
        // Nine columns with an 18-pixel step; for example, slot 13 is at column 4 and row 1, so x
        // = 8 + 72 = 80 and y = 26 + 18 = 44.
        for (int slot = 0; slot < 27; slot++) {
            int x = 8 + (slot % 9) * 18;
            int y = GRID_Y + (slot / 9) * 18;
            // These slots refuse both inserting and taking items, so the icons cannot be removed;
            // clicks on them are handled in clicked instead.
            addSlot(new Slot(icons, slot, x, y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }

                @Override
                public boolean mayPickup(Player player) {
                    return false;
                }
            });
        }

        addPlayerInventory(inventory, 8, INVENTORY_Y);
        // On the client, warProgress still reads the default 0 at this point.
        refreshIcons();
        for (DataSlot half : IntDataSlots.of(this::playerBalanceForSync, value -> syncedPlayerBalance = value)) {
            addDataSlot(half);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // No distance or state check, so the menu stays open until the player closes it.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing in either grid.
        return ItemStack.EMPTY;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only plain pickup clicks on icon slots become actions. Other click types, and any click
        // on inventory slots, take the default path, where the icon slots' mayPlace and mayPickup
        // refuse changes.
        if (slotId >= 0 && slotId < icons.getContainerSize() && clickType == ClickType.PICKUP) {
            clickIcon(player, slotId);
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Actions run only on the server; a call on the client returns false and touches no data.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        FactionsData factions = FactionsData.get(serverPlayer.server);
        // Ids 0 to 3 deposit or withdraw 100 or 1000, and FactionsData's return value counts as
        // success; 4 and 5 claim or unclaim the player's current chunk, 6 disbands and 7 reports
        // war status. Any other id counts as a failure.
        boolean handled = switch (id) {
            case 0 -> factions.deposit(serverPlayer.getUUID(), 100L);
            case 1 -> factions.deposit(serverPlayer.getUUID(), 1000L);
            case 2 -> factions.withdraw(serverPlayer.getUUID(), 100L);
            case 3 -> factions.withdraw(serverPlayer.getUUID(), 1000L);
            case 4 -> claim(serverPlayer, true);
            case 5 -> claim(serverPlayer, false);
            case 6 -> factions.disband(serverPlayer.getUUID());
            case 7 -> sendWarStatus(serverPlayer);
            default -> false;
        };
        if (handled) {
            EconomySounds.success(serverPlayer);
        } else {
            EconomySounds.error(serverPlayer);
        }
        // Runs after every id, failures included, so the war progress label follows the latest
        // state.
        refreshIcons();
        return handled;
    }

    /**
     * Set at construction and never synced afterwards.
     */
    public String factionName() {
        return syncedFactionName;
    }

    public String roleName() {
        return syncedRoleName;
    }

    private static String serverFactionName(Inventory inventory) {
        // The placeholder "-" is used when the level has no server and when the player has no
        // faction.
        if (inventory.player.level().getServer() == null) {
            return "-";
        }
        return FactionsData.get(inventory.player.level().getServer()).byPlayer(inventory.player.getUUID()).map(Faction::displayName).orElse("-");
    }

    private static String serverRoleName(Inventory inventory) {
        if (inventory.player.level().getServer() == null) {
            return "-";
        }
        // A player who is found in a faction but is missing from its members map is shown as
        // RECRUIT.
        return FactionsData.get(inventory.player.level().getServer()).byPlayer(inventory.player.getUUID())
                .map(faction -> faction.members().getOrDefault(inventory.player.getUUID(), FactionRole.RECRUIT).name())
                .orElse("-");
    }

    public long factionBank() {
        // The client returns the synced value, which is capped at Integer.MAX_VALUE; the server
        // returns the full long, or 0 when the player has no faction.
        if (inventory.player.level().isClientSide) {
            return syncedFactionBank;
        }
        return faction().map(Faction::bank).orElse(0L);
    }

    public long playerBalance() {
        if (inventory.player.level().isClientSide) {
            return syncedPlayerBalance;
        }
        return GallaRex.money().get(inventory.player.getUUID());
    }

    public int warProgress() {
        if (inventory.player.level().isClientSide) {
            return syncedWarProgress;
        }
        // 0 when the player has no faction.
        return faction().map(faction -> WarsData.get(inventory.player.level().getServer()).progressPercent(faction.id())).orElse(0);
    }

    /**
     * Value sent through the two bank data slots; on the client it gives back the last value
     * received.
     */
    private int factionBankForSync() {
        if (inventory.player.level().isClientSide) {
            return syncedFactionBank;
        }
        // Capped before the cast; for example, a bank of 3,000,000,000 is sent as 2,147,483,647.
        return (int) Math.min(Integer.MAX_VALUE, faction().map(Faction::bank).orElse(0L));
    }

    private int playerBalanceForSync() {
        if (inventory.player.level().isClientSide) {
            return syncedPlayerBalance;
        }
        return (int) Math.min(Integer.MAX_VALUE, GallaRex.money().get(inventory.player.getUUID()));
    }

    private int warProgressForSync() {
        if (inventory.player.level().isClientSide) {
            return syncedWarProgress;
        }
        return warProgress();
    }

    /**
     * Looked up again on every call, so it follows faction changes while the menu is open; empty
     * when the level has no server.
     */
    private Optional<Faction> faction() {
        if (inventory.player.level().getServer() == null) {
            return Optional.empty();
        }
        return FactionsData.get(inventory.player.level().getServer()).byPlayer(inventory.player.getUUID());
    }

    /**
     * When adding, the bank is checked against CLAIM_PRICE only if the player has a faction and
     * the chunk has no claim. For example, a bank of 50 against a price of 100 fails early with
     * "(50/100$)". In every other case ClaimsData.claim or unclaim decides, and its result chooses
     * the chat message.
     */
    private boolean claim(ServerPlayer player, boolean add) {
        ClaimsData claims = ClaimsData.get(player.server);
        ChunkPos chunk = player.chunkPosition();
        if (add) {
            Optional<Faction> current = faction();
            if (current.isPresent() && claims.at(player.serverLevel(), chunk).isEmpty()) {
                long price = ModConfig.CLAIM_PRICE.get();
                if (current.get().bank() < price) {
                    player.sendSystemMessage(Component.literal("Banque de faction insuffisante (" + current.get().bank() + "/" + price + "$)."));
                    return false;
                }
            }
        }
        boolean ok = add
                ? claims.claim(player.serverLevel(), player.getUUID(), chunk)
                : claims.unclaim(player.serverLevel(), player.getUUID(), chunk);
        player.sendSystemMessage(Component.literal(ok
                ? (add ? "Chunk claim." : "Chunk unclaim.")
                : "Le claim a echoue (deja claim, pas de faction ou banque insuffisante)."));
        return ok;
    }

    /**
     * Maps icon slots to button ids: 10 to 13 are the bank actions, 15 and 16 claim and unclaim,
     * 22 is war status (id 7) and 26 is disband (id 6). Other slots, such as the head at 4, do
     * nothing.
     */
    private void clickIcon(Player player, int slotId) {
        // The client's local handling of the click does nothing; only the server runs the action.
        if (!(player instanceof ServerPlayer)) {
            return;
        }
        switch (slotId) {
            case 10 -> clickMenuButton(player, 0);
            case 11 -> clickMenuButton(player, 1);
            case 12 -> clickMenuButton(player, 2);
            case 13 -> clickMenuButton(player, 3);
            case 15 -> clickMenuButton(player, 4);
            case 16 -> clickMenuButton(player, 5);
            case 22 -> clickMenuButton(player, 7);
            case 26 -> clickMenuButton(player, 6);
            default -> {
            }
        }
    }

    /**
     * Always returns true, so the success sound plays whether or not a war is active.
     */
    private boolean sendWarStatus(ServerPlayer player) {
        faction().flatMap(faction -> WarsData.get(player.server).activeWarFor(faction.id()))
                .ifPresentOrElse(
                        war -> player.sendSystemMessage(Component.literal("War pot: " + war.pot() + " | Progress: " + warProgress() + "%")),
                        () -> player.sendSystemMessage(Component.literal("No active war.")));
        return true;
    }

    /**
     * Clears the container, then sets only slots 4, 10 to 13, 15, 16, 22 and 26; every other grid
     * slot stays empty.
     */
    private void refreshIcons() {
        icons.clearContent();
        icons.setItem(4, icon(new ItemStack(Items.PLAYER_HEAD), Component.literal(factionName() + " | " + roleName())));
        icons.setItem(10, icon(new ItemStack(Items.EMERALD), Component.translatable("gallarex.faction.deposit", 100),
                Component.translatable("gallarex.faction.tooltip.deposit", 100)));
        icons.setItem(11, icon(new ItemStack(Items.EMERALD_BLOCK), Component.translatable("gallarex.faction.deposit", 1000),
                Component.translatable("gallarex.faction.tooltip.deposit", 1000)));
        icons.setItem(12, icon(new ItemStack(Items.GOLD_NUGGET), Component.translatable("gallarex.faction.withdraw", 100),
                Component.translatable("gallarex.faction.tooltip.withdraw", 100)));
        icons.setItem(13, icon(new ItemStack(Items.GOLD_BLOCK), Component.translatable("gallarex.faction.withdraw", 1000),
                Component.translatable("gallarex.faction.tooltip.withdraw", 1000)));
        icons.setItem(15, icon(new ItemStack(Items.MAP), Component.translatable("gallarex.faction.claim"),
                Component.translatable("gallarex.faction.tooltip.claim")));
        icons.setItem(16, icon(new ItemStack(Items.PAPER), Component.translatable("gallarex.faction.unclaim"),
                Component.translatable("gallarex.faction.tooltip.unclaim")));
        icons.setItem(22, icon(new ItemStack(Items.IRON_SWORD), Component.translatable("gallarex.faction.war_progress", warProgress()),
                Component.translatable("gallarex.faction.tooltip.war")));
        icons.setItem(26, icon(new ItemStack(Items.BARRIER), Component.translatable("gallarex.faction.disband"),
                Component.translatable("gallarex.faction.tooltip.disband")));
    }

    /**
     * Sets the custom name, and sets lore only when tooltip lines are given.
     */
    private static ItemStack icon(ItemStack stack, Component name, Component... tooltip) {
        stack.set(DataComponents.CUSTOM_NAME, name);
        if (tooltip.length > 0) {
            stack.set(DataComponents.LORE, new ItemLore(List.of(tooltip)));
        }
        return stack;
    }

    /**
     * Main inventory indices 9 to 35 go in three rows; hotbar indices 0 to 8 go 58 pixels below
     * the top, 4 pixels more than a row step, which leaves a gap.
     */
    private void addPlayerInventory(Inventory inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, left + col * 18, top + 58));
        }
    }
}
