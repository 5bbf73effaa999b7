/*
 * Registers every piece of mod content through NeoForge deferred registers: fluid types, source
 * and flowing fluids, blocks, block items, plain items, block entity types, menus, the hook
 * projectile entity and one creative tab. Each public holder is a static field that other classes
 * read through get() once registration has run. The constructor attaches every register to the mod
 * event bus, which is the step that actually creates the entries. It also adds listeners that give
 * all block entity types energy and fluid capabilities and declare the hook-firing network
 * payload, plus the test command listener. Several suppliers call get() on holders from another
 * register: liquid blocks and buckets read fluid sources, and block entity types read their
 * blocks. Such a holder's own registry must already be filled when the supplier runs.
 */
package dev.solvevia.slimetech;

import dev.solvevia.slimetech.block.BouncerGrinderBlock;
import dev.solvevia.slimetech.block.CastingMoldBlock;
import dev.solvevia.slimetech.block.DestructorBlock;
import dev.solvevia.slimetech.block.FluidPipeBlock;
import dev.solvevia.slimetech.block.FluidTankBlock;
import dev.solvevia.slimetech.block.GelWireBlock;
import dev.solvevia.slimetech.block.GeneratorBlock;
import dev.solvevia.slimetech.block.GrinderBlock;
import dev.solvevia.slimetech.block.HydroWheelBlock;
import dev.solvevia.slimetech.block.ItemTubeBlock;
import dev.solvevia.slimetech.block.MenuBlock;
import dev.solvevia.slimetech.block.MixerBlock;
import dev.solvevia.slimetech.block.PumpBlock;
import dev.solvevia.slimetech.block.ReactorCoreBlock;
import dev.solvevia.slimetech.block.SlimySandBlock;
import dev.solvevia.slimetech.block.SolarPanelBlock;
import dev.solvevia.slimetech.block.StickyTubeBlock;
import dev.solvevia.slimetech.blockentity.BouncerGrinderBlockEntity;
import dev.solvevia.slimetech.blockentity.CastingMoldBlockEntity;
import dev.solvevia.slimetech.blockentity.DestructorBlockEntity;
import dev.solvevia.slimetech.blockentity.EnergyCellBlockEntity;
import dev.solvevia.slimetech.blockentity.EnergyConverterBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidPipeBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;
import dev.solvevia.slimetech.blockentity.GelWireBlockEntity;
import dev.solvevia.slimetech.blockentity.GeneratorBlockEntity;
import dev.solvevia.slimetech.blockentity.GrinderBlockEntity;
import dev.solvevia.slimetech.blockentity.HydroWheelBlockEntity;
import dev.solvevia.slimetech.blockentity.ItemTubeBlockEntity;
import dev.solvevia.slimetech.blockentity.MixerBlockEntity;
import dev.solvevia.slimetech.blockentity.PumpBlockEntity;
import dev.solvevia.slimetech.blockentity.ReactorCoreBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechCapabilityAdapters;
import dev.solvevia.slimetech.blockentity.SlimeTechEnergyNode;
import dev.solvevia.slimetech.blockentity.SlimeTechFluidNode;
import dev.solvevia.slimetech.blockentity.SolarPanelBlockEntity;
import dev.solvevia.slimetech.blockentity.StickyTubeBlockEntity;
import dev.solvevia.slimetech.entity.GelHookProjectile;
import dev.solvevia.slimetech.fluid.CondensedSlimeFluid;
import dev.solvevia.slimetech.fluid.RadioactiveSlimeFluid;
import dev.solvevia.slimetech.item.GelHookItem;
import dev.solvevia.slimetech.menu.BouncerGrinderMenu;
import dev.solvevia.slimetech.menu.DestructorMenu;
import dev.solvevia.slimetech.menu.EnergyCellMenu;
import dev.solvevia.slimetech.menu.EnergyConverterMenu;
import dev.solvevia.slimetech.menu.FluidTankMenu;
import dev.solvevia.slimetech.menu.GeneratorMenu;
import dev.solvevia.slimetech.menu.GrinderMenu;
import dev.solvevia.slimetech.menu.HydroWheelMenu;
import dev.solvevia.slimetech.menu.MixerMenu;
import dev.solvevia.slimetech.menu.PumpMenu;
import dev.solvevia.slimetech.menu.ReactorCoreMenu;
import dev.solvevia.slimetech.menu.SolarPanelMenu;
import dev.solvevia.slimetech.menu.StickyTubeMenu;
import dev.solvevia.slimetech.menu.TransportConfigMenu;
import dev.solvevia.slimetech.network.GelHookFirePayload;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SlimeTech.MOD_ID)
public final class SlimeTech {
    public static final String MOD_ID = "slime_tech";
    /**
     * Also used by debugLog below; the logger name is separate from MOD_ID.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("SlimeTech");

    /**
     * One deferred register per registry type. Each holds only its suppliers until the constructor
     * registers it on the mod event bus; after that the game fills the entries during its registry
     * events.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, MOD_ID);
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    // Fluid types: both slimes are hot (temperature >= 500), so only reinforced pipes carry them.
    public static final DeferredHolder<FluidType, FluidType> CONDENSED_SLIME_FLUID_TYPE = FLUID_TYPES.register("condensed_slime",
            () -> new FluidType(FluidType.Properties.create().temperature(800).density(3000).viscosity(6000)));
    /**
     * Radioactive slime is hotter than condensed slime, 1200 against 800, with the same density
     * and viscosity.
     */
    public static final DeferredHolder<FluidType, FluidType> RADIOACTIVE_SLIME_FLUID_TYPE = FLUID_TYPES.register("radioactive_slime",
            () -> new FluidType(FluidType.Properties.create().temperature(1200).density(3000).viscosity(6000)));

