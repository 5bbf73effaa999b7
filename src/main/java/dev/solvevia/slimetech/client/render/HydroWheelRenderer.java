/*
 * Draws the spokes model of the hydro wheel in the renderer's two phases. extractRenderState
 * copies the wheel's facing and a spin angle from the block entity into a render state. submit
 * then turns that state into a model submission rotated to the block's facing. The spin angle
 * grows with game time and with the wheel's generation rate.
 */
package dev.solvevia.slimetech.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.solvevia.slimetech.block.HydroWheelBlock;
import dev.solvevia.slimetech.blockentity.HydroWheelBlockEntity;
import dev.solvevia.slimetech.client.render.model.HydroWheelSpokesModel;
import dev.solvevia.slimetech.client.render.state.HydroWheelRenderState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public class HydroWheelRenderer implements BlockEntityRenderer<HydroWheelBlockEntity, HydroWheelRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("slime_tech", "textures/block/hydro_wheel_spokes.png");
    /**
     * One full turn in radians; the spin angle is taken modulo this value.
     */
    private static final float FULL_TURN = (float) (Math.PI * 2.0D);

    /**
     * Baked once per renderer from the model's layer and reused for every wheel.
     */
    private final HydroWheelSpokesModel model;

    public HydroWheelRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new HydroWheelSpokesModel(context.bakeLayer(HydroWheelSpokesModel.LAYER));
    }

    @Override
    public HydroWheelRenderState createRenderState() {
        return new HydroWheelRenderState();
    }

    @Override
    public void extractRenderState(HydroWheelBlockEntity blockEntity, HydroWheelRenderState state, float partialTick,
            Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick, cameraPosition, breakProgress);
        state.facing = blockEntity.getBlockState().getValue(HydroWheelBlock.FACING);
        // Adding the partial tick to game time gives a smooth angle between ticks. Without a
        // level, the wheel sits at angle 0.
        double ticks = blockEntity.getLevel() == null ? 0.0D : blockEntity.getLevel().getGameTime() + (double) partialTick;
        // The angle is ticks × generation rate × SPIN_RADIANS_PER_TICK_PER_FE, reduced modulo a
        // full turn so the float stays small as game time grows. A rate of 0 gives angle 0 on
        // every frame, so a wheel making no power stands still.
        state.spinRadians = (float) (ticks * blockEntity.getGenerationRate() * HydroWheelBlockEntity.SPIN_RADIANS_PER_TICK_PER_FE % FULL_TURN);
    }

    @Override
    public void submit(HydroWheelRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        // Moves to the block centre first, so the facing rotation turns the model about its centre
        // rather than a corner.
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.facing.toYRot()));
        collector.submitModel(this.model, state, poseStack, this.model.renderType(TEXTURE), state.lightCoords,
                OverlayTexture.NO_OVERLAY, 0, state.breakProgress);
        // The pop matches the push at the start, so the translation and rotation do not carry over
        // into later draws on the same stack.
        poseStack.popPose();
    }
}
