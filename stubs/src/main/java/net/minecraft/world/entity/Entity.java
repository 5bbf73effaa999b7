// Stand-in for Minecraft 26.1 (net.minecraft.world.entity.Entity): position, motion, box and simple block collision of an entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double EPSILON = 1.0E-7D;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float xRot;
    private float yRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public double fallDistance;
    public boolean hurtMarked;
    public boolean noPhysics;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0.0D, 0.0D, 0.0D);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        // Custom names are not supported here; the game returns an entity's custom name when one
        // is set, else the type's name.
        return Component.translatable(type.getDescriptionId());
    }

    public void tick() {
        // Only the tick counter moves here; the game's base tick also handles fire, fluids,
        // portals and similar state.
        tickCount++;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double half = getBbWidth() / 2.0D;
        bb = new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getDirection() {
        return switch (Math.floorMod((int) Math.floor(yRot / 90.0D + 0.5D), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public Direction getNearestViewDirection() {
        Vec3 look = getLookAngle();
        double ax = Math.abs(look.x);
        double ay = Math.abs(look.y);
        double az = Math.abs(look.z);
        if (ay >= ax && ay >= az) {
            return look.y > 0 ? Direction.UP : Direction.DOWN;
        }
        if (ax >= az) {
            return look.x > 0 ? Direction.EAST : Direction.WEST;
        }
        return look.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0.0D;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    // Moves by the given amount, stopping at solid blocks (every block that blocks motion counts as a full cube).
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(position.add(movement));
            return;
        }
        // There is no step-up onto low blocks and the order is always Y, X, Z; the game lets
        // entities climb their step height and moves along the larger horizontal axis first.
        AABB box = getBoundingBox();
        double dy = collide(box, 1, movement.y);
        box = box.move(0.0D, dy, 0.0D);
        double dx = collide(box, 0, movement.x);
        box = box.move(dx, 0.0D, 0.0D);
        double dz = collide(box, 2, movement.z);
        horizontalCollision = dx != movement.x || dz != movement.z;
        verticalCollision = dy != movement.y;
        onGround = verticalCollision && movement.y < 0.0D;
        setPos(position.x + dx, position.y + dy, position.z + dz);
        if (onGround) {
            resetFallDistance();
        } else if (dy < 0.0D) {
            fallDistance -= dy;
        }
        // Vertical motion is always zeroed on a vertical hit here; in the game the block landed on
        // decides, so slime bounces.
        deltaMovement = new Vec3(dx != movement.x ? 0.0D : deltaMovement.x, dy != movement.y ? 0.0D : deltaMovement.y,
                dz != movement.z ? 0.0D : deltaMovement.z);
    }

    private double collide(AABB box, int axis, double distance) {
        if (Math.abs(distance) < EPSILON) {
            return 0.0D;
        }
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        if (distance > 0) {
            max[axis] += distance;
        } else {
            min[axis] += distance;
        }
        double result = distance;
        for (int x = floor(min[0]); x <= floor(max[0] - EPSILON); x++) {
            for (int y = floor(min[1]); y <= floor(max[1] - EPSILON); y++) {
                for (int z = floor(min[2]); z <= floor(max[2] - EPSILON); z++) {
                    if (!isSolid(new BlockPos(x, y, z))) {
                        continue;
                    }
                    int cell = axis == 0 ? x : axis == 1 ? y : z;
                    double boxMin = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
                    double boxMax = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
                    if (distance > 0 && cell >= boxMax - EPSILON) {
                        result = Math.min(result, cell - boxMax);
                    } else if (distance < 0 && cell + 1 <= boxMin + EPSILON) {
                        result = Math.max(result, cell + 1 - boxMin);
                    }
                }
            }
        }
        return result;
    }

    private static int floor(double value) {
        return (int) Math.floor(value);
    }

    protected boolean isSolid(BlockPos pos) {
        return level.getBlockState(pos).blocksMotion();
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        CHANGED_DIMENSION
    }
}