    /**
     * Each slime has a source and a flowing fluid under separate ids. The liquid blocks and
     * buckets below point only at the source holders.
     */
    public static final DeferredHolder<Fluid, CondensedSlimeFluid.Source> CONDENSED_SLIME_SOURCE = FLUIDS.register("condensed_slime",
            () -> new CondensedSlimeFluid.Source(CondensedSlimeFluid.properties()));
    public static final DeferredHolder<Fluid, CondensedSlimeFluid.Flowing> CONDENSED_SLIME_FLOWING = FLUIDS.register("flowing_condensed_slime",
            () -> new CondensedSlimeFluid.Flowing(CondensedSlimeFluid.properties()));
    public static final DeferredHolder<Fluid, RadioactiveSlimeFluid.Source> RADIOACTIVE_SLIME_SOURCE = FLUIDS.register("radioactive_slime",
            () -> new RadioactiveSlimeFluid.Source(RadioactiveSlimeFluid.properties()));
    public static final DeferredHolder<Fluid, RadioactiveSlimeFluid.Flowing> RADIOACTIVE_SLIME_FLOWING = FLUIDS.register("flowing_radioactive_slime",
            () -> new RadioactiveSlimeFluid.Flowing(RadioactiveSlimeFluid.properties()));

    /**
     * machine() sets both hardness and blast resistance to 3.5. Blocks that add noOcclusion() do
     * not hide the faces of their neighbours.
     */
    public static final DeferredBlock<GeneratorBlock> GENERATOR = BLOCKS.registerBlock("generator", GeneratorBlock::new, machine());
    public static final DeferredBlock<GrinderBlock> GRINDER = BLOCKS.registerBlock("grinder", GrinderBlock::new, machine());
    public static final DeferredBlock<BouncerGrinderBlock> BOUNCER_GRINDER = BLOCKS.registerBlock("bouncer_grinder", BouncerGrinderBlock::new, machine());
    public static final DeferredBlock<MixerBlock> MIXER = BLOCKS.registerBlock("mixer", MixerBlock::new, machine());
    public static final DeferredBlock<FluidTankBlock> FLUID_TANK = BLOCKS.registerBlock("fluid_tank", FluidTankBlock::new, machine());
    public static final DeferredBlock<ReactorCoreBlock> REACTOR_CORE = BLOCKS.registerBlock("reactor_core", ReactorCoreBlock::new, machine());
    public static final DeferredBlock<HydroWheelBlock> HYDRO_WHEEL = BLOCKS.registerBlock("hydro_wheel", HydroWheelBlock::new, machine().noOcclusion());
    /**
     * Wires, pipes and tubes use transport(): they break faster than machines and are never
     * treated as occluding.
     */
    public static final DeferredBlock<GelWireBlock> GEL_WIRE = BLOCKS.registerBlock("gel_wire", GelWireBlock::new, transport());
    /**
     * The boolean picks the pipe grade, false for basic and true for reinforced. The matching
     * block entity types further down pass the same flag, so the two must stay in step.
     */
    public static final DeferredBlock<FluidPipeBlock> BASIC_FLUID_PIPE = BLOCKS.registerBlock("basic_fluid_pipe",
            properties -> new FluidPipeBlock(properties, false), transport());
    public static final DeferredBlock<FluidPipeBlock> REINFORCED_FLUID_PIPE = BLOCKS.registerBlock("reinforced_fluid_pipe",
            properties -> new FluidPipeBlock(properties, true), transport());
    public static final DeferredBlock<ItemTubeBlock> ITEM_TUBE = BLOCKS.registerBlock("item_tube", ItemTubeBlock::new, transport());
    public static final DeferredBlock<StickyTubeBlock> STICKY_TUBE = BLOCKS.registerBlock("sticky_tube", StickyTubeBlock::new, transport());
    public static final DeferredBlock<CastingMoldBlock> CASTING_MOLD = BLOCKS.registerBlock("casting_mold", CastingMoldBlock::new, machine().noOcclusion());
    public static final DeferredBlock<DestructorBlock> DESTRUCTOR = BLOCKS.registerBlock("destructor", DestructorBlock::new, machine());
    public static final DeferredBlock<PumpBlock> PUMP = BLOCKS.registerBlock("pump", PumpBlock::new, machine());
    public static final DeferredBlock<SolarPanelBlock> SOLAR_PANEL = BLOCKS.registerBlock("solar_panel", SolarPanelBlock::new, machine().noOcclusion());
    /**
     * Energy cell and converter have no block class of their own. The generic MenuBlock gets a
     * block entity factory for each, so the block class alone does not tell them apart.
     */
    public static final DeferredBlock<MenuBlock> ENERGY_CELL = BLOCKS.registerBlock("energy_cell",
            properties -> new MenuBlock(properties, EnergyCellBlockEntity::new), machine());
    public static final DeferredBlock<MenuBlock> ENERGY_CONVERTER = BLOCKS.registerBlock("energy_converter",
            properties -> new MenuBlock(properties, EnergyConverterBlockEntity::new), machine());
    /**
     * Slimy sand takes its properties straight from BlockBehaviour.Properties.of() with strength
     * 0.5, not from one of the shared helpers.
     */
    public static final DeferredBlock<SlimySandBlock> SLIMY_SAND = BLOCKS.registerBlock("slimy_sand", SlimySandBlock::new,
            BlockBehaviour.Properties.of().strength(0.5F));
    /**
     * The factory reads CONDENSED_SLIME_SOURCE.get(), so the fluid registry must be filled before
     * the block registry builds this entry.
     */
    public static final DeferredBlock<LiquidBlock> CONDENSED_SLIME = BLOCKS.registerBlock("condensed_slime",
            properties -> new LiquidBlock(CONDENSED_SLIME_SOURCE.get(), properties), liquid());
    public static final DeferredBlock<LiquidBlock> RADIOACTIVE_SLIME = BLOCKS.registerBlock("radioactive_slime",
            properties -> new LiquidBlock(RADIOACTIVE_SLIME_SOURCE.get(), properties), liquid());

