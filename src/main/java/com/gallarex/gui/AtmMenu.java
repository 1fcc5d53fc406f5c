/*
 * Server-side ATM menu that turns banknote items into account balance and back, using a row of
 * nine locked icon slots above the player's inventory as buttons. A left click on an icon goes
 * through clickIcon to clickMenuButton, which deposits or withdraws and then rebuilds the icons so
 * the balance icon shows the new total. The balance reaches the client through data slots into
 * syncedBalance, which balance() reads on the client, while the server reads the money store
 * directly. The icon slots are added first, so menu slot ids 0 to 8 are the icons.
 */
package com.gallarex.gui;

import com.gallarex.GallaRex;
import com.gallarex.bank.BanknoteItem;
import com.gallarex.core.EconomySounds;

import java.util.List;

import net.minecraft.core.component.DataComponents;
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

/** 所有货币与背包修改都只在服务端完成。 */
public final class AtmMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    /**
     * Only indices 1, 3, 4, 5, 6 and 8 are filled by refreshIcons; the other three stay empty.
     */
    private final SimpleContainer icons = new SimpleContainer(9);
    /**
     * Client copy of the clamped balance, written by the data slot setter and read only when
     * running on the client.
     */
    private int syncedBalance;
    /**
     * These must match AtmScreen's constants of the same names so the drawn slot backgrounds line
     * up with the real slots.
     */
    private static final int ICON_ROW_Y = 26;
    private static final int INVENTORY_Y = 62;

    public AtmMenu(int containerId, Inventory inventory) {
        super(GallaRex.ATM_MENU.get(), containerId);
        this.inventory = inventory;
        // Balance sync, in two 16-bit halves: get() runs on the server when changes are broadcast,
        // and set() runs on the client to store the value balance() reads there.
        for (DataSlot half : IntDataSlots.of(this::balanceForSync, value -> syncedBalance = value)) addDataSlot(half);
        // Icon slots sit at x = 8, 26, ... 152, 18 px apart, and both overrides stop players from
        // inserting or taking items.
        for (int i = 0; i < 9; i++) {
            int x = 8 + i * 18;
            addSlot(new Slot(icons, i, x, ICON_ROW_Y) {
                @Override public boolean mayPlace(ItemStack stack) { return false; }
                @Override public boolean mayPickup(Player player) { return false; }
            });
        }
        addPlayerInventory(inventory, 8, INVENTORY_Y);
        refreshIcons();
    }

    /**
     * Always valid, so the menu stays open wherever the player is; shift-clicks move nothing
     * because quickMoveStack returns EMPTY.
     */
    @Override public boolean stillValid(Player player) { return true; }
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    @Override public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // A PICKUP click on slots 0 to 8 never reaches super.clicked, so icons can't be lifted
        // even on the client, where clickIcon does nothing; all other clicks get normal handling.
        if (slotId >= 0 && slotId < icons.getContainerSize() && clickType == ClickType.PICKUP) {
            clickIcon(player, slotId);
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    /**
     * Ids: 0 deposits every banknote, and 1 to 4 withdraw one note of 1, 10, 100 or 1000. Returns
     * false on the client. On the server the icons are rebuilt after every id, including unknown
     * ones.
     */
    public boolean clickMenuButton(Player player, int id) {
        if (!(player instanceof ServerPlayer serverPlayer)) return false;
        boolean handled = switch (id) {
            case 0 -> depositAllBanknotes(serverPlayer) > 0;
            case 1 -> withdraw(serverPlayer, 1);
            case 2 -> withdraw(serverPlayer, 10);
            case 3 -> withdraw(serverPlayer, 100);
            case 4 -> withdraw(serverPlayer, 1000);
            default -> false;
        };
        refreshIcons();
        return handled;
    }

    /**
     * On the client this is syncedBalance, capped at Integer.MAX_VALUE; on the server it is the
     * live, uncapped value from the money store.
     */
    public long balance() { return inventory.player.level().isClientSide ? syncedBalance : GallaRex.money().get(inventory.player.getUUID()); }

    private int balanceForSync() {
        if (inventory.player.level().isClientSide) return syncedBalance;
        // Clamped to fit the synced int. For example, a balance of 3000000000 syncs as
        // 2147483647.
        return (int)Math.min(Integer.MAX_VALUE, GallaRex.money().get(inventory.player.getUUID()));
    }

    /**
     * Scans every inventory slot, adds value times count for each banknote stack and empties that
     * stack before crediting the sum. For example, three 10-notes and two 100-notes give 30 + 200
     * = 230. Math.addExact throws ArithmeticException rather than wrapping. A return of 0 means no
     * notes were found and the error sound played.
     */
    private long depositAllBanknotes(ServerPlayer player) {
        long total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!(stack.getItem() instanceof BanknoteItem banknote)) continue;
            total = Math.addExact(total, banknote.value() * stack.getCount());
            stack.setCount(0);
        }
        if (total > 0) {
            GallaRex.money().add(player.getUUID(), total);
            player.sendSystemMessage(Component.translatable("gallarex.atm.deposited", total));
            EconomySounds.success(player);
        } else {
            EconomySounds.error(player);
        }
        return total;
    }

    /**
     * Charges the account first and creates the note only once remove reports success. If add
     * returns false because the inventory is full, the note is dropped into the world instead.
     */
    private boolean withdraw(ServerPlayer player, int value) {
        if (!GallaRex.money().remove(player.getUUID(), value)) {
            player.sendSystemMessage(Component.translatable("gallarex.not_enough_money"));
            EconomySounds.error(player);
            return false;
        }
        ItemStack note = switch (value) {
            case 1 -> new ItemStack(GallaRex.BANKNOTE_1.get());
            case 10 -> new ItemStack(GallaRex.BANKNOTE_10.get());
            case 100 -> new ItemStack(GallaRex.BANKNOTE_100.get());
            case 1000 -> new ItemStack(GallaRex.BANKNOTE_1000.get());
            default -> ItemStack.EMPTY;
        };
        if (!player.getInventory().add(note)) player.drop(note, false);
        player.sendSystemMessage(Component.translatable("gallarex.atm.withdrawn", value));
        EconomySounds.success(player);
        return true;
    }


    /**
     * Maps icon slots to button ids: slot 1 to 0 (deposit all), 3 to 1, 4 to 2, 5 to 3 and 6 to 4;
     * slots 0, 2, 7 and 8 do nothing.
     */
    private void clickIcon(Player player, int slotId) {
        if (!(player instanceof ServerPlayer)) return;
        switch (slotId) {
            case 1 -> clickMenuButton(player, 0);
            case 3 -> clickMenuButton(player, 1);
            case 4 -> clickMenuButton(player, 2);
            case 5 -> clickMenuButton(player, 3);
            case 6 -> clickMenuButton(player, 4);
            default -> { }
        }
    }

    /**
     * The balance text on the gold ingot in slot 8 is fixed when this runs, so it must be called
     * again after every account change.
     */
    private void refreshIcons() {
        icons.clearContent();
        icons.setItem(1, icon(new ItemStack(Items.HOPPER),
                Component.translatable("gallarex.atm.deposit_all"),
                Component.translatable("gallarex.atm.tooltip.deposit_all")));
        icons.setItem(3, icon(new ItemStack(GallaRex.BANKNOTE_1.get()),
                Component.translatable("gallarex.atm.withdraw", 1),
                Component.translatable("gallarex.atm.tooltip.withdraw", 1)));
        icons.setItem(4, icon(new ItemStack(GallaRex.BANKNOTE_10.get()),
                Component.translatable("gallarex.atm.withdraw", 10),
                Component.translatable("gallarex.atm.tooltip.withdraw", 10)));
        icons.setItem(5, icon(new ItemStack(GallaRex.BANKNOTE_100.get()),
                Component.translatable("gallarex.atm.withdraw", 100),
                Component.translatable("gallarex.atm.tooltip.withdraw", 100)));
        icons.setItem(6, icon(new ItemStack(GallaRex.BANKNOTE_1000.get()),
                Component.translatable("gallarex.atm.withdraw", 1000),
                Component.translatable("gallarex.atm.tooltip.withdraw", 1000)));
        icons.setItem(8, icon(new ItemStack(Items.GOLD_INGOT), Component.translatable("gallarex.balance", balance())));
    }

    /**
     * Changes the given stack in place and returns it; lore is set only when at least one line is
     * passed.
     */
    private static ItemStack icon(ItemStack stack, Component name, Component... lore) {
        stack.set(DataComponents.CUSTOM_NAME, name);
        if (lore.length > 0) stack.set(DataComponents.LORE, new ItemLore(List.of(lore)));
        return stack;
    }

    private void addPlayerInventory(Inventory inventory, int left, int top) {
        // Menu slots 9 to 35 hold inventory indices 9 to 35 in three rows. The hotbar (indices 0
        // to 8) sits 58 px below top, 4 px under the 54 px of rows.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, left + col * 18, top + 58));
    }
}
