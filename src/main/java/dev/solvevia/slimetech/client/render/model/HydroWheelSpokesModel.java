/*
 * Client model for the spinning spokes of a hydro wheel: one part named spokes, built by
 * createLayerDefinition under LAYER. Each frame setupAnim copies the render state's spinRadians
 * into that part's Z rotation.
 */
package dev.solvevia.slimetech.client.render.model;

import dev.solvevia.slimetech.client.render.state.HydroWheelRenderState;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class HydroWheelSpokesModel extends Model<HydroWheelRenderState> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("slime_tech", "hydro_wheel"), "spokes");

    private final ModelPart spokes;

    public HydroWheelSpokesModel(ModelPart root) {
        super(root, RenderTypes::entityCutoutNoCull);
        this.spokes = root.getChild("spokes");
    }

    // Two crossed paddles turning about the wheel's axle (the model's Z axis), centred on the block.
    public static LayerDefinition createLayerDefinition() {
        MeshDefinition mesh = new MeshDefinition();
        // Each box spans -6 to 6 on its long axis, so the two bars cross at the origin; the first
        // box's texture fills rows 0 to 3 (depth 2 plus height 2), so the second starts at v 4.
        mesh.getRoot().addOrReplaceChild("spokes", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.0F, -1.0F, -1.0F, 12.0F, 2.0F, 2.0F)
                .texOffs(0, 4).addBox(-1.0F, -6.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(HydroWheelRenderState state) {
        super.setupAnim(state);
        // Since the boxes are centred on the origin, this turns the cross about its own middle.
        this.spokes.zRot = state.spinRadians;
    }
}
