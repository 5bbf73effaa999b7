// Stand-in for Minecraft 26.1 (com.mojang.math.Axis): rotation quaternions about the unit axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /**
     * Only YP exists here; Minecraft also has XP, XN, YN, ZP and ZN.
     */
    Axis YP = angle -> new Quaternionf().rotationY(angle);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
