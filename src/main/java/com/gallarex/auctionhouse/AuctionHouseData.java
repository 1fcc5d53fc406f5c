package com.gallarex.auctionhouse;

import com.gallarex.GallaRex;
import com.gallarex.core.ModConfig;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Stored in the overworld's data storage under NAME, so the whole server shares one auction house.
 * Listings keep insertion order.
 */
public final class AuctionHouseData extends SavedData {
    private static final String NAME = "gallarex_auction_house";
    private final List<AuctionListing> listings = new ArrayList<>();
    /**
     * Ids start at 1, and callers treat any id greater than 0 as a successful listing.
     */
    private final AtomicLong nextId = new AtomicLong(1);

    public static AuctionHouseData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(AuctionHouseData::new, AuctionHouseData::load, null), NAME);
    }

    public static AuctionHouseData load(CompoundTag tag, HolderLookup.Provider provider) {
        AuctionHouseData data = new AuctionHouseData();
        // Restoring the counter keeps new listings from reusing ids already saved.
        data.nextId.set(tag.getLong("nextId"));
        ListTag list = tag.getList("listings", Tag.TAG_COMPOUND);
        for (Tag raw : list) {
            CompoundTag lt = (CompoundTag) raw;
            ItemStack stack = ItemStack.parseOptional(provider, lt.getCompound("stack"));
            data.listings.add(new AuctionListing(lt.getLong("id"), lt.getUUID("seller"), stack, lt.getLong("price"), Instant.ofEpochMilli(lt.getLong("createdAt")), Instant.ofEpochMilli(lt.getLong("expiresAt"))));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putLong("nextId", nextId.get());
        ListTag list = new ListTag();
        for (AuctionListing listing : listings) {
            CompoundTag lt = new CompoundTag();
            lt.putLong("id", listing.id());
            lt.putUUID("seller", listing.seller());
            lt.put("stack", listing.stack().save(provider));
            lt.putLong("price", listing.price());
            lt.putLong("createdAt", listing.createdAt().toEpochMilli());
            lt.putLong("expiresAt", listing.expiresAt().toEpochMilli());
            list.add(lt);
        }
        tag.put("listings", list);
        return tag;
    }

    /**
     * Expires old listings first so they never appear. Search is a case-insensitive substring
     * match on the display name, and a blank or null query matches everything. Page 2 skips 18
     * listings and returns up to 9; a negative page counts as 0. Expired listings kept for an
     * offline seller are skipped.
     */
    public List<AuctionListing> page(int page, String query) {
        expire();
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT);
        return listings.stream()
                .filter(listing -> !listing.expiresAt().isBefore(Instant.now()))
                .filter(listing -> needle.isBlank() || listing.stack().getHoverName().getString().toLowerCase(Locale.ROOT).contains(needle))
                .skip(Math.max(0, page) * 9L)
                .limit(9L)
                .toList();
    }

    public long sell(ServerPlayer seller, ItemStack stack, long price) {
        if (stack.isEmpty() || price <= 0) {
            return -1;
        }
        // The listing tax is charged to the seller when the item is put up
        long tax = Math.round(price * ModConfig.AUCTION_TAX.get());
        if (tax > 0 && !GallaRex.money().remove(seller.getUUID(), tax)) {
            return -1;
        }
        // Copy before emptying the caller's stack, because setCount(0) clears the player's held
        // item.
        ItemStack listed = stack.copy();
        stack.setCount(0);
        long id = nextId.getAndIncrement();
        // For example, a listing made now with 48 configured hours expires 48 hours from now.
        listings.add(new AuctionListing(id, seller.getUUID(), listed, price, Instant.now(), Instant.now().plus(ModConfig.AUCTION_EXPIRATION_HOURS.get(), ChronoUnit.HOURS)));
        setDirty();
        return id;
    }

    public boolean buy(ServerPlayer buyer, long id) {
        // Expiring first, and skipping those kept for an offline seller, keeps an expired listing
        // from being bought.
        expire();
        Optional<AuctionListing> listing = listings.stream().filter(item -> item.id() == id && !item.expiresAt().isBefore(Instant.now())).findFirst();
        // Sellers cannot buy their own listing. If the buyer's funds cannot be taken, nothing else
        // changes.
        if (listing.isEmpty() || listing.get().seller().equals(buyer.getUUID()) || !GallaRex.money().remove(buyer.getUUID(), listing.get().price())) {
            return false;
        }
        GallaRex.money().add(listing.get().seller(), listing.get().price());
        ItemStack bought = listing.get().stack().copy();
        // Whatever does not fit in the inventory is dropped at the buyer's position.
        if (!buyer.getInventory().add(bought)) {
            buyer.drop(bought, false);
        }
        listings.remove(listing.get());
        setDirty();
        return true;
    }

    // Removes listings whose expiry time has passed and hands each item back to its seller, dropped
    // at him when it does not fit. A listing whose seller is offline is kept until he is online.
    public void expire() {
        Instant now = Instant.now();
        boolean changed = false;
        Iterator<AuctionListing> iterator = listings.iterator();
        while (iterator.hasNext()) {
            AuctionListing listing = iterator.next();
            // isBefore keeps a listing whose expiry equals now. The data is marked dirty only when
            // something was removed.
            ServerPlayer seller = listing.expiresAt().isBefore(now) ? ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(listing.seller()) : null;
            if (seller != null) {
                if (!seller.getInventory().add(listing.stack())) {
                    seller.drop(listing.stack(), false);
                }
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            setDirty();
        }
    }
}
