/*
 * Client-only wiring for the slime_tech mod: NeoForge finds the static handlers through the class
 * annotation and calls each one when its registration event fires during client startup. Menu
 * types are paired with screen factories, so opening a menu on the client builds the matching
 * screen. Two slime fluids get still and flowing textures, and the gel hook projectile and the
 * hydro wheel block entity get renderers, plus the wheel spokes model layer. Every registered
 * object is read from SlimeTech holders with get(), so these handlers depend on the mod's
 * registries being filled first. The class keeps no state.
 */
package dev.solvevia.slimetech.client;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.client.render.HydroWheelRenderer;
import dev.solvevia.slimetech.client.render.model.HydroWheelSpokesModel;
import dev.solvevia.slimetech.client.screen.BouncerGrinderScreen;
import dev.solvevia.slimetech.client.screen.DestructorScreen;
import dev.solvevia.slimetech.client.screen.EnergyCellScreen;
import dev.solvevia.slimetech.client.screen.EnergyConverterScreen;
import dev.solvevia.slimetech.client.screen.FluidTankScreen;
import dev.solvevia.slimetech.client.screen.GeneratorScreen;
import dev.solvevia.slimetech.client.screen.GrinderScreen;
import dev.solvevia.slimetech.client.screen.HydroWheelScreen;
import dev.solvevia.slimetech.client.screen.MixerScreen;
import dev.solvevia.slimetech.client.screen.PumpScreen;
import dev.solvevia.slimetech.client.screen.ReactorCoreScreen;
import dev.solvevia.slimetech.client.screen.SolarPanelScreen;
import dev.solvevia.slimetech.client.screen.StickyTubeScreen;
import dev.solvevia.slimetech.client.screen.TransportConfigScreen;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.fluid.FluidTintSources;

@EventBusSubscriber(modid = "slime_tech", value = Dist.CLIENT)
public final class SlimeTechClient {
    /**
     * The private constructor means the class is never instantiated and serves only as a holder
     * for static event handlers.
     */
    private SlimeTechClient() {
    }

    /**
     * Each factory receives the menu instance, the player's inventory and the title, and returns a
     * new screen for them. A menu type missing from this list gets no screen from this handler.
     */
    @SubscribeEvent
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        event.register(SlimeTech.GENERATOR_MENU.get(), (menu, playerInventory, title) -> new GeneratorScreen(menu, playerInventory, title));
        event.register(SlimeTech.TRANSPORT_CONFIG_MENU.get(), (menu, playerInventory, title) -> new TransportConfigScreen(menu, playerInventory, title));
        event.register(SlimeTech.FLUID_TANK_MENU.get(), (menu, playerInventory, title) -> new FluidTankScreen(menu, playerInventory, title));
        event.register(SlimeTech.BOUNCER_GRINDER_MENU.get(), (menu, playerInventory, title) -> new BouncerGrinderScreen(menu, playerInventory, title));
        event.register(SlimeTech.GRINDER_MENU.get(), (menu, playerInventory, title) -> new GrinderScreen(menu, playerInventory, title));
        event.register(SlimeTech.DESTRUCTOR_MENU.get(), (menu, playerInventory, title) -> new DestructorScreen(menu, playerInventory, title));
        event.register(SlimeTech.MIXER_MENU.get(), (menu, playerInventory, title) -> new MixerScreen(menu, playerInventory, title));
        event.register(SlimeTech.HYDRO_WHEEL_MENU.get(), (menu, playerInventory, title) -> new HydroWheelScreen(menu, playerInventory, title));
        event.register(SlimeTech.PUMP_MENU.get(), (menu, playerInventory, title) -> new PumpScreen(menu, playerInventory, title));
        event.register(SlimeTech.SOLAR_PANEL_MENU.get(), (menu, playerInventory, title) -> new SolarPanelScreen(menu, playerInventory, title));
        event.register(SlimeTech.ENERGY_CELL_MENU.get(), (menu, playerInventory, title) -> new EnergyCellScreen(menu, playerInventory, title));
        event.register(SlimeTech.ENERGY_CONVERTER_MENU.get(), (menu, playerInventory, title) -> new EnergyConverterScreen(menu, playerInventory, title));
        event.register(SlimeTech.REACTOR_CORE_MENU.get(), (menu, playerInventory, title) -> new ReactorCoreScreen(menu, playerInventory, title));
        event.register(SlimeTech.STICKY_TUBE_MENU.get(), (menu, playerInventory, title) -> new StickyTubeScreen(menu, playerInventory, title));
    }

    @SubscribeEvent
    public static void registerFluidModels(RegisterFluidModelsEvent event) {
        // Both slime fluids use the same layout: a still texture and a flowing texture under
        // slime_tech:block, null in the third slot, and a constant opaque-white tint. The white
        // tint multiplies every channel by one, so the textures keep their own colours.
        FluidModel.Unbaked condensedSlimeModel = new FluidModel.Unbaked(
                new Material(Identifier.parse("slime_tech:block/condensed_slime_still"), true),
                new Material(Identifier.parse("slime_tech:block/condensed_slime_flowing"), true),
                null,
                FluidTintSources.constant(0xFFFFFFFF)
        );
        // One model is bound to both the source fluid and the flowing fluid, so both states render
        // with the same textures.
        event.register(condensedSlimeModel, SlimeTech.CONDENSED_SLIME_SOURCE.get(), SlimeTech.CONDENSED_SLIME_FLOWING.get());

        FluidModel.Unbaked radioactiveSlimeModel = new FluidModel.Unbaked(
                new Material(Identifier.parse("slime_tech:block/radioactive_slime_still"), true),
                new Material(Identifier.parse("slime_tech:block/radioactive_slime_flowing"), true),
                null,
                FluidTintSources.constant(0xFFFFFFFF)
        );
        event.register(radioactiveSlimeModel, SlimeTech.RADIOACTIVE_SLIME_SOURCE.get(), SlimeTech.RADIOACTIVE_SLIME_FLOWING.get());
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The vanilla thrown-item renderer draws the gel hook projectile as its item sprite turned
        // toward the camera.
        event.registerEntityRenderer(SlimeTech.GEL_HOOK_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerBlockEntityRenderer(SlimeTech.HYDRO_WHEEL_BLOCK_ENTITY.get(), HydroWheelRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The spokes layer definition is handed over as a method reference, so it is not built at
        // this point but when the event collects the layer under HydroWheelSpokesModel.LAYER.
        event.registerLayerDefinition(HydroWheelSpokesModel.LAYER, HydroWheelSpokesModel::createLayerDefinition);
    }
}
