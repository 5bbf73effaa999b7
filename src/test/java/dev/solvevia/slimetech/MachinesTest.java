/*
 * Checks each SlimeTech machine end to end in a test world. The static helpers place a registered
 * block and return its block entity, fill its slots, lay pipes and tanks, and move FE through the
 * energy capability. Other helpers read values from the saved tag and check a save-and-load round
 * trip. The tests use these to tick machines and compare item counts, fluid and energy amounts and
 * data values with the numbers each machine should reach. MachineRulesTest reuses the helpers and
 * the two item fields.
 */
package dev.solvevia.slimetech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.block.CastingMoldBlock;
import dev.solvevia.slimetech.block.DestructorBlock;
import dev.solvevia.slimetech.block.DirectionalTransportBlock;
import dev.solvevia.slimetech.block.HydroWheelBlock;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechMenuBlockEntity;
import dev.solvevia.slimetech.example.SlimeTechExample;
import dev.solvevia.slimetech.menu.GeneratorMenu;
import dev.solvevia.slimetech.menu.ReactorCoreMenu;
import dev.solvevia.slimetech.menu.SlimeTechMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

// Each machine as a player meets it: the registered block placed in the level, fed, ticked by the server, read back.
class MachinesTest {
    /**
     * Initialising these fields calls oreSlime, which boots the mod, so loading this class also
     * loads the mod.
     */
    static final Item SLIMY_COAL = oreSlime("slimy_coal");
    static final Item SLIMY_COPPER = oreSlime("slimy_copper");

    // Ore Slimes' items, registered once per JVM as that mod would.
    private static synchronized Item oreSlime(String path) {
        SlimeTechExample.boot();
        Identifier id = Identifier.fromNamespaceAndPath("oreslimes", path);
        // A missing id comes back as null or AIR, and both are treated as not yet registered.
        Item existing = BuiltInRegistries.ITEM.getValue(id);
        if (existing != null && existing != Items.AIR) {
            return existing;
        }
        // The properties carry the item's own resource key, matching the id it is registered
        // under.
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }

    /**
     * Places the block and returns its block entity as whatever SlimeTechMenuBlockEntity subtype
     * the caller expects. The cast is only checked where the result is used.
     */
    static <T extends SlimeTechMenuBlockEntity> T machine(SlimeTechTestWorld world, BlockPos pos, DeferredBlock<?> block) {
        world.place(pos, block.get());
        return world.blockEntity(pos);
    }

    /**
     * Input goes into slot 0, the input slot of every machine fed this way.
     */
    static SlimeTechMenuBlockEntity fed(SlimeTechTestWorld world, BlockPos pos, DeferredBlock<?> block, Item input, int count) {
        SlimeTechMenuBlockEntity machine = machine(world, pos, block);
        machine.setItem(0, new ItemStack(input, count));
        return machine;
    }

    /**
     * EMPTY_SLOT takes a full bucket to empty into the tank; FILL_SLOT takes an empty bucket to
     * fill.
     */
    static FluidTankBlockEntity tankWithBucket(SlimeTechTestWorld world, BlockPos pos, Item bucket) {
        FluidTankBlockEntity tank = machine(world, pos, SlimeTech.FLUID_TANK);
        tank.setItem(FluidTankBlockEntity.EMPTY_SLOT, new ItemStack(bucket));
        return tank;
    }

    static void pipe(SlimeTechTestWorld world, BlockPos pos, Direction flow, boolean reinforced) {
        // A basic pipe carrying a hot fluid makes the pump report status 4, as MachineRulesTest
        // shows; the reinforced pipe does not.
        Block block = (reinforced ? SlimeTech.REINFORCED_FLUID_PIPE : SlimeTech.BASIC_FLUID_PIPE).get();
        // FACING is the direction the fluid flows, for example EAST from x = -1 into a machine at
        // x = 0.
        world.place(pos, block.defaultBlockState().setValue(DirectionalTransportBlock.FACING, flow));
    }

    static SlimeTechMenuBlockEntity destructor(SlimeTechTestWorld world, BlockPos pos) {
        // Facing east, the destructor mines the block at x + 1.
        world.place(pos, SlimeTech.DESTRUCTOR.get().defaultBlockState().setValue(DestructorBlock.FACING, Direction.EAST));
        return world.blockEntity(pos);
    }

