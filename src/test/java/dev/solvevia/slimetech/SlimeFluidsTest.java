/*
 * Checks that the two slime liquids exist as source fluids with hot type codes, that a pump with a
 * solar panel on top moves condensed slime from a pool through a reinforced pipe into a tank, and
 * that buckets go in and out of tanks. All setup runs on one SlimeTechTestWorld plot. throughTank
 * drives each bucket exchange through the tank menu's shift-click handling and ticks the world
 * once between putting the item in and taking it out.
 */
package dev.solvevia.slimetech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.block.DirectionalTransportBlock;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;
import dev.solvevia.slimetech.blockentity.PumpBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechFluidType;
import dev.solvevia.slimetech.menu.FluidTankMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

import org.junit.jupiter.api.Test;

class SlimeFluidsTest {
    // Opens the tank's menu by right-click, shift-clicks the held item into it, lets the tank tick, shift-clicks it back.
    private static ItemStack throughTank(SlimeTechTestWorld world, ServerPlayer player, BlockPos tank, Item item) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        world.use(player, tank);
        FluidTankMenu menu = assertInstanceOf(FluidTankMenu.class, player.containerMenu);
        // The assertion after this call proves that the shift-click from slot 29 took the held
        // stack out of the main hand.
        menu.quickMoveStack(player, 29);
        assertTrue(player.getMainHandItem().isEmpty());
        // One tick gives the tank its own update, so it can fill or empty the bucket sitting in
        // its slot.
        world.tick(1);
        // An empty bucket is read back from the fill slot, where the tank puts fluid into it; a
        // full one comes from the empty slot, where the tank drains it.
        int slot = item == Items.BUCKET ? FluidTankBlockEntity.FILL_SLOT : FluidTankBlockEntity.EMPTY_SLOT;
        ItemStack out = menu.quickMoveStack(player, slot);
        assertTrue(menu.getSlot(slot).getItem().isEmpty());
        boolean backWithPlayer = false;
        // The returned stack's item must now be in some inventory slot, which shows that the
        // shift-click out handed it back to the player.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            backWithPlayer |= player.getInventory().getItem(i).is(out.getItem());
        }
        assertTrue(backWithPlayer);
        // Clearing the inventory and closing the menu leaves the player holding nothing before the
        // next call.
        player.getInventory().clearContent();
        player.closeContainer();
        return out;
    }

    @Test
    void slimeLiquidsArePumpedThroughReinforcedPipesAndBucketedThroughTanks() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        Block condensed = SlimeTech.CONDENSED_SLIME.get();
        FluidState condensedFluid = condensed.defaultBlockState().getFluidState();
        FluidState radioactiveFluid = SlimeTech.RADIOACTIVE_SLIME.get().defaultBlockState().getFluidState();
        assertTrue(condensedFluid.isSource() && radioactiveFluid.isSource());
        assertEquals(SlimeTech.CONDENSED_SLIME_SOURCE.get(), condensedFluid.getType());
        assertEquals(SlimeTech.RADIOACTIVE_SLIME_SOURCE.get(), radioactiveFluid.getType());
        // Codes 3 and 4 are the values that the pump and tank getters report later in this test.
        int condensedCode = SlimeTechFluidType.fromFluid(condensedFluid.getType());
        int radioactiveCode = SlimeTechFluidType.fromFluid(radioactiveFluid.getType());
        assertEquals(3, condensedCode);
        assertEquals(4, radioactiveCode);
        assertTrue(SlimeTechFluidType.isHot(condensedCode) && SlimeTechFluidType.isHot(radioactiveCode));

        // A walled-in condensed slime pool, a pump beside it powered by a solar panel on top; a reinforced pipe leads
        // east to one tank, another tank stands empty.
        BlockPos pool = world.at(0, 0, 0);
        // Stone on three sides leaves only the pool's east side open, toward the pump.
        for (Direction side : new Direction[] {Direction.WEST, Direction.NORTH, Direction.SOUTH}) {
            world.place(pool.relative(side), Blocks.STONE);
        }
        world.place(pool, condensed);
        BlockPos pump = world.at(1, 0, 0);
        world.place(pump, SlimeTech.PUMP.get());
        world.place(pump.above(), SlimeTech.SOLAR_PANEL.get());
        // The pipe faces east, from the pump toward the hot tank at x 3.
        world.place(world.at(2, 0, 0), SlimeTech.REINFORCED_FLUID_PIPE.get().defaultBlockState()
                .setValue(DirectionalTransportBlock.FACING, Direction.EAST));
        BlockPos hotTank = world.at(3, 0, 0);
        world.place(hotTank, SlimeTech.FLUID_TANK.get());
        // This tank sits two blocks north of the pump with no pipe to it, so it stays empty for
        // the radioactive bucket round trip.
        BlockPos coldTank = world.at(1, 0, -2);
        world.place(coldTank, SlimeTech.FLUID_TANK.get());

        world.tick(80);
        PumpBlockEntity pumpEntity = world.blockEntity(pump);
        assertEquals(3, pumpEntity.getFluidTypeCode());
        FluidTankBlockEntity hot = world.blockEntity(hotTank);
        FluidTankBlockEntity cold = world.blockEntity(coldTank);
        assertEquals(3, hot.getFluidType());
        // At least one bucket's worth, 1000, must arrive within 80 ticks; on failure the message
        // shows the actual amount.
        assertTrue(hot.getFluidAmount() >= 1000, "pumped " + hot.getFluidAmount());
        assertTrue(world.level.getFluidState(pool).isSource());

        // Buckets: condensed slime comes out of the pumped tank, radioactive slime goes into the empty one and back.
        ServerPlayer player = world.player(world.at(2, -1, -2));
        int before = hot.getFluidAmount();
        assertEquals(SlimeTech.CONDENSED_SLIME_BUCKET.get(), throughTank(world, player, hotTank, Items.BUCKET).getItem());
        // Taking a bucket out removes 1000, and the extra 200 of slack covers fluid that may
        // arrive while the tank ticks: for example, before = 1500 allows at most 700 afterwards.
        assertTrue(hot.getFluidAmount() <= before - 1000 + 200, "drained " + hot.getFluidAmount());

        // Filling the empty tank hands back a plain bucket and leaves exactly 1000 of code 4;
        // taking it out again returns a radioactive bucket and leaves 0.
        assertEquals(Items.BUCKET, throughTank(world, player, coldTank, SlimeTech.RADIOACTIVE_SLIME_BUCKET.get()).getItem());
        assertEquals(4, cold.getFluidType());
        assertEquals(1000, cold.getFluidAmount());
        assertEquals(SlimeTech.RADIOACTIVE_SLIME_BUCKET.get(), throughTank(world, player, coldTank, Items.BUCKET).getItem());
        assertEquals(0, cold.getFluidAmount());
    }
}
