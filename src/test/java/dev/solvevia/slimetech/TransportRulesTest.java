/*
 * Tests SlimeTech transport blocks on fresh plots: each test builds a layout with the
 * TransportTest helpers tankWith, placeFacing and count, ticks the world, and asserts the amounts
 * at each end. Fluid pipes are checked for keeping hot fluids out of basic pipes, for holding
 * fluid behind a disabled side, and for carrying whatever fluid their source offers next. Item
 * tubes are checked for round-robin sharing and furnace faces, and sticky tubes for filter modes,
 * item matching and a fixed output. Gel wires are checked for their 100 FE store and a disabled
 * side splitting the network.
 */
package dev.solvevia.slimetech;

import static dev.solvevia.slimetech.TransportTest.count;
import static dev.solvevia.slimetech.TransportTest.placeFacing;
import static dev.solvevia.slimetech.TransportTest.tankWith;
import static dev.solvevia.slimetech.block.DirectionalTransportBlock.FACING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.blockentity.CastingMoldBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidPipeBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;
import dev.solvevia.slimetech.blockentity.GelWireBlockEntity;
import dev.solvevia.slimetech.blockentity.GeneratorBlockEntity;
import dev.solvevia.slimetech.blockentity.GrinderBlockEntity;
import dev.solvevia.slimetech.blockentity.StickyTubeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.junit.jupiter.api.Test;

// The routing rules the transport jobs rest on: hot fluids, disabled sides, round robin, filters, faces, priorities.
class TransportRulesTest {