    static EnergyHandler energy(SlimeTechTestWorld world, BlockPos pos) {
        // The capability is asked for from the UP side, with no block state or block entity
        // passed.
        return Capabilities.Energy.BLOCK.getCapability(world.level, pos, null, null, Direction.UP);
    }

    static int extract(EnergyHandler handler, int amount) {
        return move(handler, -amount);
    }

    // Another mod's FE transfer through the capability: positive inserts, negative extracts.
    static int move(EnergyHandler handler, int amount) {
        try (Transaction transaction = Transaction.openRoot()) {
            // An amount of zero goes to extract(0).
            int moved = amount > 0 ? handler.insert(amount, transaction) : handler.extract(-amount, transaction);
            transaction.commit();
            return moved;
        }
    }

    // Saved and loaded into a type-created entity, the machine's state, items included, comes back the same.
    static void reloads(SlimeTechMenuBlockEntity machine) {
        HolderLookup.Provider registries = machine.getLevel().registryAccess();
        // The live machine's full saved tag, without the position or type metadata.
        CompoundTag tag = machine.saveWithoutMetadata(registries);
        String name = machine.getBlockState().getBlock().toString();
        var blank = machine.getType().create(machine.getBlockPos(), machine.getBlockState());
        // A tag equal to a fresh entity's would make the round trip prove nothing, so the machine
        // must have changed some state first.
        assertNotEquals(blank.saveWithoutMetadata(registries), tag, name + " ran into a state of its own");
        var copy = (SlimeTechMenuBlockEntity) machine.getType().create(machine.getBlockPos(), machine.getBlockState());
        // Loading into a fresh copy and saving again must give the same tag, and then the same
        // data values and slot stacks.
        copy.loadWithComponents(TagValueInput.create(tag));
        assertEquals(tag, copy.saveWithoutMetadata(registries), name);
        for (int i = 0; i < machine.getContainerData().getCount(); i++) {
            assertEquals(machine.getDataValue(i), copy.getDataValue(i), name + " data " + i);
        }
        for (int slot = 0; slot < machine.getContainerSize(); slot++) {
            assertTrue(ItemStack.matches(machine.getItem(slot), copy.getItem(slot)), name + " slot " + slot);
        }
    }

    // One jump off the block under the player, through the stand-in's gravity; returns once landed.
    static void jump(SlimeTechTestWorld world, ServerPlayer player) {
        // 0.42 blocks a tick upward.
        player.setDeltaMovement(0.0D, 0.42D, 0.0D);
        world.tick(1);
        // Waits up to 30 ticks for the landing. A jump that never lands returns after that, and
        // the caller's assertions fail.
        for (int i = 0; i < 30 && !player.onGround(); i++) {
            world.tick(1);
        }
        world.tick(2);
    }

    @Test
    void generatorBurnsSlimeAndPushesEnergyIntoNeighbours() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // Three slime balls go in the generator; the grinder beside it takes the FE that is pushed
        // out.
        var generator = fed(world, world.at(0, 0, 0), SlimeTech.GENERATOR, Items.SLIME_BALL, 3);
        var grinder = machine(world, world.at(1, 0, 0), SlimeTech.GRINDER);
        world.tick(1);
        // The first tick burns the first ball: two are left and a slime waste lands in slot 1.
        assertEquals(2, generator.getItem(0).getCount());
        assertTrue(generator.getItem(1).is(SlimeTech.SLIME_WASTE.get()));
        assertEquals(10, generator.getDataValue(0));
        // 2040 is the grinder's store after the 40 FE arrives.
        assertEquals(2_040, grinder.getDataValue(0), "the 40 FE went into the grinder");
        world.tick(20);
        // The next ball burns 21 ticks after the first, leaving one ball and two wastes.
        assertEquals(2, generator.getItem(0).getCount(), "one ball per 21 ticks");
        world.tick(1);
        assertEquals(1, generator.getItem(0).getCount());
        assertEquals(20, generator.getDataValue(0));
        assertEquals(2, generator.getItem(1).getCount());
        reloads(generator);

