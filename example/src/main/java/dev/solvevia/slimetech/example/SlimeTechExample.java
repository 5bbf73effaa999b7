/*
 * Loads the SlimeTech mod without a game launcher and returns a server that commands can be run
 * on. boot creates one mod event bus and constructs the mod on it by reflection. It then scans the
 * mod's compiled classes for event subscribers and puts each one on the mod bus or the game bus.
 * Next it posts registry, capability, payload and client registration events in a fixed order, and
 * only then creates the server. The server is kept in a static field, so after a successful boot
 * every later call returns that same server.
 */
package dev.solvevia.slimetech.example;

import dev.solvevia.slimetech.SlimeTech;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The host's part, done the way NeoForge does it: builds the buses, constructs the mod, registers its
 * {@code @EventBusSubscriber} classes, fires the registration events, starts the stand-in server and runs a command.
 */
public final class SlimeTechExample {
    /**
     * Set only after every event has been posted; while it is null, boot still has to load the
     * mod.
     */
    private static MinecraftServer server;

    private SlimeTechExample() {
    }

    public static void main(String[] args) {
        MinecraftServer server = boot();
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "/slimetech_test all");
    }

    // The registries are static, so the mod is loaded once per process; later calls return the same server.
    public static synchronized MinecraftServer boot() {
        if (server != null) {
            return server;
        }
        try {
            IEventBus modBus = BusBuilder.builder().build();
            // The value of the @Mod annotation gives the id that the mod container is built with.
            Mod mod = SlimeTech.class.getAnnotation(Mod.class);
            // The mod is constructed before subscribers are scanned and before any event is
            // posted, so anything it attaches to modBus in its constructor hears every event
            // below.
            SlimeTech.class.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.value()));
            // Subscribers are added before the first post; a class registered after the
            // RegisterEvents would miss them.
            registerSubscribers(modBus);

            // Vanilla content first, then the registry events in NeoForge's order.
            List.of(Blocks.AIR, Items.AIR, Fluids.EMPTY);
            fireRegister(modBus, NeoForgeRegistries.Keys.FLUID_TYPES, NeoForgeRegistries.FLUID_TYPES);
            fireRegister(modBus, Registries.FLUID, BuiltInRegistries.FLUID);
            fireRegister(modBus, Registries.BLOCK, BuiltInRegistries.BLOCK);
            fireRegister(modBus, Registries.ITEM, BuiltInRegistries.ITEM);
            fireRegister(modBus, Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
            fireRegister(modBus, Registries.MENU, BuiltInRegistries.MENU);
            fireRegister(modBus, Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE);
            fireRegister(modBus, Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB);
            // Posted only after every registry has been filled, so capability and payload handlers
            // can refer to registered content.
            modBus.post(new RegisterCapabilitiesEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            // The integrated client's registrations.
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new RegisterFluidModelsEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());

            // Created after all events. An exception above leaves the field null, so a later call
            // runs the whole load again.
            server = new MinecraftServer();
            return server;
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException exception) {
            throw new IllegalStateException("Slime Tech failed to load", exception);
        }
    }

    private static void fireRegister(IEventBus modBus, ResourceKey<? extends Registry<?>> key, Registry<?> registry) {
        modBus.post(new RegisterEvent(key, registry));
    }

    // Finds every @EventBusSubscriber class of the mod and registers it on the bus its events belong to.
    private static void registerSubscribers(IEventBus modBus) throws ReflectiveOperationException, java.io.IOException, java.net.URISyntaxException {
        // The directory the SlimeTech class was loaded from; the mod's package is walked under it
        // as plain files.
        Path root = Path.of(SlimeTech.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve("dev/solvevia/slimetech"))) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                // Turns a path relative to root into a binary class name:
                // dev/solvevia/slimetech/block/X.class becomes dev.solvevia.slimetech.block.X. A
                // nested class file keeps its $, as Class.forName expects.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                // Loaded without initialising, so the scan runs no static initialisers of classes
                // that turn out not to be subscribers.
                Class<?> type = Class.forName(name, false, SlimeTech.class.getClassLoader());
                if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                    (isModBusSubscriber(type) ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
        }
    }

    private static boolean isModBusSubscriber(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return true;
            }
        }
        return false;
    }
}
