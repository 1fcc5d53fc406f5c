/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * broadcastChanges keeps what the server sends the client: a copy of every slot and the value of
 * every data slot. syncTo hands that to the client's copy of the menu, each data slot's value as the
 * 16-bit short that the container data packet carries.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public boolean clickMenuButton(Player player, int id) { return false; }

    /** A plain PICKUP swaps the carried stack with the slot's, where the slot allows it. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType != ClickType.PICKUP || slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        boolean allowed = carried.isEmpty()
                ? !inSlot.isEmpty() && slot.mayPickup(player)
                : slot.mayPlace(carried) && (inSlot.isEmpty() || slot.mayPickup(player));
        if (allowed) {
            slot.set(carried);
            carried = inSlot;
        }
    }

    public void broadcastChanges() {
        remoteSlots.clear();
        slots.forEach(slot -> remoteSlots.add(slot.getItem().copy()));
        remoteData.clear();
        dataSlots.forEach(data -> remoteData.add(data.get()));
    }

    public void syncTo(AbstractContainerMenu client) {
        for (int i = 0; i < remoteSlots.size(); i++) client.slots.get(i).set(remoteSlots.get(i).copy());
        for (int i = 0; i < remoteData.size(); i++) client.dataSlots.get(i).set((short) (int) remoteData.get(i));
    }
}
