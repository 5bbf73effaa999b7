// Stand-in for Minecraft 26.1 (net.minecraft.client.model.geom.ModelPart): a baked model part with cubes and children.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        parts.add(this);
        children.values().forEach(child -> parts.addAll(child.getAllParts()));
        return parts;
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            // Minecraft also scales the pose here when a part's scale is not 1; parts in this stub
            // have no scale.
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }

    // Walks the visible cubes with the pose each one is drawn with.
    public void visit(PoseStack poseStack, Visitor visitor) {
        if (!visible) {
            return;
        }
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (Cube cube : cubes) {
            visitor.visit(poseStack.last(), cube);
        }
        children.values().forEach(child -> child.visit(poseStack, visitor));
        poseStack.popPose();
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int texU, int texV) {
    }

    @FunctionalInterface
    public interface Visitor {
        /**
         * Minecraft's visitor also receives the part's path and the cube's index.
         */
        void visit(PoseStack.Pose pose, Cube cube);
    }
}
