/*
 * Client-side checks that the mod's fluids have still and flowing sprite models, that its
 * projectile and hydro wheel get renderers, and that the wheel's renderer reflects how it turns.
 * The test places one wheel facing east with water upstream and one dry wheel, ticks the world,
 * then reads spinRadians from the renderer's extracted state across one tick and compares the
 * change with the wheel's generation rate. Submitting the wheel's render state must yield one
 * submission of two cubes.
 */
package dev.solvevia.slimetech.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.SlimeTechTestWorld;
import dev.solvevia.slimetech.block.HydroWheelBlock;
import dev.solvevia.slimetech.blockentity.HydroWheelBlockEntity;
import dev.solvevia.slimetech.client.render.HydroWheelRenderer;
import dev.solvevia.slimetech.client.render.state.HydroWheelRenderState;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientRegistrationTest {
    /**
     * Tests use the single client instance; its fluid and entity models feed every check below.
     */
    private final Minecraft minecraft = Minecraft.getInstance();

    /**
     * Fills state from the wheel with partial tick 0 and the camera at the origin, and returns the
     * spin angle it now holds; the caller's state object is reused and overwritten.
     */
    private static float spin(HydroWheelRenderer renderer, HydroWheelBlockEntity wheel, HydroWheelRenderState state) {
        renderer.extractRenderState(wheel, state, 0.0F, Vec3.ZERO, null);
        return state.spinRadians;
    }

    @Test
    void fluidModelsRenderersAndTheSpinningHydroWheelAreRegistered() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        Map<?, FluidModel.Unbaked> fluids = minecraft.getFluidModels();
        FluidModel.Unbaked condensed = fluids.get(SlimeTech.CONDENSED_SLIME_SOURCE.get());
        assertEquals("slime_tech:block/condensed_slime_still", condensed.stillMaterial().sprite().toString());
        assertEquals("slime_tech:block/condensed_slime_flowing", condensed.flowingMaterial().sprite().toString());
        // The flowing fluid shares the very same unbaked model as its source fluid.
        assertSame(condensed, fluids.get(SlimeTech.CONDENSED_SLIME_FLOWING.get()));
        FluidModel.Unbaked radioactive = fluids.get(SlimeTech.RADIOACTIVE_SLIME_SOURCE.get());
        assertEquals("slime_tech:block/radioactive_slime_still", radioactive.stillMaterial().sprite().toString());
        assertSame(radioactive, fluids.get(SlimeTech.RADIOACTIVE_SLIME_FLOWING.get()));

        assertTrue(EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(minecraft.getEntityModels()))
                .get(SlimeTech.GEL_HOOK_PROJECTILE.get()) instanceof ThrownItemRenderer<?>);
        // Building the block entity renderers bakes the spokes layer the layer event registered.
        Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockRenderers =
                BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(minecraft.getEntityModels()));
        HydroWheelRenderer renderer = (HydroWheelRenderer) blockRenderers.get(SlimeTech.HYDRO_WHEEL_BLOCK_ENTITY.get());

        // A wheel facing east turns in water flowing south past it; one without water stands still.
        BlockPos pos = world.at(0, 0, 0);
        world.place(pos, SlimeTech.HYDRO_WHEEL.get().defaultBlockState().setValue(HydroWheelBlock.FACING, Direction.EAST));
        // Water two blocks north of the wheel, so its flow runs south past it.
        world.place(world.at(0, 0, -2), Blocks.WATER);
        BlockPos dryPos = world.at(5, 0, 5);
        world.place(dryPos, SlimeTech.HYDRO_WHEEL.get());
        world.tick(40);
        HydroWheelBlockEntity wheel = world.blockEntity(pos);
        HydroWheelBlockEntity dry = world.blockEntity(dryPos);
        // The wheel must have started generating within the 40 ticks, or there would be no spin to
        // measure.
        int rate = wheel.getGenerationRate();
        assertTrue(rate > 0, "generation " + rate);

        HydroWheelRenderState state = renderer.createRenderState();
        float before = spin(renderer, wheel, state);
        assertEquals(Direction.EAST, state.facing);
        float dryBefore = spin(renderer, dry, renderer.createRenderState());
        world.tick(1);
        // One tick's turn is the difference of two extracted angles.
        float turned = spin(renderer, wheel, state) - before;
        float fullTurn = (float) (Math.PI * 2.0D);
        // The angle wraps at 2π, so the difference is brought into [0, 2π): before 6.2 and after
        // 0.1 give -6.1, and (-6.1 + 6.283) % 6.283 is about 0.183. It must equal rate times
        // SPIN_RADIANS_PER_TICK_PER_FE.
        assertEquals(rate * HydroWheelBlockEntity.SPIN_RADIANS_PER_TICK_PER_FE, (turned + fullTurn) % fullTurn, 1.0E-4F);
        // Without water the dry wheel's angle stays 0 both before and after the tick.
        assertEquals(0.0F, dryBefore);
        assertEquals(0.0F, spin(renderer, dry, renderer.createRenderState()));

        SubmitNodeStorage storage = new SubmitNodeStorage();
        renderer.submit(state, new PoseStack(), storage, null);
        assertEquals(1, storage.submissions().size());
        assertEquals(2, storage.submissions().get(0).cubes().size());
    }
}
