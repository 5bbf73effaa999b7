// Stand-in for Minecraft 26.1 (net.minecraft.util.RandomSource): random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * The returned source offers no random methods, and the Random is never used, unlike the real
     * RandomSource.
     */
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
        };
    }
}