        // A slime block burns for longer: after one tick data value 0 reads 90, against 10 for a
        // ball.
        var blockGenerator = fed(world, world.at(0, 0, 3), SlimeTech.GENERATOR, Items.SLIME_BLOCK, 1);
        var cell = machine(world, world.at(1, 0, 3), SlimeTech.ENERGY_CELL);
        world.tick(1);
        assertEquals(90, blockGenerator.getDataValue(0));
        assertEquals(280, blockGenerator.getDataValue(1), "80 FE a tick pushed out");
        world.tick(4);
        // After 5 ticks in all, the cell holds 360 FE.
        assertEquals(360, cell.getDataValue(0));
    }

    @Test
    void grinderTurnsCobblestoneIntoGravelSandAndDust() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        var grinder = fed(world, world.at(0, 0, 0), SlimeTech.GRINDER, Items.COBBLESTONE, 1);
        // Starts from whatever the grinder has stored and takes 120 FE off for each grind.
        int energy = grinder.getDataValue(0);
        for (Item expected : new Item[] {Items.GRAVEL, Items.SAND, SlimeTech.DUST.get()}) {
            // Each grind takes exactly 40 ticks: nothing is out at tick 39, and the output appears
            // at tick 40.
            world.tick(39);
            assertTrue(grinder.getItem(1).isEmpty(), "not before 40 ticks");
            world.tick(1);
            assertTrue(grinder.getItem(1).is(expected), "got " + grinder.getItem(1));
            energy -= 120;
            assertEquals(energy, grinder.getDataValue(0));
            // Puts each output back as input, so one cobblestone becomes gravel, then sand, then
            // dust.
            grinder.setItem(0, grinder.removeItem(1, 1));
        }
        world.tick(60);
        // Dust is not ground: no output, no progress in data value 1 and no FE spent.
        assertTrue(grinder.getItem(1).isEmpty(), "dust grinds into nothing");
        assertEquals(0, grinder.getDataValue(1));
        assertEquals(energy, grinder.getDataValue(0));
        reloads(grinder);
    }

    @Test
    void bouncerGrinderGrindsAnItemEveryTwoJumps() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        BlockPos pos = world.at(0, 0, 0);
        var bouncer = fed(world, pos, SlimeTech.BOUNCER_GRINDER, Items.COBBLESTONE, 2);
        ServerPlayer player = world.player(pos);
        // Three ticks pass, with the player standing on top, before the first jump.
        world.tick(3);
        jump(world, player);
        assertEquals(pos.getY() + 1.0D, player.getY(), 0.01D, "landed back on top");
        // Data value 0 counts jumps; the first jump counts 1 and grinds nothing.
        assertEquals(1, bouncer.getDataValue(0));
        reloads(bouncer);
        assertTrue(bouncer.getItem(1).isEmpty());
        jump(world, player);
        // The second jump grinds one cobblestone into gravel; the count is back at 0 afterwards.
        assertEquals(1, bouncer.getItem(0).getCount());
        assertTrue(bouncer.getItem(1).is(Items.GRAVEL));

        // Sneaking jumps add nothing, so the gravel count stays at 1.
        player.setShiftKeyDown(true);
        jump(world, player);
        jump(world, player);
        assertEquals(0, bouncer.getDataValue(0), "sneaking jumps count nothing");
        assertEquals(1, bouncer.getItem(1).getCount());
    }

    // A mixer as a player builds it: a generator on top for FE, a tank emptying into it through a pipe.
    static SlimeTechMenuBlockEntity mixerFedFrom(SlimeTechTestWorld world, int z, Item bucket, boolean hot) {
        // Places the mixer at (0, 0, z), a generator with 16 slime blocks on top, a pipe at x = -1
        // flowing east into the mixer, and the tank at x = -2.
        var mixer = machine(world, world.at(0, 0, z), SlimeTech.MIXER);
        fed(world, world.at(0, 1, z), SlimeTech.GENERATOR, Items.SLIME_BLOCK, 16);
        // hot picks the reinforced pipe. The condensed slime case passes true, since condensed
        // slime counts as hot for pipes.
        pipe(world, world.at(-1, 0, z), Direction.EAST, hot);
        tankWithBucket(world, world.at(-2, 0, z), bucket);
        return mixer;
    }

    @Test
    void mixerMakesClayAndRadioactiveSlime() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        var clayMixer = mixerFedFrom(world, 0, Items.WATER_BUCKET, false);
        // The ball goes in the centre slot 4 and the dust in slot 0.
        clayMixer.setItem(4, new ItemStack(Items.SLIME_BALL));
        clayMixer.setItem(0, new ItemStack(SlimeTech.DUST.get()));
        var slimeMixer = mixerFedFrom(world, 3, SlimeTech.CONDENSED_SLIME_BUCKET.get(), true);
        for (int slot = 0; slot < 9; slot++) {
            // slot / 3 is the row: row 1 (slots 3 to 5) gets slimy copper, and rows 0 and 2 get
            // slimy coal.
            slimeMixer.setItem(slot, new ItemStack(slot / 3 == 1 ? SLIMY_COPPER : SLIMY_COAL));
        }
        // Both mixers tick together. Clay appears between tick 100 and tick 160, including the
        // time taken to pipe the fluid in.
        world.tick(100);
        assertTrue(clayMixer.getItem(9).isEmpty(), "not before 100 ticks of mixing");
        world.tick(60);
        assertTrue(clayMixer.getItem(9).is(Items.CLAY), "got " + clayMixer.getItem(9));
        assertTrue(clayMixer.getItem(4).isEmpty() && clayMixer.getItem(0).isEmpty());
        // The bucket's 1000 mB minus the 250 mB used leaves 750 mB in the mixer.
        assertEquals(750, clayMixer.getDataValue(1), "250 mB of the water used");

        // Data value 0 is the fluid type and data value 1 the amount: 1000 mB of type 4.
        assertEquals(4, slimeMixer.getDataValue(0), "radioactive slime");
        assertEquals(1000, slimeMixer.getDataValue(1));
        assertTrue(slimeMixer.isEmpty(), "the grid was used up");
        reloads(clayMixer);
        reloads(slimeMixer);
    }

    static int local(SlimeTechMenuBlockEntity machine, String key) {
        // Returns -1 when the key is absent from the saved tag.
        return machine.saveWithoutMetadata(machine.getLevel().registryAccess()).getIntOr(key, -1);
    }

    @Test
    void fluidTanksShareOneFluidFilledEmptiestFirstAndDrainedFullestFirst() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // The first tank empties one water bucket and leaves the empty bucket in EMPTY_SLOT; a
        // second bucket brings it to 2000 mB.
        FluidTankBlockEntity first = tankWithBucket(world, world.at(0, 0, 0), Items.WATER_BUCKET);
        world.tick(1);
        assertTrue(first.getItem(FluidTankBlockEntity.EMPTY_SLOT).is(Items.BUCKET));
        first.setItem(FluidTankBlockEntity.EMPTY_SLOT, new ItemStack(Items.WATER_BUCKET));
        world.tick(1);
        reloads(first);
        FluidTankBlockEntity second = tankWithBucket(world, world.at(1, 0, 0), Items.LAVA_BUCKET);
        world.tick(1);
        // The network holds water, so the lava bucket stays where it is.
        assertTrue(second.getItem(FluidTankBlockEntity.EMPTY_SLOT).is(Items.LAVA_BUCKET), "a second fluid is refused");
        // getFluidAmount and data value 2 give the network's figures: 2000 mB shared, and 16 000
        // mB of room across two tanks.
        assertEquals(2000, second.getFluidAmount());
        assertEquals(1, second.getFluidType());
        assertEquals(16_000, second.getDataValue(2));

        second.setItem(FluidTankBlockEntity.EMPTY_SLOT, new ItemStack(Items.WATER_BUCKET));
        world.tick(1);
        // Filled emptiest first: the new tank held 0 against the first tank's 2000, so it took the
        // 1000 mB.
        assertEquals(1000, local(second, "LocalFluidAmount"), "the empty tank took the bucket");
        second.setItem(FluidTankBlockEntity.FILL_SLOT, new ItemStack(Items.BUCKET));
        world.tick(1);
        assertTrue(second.getItem(FluidTankBlockEntity.FILL_SLOT).is(Items.WATER_BUCKET));
        // Drained fullest first: the first tank held 2000 against 1000, so it gave the bucket.
        // That leaves 1000 in each tank and 2000 in the network.
        assertEquals(1000, local(first, "LocalFluidAmount"), "the fuller tank gave the bucket");
        assertEquals(2000, first.getDataValue(0));

        // Broken and placed again, a tank loads its saved fluid back into the network.
        CompoundTag tag = second.saveWithoutMetadata(world.level.registryAccess());
        // Removing the block drops its 1000 mB from the network total.
        world.place(world.at(1, 0, 0), Blocks.AIR);
        assertEquals(1000, first.getFluidAmount());
        FluidTankBlockEntity placed = machine(world, world.at(1, 0, 0), SlimeTech.FLUID_TANK);
        // Loading the saved tag returns the tank's 1000 mB to the network and restores its slot
        // contents.
        placed.loadWithComponents(TagValueInput.create(tag));
        assertEquals(2000, first.getFluidAmount());
        assertTrue(placed.getItem(FluidTankBlockEntity.FILL_SLOT).is(Items.WATER_BUCKET));
    }

    @Test
    void energyCellsShareAStoreAndTheConverterStoresEnergy() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        var cell = machine(world, world.at(1, 0, 0), SlimeTech.ENERGY_CELL);
        // Puts 360 FE into one cell.
        assertEquals(360, move(energy(world, world.at(1, 0, 0)), 360));
        assertEquals(360, cell.getDataValue(0));
        reloads(cell);
        var other = machine(world, world.at(2, 0, 0), SlimeTech.ENERGY_CELL);
        EnergyHandler handler = energy(world, world.at(1, 0, 0));
        // Filled emptiest first: all 10 000 go to the new cell, which held 0 against 360.
        assertEquals(10_000, move(handler, 10_000));
        assertEquals(10_000, local(other, "LocalEnergyStored"), "filled emptiest first");
        assertEquals(10_360, other.getDataValue(0));
        // Drained fullest first: the 5000 come out of the new cell.
        assertEquals(5_000, extract(handler, 5_000));
        assertEquals(5_000, local(other, "LocalEnergyStored"), "drained fullest first");
        // Two cells of 50 000 make 100 000. With 5 360 stored, there is room for 94 640 of the 200
        // 000 offered.
        assertEquals(94_640, move(handler, 200_000), "50000 a cell");
        assertEquals(100_000, cell.getDataValue(1));

        var converter = machine(world, world.at(0, 0, 3), SlimeTech.ENERGY_CONVERTER);
        handler = energy(world, world.at(0, 0, 3));
        // The converter takes 20 000 of the 25 000 offered; giving 5000 back leaves 15 000 stored.
        assertEquals(20_000, move(handler, 25_000));
        assertEquals(5_000, extract(handler, 5_000));
        assertEquals(15_000, converter.getDataValue(1));
        reloads(converter);
    }

    @Test
    void solarPanelFollowsSunRainAndSky() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        BlockPos pos = world.at(0, 0, 0);
        var panel = machine(world, pos, SlimeTech.SOLAR_PANEL);
        world.tick(10);
        // Data value 1 is the rate and data value 0 the stored FE: 6 FE a tick in clear daylight,
        // so 60 after 10 ticks.
        assertEquals(6, panel.getDataValue(1));
        assertEquals(60, panel.getDataValue(0));
        reloads(panel);
        world.level.setWeatherParameters(0, 6000, true, false);
        world.tick(1);
        // Rain lowers the rate to 2, and a block overhead or night stops it.
        assertEquals(2, panel.getDataValue(1), "rain");
        world.level.setWeatherParameters(0, 0, false, false);
        world.place(pos.above(), Blocks.STONE);
        world.tick(1);
        assertEquals(0, panel.getDataValue(1), "under a block");
        world.place(pos.above(), Blocks.AIR);
        world.level.setDayTime(18000);
        world.tick(1);
        assertEquals(0, panel.getDataValue(1), "night");
        world.level.setDayTime(6000);
    }

    @Test
    void hydroWheelRunsOnMovingWaterAndHoldsBucketWater() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        BlockPos pos = world.at(0, 0, 0);
        var wheel = machine(world, pos, SlimeTech.HYDRO_WHEEL);
        world.tick(20);
        assertEquals(0, wheel.getDataValue(1), "no water, no power");
        // A water source two blocks west; 40 ticks let it flow to the wheel.
        world.place(world.at(-2, 0, 0), Blocks.WATER);
        world.tick(40);
        int generation = wheel.getDataValue(1);
        // Only a range is checked, from 1 to 12.
        assertTrue(generation >= 1 && generation <= 12, "generation " + generation);
        assertTrue(wheel.getDataValue(0) > 0);
        reloads(wheel);

        ServerPlayer player = world.player(pos);
        // Looking straight down at the wheel while sneaking, so the use goes to the bucket rather
        // than to the wheel's own use.
        player.setXRot(90.0F);
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
        world.use(player, pos);
        // The bucket's water waterlogs the wheel as a source block and leaves the bucket empty; a
        // second use scoops the water back up.
        assertTrue(world.level.getBlockState(pos).getValue(HydroWheelBlock.WATERLOGGED));
        assertTrue(world.level.getFluidState(pos).isSource());
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        world.use(player, pos);
        assertFalse(world.level.getBlockState(pos).getValue(HydroWheelBlock.WATERLOGGED));
        assertTrue(player.getMainHandItem().is(Items.WATER_BUCKET));
    }

    @Test
    void pumpFillsFromAWaterSourceIntoATank() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // A water source at x = -1, the pump at 0 and the tank at x = 1.
        world.place(world.at(-1, 0, 0), Blocks.WATER);
        var pump = machine(world, world.at(0, 0, 0), SlimeTech.PUMP);
        FluidTankBlockEntity tank = machine(world, world.at(1, 0, 0), SlimeTech.FLUID_TANK);
        world.tick(1);
        assertEquals(1, pump.getDataValue(3), "no power");
        // One slime ball of power, from a generator on top.
        fed(world, world.at(0, 1, 0), SlimeTech.GENERATOR, Items.SLIME_BALL, 1);
        world.tick(2);
        assertEquals(100, tank.getFluidAmount());
        world.tick(1);
        assertEquals(200, tank.getFluidAmount(), "100 mB a tick");
        world.tick(8);
        // Transfer stops at 400 mB because each FE pumps 10 mB, so 40 FE gives 400.
        assertEquals(400, tank.getFluidAmount(), "40 FE pumps 400 mB");
        reloads(pump);
        assertEquals(0, pump.getDataValue(2));
        world.place(world.at(-1, 0, 0), Blocks.AIR);
        world.tick(1);
        // With the source removed, the status is 2.
        assertEquals(2, pump.getDataValue(3), "no source");
    }

    @Test
    void reactorBurnsPipedFuelAndCoolant() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        var reactor = machine(world, world.at(0, 0, 0), SlimeTech.REACTOR_CORE);
        // Radioactive slime comes in through a reinforced pipe from the west, and water through a
        // basic pipe from the east.
        tankWithBucket(world, world.at(-2, 0, 0), SlimeTech.RADIOACTIVE_SLIME_BUCKET.get());
        pipe(world, world.at(-1, 0, 0), Direction.EAST, true);
        tankWithBucket(world, world.at(2, 0, 0), Items.WATER_BUCKET);
        pipe(world, world.at(1, 0, 0), Direction.WEST, false);
        int ran = 0;
        // Over 200 ticks, each tick that shows status 0 counts as one run.
        for (int i = 0; i < 200; i++) {
            world.tick(1);
            if (reactor.getDataValue(6) == 0) {
                ran++;
                // Each running tick adds 1200 to data value 3, and a slime waste appears in slot 0
                // every 100 runs.
                assertEquals(ran * 1200, reactor.getDataValue(3));
                assertEquals(ran / 100, reactor.getItem(0).getCount(), "a slime waste every 100 ticks");
            }
        }
        // 1000 mB at 10 mB a tick gives exactly 100 running ticks.
        assertEquals(100, ran, "1000 mB of fuel at 10 mB a tick");
        assertTrue(reactor.getItem(0).is(SlimeTech.SLIME_WASTE.get()));
        assertEquals(1, reactor.getDataValue(6), "out of fuel");
        reloads(reactor);
    }

    @Test
    void castingMoldCoolsABucketOfCondensedSlimeIntoAGelIngot() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        BlockPos pos = world.at(0, 0, 0);
        world.place(pos, SlimeTech.CASTING_MOLD.get());
        // The player stands one block south of the mold.
        ServerPlayer player = world.player(world.at(0, 0, 1));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SlimeTech.CONDENSED_SLIME_BUCKET.get()));
        world.use(player, pos);
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        BlockState state = world.level.getBlockState(pos);
        assertTrue(state.getValue(CastingMoldBlock.FILLED) && !state.getValue(CastingMoldBlock.READY));
        // Not ready after 195 ticks but ready 10 ticks later, so cooling ends between tick 196 and
        // tick 205. The reload in between checks that cooling progress survives a save.
        world.tick(195);
        assertFalse(world.level.getBlockState(pos).getValue(CastingMoldBlock.READY));
        reloads(world.blockEntity(pos));
        world.tick(10);
        assertTrue(world.level.getBlockState(pos).getValue(CastingMoldBlock.READY));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty-handed use takes the gel ingot and empties the mold.
        world.use(player, pos);
        assertTrue(player.getMainHandItem().is(SlimeTech.GEL_INGOT.get()));
        assertFalse(world.level.getBlockState(pos).getValue(CastingMoldBlock.FILLED));

        // In creative (instabuild), pouring fills the mold but the player keeps the full bucket.
        player.getAbilities().instabuild = true;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SlimeTech.CONDENSED_SLIME_BUCKET.get()));
        world.use(player, pos);
        assertTrue(player.getMainHandItem().is(SlimeTech.CONDENSED_SLIME_BUCKET.get()), "creative keeps the bucket");
        assertTrue(world.level.getBlockState(pos).getValue(CastingMoldBlock.FILLED));
    }

    @Test
    void destructorMinesStoneWithAPickaxe() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        var destructor = destructor(world, world.at(0, 0, 0));
        world.place(world.at(1, 0, 0), Blocks.STONE);
        // The generator sits west of the destructor, behind it, and the stone sits east, in front
        // of it.
        fed(world, world.at(-1, 0, 0), SlimeTech.GENERATOR, Items.SLIME_BLOCK, 1);
        destructor.setItem(0, new ItemStack(Items.IRON_PICKAXE));
        world.tick(10);
        assertTrue(world.level.getBlockState(world.at(1, 0, 0)).isAir());
        assertTrue(destructor.getItem(1).is(Items.COBBLESTONE), "got " + destructor.getItem(1));
        // Mining one block costs the pickaxe one point of durability.
        assertEquals(1, destructor.getItem(0).getDamageValue());
        assertEquals(0, destructor.getDataValue(2), "nothing left in front");
        reloads(destructor);
    }

    @Test
    void usingAMachineOpensItsMenuOnThatMachinesData() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // All twelve machines with menus, each placed at its own x from -6 to 5.
        List<DeferredBlock<?>> blocks = List.of(SlimeTech.GENERATOR, SlimeTech.GRINDER, SlimeTech.BOUNCER_GRINDER, SlimeTech.MIXER,
                SlimeTech.FLUID_TANK, SlimeTech.ENERGY_CELL, SlimeTech.ENERGY_CONVERTER, SlimeTech.SOLAR_PANEL, SlimeTech.HYDRO_WHEEL,
                SlimeTech.PUMP, SlimeTech.REACTOR_CORE, SlimeTech.DESTRUCTOR);
        for (int x = 0; x < blocks.size(); x++) {
            BlockPos pos = world.at(x - 6, 0, 0);
            SlimeTechMenuBlockEntity machine = machine(world, pos, blocks.get(x));
            for (int i = 0; i < machine.getContainerData().getCount(); i++) {
                // Distinct values of 100 + index, so a menu that reads the wrong index, or reads a
                // default 0, fails.
                machine.setDataValue(i, 100 + i);
            }
            // A player two blocks south uses the machine.
            ServerPlayer player = world.player(pos.offset(0, 0, 2));
            world.use(player, pos);
            SlimeTechMenu menu = (SlimeTechMenu) player.containerMenu;
            // Each machine's menu type is registered under the block's own id.
            assertEquals(BuiltInRegistries.MENU.getValue(blocks.get(x).getId()), menu.getType(), blocks.get(x).getId().toString());
            for (int i = 0; i < machine.getContainerData().getCount(); i++) {
                assertEquals(machine.getDataValue(i), menu.getDataValue(i), blocks.get(x).getId() + " slot " + i);
            }
            assertTrue(menu.stillValid(player));
            if (menu instanceof GeneratorMenu generator) {
                // The generator's energy reads data value 1, giving 101; the reactor's status
                // reads data value 6, giving 106.
                assertEquals(101, generator.getEnergyStored());
            } else if (menu instanceof ReactorCoreMenu reactor) {
                assertEquals(106, reactor.getStatusCode());
            }
        }
    }
}
