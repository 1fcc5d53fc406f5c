/* Stand-in for the host (NeoForge), written for GallaRex: not the real class. */
package net.neoforged.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The loader's part, once a JVM: finds the classes of every mod root (a folder or jar holding
 * META-INF/neoforge.mods.toml), builds each @Mod class with the mod bus, registers the
 * @EventBusSubscriber classes, fires registration and fills the creative tabs.
 */
public final class ModLoader {
    private static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<Item>> TABS = new LinkedHashMap<>();
    private static List<Class<?>> classes;
    private static boolean clientLoaded;

    private ModLoader() {
    }

    public static synchronized void load() {
        if (classes != null) return;
        classes = scan();
        // Bootstrap: the vanilla items are registered before any mod is built.
        Objects.requireNonNull(Items.HOPPER);
        try {
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod == null) continue;
                ModContainer container = new ModContainer(mod.value());
                MODS.add(container);
                // Accepts only a public constructor taking exactly the mod bus and the container,
                // while NeoForge also builds mods whose constructors take other parameters, such
                // as the Dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(MOD_BUS, container);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to construct a mod", e);
        }
        subscribe(Dist.DEDICATED_SERVER);
        // Fires RegisterEvent only for blocks, items and menus, in that order, while NeoForge
        // fires it for every registry.
        Stream.of(Registries.BLOCK, Registries.ITEM, Registries.MENU).forEach(key -> MOD_BUS.post(new RegisterEvent(key)));
        CreativeModeTabs.ALL.forEach(tab -> TABS.put(tab, MOD_BUS.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries()));
        // NeoForge's loader prints no such line, but here it goes to standard output on each first
        // load.
        System.out.println("Functional Blocks tab: " + TABS.get(CreativeModeTabs.FUNCTIONAL_BLOCKS).stream().map(Item::getDescriptionId).toList());
    }

    /** The client's part, where a screen is wanted: client-only subscribers, then the screens. */
    public static synchronized void loadClient() {
        if (clientLoaded) return;
        clientLoaded = true;
        // Client subscribers join later in the same JVM as the server's, while NeoForge registers
        // only the running side's subscribers at startup.
        subscribe(Dist.CLIENT);
        MOD_BUS.post(new RegisterMenuScreensEvent());
    }

    public static IEventBus modBus() { return MOD_BUS; }

    public static List<Item> tabContents(ResourceKey<CreativeModeTab> tab) { return TABS.get(tab); }

    /** Each mod's SERVER config comes from <folder>/<modid>-server.toml, or its defaults. */
    public static void loadServerConfigs(Path folder) {
        for (ModContainer mod : MODS) {
            if (mod.configs.containsKey(ModConfig.Type.SERVER)) mod.configs.get(ModConfig.Type.SERVER).load(folder.resolve(mod.getModId() + "-server.toml"));
        }
    }

    private static void subscribe(Dist dist) {
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            List<Dist> sides = subscriber == null ? List.of() : Arrays.asList(subscriber.value());
            // The client's pass takes only what the server's pass left out.
            if (sides.contains(dist) && (dist == Dist.DEDICATED_SERVER || !sides.contains(Dist.DEDICATED_SERVER))) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    private static List<Class<?>> scan() {
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL marker : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = marker.toURI();
                Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        if (!name.contains("-")) found.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Unable to scan the mods", e);
        }
        return found;
    }
}
