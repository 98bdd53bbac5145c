/*
 * Contract for setting a particle's start fields from a shared random source.
 */
package common.particle.initializer;

import common.particle.Particle;

import java.util.Random;

/**
 * Sets a particle's start values when it is activated.
 */
public interface ParticleInitializer {
    void initParticle(Particle particle, Random random);
}