    static {
        // Java runs static initialisers in source order, so this block has to stay after the block
        // fields it reads; moved above them, it would see null holders. The two liquid blocks are
        // left out of the array, so they get no block item and the buckets stand in for them.
        for (DeferredBlock<?> block : new DeferredBlock<?>[] {GENERATOR, GRINDER, BOUNCER_GRINDER, MIXER, FLUID_TANK, REACTOR_CORE,
                HYDRO_WHEEL, GEL_WIRE, BASIC_FLUID_PIPE, REINFORCED_FLUID_PIPE, ITEM_TUBE, STICKY_TUBE, CASTING_MOLD, DESTRUCTOR,
                PUMP, SOLAR_PANEL, ENERGY_CELL, ENERGY_CONVERTER, SLIMY_SAND}) {
            // Each block item takes its id from the block holder. A block added to the mod needs
            // adding to this array to become an item.
            ITEMS.registerSimpleBlockItem(block);
        }
    }

    /**
     * Plain ingredient items with default properties, built by registerSimpleItem.
     */
    public static final DeferredItem<Item> DUST = ITEMS.registerSimpleItem("dust");
    public static final DeferredItem<Item> SLIME_WASTE = ITEMS.registerSimpleItem("slime_waste");
    public static final DeferredItem<Item> GEL_INGOT = ITEMS.registerSimpleItem("gel_ingot");
    public static final DeferredItem<Item> DRIED_SLIME = ITEMS.registerSimpleItem("dried_slime");
    public static final DeferredItem<Item> GEL_GLASS = ITEMS.registerSimpleItem("gel_glass");
    public static final DeferredItem<Item> GEARBOX = ITEMS.registerSimpleItem("gearbox");
    /**
     * The hook stacks to one and wears out after 256 uses of durability.
     */
    public static final DeferredItem<GelHookItem> GEL_HOOK = ITEMS.registerItem("gel_hook", GelHookItem::new,
            new Item.Properties().stacksTo(1).durability(256));
    /**
     * The bucket places CONDENSED_SLIME_SOURCE. Its craft remainder is an empty bucket, so recipes
     * that use it hand an empty bucket back.
     */
    public static final DeferredItem<BucketItem> CONDENSED_SLIME_BUCKET = ITEMS.registerItem("condensed_slime_bucket",
            properties -> new BucketItem(CONDENSED_SLIME_SOURCE.get(), properties), bucket());
    public static final DeferredItem<BucketItem> RADIOACTIVE_SLIME_BUCKET = ITEMS.registerItem("radioactive_slime_bucket",
            properties -> new BucketItem(RADIOACTIVE_SLIME_SOURCE.get(), properties), bucket());

