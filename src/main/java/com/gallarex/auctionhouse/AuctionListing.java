/*
 * Holds one auction's id, seller, stack, price, creation and expiry time.
 */
package com.gallarex.auctionhouse;

import java.time.Instant;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public record AuctionListing(long id, UUID seller, ItemStack stack, long price, Instant createdAt, Instant expiresAt) {
}
