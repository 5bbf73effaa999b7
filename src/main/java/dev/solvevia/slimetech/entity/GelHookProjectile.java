/*
 * Turns a thrown hook into a grapple that drags its player owner toward where it lands. While
 * flying it ticks as an ordinary throwable. The first block or entity it hits calls beginGrapple
 * on the server, which checks range and loaded chunks, pins the hook at the hit point and sets the
 * grappling flag. From then on tick skips normal projectile movement, and tickGrapple pushes the
 * owner toward the anchor each tick until the player is close, sneaks, runs out of pull ticks or
 * the anchor's chunk is unloaded; then the hook discards itself. Clients draw a particle chain
 * between owner and hook.
 */
package dev.solvevia.slimetech.entity;

import dev.solvevia.slimetech.SlimeTech;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class GelHookProjectile extends ThrowableItemProjectile {
    /**
     * A grapple is refused when the hit point is farther than this many blocks from the owner's
     * center.
     */
    private static final double MAX_RANGE = 30.0D;
    /**
     * A grapple is refused at start at or under this distance, and the pull ends once the player
     * gets this close.
     */
    private static final double STOP_DISTANCE = 1.25D;
    /**
     * Budget counted down in tickGrapple, so a pull cannot run much longer than this many ticks.
     */
    private static final int MAX_PULL_TICKS = 60;

    private boolean grappling;
    private int pullTicksRemaining;
    /**
     * The point the hook is pinned to; it is updated each tick when anchored to a living entity.
     */
    private Vec3 stuckTarget = Vec3.ZERO;
    /**
     * -1 marks a block anchor; otherwise it holds the hit entity's id so the anchor can follow
     * that entity.
     */
    private int stuckEntityId = -1;

    public GelHookProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public GelHookProjectile(Level level, LivingEntity owner) {
        super(SlimeTech.GEL_HOOK_PROJECTILE.get(), owner, level, new ItemStack(SlimeTech.GEL_HOOK.get()));
    }

    @Override
    protected Item getDefaultItem() {
        return SlimeTech.GEL_HOOK.get();
    }

    @Override
    public void tick() {
        // The chain is drawn before the grappling branch, so it shows both in flight and while
        // pulling.
        if (this.level().isClientSide() && this.getOwner() != null) {
            spawnChainParticles();
        }

        // Once anchored, normal throwable movement and hit detection are skipped, so the hook
        // stays where tickGrapple places it.
        if (this.grappling) {
            tickGrapple();
            return;
        }

        super.tick();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // A hook that is already anchored ignores further hits.
        if (this.grappling) {
            return;
        }
        super.onHitBlock(result);
        beginGrapple(result.getLocation(), -1);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (this.grappling) {
            return;
        }
        super.onHitEntity(result);
        Entity hitEntity = result.getEntity();
        // Anchors at the entity's mid-height, the same point resolveTargetPosition later tracks.
        Vec3 hitPoint = hitEntity.position().add(0.0D, hitEntity.getBbHeight() * 0.5D, 0.0D);
        beginGrapple(hitPoint, hitEntity.getId());
    }

    private void beginGrapple(Vec3 target, int entityId) {
        if (this.level().isClientSide()) {
            return;
        }
        // Hooks without a player owner, or outside a server level, are removed instead of
        // anchoring.
        if (!(this.level() instanceof ServerLevel serverLevel) || !(this.getOwner() instanceof Player player)) {
            discard();
            return;
        }

        if (!serverLevel.hasChunkAt(BlockPos.containing(target))) {
            discard();
            return;
        }

        Vec3 playerCenter = player.position().add(0.0D, player.getBbHeight() * 0.5D, 0.0D);
        double distance = playerCenter.distanceTo(target);
        // A hit 40 blocks away is beyond MAX_RANGE, and one 1 block away is already within
        // STOP_DISTANCE; both discard the hook.
        if (distance <= STOP_DISTANCE || distance > MAX_RANGE) {
            discard();
            return;
        }

        this.grappling = true;
        this.pullTicksRemaining = MAX_PULL_TICKS;
        this.stuckTarget = target;
        this.stuckEntityId = entityId;
        SlimeTech.debugLog(
            "Gel Hook grapple start player={} target={} entityId={}",
            player.getName().getString(),
            target,
            entityId
        );
        // Pins the hook with no motion, gravity or collision; hurtMarked asks the server to resend
        // its motion to clients.
        this.setPos(target);
        this.setDeltaMovement(Vec3.ZERO);
        this.setNoGravity(true);
        this.noPhysics = true;
        this.hurtMarked = true;
    }

    private void tickGrapple() {
        if (!(this.level() instanceof ServerLevel serverLevel) || !(this.getOwner() instanceof Player player)) {
            discard();
            return;
        }

        if (player.isShiftKeyDown()) {
            SlimeTech.debugLog("Gel Hook grapple cancelled by sneak for {}", player.getName().getString());
            discard();
            return;
        }

        // Reads the anchor first, so a hook on an entity follows it, and moves the hook there each
        // tick.
        Vec3 attachPoint = resolveTargetPosition();
        if (!serverLevel.hasChunkAt(BlockPos.containing(attachPoint))) {
            discard();
            return;
        }

        this.setPos(attachPoint);
        this.setDeltaMovement(Vec3.ZERO);

        // Measures from 0.45 of the player's height, slightly lower than the 0.5 used when the
        // grapple starts.
        Vec3 playerAnchor = player.position().add(0.0D, player.getBbHeight() * 0.45D, 0.0D);
        Vec3 toAnchor = attachPoint.subtract(playerAnchor);
        double distance = toAnchor.length();
        // The counter is only decremented when the distance check fails: starting from 60, sixty
        // ticks pull and the next one ends the grapple.
        if (distance <= STOP_DISTANCE || this.pullTicksRemaining-- <= 0) {
            SlimeTech.debugLog(
                "Gel Hook grapple end player={} distance={} ticksRemaining={}",
                player.getName().getString(),
                distance,
                this.pullTicksRemaining
            );
            // Clearing fall distance on release keeps the landing after a pull from counting a
            // long fall.
            player.resetFallDistance();
            discard();
            return;
        }

        Vec3 direction = toAnchor.normalize();
        // At 5 blocks the speed is 0.55+0.35=0.90; at 20 blocks 1.95 is cut to 1.6; under about
        // 2.86 blocks it is raised to 0.75.
        double pullSpeed = Mth.clamp(0.55D + distance * 0.07D, 0.75D, 1.6D);
        // The upward push is larger on the ground so the player leaves it.
        double liftBoost = player.onGround() ? 0.32D : 0.18D;

        // Apply a directional dash toward the attach point even if the player is on the ground.
        Vec3 dash = direction.scale(pullSpeed).add(0.0D, liftBoost + Math.max(0.0D, direction.y) * 0.35D, 0.0D);
        // Keeps 18% of the current velocity and adds 82% of the dash, so momentum carries over but
        // the dash dominates.
        Vec3 newVelocity = player.getDeltaMovement().scale(0.18D).add(dash.scale(0.82D));
        // Each horizontal axis is limited to 1.4, and vertical speed to between -0.2 and 1.1,
        // which limits downward pull.
        newVelocity = new Vec3(
            Mth.clamp(newVelocity.x, -1.4D, 1.4D),
            Mth.clamp(newVelocity.y, -0.2D, 1.1D),
            Mth.clamp(newVelocity.z, -1.4D, 1.4D)
        );

        player.setDeltaMovement(newVelocity);
        player.resetFallDistance();
        // Player motion is set on the server; hurtMarked makes the server send it to the player's
        // client.
        player.hurtMarked = true;
    }

    /**
     * If the tracked entity is gone or dead, the last known point stays the anchor; block anchors
     * never change here.
     */
    private Vec3 resolveTargetPosition() {
        if (this.stuckEntityId >= 0) {
            Entity entity = this.level().getEntity(this.stuckEntityId);
            if (entity != null && entity.isAlive()) {
                this.stuckTarget = entity.position().add(0.0D, entity.getBbHeight() * 0.5D, 0.0D);
            }
        }
        return this.stuckTarget;
    }

    private void spawnChainParticles() {
        Entity owner = this.getOwner();
        if (owner == null) {
            return;
        }

        Vec3 ownerEye = owner.position().add(0.0D, owner.getBbHeight() * 0.55D, 0.0D);
        Vec3 hookPos = this.position();
        Vec3 delta = hookPos.subtract(ownerEye);
        double length = delta.length();
        // Drawing is skipped when the hook sits almost on the owner or is beyond 32 blocks.
        if (length <= 0.25D || length > 32.0D) {
            return;
        }

        // About three points per block and at least four: a 10-block line gives 30 segments and 31
        // points, because i runs from 0 to segments inclusive.
        int segments = Math.max(4, Mth.ceil(length * 3.0D));
        DustParticleOptions chainDust = new DustParticleOptions(0xA8AEB8, 0.5F);
        DustParticleOptions hookDust = new DustParticleOptions(0x76FF7A, 0.7F);

        for (int i = 0; i <= segments; i++) {
            double t = i / (double) segments;
            Vec3 point = ownerEye.add(delta.scale(t));
            // The last point marks the hook; the points before it alternate between chain dust and
            // smoke.
            if (i == segments) {
                this.level().addParticle(hookDust, point.x, point.y, point.z, 0.0D, 0.0D, 0.0D);
            } else if ((i & 1) == 0) {
                this.level().addParticle(chainDust, point.x, point.y, point.z, 0.0D, 0.0D, 0.0D);
            } else {
                this.level().addParticle(ParticleTypes.SMOKE, point.x, point.y, point.z, 0.0D, 0.0D, 0.0D);
            }
        }
    }
}
