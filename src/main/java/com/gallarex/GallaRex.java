/*
 * Sets up the mod. It registers an ATM block and item, four banknote items worth 1, 10, 100 and
 * 1000, and three menu types, using deferred registers that the constructor attaches to the mod
 * bus. The constructor also adds a server config and subscribes this instance to the game event
 * bus. On that bus, server start opens a per-world money service and loads the saved data, server
 * stop closes the service, and command registration adds the economy, faction, claim and auction
 * commands. money() hands out the shared service only between start and stop.
 */
package com.gallarex;

import com.gallarex.auctionhouse.AuctionCommands;
import com.gallarex.auctionhouse.AuctionHouseData;
import com.gallarex.bank.AtmBlock;
import com.gallarex.bank.BanknoteItem;
import com.gallarex.claims.ClaimCommands;
import com.gallarex.claims.ClaimsData;
import com.gallarex.economy.EconomyCommands;
import com.gallarex.economy.MoneyService;
import com.gallarex.economy.SqliteMoneyService;
import com.gallarex.factions.FactionCommands;
import com.gallarex.factions.FactionsData;
import com.gallarex.factions.WarsData;
import com.gallarex.gui.AtmMenu;
import com.gallarex.gui.AuctionHouseMenu;
import com.gallarex.gui.FactionMenu;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * The loader builds this class once and passes the mod event bus and container into the
 * constructor.
 */
@Mod(GallaRex.MOD_ID)
public final class GallaRex {
    /**
     * Used both as the registry namespace and as the prefix for translation keys in text().
     */
    public static final String MOD_ID = "gallarex";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These registers only collect suppliers, and the entries come into being after
     * register(modBus) runs in the constructor.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MOD_ID);

    /**
     * Hardness 4 and blast resistance 6, and the block drops itself only when mined with a
     * suitable tool.
     */
    public static final DeferredHolder<Block, AtmBlock> ATM_BLOCK = BLOCKS.register("atm", () ->
            new AtmBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(4.0f, 6.0f)
                    .requiresCorrectToolForDrops()));

    /**
     * The supplier runs during registration, so ATM_BLOCK.get() is resolved then, not when the
     * class loads.
     */
    public static final DeferredHolder<Item, BlockItem> ATM_ITEM = ITEMS.register("atm", () ->
            new BlockItem(ATM_BLOCK.get(), new Item.Properties()));

    /**
     * Each banknote item receives its face value as the constructor argument, matching the number
     * in its registry name.
     */
    public static final DeferredHolder<Item, BanknoteItem> BANKNOTE_1 = ITEMS.register("banknote_1",
            () -> new BanknoteItem(1));
    public static final DeferredHolder<Item, BanknoteItem> BANKNOTE_10 = ITEMS.register("banknote_10",
            () -> new BanknoteItem(10));
    public static final DeferredHolder<Item, BanknoteItem> BANKNOTE_100 = ITEMS.register("banknote_100",
            () -> new BanknoteItem(100));
    public static final DeferredHolder<Item, BanknoteItem> BANKNOTE_1000 = ITEMS.register("banknote_1000",
            () -> new BanknoteItem(1000));

    /**
     * The ATM and auction menus use a plain MenuType built from a (window id, inventory)
     * constructor, while the faction menu is created through IMenuTypeExtension so that extra data
     * can accompany opening it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AtmMenu>> ATM_MENU =
            MENUS.register("atm", () -> new MenuType<>(AtmMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<AuctionHouseMenu>> AUCTION_HOUSE_MENU =
            MENUS.register("auction_house", () -> new MenuType<>(AuctionHouseMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<FactionMenu>> FACTION_MENU =
            MENUS.register("faction", () -> IMenuTypeExtension.create(FactionMenu::new));

    /**
     * Null while no server is running: it is set in onServerStarted and cleared in
     * onServerStopping.
     */
    private static MoneyService moneyService;

    public GallaRex(IEventBus modBus, ModContainer container) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(this::addCreativeItems);
        container.registerConfig(ModConfig.Type.SERVER, com.gallarex.core.ModConfig.SPEC);
        // Registering the instance connects the @SubscribeEvent methods below to the game bus,
        // separate from the mod-bus listener added above.
        NeoForge.EVENT_BUS.register(this);
    }

    /**
     * Throws before the server has started and after it stops, so callers such as the auction sale
     * and purchase must only run while a server is up.
     */
    public static MoneyService money() {
        if (moneyService == null) {
            throw new IllegalStateException("Money service is not ready yet");
        }
        return moneyService;
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // One database per world. For example, a world folder "w" gets w/gallarex/economy.db.
        Path db = event.getServer().getWorldPath(LevelResource.ROOT).resolve(MOD_ID).resolve("economy.db");
        // Opened after the world path is known, so each world gets its own database file.
        moneyService = SqliteMoneyService.open(db);
        // Return values are discarded. For the auction house, get creates or loads the data
        // through the overworld's data storage, so it is in place before the first command.
        FactionsData.get(event.getServer());
        ClaimsData.get(event.getServer());
        AuctionHouseData.get(event.getServer());
        WarsData.get(event.getServer());
        LOGGER.info("GallaRex ready: {}", db);
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // The guard lets stopping run safely without a prior start, and clearing the field makes
        // money() throw afterwards.
        if (moneyService != null) {
            moneyService.close();
            moneyService = null;
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // All four command trees are added each time the dispatcher is rebuilt.
        EconomyCommands.register(event.getDispatcher());
        FactionCommands.register(event.getDispatcher());
        ClaimCommands.register(event.getDispatcher());
        AuctionCommands.register(event.getDispatcher());
    }

    private void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        // Only the functional blocks tab receives these items, in the order they are accepted
        // here.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ATM_ITEM.get());
            event.accept(BANKNOTE_1.get());
            event.accept(BANKNOTE_10.get());
            event.accept(BANKNOTE_100.get());
            event.accept(BANKNOTE_1000.get());
        }
    }

    /**
     * The key gets the mod id as a prefix, so text("balance") becomes "gallarex.balance".
     */
    public static Component text(String key, Object... args) {
        return Component.translatable(MOD_ID + "." + key, args);
    }
}
