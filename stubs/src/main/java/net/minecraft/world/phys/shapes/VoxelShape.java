// Stand-in for Minecraft 26.1 (net.minecraft.world.phys.shapes.VoxelShape): a block-local shape made of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/**
 * Keeps a copied list of boxes and tests faces box by box.
 */
public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    // True if one box lies on the given face and covers all of it.
    public boolean isFaceFull(Direction face) {
        // Two boxes that cover a face only together count as not full, whereas Minecraft judges
        // the shape as a whole.
        for (AABB box : boxes) {
            boolean touches = switch (face) {
                case DOWN -> box.minY <= 0;
                case UP -> box.maxY >= 1;
                case NORTH -> box.minZ <= 0;
                case SOUTH -> box.maxZ >= 1;
                case WEST -> box.minX <= 0;
                case EAST -> box.maxX >= 1;
            };
            boolean coversX = face.getAxis() == Direction.Axis.X || box.minX <= 0 && box.maxX >= 1;
            boolean coversY = face.getAxis() == Direction.Axis.Y || box.minY <= 0 && box.maxY >= 1;
            boolean coversZ = face.getAxis() == Direction.Axis.Z || box.minZ <= 0 && box.maxZ >= 1;
            if (touches && coversX && coversY && coversZ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
