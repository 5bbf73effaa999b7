/*
 * Pins several machine rules: the order in which pump, reactor and destructor statuses are
 * reported, the exact grids and fluid amounts that mixer recipes accept, which fluid a tank
 * network moves when tanks of two fluids touch, and the hydro wheel ignoring still water. Each
 * test builds a small setup in a fresh test world using the helpers imported from MachinesTest. It
 * then ticks the server and compares the machines' data values with the status codes and amounts
 * expected.
 */
package dev.solvevia.slimetech;

import static dev.solvevia.slimetech.MachinesTest.destructor;
import static dev.solvevia.slimetech.MachinesTest.energy;
import static dev.solvevia.slimetech.MachinesTest.extract;
import static dev.solvevia.slimetech.MachinesTest.fed;
import static dev.solvevia.slimetech.MachinesTest.machine;
import static dev.solvevia.slimetech.MachinesTest.pipe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechFluidType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

// The rules the machines' results hang on: status orders, exact recipe patterns, network fill and drain order.
class MachineRulesTest {

    /**
     * Pours through the block's fluid capability from above in one committed transaction. The
     * assertion fails on any partial or refused insert, so this is only for amounts the machine
     * must take in full.
     */
    static void pour(SlimeTechTestWorld world, BlockPos pos, Fluid fluid, int amount) {
        try (Transaction transaction = Transaction.openRoot()) {
            int moved = Capabilities.Fluid.BLOCK.getCapability(world.level, pos, null, null, Direction.UP)
                    .insert(0, FluidResource.of(fluid), amount, transaction);
            transaction.commit();
            assertEquals(amount, moved);
        }
    }

    // A mixer with its grid, fluid and starting FE; after a few ticks, whether it is mixing.
    private static boolean mixes(SlimeTechTestWorld world, int x, Item[] grid, Fluid fluid, int amount) {
        // Each call gets its own mixer at its own x in the shared world, so the earlier cases stay
        // in place beside it.
        BlockPos pos = world.at(x, 0, 4);
        var mixer = machine(world, pos, SlimeTech.MIXER);
        for (int slot = 0; slot < grid.length; slot++) {
            // A null in the grid leaves that slot empty.
            mixer.setItem(slot, grid[slot] == null ? ItemStack.EMPTY : new ItemStack(grid[slot]));
        }
        // An amount of 0 pours nothing.
        if (amount > 0) {
            pour(world, pos, fluid, amount);
        }
        world.tick(5);
        // A data value 3 above 0 is read as a mix in progress.
        return mixer.getDataValue(3) > 0;
    }

    @Test
    void mixerRecipesNeedTheirExactGrid() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        Item ball = Items.SLIME_BALL;
        Item dust = SlimeTech.DUST.get();
        Item coal = MachinesTest.SLIMY_COAL;
        Item copper = MachinesTest.SLIMY_COPPER;
        Fluid water = Fluids.WATER;
        Fluid condensed = SlimeTech.CONDENSED_SLIME_SOURCE.get();
        // Slots run row by row from 0 to 8: a dust in slot 1 and a slime ball in slot 4, the
        // centre.
        Item[] clay = {null, dust, null, null, ball, null, null, null, null};
        // Slimy coal fills the top and bottom rows, slimy copper the middle row.
        Item[] ore = {coal, coal, coal, copper, copper, copper, coal, coal, coal};

        // 250 mB of water is enough for clay and 200 mB is not. The 1000 mB cases that follow have
        // ample water, so each one fails on its grid or its fluid alone.
        assertTrue(mixes(world, -6, clay, water, 250));
        assertFalse(mixes(world, -5, clay, water, 200), "less than 250 mB of water");
        assertFalse(mixes(world, -4, new Item[] {null, dust, dust, null, ball, null, null, null, null}, water, 1000), "two dusts");
        assertFalse(mixes(world, -3, new Item[] {ball, null, null, null, dust, null, null, null, null}, water, 1000), "ball off centre");
        assertFalse(mixes(world, -2, clay, condensed, 1000), "clay wants water");

