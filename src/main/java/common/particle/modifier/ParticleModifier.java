/*
 * Implementations are called each frame for every live particle they change.
 */
package common.particle.modifier;

import common.particle.Particle;

/**
 * Changes a live particle on every frame; millis is the particle's age.
 */
public interface ParticleModifier {
    void apply(Particle particle, long millis);
}
