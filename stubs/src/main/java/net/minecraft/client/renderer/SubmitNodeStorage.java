// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.SubmitNodeStorage): records submissions with their final cube poses.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import org.joml.Matrix4f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private final List<Submission> submissions = new ArrayList<>();

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int lightCoords, int overlayCoords, int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        model.setupAnim(state);
        List<PlacedCube> cubes = new ArrayList<>();
        model.root().visit(poseStack, (pose, cube) -> cubes.add(new PlacedCube(new Matrix4f(pose.pose()), cube)));
        // outlineColor and crumblingOverlay are dropped here, while Minecraft keeps them with the
        // submission for the outline and block-breaking overlays.
        submissions.add(new Submission(renderType, lightCoords, overlayCoords, cubes));
    }

    public List<Submission> submissions() {
        return submissions;
    }

    public record Submission(RenderType renderType, int lightCoords, int overlayCoords, List<PlacedCube> cubes) {
    }

    public record PlacedCube(Matrix4f pose, ModelPart.Cube cube) {
    }
}
