/*
 * Holds a static-only landing tracker registered on the event bus for the slime_tech mod. Its
 * handler for the post phase of each player tick has an empty body, so every player tick passes
 * through without reading or changing any state.
 */
package dev.solvevia.slimetech.blockentity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "slime_tech")
public final class BouncerGrinderLandingTracker {
    // Disabled; jumps are counted by the grinder's own scan.
    private static final boolean ENABLE_LEGACY_LANDING_TRACKER = false;
    private static final int LANDING_COOLDOWN_TICKS = 8;
    private static final double MIN_DOWNWARD_SPEED = 0.12D;
    private static final double MIN_FALL_DISTANCE = 0.15D;
    private static final Map<UUID, LandingState> STATES = new HashMap<>();

    private BouncerGrinderLandingTracker() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
    }

    private static LandingState createLandingState(UUID id) {
        return new LandingState();
    }

    /**
     * Per-player landing fields: ground state starting as true, last fall distance, last downward
     * speed, and a cooldown.
     */
    private static final class LandingState {
        private boolean wasOnGround = true;
        private double lastFallDistance;
        private double lastDownwardSpeed;
        private int cooldown;
    }
}
