/*
 * Defines the server's economy, claim, war and auction settings as one NeoForge config spec, built
 * once in a static initializer. Each push/pop pair opens a named section, so keys land under paths
 * such as economy.startingBalance. Each defineInRange call returns a live value handle that other
 * code reads with get(), as both money services do for the starting balance. Every handle has to
 * be defined before SPEC is built, which is why build() comes last.
 */
package com.gallarex.core;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.LongValue STARTING_BALANCE;
    public static final ModConfigSpec.LongValue CLAIM_PRICE;
    public static final ModConfigSpec.LongValue WAR_STAKE_PER_CLAIM;
    public static final ModConfigSpec.IntValue MIN_ACTIVE_WAR_MEMBERS;
    public static final ModConfigSpec.IntValue CLAIMS_ERODED_PER_ASSAULT;
    public static final ModConfigSpec.DoubleValue AUCTION_TAX;
    public static final ModConfigSpec.IntValue AUCTION_EXPIRATION_HOURS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("economy");
        STARTING_BALANCE = builder.comment("Balance created for first-time player accounts.")
                .defineInRange("startingBalance", 0L, 0L, Long.MAX_VALUE);
        builder.pop();

        builder.push("claims");
        CLAIM_PRICE = builder.comment("Faction-bank cost for claiming one chunk.")
                .defineInRange("claimPrice", 250L, 0L, Long.MAX_VALUE);
        builder.pop();

        builder.push("war");
        WAR_STAKE_PER_CLAIM = builder.comment("Amount taken from each faction bank when a war starts, multiplied by the smaller faction claim count.")
                .defineInRange("stakePerClaim", 50L, 0L, Long.MAX_VALUE);
        MIN_ACTIVE_WAR_MEMBERS = builder.comment("Online members required in both factions before an assault can be launched.")
                .defineInRange("minActiveMembers", 2, 1, 100);
        CLAIMS_ERODED_PER_ASSAULT = builder.comment("Base number of chunks turned into temporary war claims after each successful assault.")
                .defineInRange("claimsErodedPerAssault", 1, 1, 100);
        builder.pop();

        builder.push("auctionHouse");
        // The rate is a fraction, not a percent, so the default 0.05 means 5% of the listing.
        AUCTION_TAX = builder.comment("Tax rate taken from sellers when listing items, from 0.0 to 1.0.")
                .defineInRange("tax", 0.05D, 0.0D, 1.0D);
        AUCTION_EXPIRATION_HOURS = builder.comment("Hours before an auction expires.")
                .defineInRange("expirationHours", 72, 1, 24 * 30);
        builder.pop();

        SPEC = builder.build();
    }

    private ModConfig() {
    }
}