        // The ore grid needs exactly 1000 mB of condensed slime: 1100 mB fails, just as water
        // does.
        assertTrue(mixes(world, 0, ore, condensed, 1000));
        assertFalse(mixes(world, 1, ore, condensed, 1100), "not exactly 1000 mB");
        assertFalse(mixes(world, 2, ore, water, 1000), "ore grid wants condensed slime");
        assertFalse(mixes(world, 3, new Item[] {copper, copper, copper, coal, coal, coal, coal, coal, coal}, condensed, 1000), "rows swapped");
        assertFalse(mixes(world, 4, new Item[] {coal, coal, coal, copper, null, copper, coal, coal, coal}, condensed, 1000), "a hole");
    }

    @Test
    void tanksOfTwoFluidsJoinedByATankMoveOnlyTheFluidAskedFor() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // A water tank at x = 0 and a lava tank at x = 2 each get a bucket. The lava tank is then
        // given a second bucket, so it holds 2000 mB.
        FluidTankBlockEntity water = MachinesTest.tankWithBucket(world, world.at(0, 0, 0), Items.WATER_BUCKET);
        FluidTankBlockEntity lava = MachinesTest.tankWithBucket(world, world.at(2, 0, 0), Items.LAVA_BUCKET);
        world.tick(1);
        lava.setItem(FluidTankBlockEntity.EMPTY_SLOT, new ItemStack(Items.LAVA_BUCKET));
        world.tick(1);
        // The tank placed between them touches both, and it joins the water tank's network.
        FluidTankBlockEntity middle = machine(world, world.at(1, 0, 0), SlimeTech.FLUID_TANK);
        assertEquals(SlimeTechFluidType.WATER, middle.getFluidType());

        var handler = Capabilities.Fluid.BLOCK.getCapability(world.level, world.at(1, 0, 0), null, null, Direction.UP);
        try (Transaction transaction = Transaction.openRoot()) {
            // The water network is two tanks with 16 000 mB of room and 1000 mB in it, so 15 000
            // of the 20 000 offered goes in and none goes to the lava tank.
            assertEquals(15_000, handler.insert(0, FluidResource.of(Fluids.WATER), 20_000, transaction), "the lava tank takes no water");
            transaction.commit();
        }
        try (Transaction transaction = Transaction.openRoot()) {
            // Draining takes all 16 000 mB of water and leaves the lava tank's 2000 mB alone.
            assertEquals(16_000, handler.extract(0, FluidResource.of(Fluids.WATER), 20_000, transaction), "nor gives its lava as water");
            transaction.commit();
        }
        assertEquals(0, MachinesTest.local(water, "LocalFluidAmount"));
        assertEquals(2_000, MachinesTest.local(lava, "LocalFluidAmount"));
    }

    @Test
    void pumpStatusesComeInOrder() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // A condensed slime source two blocks west, piped east into the pump through a basic pipe.
        world.place(world.at(-2, 0, 0), SlimeTech.CONDENSED_SLIME.get());
        pipe(world, world.at(-1, 0, 0), Direction.EAST, false);
        var pump = machine(world, world.at(0, 0, 0), SlimeTech.PUMP);
        world.tick(1);
        // Status 4 (hot fluid in a basic pipe) is reported even without power, so it is checked
        // before status 1.
        assertEquals(4, pump.getDataValue(3), "hot fluid through a basic pipe, before no power");
        pipe(world, world.at(-1, 0, 0), Direction.EAST, true);
        world.tick(1);
        assertEquals(1, pump.getDataValue(3), "a reinforced pipe carries it; no power");

        // Water replaces the pipe beside the pump and becomes its source; two slime blocks in a
        // generator above supply the power.
        world.place(world.at(-1, 0, 0), Blocks.WATER);
        fed(world, world.at(0, 1, 0), SlimeTech.GENERATOR, Items.SLIME_BLOCK, 2);
        world.tick(60);
        // 4000 mB is where the pump stops filling here. With nothing beside it taking fluid, it
        // reports status 3.
        assertEquals(4000, pump.getDataValue(1));
        assertEquals(3, pump.getDataValue(3), "full with nowhere to push");
    }

    @Test
    void pumpKeepsTheFluidItHoldsWhenItsSourceChanges() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        world.place(world.at(-1, 0, 0), Blocks.WATER);
        var pump = machine(world, world.at(0, 0, 0), SlimeTech.PUMP);
        fed(world, world.at(0, 1, 0), SlimeTech.GENERATOR, Items.SLIME_BLOCK, 1);
        world.tick(4);
        // One slime block of power draws in 300 mB over 4 ticks.
        assertEquals(300, pump.getDataValue(1));

        world.place(world.at(-1, 0, 0), Blocks.LAVA);
        world.tick(2);
        // Status 3 also covers a source of a different fluid. The water already held is kept,
        // neither mixed nor lost.
        assertEquals(3, pump.getDataValue(3), "holds water, the source is lava");
        assertEquals(SlimeTechFluidType.WATER, pump.getDataValue(0));
        assertEquals(300, pump.getDataValue(1));

        world.place(world.at(-1, 0, 0), Blocks.AIR);
        // With the source gone and a tank placed beside it, the pump pushes its 300 mB of water
        // into the tank and reports status 2.
        FluidTankBlockEntity tank = machine(world, world.at(1, 0, 0), SlimeTech.FLUID_TANK);
        world.tick(4);
        assertEquals(2, pump.getDataValue(3), "no source");
        assertEquals(SlimeTechFluidType.WATER, tank.getFluidType());
        assertEquals(300, tank.getFluidAmount());
    }

    @Test
    void reactorStatusesComeInOrder() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        BlockPos pos = world.at(0, 0, 0);
        var reactor = machine(world, pos, SlimeTech.REACTOR_CORE);
        // Sets the reactor's stored energy by writing 159 000 into its saved tag and loading that
        // tag back.
        CompoundTag tag = reactor.saveWithoutMetadata(world.level.registryAccess());
        tag.putInt("EnergyStored", 159_000);
        reactor.loadWithComponents(TagValueInput.create(tag));
        // 64 slime waste fill output slot 0.
        reactor.setItem(0, new ItemStack(SlimeTech.SLIME_WASTE.get(), 64));
        world.tick(1);
        // Each status appears as the earlier cause is removed, in the order 3, 4, 1, 2: output
        // blocked, buffer full, no fuel, no coolant. Status 0 means running.
        assertEquals(3, reactor.getDataValue(6), "output blocked");
        reactor.removeItem(0, 64);
        world.tick(1);
        assertEquals(4, reactor.getDataValue(6), "buffer full");
        // Taking out the full 159 000 FE empties the buffer, so one running tick later shows as
        // exactly 1200 in data value 3.
        extract(energy(world, pos), 159_000);
        world.tick(1);
        assertEquals(1, reactor.getDataValue(6), "no fuel");
        pour(world, pos, SlimeTech.RADIOACTIVE_SLIME_SOURCE.get(), 100);
        world.tick(1);
        assertEquals(2, reactor.getDataValue(6), "no coolant");
        pour(world, pos, Fluids.WATER, 100);
        world.tick(1);
        assertEquals(0, reactor.getDataValue(6));
        assertEquals(1200, reactor.getDataValue(3));
    }

    @Test
    void destructorStatusesComeInOrder() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // Faces east, so the block in front is at x = 1.
        var destructor = destructor(world, world.at(0, 0, 0));
        world.tick(1);
        assertEquals(0, destructor.getDataValue(2), "nothing in front");
        world.place(world.at(1, 0, 0), Blocks.STONE);
        world.tick(1);
        // The order checked is 0 nothing in front, 2 no tool, 3 wrong tool, 4 output full, 1 no
        // power; each earlier status hides the later ones.
        assertEquals(2, destructor.getDataValue(2), "no tool, before no power");
        destructor.setItem(0, new ItemStack(Items.IRON_SHOVEL));
        world.tick(1);
        assertEquals(3, destructor.getDataValue(2), "a shovel does not mine stone");
        destructor.setItem(0, new ItemStack(Items.IRON_PICKAXE));
        // Slots 1 to 9 are the output, and filling all nine with 64 dirt blocks it.
        for (int slot = 1; slot <= 9; slot++) {
            destructor.setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        world.tick(1);
        assertEquals(4, destructor.getDataValue(2), "output full, before no power");
        destructor.setItem(9, ItemStack.EMPTY);
        world.tick(1);
        assertEquals(1, destructor.getDataValue(2), "no power");
    }

    @Test
    void hydroWheelIgnoresStillWater() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // A walled lane of still source water either side of the wheel.
        for (int x = -3; x <= 3; x++) {
            world.place(world.at(x, 0, -1), Blocks.STONE);
            world.place(world.at(x, 0, 1), Blocks.STONE);
        }
        // Stone closes both ends of the lane, so the water has nowhere to flow.
        world.place(world.at(-3, 0, 0), Blocks.STONE);
        world.place(world.at(3, 0, 0), Blocks.STONE);
        var wheel = machine(world, world.at(0, 0, 0), SlimeTech.HYDRO_WHEEL);
        // Four source blocks sit beside the wheel, two on each side. Source blocks do not flow
        // into each other, so the water stays still.
        for (int x : new int[] {-2, -1, 1, 2}) {
            world.place(world.at(x, 0, 0), Blocks.WATER);
        }
        world.tick(30);
        assertEquals(0, wheel.getDataValue(1), "still water");
        // Opening the east end lets water run out of the lane, which the wheel counts as moving
        // water.
        world.place(world.at(3, 0, 0), Blocks.AIR);
        world.tick(30);
        assertTrue(wheel.getDataValue(1) > 0, "the lane drains: moving water");
    }
}