    /**
     * Each block entity type is valid for exactly one block, which its supplier looks up with
     * get(). Blocks that use this type need their newBlockEntity and ticker checks to agree with
     * it.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GeneratorBlockEntity>> GENERATOR_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("generator",
            () -> new BlockEntityType<>(GeneratorBlockEntity::new, GENERATOR.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GrinderBlockEntity>> GRINDER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("grinder",
            () -> new BlockEntityType<>(GrinderBlockEntity::new, GRINDER.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BouncerGrinderBlockEntity>> BOUNCER_GRINDER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("bouncer_grinder",
            () -> new BlockEntityType<>(BouncerGrinderBlockEntity::new, BOUNCER_GRINDER.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MixerBlockEntity>> MIXER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("mixer",
            () -> new BlockEntityType<>(MixerBlockEntity::new, MIXER.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidTankBlockEntity>> FLUID_TANK_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("fluid_tank",
            () -> new BlockEntityType<>(FluidTankBlockEntity::new, FLUID_TANK.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ReactorCoreBlockEntity>> REACTOR_CORE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("reactor_core",
            () -> new BlockEntityType<>(ReactorCoreBlockEntity::new, REACTOR_CORE.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HydroWheelBlockEntity>> HYDRO_WHEEL_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("hydro_wheel",
            () -> new BlockEntityType<>(HydroWheelBlockEntity::new, HYDRO_WHEEL.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GelWireBlockEntity>> GEL_WIRE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("gel_wire",
            () -> new BlockEntityType<>(GelWireBlockEntity::new, GEL_WIRE.get()));
    /**
     * Both pipe grades share the FluidPipeBlockEntity class but get separate types. The lambda
     * fixes the reinforced flag for each, and getEntries in registerCapabilities picks up both.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidPipeBlockEntity>> BASIC_FLUID_PIPE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("basic_fluid_pipe",
            () -> new BlockEntityType<>((pos, state) -> new FluidPipeBlockEntity(pos, state, false), BASIC_FLUID_PIPE.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidPipeBlockEntity>> REINFORCED_FLUID_PIPE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("reinforced_fluid_pipe",
            () -> new BlockEntityType<>((pos, state) -> new FluidPipeBlockEntity(pos, state, true), REINFORCED_FLUID_PIPE.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ItemTubeBlockEntity>> ITEM_TUBE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("item_tube",
            () -> new BlockEntityType<>(ItemTubeBlockEntity::new, ITEM_TUBE.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StickyTubeBlockEntity>> STICKY_TUBE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("sticky_tube",
            () -> new BlockEntityType<>(StickyTubeBlockEntity::new, STICKY_TUBE.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CastingMoldBlockEntity>> CASTING_MOLD_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("casting_mold",
            () -> new BlockEntityType<>(CastingMoldBlockEntity::new, CASTING_MOLD.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DestructorBlockEntity>> DESTRUCTOR_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("destructor",
            () -> new BlockEntityType<>(DestructorBlockEntity::new, DESTRUCTOR.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PumpBlockEntity>> PUMP_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("pump",
            () -> new BlockEntityType<>(PumpBlockEntity::new, PUMP.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> SOLAR_PANEL_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("solar_panel",
            () -> new BlockEntityType<>(SolarPanelBlockEntity::new, SOLAR_PANEL.get()));
    /**
     * The block here is the generic MenuBlock from ENERGY_CELL. It is tied to this type only by
     * this supplier and the factory passed to that block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnergyCellBlockEntity>> ENERGY_CELL_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("energy_cell",
            () -> new BlockEntityType<>(EnergyCellBlockEntity::new, ENERGY_CELL.get()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnergyConverterBlockEntity>> ENERGY_CONVERTER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("energy_converter",
            () -> new BlockEntityType<>(EnergyConverterBlockEntity::new, ENERGY_CONVERTER.get()));

    /**
     * Every menu type is built from a constructor reference that matches MenuType's (container id,
     * player inventory) supplier, and is enabled under the vanilla feature flag set.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<GeneratorMenu>> GENERATOR_MENU = MENUS.register("generator",
            () -> new MenuType<>(GeneratorMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<GrinderMenu>> GRINDER_MENU = MENUS.register("grinder",
            () -> new MenuType<>(GrinderMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<BouncerGrinderMenu>> BOUNCER_GRINDER_MENU = MENUS.register("bouncer_grinder",
            () -> new MenuType<>(BouncerGrinderMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<MixerMenu>> MIXER_MENU = MENUS.register("mixer",
            () -> new MenuType<>(MixerMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<FluidTankMenu>> FLUID_TANK_MENU = MENUS.register("fluid_tank",
            () -> new MenuType<>(FluidTankMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<ReactorCoreMenu>> REACTOR_CORE_MENU = MENUS.register("reactor_core",
            () -> new MenuType<>(ReactorCoreMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<HydroWheelMenu>> HYDRO_WHEEL_MENU = MENUS.register("hydro_wheel",
            () -> new MenuType<>(HydroWheelMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<PumpMenu>> PUMP_MENU = MENUS.register("pump",
            () -> new MenuType<>(PumpMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<SolarPanelMenu>> SOLAR_PANEL_MENU = MENUS.register("solar_panel",
            () -> new MenuType<>(SolarPanelMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<EnergyCellMenu>> ENERGY_CELL_MENU = MENUS.register("energy_cell",
            () -> new MenuType<>(EnergyCellMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<EnergyConverterMenu>> ENERGY_CONVERTER_MENU = MENUS.register("energy_converter",
            () -> new MenuType<>(EnergyConverterMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<DestructorMenu>> DESTRUCTOR_MENU = MENUS.register("destructor",
            () -> new MenuType<>(DestructorMenu::new, FeatureFlags.VANILLA_SET));
    public static final DeferredHolder<MenuType<?>, MenuType<StickyTubeMenu>> STICKY_TUBE_MENU = MENUS.register("sticky_tube",
            () -> new MenuType<>(StickyTubeMenu::new, FeatureFlags.VANILLA_SET));
    /**
     * One menu type, transport_config, is registered for the transport configuration screen rather
     * than for a single machine.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TransportConfigMenu>> TRANSPORT_CONFIG_MENU = MENUS.register("transport_config",
            () -> new MenuType<>(TransportConfigMenu::new, FeatureFlags.VANILLA_SET));

    /**
     * This overload passes the entry's id to the supplier so build() can get the ResourceKey it
     * needs. The projectile has a 0.25 by 0.25 hitbox and the MISC category.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GelHookProjectile>> GEL_HOOK_PROJECTILE = ENTITY_TYPES.register("gel_hook",
            id -> EntityType.Builder.<GelHookProjectile>of(GelHookProjectile::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

    /**
     * The tab shows the generator as its icon and lists every entry in ITEMS, including block
     * items and buckets, so new items appear without being added here.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SLIME_TECH_TAB = CREATIVE_MODE_TABS.register("slime_tech",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.slime_tech"))
                    .icon(() -> new ItemStack(GENERATOR.get()))
                    .displayItems((parameters, output) -> ITEMS.getEntries().forEach(item -> output.accept(item.get())))
                    .build());

    /**
     * NeoForge builds the mod class with the mod event bus and container.
     */
    public SlimeTech(IEventBus modEventBus, ModContainer modContainer) {
        // A register that is not attached here never creates its entries, and get() on its holders
        // then fails.
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        MENUS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        // Capability and payload registration are mod-bus events, so these listeners go on
        // modEventBus.
        modEventBus.addListener(SlimeTech::registerCapabilities);
        modEventBus.addListener(SlimeTech::registerPayloads);
        // Command registration fires on the game bus, NeoForge.EVENT_BUS, not on the mod bus.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, SlimeTechTestCommands::register);
    }

