/*
 * Client-only listener on the mod event bus that, when menu screens are registered, binds each of
 * the three menu types to the screen constructor for it, so opening that menu on the client shows
 * the matching screen.
 */
package com.gallarex.gui;

import com.gallarex.GallaRex;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "gallarex", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    private ClientModEvents() {}

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(GallaRex.ATM_MENU.get(), (menu, inventory, title) -> new AtmScreen(menu, inventory, title));
        event.register(GallaRex.AUCTION_HOUSE_MENU.get(), (menu, inventory, title) -> new AuctionHouseScreen(menu, inventory, title));
        event.register(GallaRex.FACTION_MENU.get(), (menu, inventory, title) -> new FactionScreen(menu, inventory, title));
    }
}
