// Stand-in for Minecraft 26.1 (net.minecraft.core.particles.DustParticleOptions): coloured dust particle.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
}
