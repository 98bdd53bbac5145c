/*
 * Initializer that gives each particle a random whole-degree rotation within an inclusive range.
 */
package common.particle.initializer;

import common.particle.Particle;

import java.util.Random;

/**
 * Start rotation of the particle image between minAngle and maxAngle degrees.
 */
public class AngleModifier implements ParticleInitializer {
    public final int minAngle;
    public final int maxAngle;

    public AngleModifier(int minAngle, int maxAngle) {
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        // The +1 makes maxAngle reachable, so 0..90 draws from 91 values; a maxAngle below
        // minAngle makes nextInt throw.
        particle.rotation = minAngle + random.nextInt(maxAngle - minAngle + 1);
    }
}
