/*
 * Depends only on the age passed in, so the same age always yields the same alpha and no state is
 * kept between frames.
 */
package common.particle.modifier;

import android.view.animation.Interpolator;

import common.particle.Particle;

/**
 * Alpha goes from initialValue to finalValue between startMillis and endMillis of a particle's
 * age, along the interpolator; before and after, it holds the end values.
 */
public class AlphaModifier implements ParticleModifier {
    public final int initialValue;
    public final int finalValue;
    public final long startMillis;
    public final long endMillis;
    public final Interpolator interpolator;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis, Interpolator interpolator) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(Particle particle, long millis) {
        if (millis < startMillis) {
            particle.alpha = initialValue;
        } else if (millis > endMillis) {
            particle.alpha = finalValue;
        } else {
            // At exactly startMillis or endMillis this branch runs, giving a fraction of 0 or 1
            // before interpolation. Example: linear, 255 to 0 over 1000..2000, at age 1500 gives
            // 0.5 and alpha 127, because the int cast drops the .5.
            float fraction = interpolator.getInterpolation((millis - startMillis) * 1f / (endMillis - startMillis));
            particle.alpha = (int) (initialValue + (finalValue - initialValue) * fraction);
        }
    }
}
