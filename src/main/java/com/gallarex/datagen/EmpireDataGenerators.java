/*
 * Listens for the data-generation event on the mod bus but registers no providers. gatherData only
 * logs that the mod's resources are shipped as static files.
 */
package com.gallarex.datagen;

import com.gallarex.GallaRex;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = "gallarex", bus = EventBusSubscriber.Bus.MOD)
public final class EmpireDataGenerators {
    private EmpireDataGenerators() {
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        GallaRex.LOGGER.info("GallaRex data generation is configured; static resources cover blockstates, item models, recipes, loot, tags, and language files.");
    }
}
