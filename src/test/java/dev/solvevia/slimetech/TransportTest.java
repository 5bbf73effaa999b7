/*
 * Tests for the transport blocks, each built in a fresh SlimeTechTestWorld: a test places
 * machines, containers and transport blocks, ticks the server a set number of times, then checks
 * block-state properties, container counts, fluid amounts or stored energy. Transport blocks are
 * mostly placed through placeFacing, so they go through the same item-use path a player's click
 * takes and get their facing from the player's rotation. ForeignBlockEntity gives blocks under
 * another namespace their own journaled energy and fluid handlers, so the pipe and wire tests can
 * move resources into and out of handlers the mod did not write. ForeignBlockEntity.register must
 * run before its BLOCK is placed.
 */
package dev.solvevia.slimetech;

import static dev.solvevia.slimetech.block.DirectionalTransportBlock.CONNECTIONS;
import static dev.solvevia.slimetech.block.DirectionalTransportBlock.FACING;
import static dev.solvevia.slimetech.block.DirectionalTransportBlock.WATERLOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.blockentity.CastingMoldBlockEntity;
import dev.solvevia.slimetech.blockentity.EnergyCellBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidPipeBlockEntity;
import dev.solvevia.slimetech.blockentity.FluidTankBlockEntity;
import dev.solvevia.slimetech.blockentity.FurnaceCondensedSlimeStorage;
import dev.solvevia.slimetech.blockentity.GeneratorBlockEntity;
import dev.solvevia.slimetech.blockentity.GrinderBlockEntity;
import dev.solvevia.slimetech.blockentity.SlimeTechFluidType;
import dev.solvevia.slimetech.blockentity.StickyTubeFilterCatalog;
import dev.solvevia.slimetech.blockentity.TransportConfigBlockEntity;
import dev.solvevia.slimetech.menu.StickyTubeMenu;
import dev.solvevia.slimetech.menu.TransportConfigMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.junit.jupiter.api.Test;

// One test per transport job, each from placed, registered blocks ticked through the server.
class TransportTest {