    /**
     * Passes SLF4J {} placeholders and their arguments to LOGGER.debug. The message is built only
     * when debug output is enabled for this logger.
     */
    public static void debugLog(String message, Object... arguments) {
        LOGGER.debug(message, arguments);
    }

    /**
     * Every block entity type gets both an energy and a fluid provider. The type of the block
     * entity is checked when each query arrives, so a block entity that implements only
     * SlimeTechFluidNode answers fluid queries and returns null, meaning no capability, for
     * energy.
     */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        for (DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<?>> type : BLOCK_ENTITY_TYPES.getEntries()) {
            // The queried side goes straight to the adapter, which decides what the node exposes
            // on that face.
            event.registerBlockEntity(Capabilities.Energy.BLOCK, type.get(),
                    (blockEntity, side) -> blockEntity instanceof SlimeTechEnergyNode node ? SlimeTechCapabilityAdapters.energy(node, side) : null);
            event.registerBlockEntity(Capabilities.Fluid.BLOCK, type.get(),
                    (blockEntity, side) -> blockEntity instanceof SlimeTechFluidNode node ? SlimeTechCapabilityAdapters.fluid(node, side) : null);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar version "1" is what client and server compare during network setup.
        // playToServer allows this payload only from client to server, where
        // GelHookFirePayload.handle runs it.
        event.registrar("1").playToServer(GelHookFirePayload.TYPE, GelHookFirePayload.STREAM_CODEC, GelHookFirePayload::handle);
    }

    /**
     * Each helper builds a new Properties object, so chained calls such as noOcclusion() on one
     * block do not carry over to others.
     */
    private static BlockBehaviour.Properties machine() {
        return BlockBehaviour.Properties.of().strength(3.5F);
    }

    private static BlockBehaviour.Properties transport() {
        // Transport blocks have strength 1.0, below the 3.5 of machines, and never occlude
        // neighbouring faces.
        return BlockBehaviour.Properties.of().strength(1.0F).noOcclusion();
    }

    private static BlockBehaviour.Properties liquid() {
        // Liquid blocks have no collision, so entities pass through them, and strength 100 against
        // breaking and explosions.
        return BlockBehaviour.Properties.of().noCollision().strength(100.0F);
    }

    private static Item.Properties bucket() {
        // Filled buckets stack to one and leave an empty bucket behind when crafted.
        return new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1);
    }
}
