/*
 * Initializer that sets each particle's scale to a uniform random value between the two bounds.
 */
package common.particle.initializer;

import common.particle.Particle;

import java.util.Random;

/**
 * Start scale between minScale and maxScale.
 */
public class ScaleModifier implements ParticleInitializer {
    public final float minScale;
    public final float maxScale;

    public ScaleModifier(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        // With bounds 0.5 and 1.5, a draw of 0.25 yields scale 0.75; maxScale itself is never
        // reached.
        particle.scale = minScale + random.nextFloat() * (maxScale - minScale);
    }
}