    // Places a block item the way a sneaking player does, clicking the top of the block below and looking toward facing.
    static BlockState placeFacing(SlimeTechTestWorld world, ServerPlayer player, BlockPos pos, Block block, Direction facing) {
        // Pitch -90 looks straight up and 90 straight down, so UP and DOWN come from pitch alone;
        // horizontal facings keep pitch 0 so they are read from yaw.
        player.setXRot(facing == Direction.UP ? -90 : facing == Direction.DOWN ? 90 : 0);
        // Minecraft yaw 0 faces south, -90 east, 90 west and 180 north; SOUTH, UP and DOWN fall to
        // the default 0.
        player.setYRot(switch (facing) { case EAST -> -90; case WEST -> 90; case NORTH -> 180; default -> 0; });
        // Sneaking with an item in hand skips the clicked block's own use action, so the click
        // places the item instead of, say, opening a menu on the block below.
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block));
        // Clicking the block under pos puts the new block at pos itself.
        world.use(player, pos.below());
        // Sneaking is turned off again so later use calls in the same test interact with blocks
        // rather than place onto them.
        player.setShiftKeyDown(false);
        return world.level.getBlockState(pos);
    }

    /**
     * Aims the player's eyes at the center of pos, for actions that trace along the view rather
     * than use the clicked position. Yaw is -atan2(dx, dz), matching yaw 0 toward +z: a target due
     * east (dx > 0, dz = 0) gives -atan2(1, 0) = -90, the same east yaw placeFacing uses. Pitch is
     * negative when the target is above the eyes.
     */
    static void lookAt(ServerPlayer player, BlockPos pos) {
        Vec3 d = Vec3.atCenterOf(pos).subtract(player.getEyePosition());
        player.setYRot((float) -Math.toDegrees(Math.atan2(d.x, d.z)));
        player.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    /**
     * CONNECTIONS is indexed by Direction ordinal, so its entries must be in Direction.values()
     * order for this lookup to read the right side.
     */
    static boolean connected(SlimeTechTestWorld world, BlockPos pos, Direction side) {
        return world.level.getBlockState(pos).getValue(CONNECTIONS[side.ordinal()]);
    }

    /**
     * Sums the counts of every slot holding item, so a stack split over several slots is counted
     * as one total; 0 when no slot holds it.
     */
    static int count(Container container, Item item) {
        return IntStream.range(0, container.getContainerSize()).map(i -> container.getItem(i).is(item) ? container.getItem(i).getCount() : 0).sum();
    }

    // A tank of this mod filled by the bucket it takes in its empty slot.
    static FluidTankBlockEntity tankWith(SlimeTechTestWorld world, BlockPos pos, ItemStack bucket) {
        world.place(pos, SlimeTech.FLUID_TANK.get());
        FluidTankBlockEntity tank = world.blockEntity(pos);
        tank.setItem(FluidTankBlockEntity.EMPTY_SLOT, bucket);
        world.tick(1);
        return tank;
    }

    /**
     * A placed pipe takes the facing it was aimed with, connects to neighbours that can take part
     * and updates as they come and go, follows config changes, and keeps a water source in the
     * block it is placed into.
     */
    @Test
    void placedTransportTakesFacingConnectsAndKeepsWater() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 6));
        BlockPos pipe = world.at(1, 0, 0);
        BlockPos next = world.at(2, 0, 0);
        // The tank west of the pipe gives it a west neighbour to connect to; east stays open until
        // a second pipe arrives.
        world.place(world.at(0, 0, 0), SlimeTech.FLUID_TANK.get());
        BlockState state = placeFacing(world, player, pipe, SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        assertEquals(Direction.EAST, state.getValue(FACING));
        assertTrue(connected(world, pipe, Direction.WEST));
        assertFalse(connected(world, pipe, Direction.EAST));

        // Placing and then removing the east neighbour shows that neighbour updates, not only
        // placement, set and clear the connection property.
        placeFacing(world, player, next, SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        assertTrue(connected(world, pipe, Direction.EAST));
        world.level.removeBlock(next, false);
        assertFalse(connected(world, pipe, Direction.EAST));

        TransportConfigBlockEntity config = world.blockEntity(pipe);
        // The tank is still there, so the west connection drops only because that side is
        // disabled.
        config.setDirectionEnabled(Direction.WEST, false);
        assertFalse(connected(world, pipe, Direction.WEST));
        // Changing the flow direction through the block entity also rewrites FACING in the block
        // state.
        config.setFlowDirection(Direction.NORTH);
        assertEquals(Direction.NORTH, world.level.getBlockState(pipe).getValue(FACING));

        // Placed into a water source it keeps the water; an empty bucket takes it out again.
        BlockPos wet = world.at(0, 0, 3);
        world.place(wet, Blocks.WATER);
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SlimeTech.ITEM_TUBE.get()));
        world.use(player, wet);
        assertTrue(world.level.getBlockState(wet).is(SlimeTech.ITEM_TUBE.get()));
        assertTrue(world.level.getBlockState(wet).getValue(WATERLOGGED));
        assertTrue(world.level.getFluidState(wet).is(Fluids.WATER) && world.level.getFluidState(wet).isSource());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        // Bucket use traces along the player's view, so the player must look at the tube for the
        // bucket to reach its water.
        lookAt(player, wet);
        world.use(player, wet);
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.WATER_BUCKET));
        assertFalse(world.level.getBlockState(wet).getValue(WATERLOGGED));
        assertTrue(world.level.getFluidState(wet).isEmpty());
    }

    /**
     * Eight slime blocks in the generator's first slot make water that two east-facing pipes carry
     * to a tank three blocks east; after 80 ticks the tank must hold water and at least 100 of it.
     */
    @Test
    void fluidPipesCarryGeneratorWaterToATank() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 7));
        world.place(world.at(0, 0, 0), SlimeTech.GENERATOR.get());
        GeneratorBlockEntity generator = world.blockEntity(world.at(0, 0, 0));
        generator.setItem(0, new ItemStack(Items.SLIME_BLOCK, 8));
        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        placeFacing(world, player, world.at(2, 0, 0), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(3, 0, 0), SlimeTech.FLUID_TANK.get());

        world.tick(80);
        FluidTankBlockEntity fromGenerator = world.blockEntity(world.at(3, 0, 0));
        assertEquals(SlimeTechFluidType.WATER, fromGenerator.getFluidType());
        assertTrue(fromGenerator.getFluidAmount() >= 100, "generator water in tank: " + fromGenerator.getFluidAmount());
    }

    /**
     * Three cobblestone leave the source chest one at a time: after 8 ticks one has arrived, and
     * after 16 more (24 in all) all three are in the target chest.
     */
    @Test
    void itemTubeMovesOneItemAtATimeToTheContainerBeyond() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 5));
        world.place(world.at(0, 0, 0), Blocks.CHEST);
        Container source = world.blockEntity(world.at(0, 0, 0));
        source.setItem(0, new ItemStack(Items.COBBLESTONE, 3));
        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.ITEM_TUBE.get(), Direction.EAST);
        placeFacing(world, player, world.at(2, 0, 0), SlimeTech.ITEM_TUBE.get(), Direction.EAST);
        world.place(world.at(3, 0, 0), Blocks.CHEST);
        Container target = world.blockEntity(world.at(3, 0, 0));

        world.tick(8);
        assertEquals(2, count(source, Items.COBBLESTONE));
        assertEquals(1, count(target, Items.COBBLESTONE));
        world.tick(16);
        assertEquals(0, count(source, Items.COBBLESTONE));
        assertEquals(3, count(target, Items.COBBLESTONE));
    }

    @Test
    void stickyTubeMenuSetsAWhitelistOfSlimeBalls() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 5));
        world.place(world.at(0, 0, 0), Blocks.CHEST);
        Container source = world.blockEntity(world.at(0, 0, 0));
        source.setItem(0, new ItemStack(Items.COBBLESTONE, 4));
        source.setItem(1, new ItemStack(Items.SLIME_BALL, 2));
        BlockPos sticky = world.at(1, 0, 0);
        placeFacing(world, player, sticky, SlimeTech.STICKY_TUBE.get(), Direction.EAST);
        placeFacing(world, player, world.at(2, 0, 0), SlimeTech.ITEM_TUBE.get(), Direction.EAST);
        world.place(world.at(3, 0, 0), Blocks.CHEST);
        Container target = world.blockEntity(world.at(3, 0, 0));

        // An empty hand makes the use call open the sticky tube's menu instead of placing
        // anything.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        world.use(player, sticky);
        StickyTubeMenu menu = assertInstanceOf(StickyTubeMenu.class, player.containerMenu);
        // Button 61 advances the picker until it shows slime balls; the catalog size bounds the
        // loop, so if slime balls never come up the loop ends and the asserts below fail.
        for (int i = 0; i < StickyTubeFilterCatalog.size() && !menu.getPickerStack().is(Items.SLIME_BALL); i++) {
            assertTrue(menu.clickMenuButton(player, 61));
        }
        // The test expects buttons 44 then 62 to leave slot 4 selected and holding a slime ball,
        // with mode 0.
        assertTrue(menu.clickMenuButton(player, 44));
        assertTrue(menu.clickMenuButton(player, 62));
        assertEquals(4, menu.getSelectedSlot());
        assertTrue(menu.getSlot(4).getItem().is(Items.SLIME_BALL));
        assertEquals(0, menu.getMode());

        // The item tube after the sticky tube takes only the chest's stock, never the filter's ghost item.
        world.tick(40);
        // Both slime balls arrived, while all four cobblestone stayed in the source.
        assertEquals(2, count(target, Items.SLIME_BALL));
        assertEquals(0, count(target, Items.COBBLESTONE));
        assertEquals(4, count(source, Items.COBBLESTONE));
        assertTrue(menu.getSlot(4).getItem().is(Items.SLIME_BALL));
    }

    /**
     * Buttons on the config menu of a gel wire: 0 and 1 step the flow direction (0 turns NORTH
     * into SOUTH and also rewrites FACING; 1 twice from SOUTH gives UP), 10 through 15 toggle the
     * six sides, and 16 is rejected.
     */
    @Test
    void transportConfigMenuButtonsCycleFlowAndToggleSides() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 4));
        BlockPos wire = world.at(0, 0, 0);
        placeFacing(world, player, wire, SlimeTech.GEL_WIRE.get(), Direction.NORTH);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        world.use(player, wire);
        TransportConfigMenu menu = assertInstanceOf(TransportConfigMenu.class, player.containerMenu);
        assertEquals(Direction.NORTH, menu.getFlowDirection());

        assertTrue(menu.clickMenuButton(player, 0));
        assertEquals(Direction.SOUTH, menu.getFlowDirection());
        assertEquals(Direction.SOUTH, world.level.getBlockState(wire).getValue(FACING));
        assertTrue(menu.clickMenuButton(player, 1));
        assertTrue(menu.clickMenuButton(player, 1));
        assertEquals(Direction.UP, menu.getFlowDirection());

        for (int button = 10; button < 16; button++) {
            assertTrue(menu.clickMenuButton(player, button));
        }
        // Every side was switched off but the last one falls back to the flow direction.
        for (Direction direction : Direction.values()) {
            assertEquals(direction == Direction.UP, menu.isDirectionEnabled(direction), direction.toString());
        }
        // Button 12 switches NORTH back on from the all-but-UP-off state.
        assertTrue(menu.clickMenuButton(player, 12));
        assertTrue(menu.isDirectionEnabled(Direction.NORTH));
        assertFalse(menu.clickMenuButton(player, 16));
    }

    /**
     * The generator's energy goes through two wires, and the grinder at the end and the energy
     * cell beside the second wire both hang off the same wire run. After 60 ticks the grinder must
     * hold more than 2000 FE while the cell holds none, which shows consumers are served first.
     */
    @Test
    void gelWireFeedsConsumersBeforeStorage() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 5));
        world.place(world.at(0, 0, 0), SlimeTech.GENERATOR.get());
        GeneratorBlockEntity generator = world.blockEntity(world.at(0, 0, 0));
        generator.setItem(0, new ItemStack(Items.SLIME_BLOCK, 8));
        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.GEL_WIRE.get(), Direction.EAST);
        placeFacing(world, player, world.at(2, 0, 0), SlimeTech.GEL_WIRE.get(), Direction.EAST);
        world.place(world.at(3, 0, 0), SlimeTech.GRINDER.get());
        GrinderBlockEntity grinder = world.blockEntity(world.at(3, 0, 0));
        grinder.setItem(0, new ItemStack(Items.COBBLESTONE, 64));
        // The cell sits at z + 1 next to the second wire, not at the end of the line.
        world.place(world.at(2, 0, 1), SlimeTech.ENERGY_CELL.get());
        EnergyCellBlockEntity cell = world.blockEntity(world.at(2, 0, 1));

        world.tick(60);
        assertTrue(grinder.getEnergyStored() > 2_000, "grinder FE: " + grinder.getEnergyStored());
        assertEquals(0, cell.getEnergyStored());
    }

    /**
     * The generator and tank handlers are reached through NeoForge's block capabilities and take
     * part in transactions; pipes and a wire then move fluid and energy to and from the foreign
     * block's own handlers.
     */
    @Test
    void capabilitiesOfferNodesAndPipesAndWiresUseForeignHandlers() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 7));
        // Must come before any ForeignBlockEntity.BLOCK is placed, since the block and its type
        // only exist after this call.
        ForeignBlockEntity.register();
        world.place(world.at(0, 0, 0), SlimeTech.GENERATOR.get());
        GeneratorBlockEntity generator = world.blockEntity(world.at(0, 0, 0));
        // One slime ball and one tick give the generator some stored energy, so the handler has
        // something to report and the later extract of 5 can succeed.
        generator.setItem(0, new ItemStack(Items.SLIME_BALL, 1));
        world.tick(1);
        // The null block state and block entity leave the lookup to find both from the level and
        // position.
        EnergyHandler energy = Capabilities.Energy.BLOCK.getCapability(world.level, world.at(0, 0, 0), null, null, Direction.UP);
        assertEquals(generator.getEnergyStored(), energy.getAmountAsInt());

        world.place(world.at(0, 0, 2), SlimeTech.FLUID_TANK.get());
        ResourceHandler<FluidResource> tankHandler = Capabilities.Fluid.BLOCK.getCapability(world.level, world.at(0, 0, 2), null, null, Direction.UP);
        try (Transaction transaction = Transaction.openRoot()) {
            assertEquals(300, tankHandler.insert(0, FluidResource.of(Fluids.WATER), 300, transaction));
            // Only the committed transaction makes the 300 stay in the tank.
            transaction.commit();
        }
        assertEquals(300, ((FluidTankBlockEntity) world.blockEntity(world.at(0, 0, 2))).getFluidAmount());
        // A transfer tried in a transaction that is then aborted leaves the node as it was.
        int generatorEnergy = generator.getEnergyStored();
        // Inside this transaction the tank goes 300 to 500 to 400 and the generator loses 5; with
        // no commit, closing the transaction aborts it and both go back to their earlier values.
        try (Transaction transaction = Transaction.openRoot()) {
            assertEquals(5, energy.extract(5, transaction));
            assertEquals(200, tankHandler.insert(0, FluidResource.of(Fluids.WATER), 200, transaction));
            assertEquals(100, tankHandler.extract(0, FluidResource.of(Fluids.WATER), 100, transaction));
        }
        assertEquals(generatorEnergy, generator.getEnergyStored());
        assertEquals(300, ((FluidTankBlockEntity) world.blockEntity(world.at(0, 0, 2))).getFluidAmount());

        // A foreign block's fluid handler is drained by a pipe into a tank and filled by a pipe from a tank.
        world.place(world.at(0, 0, 4), ForeignBlockEntity.BLOCK);
        ForeignBlockEntity foreignSource = world.blockEntity(world.at(0, 0, 4));
        foreignSource.tank.fluid = FluidResource.of(Fluids.WATER);
        foreignSource.tank.amount = 400;
        placeFacing(world, player, world.at(1, 0, 4), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(2, 0, 4), SlimeTech.FLUID_TANK.get());
        // This pipe runs from the 300-unit tank filled above into a second, empty foreign block.
        placeFacing(world, player, world.at(1, 0, 2), SlimeTech.BASIC_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(2, 0, 2), ForeignBlockEntity.BLOCK);
        ForeignBlockEntity foreignTarget = world.blockEntity(world.at(2, 0, 2));

        // A wire carries FE from the generator into a foreign energy handler.
        placeFacing(world, player, world.at(-1, 0, 0), SlimeTech.GEL_WIRE.get(), Direction.WEST);
        world.place(world.at(-2, 0, 0), ForeignBlockEntity.BLOCK);
        ForeignBlockEntity foreignPowered = world.blockEntity(world.at(-2, 0, 0));

        // After 40 ticks the source is empty and its 400 are in the tank, the foreign target holds
        // all 300 of the first tank, and the foreign energy store holds 40.
        world.tick(40);
        assertEquals(0, foreignSource.tank.amount);
        assertEquals(400, ((FluidTankBlockEntity) world.blockEntity(world.at(2, 0, 4))).getFluidAmount());
        assertEquals(300, foreignTarget.tank.amount);
        assertEquals(40, foreignPowered.energy.amount);
    }

    /**
     * A furnace turns dried slime in its output slot into condensed slime, filling a bucket in its
     * fuel slot and keeping the rest in level saved data keyed by the furnace's position. Three
     * dried slime at 1000 each make 3000: 1000 fill the bucket and 2000 stay stored.
     */
    @Test
    void furnaceDriedSlimeBecomesCondensedSlimeThatReinforcedPipesDraw() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 7));
        BlockPos furnacePos = world.at(0, 0, 0);
        world.place(furnacePos, Blocks.FURNACE);
        FurnaceBlockEntity furnace = world.blockEntity(furnacePos);
        furnace.setItem(1, new ItemStack(Items.BUCKET));
        furnace.setItem(2, new ItemStack(SlimeTech.DRIED_SLIME.get(), 3));
        world.tick(1);
        assertTrue(furnace.getItem(1).is(SlimeTech.CONDENSED_SLIME_BUCKET.get()));
        assertTrue(furnace.getItem(2).isEmpty());
        FurnaceCondensedSlimeStorage storage = FurnaceCondensedSlimeStorage.get(world.level);
        // The store is keyed by the furnace's packed position, BlockPos.asLong.
        assertEquals(2_000, storage.getAmount(furnacePos.asLong()));

        // The store is the level's saved data and comes back through its codec.
        Map<Identifier, Object> folder = new HashMap<>();
        DimensionDataStorage saved = new DimensionDataStorage(folder);
        saved.set(FurnaceCondensedSlimeStorage.TYPE, storage);
        saved.saveAndJoin();
        assertEquals(2_000, new DimensionDataStorage(folder).get(FurnaceCondensedSlimeStorage.TYPE).getAmount(furnacePos.asLong()));

        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.REINFORCED_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(2, 0, 0), SlimeTech.FLUID_TANK.get());
        // In 20 ticks the reinforced pipe draws 500 out of the furnace's store, leaving 1500.
        world.tick(20);
        FluidTankBlockEntity tank = world.blockEntity(world.at(2, 0, 0));
        assertEquals(SlimeTechFluidType.CONDENSED_SLIME, tank.getFluidType());
        assertEquals(500, tank.getFluidAmount());
        assertEquals(1_500, storage.getAmount(furnacePos.asLong()));

        // The casting mold replaces the tank at the same position; the 1500 still stored then
        // split into 1000 in the mold and 500 left in the pipe, emptying the store.
        world.place(world.at(2, 0, 0), SlimeTech.CASTING_MOLD.get());
        world.tick(60);
        CastingMoldBlockEntity mold = world.blockEntity(world.at(2, 0, 0));
        assertEquals(1_000, mold.getFluidAmount());
        // The full mold leaves the rest buffered in the pipe.
        assertEquals(500, ((FluidPipeBlockEntity) world.blockEntity(world.at(1, 0, 0))).getStoredAmount());
        assertEquals(0, storage.getAmount(furnacePos.asLong()));
    }

    /**
     * Nine dried slime: the first tick takes eight, since the store holds 8000, and leaves one;
     * once the pipe has drawn room free the ninth goes in too, so tank plus pipe must add up to
     * exactly 9000 after 600 ticks.
     */
    @Test
    void eachDriedSlimeGivesExactlyOneThousandMb() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = world.player(world.at(0, -1, 7));
        world.place(world.at(0, 0, 0), Blocks.FURNACE);
        FurnaceBlockEntity furnace = world.blockEntity(world.at(0, 0, 0));
        furnace.setItem(2, new ItemStack(SlimeTech.DRIED_SLIME.get(), 9));
        world.tick(1);
        assertEquals(1, furnace.getItem(2).getCount(), "the store holds 8000 mB");

        placeFacing(world, player, world.at(1, 0, 0), SlimeTech.REINFORCED_FLUID_PIPE.get(), Direction.EAST);
        world.place(world.at(2, 0, 0), SlimeTech.FLUID_TANK.get());
        world.tick(600);
        FluidTankBlockEntity tank = world.blockEntity(world.at(2, 0, 0));
        assertTrue(furnace.getItem(2).isEmpty());
        assertEquals(9_000, tank.getFluidAmount() + ((FluidPipeBlockEntity) world.blockEntity(world.at(1, 0, 0))).getStoredAmount());
    }

    // A block of another mod: its block entity exposes its own energy and fluid handlers, which take part in transactions.
    static final class ForeignBlockEntity extends BlockEntity {
        /**
         * Both statics are set once by register and shared by every instance.
         */
        static Block BLOCK;
        static BlockEntityType<ForeignBlockEntity> TYPE;
        /**
         * Each instance has its own store and tank, and the capability providers below return them
         * for every side.
         */
        final Store energy = new Store();
        final Tank tank = new Tank();

        ForeignBlockEntity(BlockPos pos, BlockState state) {
            super(TYPE, pos, state);
        }

        /**
         * Synchronized with an early return on a set TYPE, so only the first call registers and
         * later calls in the same run do nothing.
         */
        static synchronized void register() {
            if (TYPE != null) {
                return;
            }
            // The namespace differs from the mod's, so the block is not one of the mod's own.
            Identifier id = Identifier.fromNamespaceAndPath("othermod", "machine");
            BLOCK = Registry.register(BuiltInRegistries.BLOCK, id, new ForeignBlock(
                    BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id))));
            TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id, new BlockEntityType<>(ForeignBlockEntity::new, BLOCK));
            RegisterCapabilitiesEvent event = new RegisterCapabilitiesEvent();
            // The providers ignore the side argument, so every face exposes the same handler.
            event.registerBlockEntity(Capabilities.Energy.BLOCK, TYPE, (blockEntity, side) -> blockEntity.energy);
            event.registerBlockEntity(Capabilities.Fluid.BLOCK, TYPE, (blockEntity, side) -> blockEntity.tank);
        }

        static final class ForeignBlock extends Block implements EntityBlock {
            ForeignBlock(BlockBehaviour.Properties properties) { super(properties); }
            @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ForeignBlockEntity(pos, state); }
        }

        /**
         * Energy store with a capacity of 1000, journaled by its integer amount. insert and
         * extract call updateSnapshots before changing amount, so an aborted transaction restores
         * the amount held before its first change. Insert moves only what fits: at 995, inserting
         * 10 moves 5.
         */
        static final class Store extends SnapshotJournal<Integer> implements EnergyHandler {
            int amount;
            @Override public long getAmountAsLong() { return amount; }
            @Override public long getCapacityAsLong() { return 1_000; }
            @Override protected Integer createSnapshot() { return amount; }
            @Override protected void revertToSnapshot(Integer snapshot) { amount = snapshot; }

            @Override
            public int insert(int max, TransactionContext transaction) {
                updateSnapshots(transaction);
                int moved = Math.min(max, 1_000 - amount);
                amount += moved;
                return moved;
            }

            @Override
            public int extract(int max, TransactionContext transaction) {
                updateSnapshots(transaction);
                int moved = Math.min(max, amount);
                amount -= moved;
                return moved;
            }
        }

        /**
         * Single-slot fluid tank with a capacity of 4000 that accepts any fluid. The snapshot
         * holds both fluid and amount because an insert into an empty tank and an extract that
         * drains it change the fluid too.
         */
        static final class Tank extends SnapshotJournal<Object[]> implements ResourceHandler<FluidResource> {
            FluidResource fluid = FluidResource.EMPTY;
            int amount;
            @Override public int size() { return 1; }
            @Override public FluidResource getResource(int index) { return fluid; }
            @Override public long getAmountAsLong(int index) { return amount; }
            @Override public long getCapacityAsLong(int index, FluidResource resource) { return 4_000; }
            @Override public boolean isValid(int index, FluidResource resource) { return true; }
            @Override protected Object[] createSnapshot() { return new Object[] {fluid, amount}; }
            @Override protected void revertToSnapshot(Object[] snapshot) { fluid = (FluidResource) snapshot[0]; amount = (Integer) snapshot[1]; }

            @Override
            public int insert(int index, FluidResource resource, int max, TransactionContext transaction) {
                // A non-empty tank refuses another fluid before any snapshot is taken, so a
                // refused call leaves the journal untouched.
                if (amount > 0 && !resource.equals(fluid)) {
                    return 0;
                }
                updateSnapshots(transaction);
                // At 3900, inserting 300 moves 100; an empty tank takes on the inserted fluid.
                int moved = Math.min(max, 4_000 - amount);
                fluid = resource;
                amount += moved;
                return moved;
            }

            @Override
            public int extract(int index, FluidResource resource, int max, TransactionContext transaction) {
                // Extract only answers for the fluid now held.
                if (!resource.equals(fluid)) {
                    return 0;
                }
                updateSnapshots(transaction);
                int moved = Math.min(max, amount);
                amount -= moved;
                // A drained tank goes back to EMPTY so its next insert can take any fluid.
                fluid = amount == 0 ? FluidResource.EMPTY : fluid;
                return moved;
            }
        }
    }
}
