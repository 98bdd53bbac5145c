/*
 * Each frame, moves every live particle of the burst using the animator's value and the burst's
 * modifiers, sends the ones whose update returns false back to the pool list, then invalidates the
 * view.
 */
package common.particle;

import android.animation.ValueAnimator;

/**
 * Each frame: the animated value is the burst's elapsed ms; moves and modifies every live
 * particle, returns expired ones to the pool and redraws.
 */
public class ParticleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ParticleBurst burst;

    public ParticleUpdateListener(ParticleBurst burst) {
        this.burst = burst;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an int-valued animator; any other value type throws ClassCastException.
        long millis = ((Integer) animation.getAnimatedValue()).longValue();
        // Walking backwards lets remove(i) run without skipping the element that shifts into slot
        // i.
        for (int i = burst.activeParticles.size() - 1; i >= 0; i--) {
            Particle particle = burst.activeParticles.get(i);
            if (!particle.update(millis, burst.modifiers)) {
                burst.activeParticles.remove(i);
                burst.particles.add(particle);
            }
        }
        burst.particleView.invalidate();
    }
}
