package com.gallarex.gui;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.world.inventory.DataSlot;

/**
 * The container data packet carries each data slot as a 16-bit short, so a menu syncs an int
 * through the two slots made here, low half first. read gives the server's value, and on the
 * client the copy that write last stored, so each half is merged into it.
 */
final class IntDataSlots {
    private IntDataSlots() {
    }

    static DataSlot[] of(IntSupplier read, IntConsumer write) {
        DataSlot[] halves = new DataSlot[2];
        for (int i = 0; i < halves.length; i++) {
            int shift = i * 16;
            halves[i] = new DataSlot() {
                @Override
                public int get() {
                    return read.getAsInt() >>> shift & 0xFFFF;
                }

                @Override
                public void set(int value) {
                    write.accept(read.getAsInt() & ~(0xFFFF << shift) | (value & 0xFFFF) << shift);
                }
            };
        }
        return halves;
    }
}
