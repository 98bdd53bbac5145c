/*
 * Initializer that picks a random magnitude and a whole-degree direction, then stores them as the
 * particle's x and y acceleration components.
 */
package common.particle.initializer;

import common.particle.Particle;

import java.util.Random;

/**
 * Constant acceleration: a module between minAcceleration and maxAcceleration (px/ms²) in a
 * direction between minAngle and maxAngle (degrees, 90 = down, like gravity).
 */
public class ScaleAngleModifier implements ParticleInitializer {
    public final float minAcceleration;
    public final float maxAcceleration;
    public final int minAngle;
    public final int maxAngle;

    public ScaleAngleModifier(float minAcceleration, float maxAcceleration, int minAngle, int maxAngle) {
        this.minAcceleration = minAcceleration;
        this.maxAcceleration = maxAcceleration;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        // Uniform in [minAcceleration, maxAcceleration), since nextFloat never returns 1.
        float acceleration = minAcceleration + random.nextFloat() * (maxAcceleration - minAcceleration);
        double angle = Math.toRadians(minAngle + random.nextInt(maxAngle - minAngle + 1));
        // Polar to components with y pointing down: 0.01 at 90° gives about 0 on x and 0.01 on y,
        // while at 180° it gives -0.01 on x.
        particle.accelerationX = (float) (acceleration * Math.cos(angle));
        particle.accelerationY = (float) (acceleration * Math.sin(angle));
    }
}