    @Test
    void hotFluidsStayOutOfBasicPipesButCrossReinforcedOnes() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 8));
        FluidTankBlockEntity lava = tankWith(world, world.at(0, 0, 0), new ItemStack(Items.LAVA_BUCKET));
        // There are three rows, two blocks apart: lava through a basic pipe, condensed slime
        // through a basic pipe, and lava through two reinforced pipes.
        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(2, 0, 0), SlimeTech.FLUID_TANK.get());
        FluidTankBlockEntity slime = tankWith(world, world.at(0, 0, 2), new ItemStack(SlimeTech.CONDENSED_SLIME_BUCKET.get()));
        placeFacing(world, player, world.at(1, 0, 2), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(2, 0, 2), SlimeTech.FLUID_TANK.get());
        FluidTankBlockEntity reinforcedLava = tankWith(world, world.at(0, 0, 4), new ItemStack(Items.LAVA_BUCKET));
        placeFacing(world, player, world.at(1, 0, 4), SlimeTech.REINFORCED_FLUID_PIPE.get(), Direction.EAST);
        placeFacing(world, player, world.at(2, 0, 4), SlimeTech.REINFORCED_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(3, 0, 4), SlimeTech.FLUID_TANK.get());

        world.tick(60);
        // Both basic-pipe sources keep their full 1000, while their tanks and the lava pipe hold
        // 0, so the hot fluid never entered the basic pipe; the reinforced row moved all 1000
        // across.
        assertEquals(1_000, lava.getFluidAmount());
        assertEquals(1_000, slime.getFluidAmount());
        assertEquals(0, ((FluidTankBlockEntity) world.blockEntity(world.at(2, 0, 0))).getFluidAmount());
        assertEquals(0, ((FluidTankBlockEntity) world.blockEntity(world.at(2, 0, 2))).getFluidAmount());
        assertEquals(0, ((FluidPipeBlockEntity) world.blockEntity(world.at(1, 0, 0))).getStoredAmount());
        assertEquals(0, reinforcedLava.getFluidAmount());
        assertEquals(1_000, ((FluidTankBlockEntity) world.blockEntity(world.at(3, 0, 4))).getFluidAmount());

        // The emptied pipes take up the fluid their source holds now: condensed slime into a casting mold.
        reinforcedLava.setItem(FluidTankBlockEntity.EMPTY_SLOT, new ItemStack(SlimeTech.CONDENSED_SLIME_BUCKET.get()));
        // A casting mold replaces the filled tank at the same spot, and the pipes that carried
        // lava now carry the condensed slime, all 1000 of it.
        world.place(world.at(3, 0, 4), SlimeTech.CASTING_MOLD.get());
        world.tick(60);
        assertEquals(0, reinforcedLava.getFluidAmount());
        assertEquals(1_000, ((CastingMoldBlockEntity) world.blockEntity(world.at(3, 0, 4))).getFluidAmount());
    }

    @Test
    void disabledPipeSideStopsRoutingAndTheFluidWaitsInThePipe() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 6));
        FluidTankBlockEntity source = tankWith(world, world.at(0, 0, 0), new ItemStack(Items.WATER_BUCKET));
        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        placeFacing(world, player, world.at(2, 0, 0), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.SOUTH);
        world.place(world.at(2, 0, 1), SlimeTech.FLUID_TANK.get());
        FluidTankBlockEntity target = world.blockEntity(world.at(2, 0, 1));
        FluidPipeBlockEntity first = world.blockEntity(world.at(1, 0, 0));
        // Turning off the first pipe's east side cuts its only way on to the second pipe.
        first.setDirectionEnabled(Direction.EAST, false);

        world.tick(20);
        assertEquals(0, target.getFluidAmount());
        // Half the bucket leaves the source and then stops: the blocked pipe holds 500 and the
        // source keeps the other 500.
        assertEquals(500, first.getStoredAmount());
        assertEquals(500, source.getFluidAmount());

        first.setDirectionEnabled(Direction.EAST, true);
        world.tick(80);
        // Once the side is enabled again, the held 500 and the rest of the source reach the tank,
        // 1000 in all, and the pipe empties.
        assertEquals(1_000, target.getFluidAmount());
        assertEquals(0, first.getStoredAmount());
    }

    @Test
    void itemTubeSharesItemsRoundRobinAndRespectsFurnaceFaces() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 6));
        world.place(world.at(0, 0, 0), Blocks.CHEST);
        Container source = world.blockEntity(world.at(0, 0, 0));
        source.setItem(0, new ItemStack(Items.COBBLESTONE, 12));
        // The tube above the chest faces up, with one chest on its north side and one on its south
        // side as the two outputs.
        placeFacing(world, player, world.at(0, 1, 0), SlimeTech.ITEM_TUBE.get(), Direction.UP);
        world.place(world.at(0, 1, -1), Blocks.CHEST);
        world.place(world.at(0, 1, 1), Blocks.CHEST);

        world.tick(48);
        int north = count(world.blockEntity(world.at(0, 1, -1)), Items.COBBLESTONE);
        int south = count(world.blockEntity(world.at(0, 1, 1)), Items.COBBLESTONE);
        // Six of the twelve cobblestone move within 48 ticks, and both chests receive some, so the
        // tube alternates rather than filling one.
        assertEquals(6, north + south);
        assertTrue(north > 0 && south > 0, north + " / " + south);

        // A tube under a furnace takes only what its bottom face offers; one at its side fills the fuel slot.
        world.place(world.at(4, 0, 0), Blocks.CHEST);
        // This tube faces down, from the furnace above it into the chest below.
        placeFacing(world, player, world.at(4, 1, 0), SlimeTech.ITEM_TUBE.get(), Direction.DOWN);
        world.place(world.at(4, 2, 0), Blocks.FURNACE);
        FurnaceBlockEntity furnace = world.blockEntity(world.at(4, 2, 0));
        // The clay in input slot 0 must stay put, while the ingots in result slot 2 are what the
        // bottom face lets out.
        furnace.setItem(0, new ItemStack(Items.CLAY_BALL, 2));
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 2));
        world.place(world.at(2, 2, 0), Blocks.CHEST);
        ((Container) world.blockEntity(world.at(2, 2, 0))).setItem(0, new ItemStack(Items.STICK, 1));
        world.place(world.at(3, 1, 0), Blocks.STONE);
        // This tube faces east, from the chest at x 2 into the furnace's west side, which the
        // furnace's side rules send to fuel slot 1.
        placeFacing(world, player, world.at(3, 2, 0), SlimeTech.ITEM_TUBE.get(), Direction.EAST);

        world.tick(24);
        Container below = world.blockEntity(world.at(4, 0, 0));
        // Both ingots are pulled out below while both clay balls stay in the input, and the stick
        // lands in the fuel slot.
        assertEquals(2, count(below, Items.IRON_INGOT));
        assertEquals(0, count(below, Items.CLAY_BALL));
        assertEquals(2, furnace.getItem(0).getCount());
        assertTrue(furnace.getItem(1).is(Items.STICK));
    }

    @Test
    void stickyTubeFilterModesAndOutputDirection() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 8));
        // Each row is {press button 30, slime ball in the filter, expected cobblestone, expected
        // slime balls}. With no press, an empty filter passes nothing; after the press, an empty
        // filter passes all 3 of each, and a slime-ball filter holds back only the slime balls.
        int[][] cases = {{0, 0, 0, 0}, {1, 0, 3, 3}, {1, 1, 3, 0}};
        for (int i = 0; i < cases.length; i++) {
            BlockPos base = world.at(0, 0, i * 2);
            world.place(base, Blocks.CHEST);
            Container source = world.blockEntity(base);
            source.setItem(0, new ItemStack(Items.COBBLESTONE, 3));
            source.setItem(1, new ItemStack(Items.SLIME_BALL, 3));
            placeFacing(world, player, base.east(), SlimeTech.STICKY_TUBE.get(), Direction.EAST);
            StickyTubeBlockEntity sticky = world.blockEntity(base.east());
            if (cases[i][0] == 1) {
                sticky.handleMenuButton(30);
            }
            sticky.setItem(0, cases[i][1] == 1 ? new ItemStack(Items.SLIME_BALL) : ItemStack.EMPTY);
            world.place(base.east().east(), Blocks.CHEST);
        }
        // A filter matches the item, not its wear: a worn pickaxe passes a pickaxe whitelist.
        BlockPos worn = world.at(0, 0, 6);
        world.place(worn, Blocks.CHEST);
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        // The source pickaxe is damaged while the filter's is new, yet 1 arrives, so the filter
        // does not compare damage.
        pickaxe.setDamageValue(10);
        ((Container) world.blockEntity(worn)).setItem(0, pickaxe);
        placeFacing(world, player, worn.east(), SlimeTech.STICKY_TUBE.get(), Direction.EAST);
        ((StickyTubeBlockEntity) world.blockEntity(worn.east())).setItem(0, new ItemStack(Items.IRON_PICKAXE));
        world.place(worn.east().east(), Blocks.CHEST);
        // All four rows run in the same 56 ticks.
        world.tick(56);
        for (int i = 0; i < cases.length; i++) {
            Container target = world.blockEntity(world.at(2, 0, i * 2));
            assertEquals(cases[i][2], count(target, Items.COBBLESTONE), "case " + i);
            assertEquals(cases[i][3], count(target, Items.SLIME_BALL), "case " + i);
        }
        assertEquals(1, count(world.blockEntity(worn.east().east()), Items.IRON_PICKAXE));

        // With tubes on two sides only the chosen output is used, even when that way is blocked.
        BlockPos sticky = world.at(6, 0, 1);
        world.place(world.at(6, 0, 0), Blocks.CHEST);
        ((Container) world.blockEntity(world.at(6, 0, 0))).setItem(0, new ItemStack(Items.COBBLESTONE, 3));
        // The sticky tube faces south into an item tube that leads to a chest filled with dirt,
        // while a second item tube east of it leads to an empty chest.
        placeFacing(world, player, sticky, SlimeTech.STICKY_TUBE.get(), Direction.SOUTH);
        placeFacing(world, player, world.at(6, 0, 2), SlimeTech.ITEM_TUBE.get(), Direction.SOUTH);
        placeFacing(world, player, world.at(7, 0, 1), SlimeTech.ITEM_TUBE.get(), Direction.EAST);
        world.place(world.at(6, 0, 3), Blocks.CHEST);
        Container blocked = world.blockEntity(world.at(6, 0, 3));
        for (int slot = 0; slot < blocked.getContainerSize(); slot++) {
            blocked.setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        world.place(world.at(8, 0, 1), Blocks.CHEST);
        StickyTubeBlockEntity tube = world.blockEntity(sticky);
        // This is the same button-30 press as above, where an empty filter lets cobblestone
        // through, so any cobblestone that stays back is held by the output choice.
        tube.handleMenuButton(30);
        world.tick(40);
        // No cobblestone reaches the east chest even though the south way is full, so the tube
        // does not fall back to another side.
        assertEquals(0, count(world.blockEntity(world.at(8, 0, 1)), Items.COBBLESTONE));
        // Button 10 plus a direction's ordinal picks the output side: DOWN is refused, while EAST
        // is accepted and turns the block's FACING to east.
        assertFalse(tube.handleMenuButton(10 + Direction.DOWN.ordinal()));
        assertTrue(tube.handleMenuButton(10 + Direction.EAST.ordinal()));
        assertEquals(Direction.EAST, world.level.getBlockState(sticky).getValue(FACING));
    }

    @Test
    void gelWiresHoldOneHundredFeAndADisabledSideSplitsTheNetwork() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 6));
        world.place(world.at(0, 0, 0), SlimeTech.GENERATOR.get());
        ((GeneratorBlockEntity) world.blockEntity(world.at(0, 0, 0))).setItem(0, new ItemStack(Items.SLIME_BLOCK, 8));
        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.GEL_WIRE.get(), Direction.EAST);
        placeFacing(world, player, world.at(2, 0, 0), SlimeTech.GEL_WIRE.get(), Direction.SOUTH);
        world.place(world.at(2, 0, 1), SlimeTech.GRINDER.get());
        GrinderBlockEntity grinder = world.blockEntity(world.at(2, 0, 1));
        grinder.setItem(0, new ItemStack(Items.COBBLESTONE, 64));
        GelWireBlockEntity first = world.blockEntity(world.at(1, 0, 0));
        // With the first wire's east side off, its network is cut off from the second wire and the
        // grinder.
        first.setDirectionEnabled(Direction.EAST, false);

        world.tick(60);
        // The first wire fills to its 100 FE limit, while the second wire stays at 0 and the
        // grinder stays under 2000.
        assertEquals(100, first.getEnergyStored());
        assertEquals(0, ((GelWireBlockEntity) world.blockEntity(world.at(2, 0, 0))).getEnergyStored());
        assertTrue(grinder.getEnergyStored() < 2_000, "grinder FE: " + grinder.getEnergyStored());

        first.setDirectionEnabled(Direction.EAST, true);
        world.tick(40);
        // Re-enabling the side joins the networks, and within 40 ticks the grinder passes 2000.
        assertTrue(grinder.getEnergyStored() > 2_000, "grinder FE: " + grinder.getEnergyStored());
    }
}
