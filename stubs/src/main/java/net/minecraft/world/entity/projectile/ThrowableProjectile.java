// Stand-in for Minecraft 26.1 (net.minecraft.world.entity.projectile.ThrowableProjectile): a thrown projectile that flies with gravity and drag.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    private static final double STEP = 0.2D;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected double getDefaultGravity() {
        return 0.03D;
    }

    // Moves along the motion vector; the first entity (not the owner) or solid block on the way is hit.
    @Override
    public void tick() {
        super.tick();
        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        HitResult hit = findHit(start, motion);
        setPos(hit != null ? hit.getLocation() : start.add(motion));
        if (hit != null && isAlive()) {
            onHit(hit);
        }
        // Drag is always 0.99 here, whereas Minecraft uses 0.8 while the projectile is in water.
        Vec3 after = getDeltaMovement().scale(0.99D);
        setDeltaMovement(isNoGravity() ? after : after.add(0.0D, -getDefaultGravity(), 0.0D));
        if (getY() < -128.0D) {
            discard();
        }
    }

    private HitResult findHit(Vec3 start, Vec3 motion) {
        double length = motion.length();
        if (length < 1.0E-7D) {
            return null;
        }
        AABB swept = getBoundingBox().expandTowards(motion).inflate(1.0D);
        List<Entity> candidates = level().getEntities(this, swept, this::canHitEntity);
        // Samples the path every 0.2 blocks instead of tracing it exactly as Minecraft does, so a
        // block corner lying between two sample points can be passed through.
        int steps = (int) Math.ceil(length / STEP);
        Vec3 previous = start;
        for (int i = 1; i <= steps; i++) {
            Vec3 point = start.add(motion.scale(i / (double) steps));
            for (Entity candidate : candidates) {
                if (candidate.getBoundingBox().inflate(0.3D).contains(point)) {
                    return new EntityHitResult(candidate, point);
                }
            }
            BlockPos pos = BlockPos.containing(point);
            if (isSolid(pos)) {
                return blockHit(previous, point, pos, motion);
            }
            previous = point;
        }
        return null;
    }

    private static BlockHitResult blockHit(Vec3 from, Vec3 to, BlockPos pos, Vec3 motion) {
        double[] a = {from.x, from.y, from.z};
        double[] b = {to.x, to.y, to.z};
        double[] d = {motion.x, motion.y, motion.z};
        int[] cell = {pos.getX(), pos.getY(), pos.getZ()};
        int axis = -1;
        double bestT = -1.0D;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0.0D || Math.floor(a[i]) == cell[i]) {
                continue;
            }
            double boundary = d[i] > 0 ? cell[i] : cell[i] + 1;
            double t = (boundary - a[i]) / (b[i] - a[i]);
            if (t > bestT) {
                bestT = t;
                axis = i;
            }
        }
        if (axis < 0) {
            return new BlockHitResult(from, Direction.UP, pos, true);
        }
        Vec3 location = from.add(to.subtract(from).scale(Math.max(0.0D, Math.min(1.0D, bestT))));
        Direction face = switch (axis) {
            case 0 -> d[0] > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> d[1] > 0 ? Direction.DOWN : Direction.UP;
            default -> d[2] > 0 ? Direction.NORTH : Direction.SOUTH;
        };
        return new BlockHitResult(location, face, pos, false);
    }
}
