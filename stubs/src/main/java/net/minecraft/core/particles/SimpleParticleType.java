// Stand-in for Minecraft 26.1 (net.minecraft.core.particles.SimpleParticleType): a particle without options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String name) {
        super(name);
    }
}
