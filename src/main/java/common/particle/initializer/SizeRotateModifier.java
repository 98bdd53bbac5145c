/*
 * Initializer that turns a random speed and a whole-degree angle into the particle's starting x
 * and y speed components.
 */
package common.particle.initializer;

import common.particle.Particle;

import java.util.Random;

/**
 * Start speed: a module between minSpeed and maxSpeed (px/ms) in a direction between minAngle and
 * maxAngle (degrees, 0 = right, 90 = down).
 */
public class SizeRotateModifier implements ParticleInitializer {
    public final float minSpeed;
    public final float maxSpeed;
    public final int minAngle;
    public final int maxAngle;

    public SizeRotateModifier(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        // Speed is uniform in [minSpeed, maxSpeed), while the angle is inclusive at both ends.
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        double angle = Math.toRadians(minAngle + random.nextInt(maxAngle - minAngle + 1));
        // Example: speed 0.2 at 270° gives speedX about 0 and speedY -0.2, an upward start.
        particle.speedX = (float) (speed * Math.cos(angle));
        particle.speedY = (float) (speed * Math.sin(angle));
    }
}
