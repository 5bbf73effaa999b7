// Stand-in for Minecraft 26.1 (net.minecraft.sounds.SoundEvents): vanilla sound events.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Only two of the game's sound events exist in this stub.
 */
public final class SoundEvents {
    public static final SoundEvent BUCKET_EMPTY_LAVA = event("item.bucket.empty_lava");
    public static final SoundEvent LAVA_EXTINGUISH = event("block.lava.extinguish");

    private SoundEvents() {
    }

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }
}
