// Stand-in for Minecraft 26.1 (net.minecraft.world.level.block.SoundType): the sounds a block makes.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public record SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent placeSound) {
    public static final SoundType WOOD = of("wood");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType STONE = of("stone");
    public static final SoundType GLASS = of("glass");
    public static final SoundType SAND = of("sand");
    public static final SoundType SLIME_BLOCK = of("slime_block");

    private static SoundType of(String name) {
        // Only break and place sounds are built; Minecraft's SoundType also carries step, hit and
        // fall sounds.
        return new SoundType(1.0F, 1.0F, SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + ".break")),
                SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + ".place")));
    }
}
