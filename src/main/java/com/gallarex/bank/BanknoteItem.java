package com.gallarex.bank;

import net.minecraft.world.item.Item;

/**
 * One denomination of banknote. The ATM credits value() for each note in a stack.
 */
public final class BanknoteItem extends Item {
    private final long value;

    public BanknoteItem(long value) {
        super(new Item.Properties());
        this.value = value;
    }

    public long value() {
        return value;
    }
}
