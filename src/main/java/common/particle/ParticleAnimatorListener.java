/*
 * Cleans up a ParticleBurst when its animator stops, working on the burst's parentView,
 * particleView and particle lists.
 */
package common.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the burst's animator ends (or is cancelled), takes the particle view off the parent and
 * returns the remaining particles to the pool.
 */
public class ParticleAnimatorListener extends AnimatorListenerAdapter {
    public final ParticleBurst burst;

    public ParticleAnimatorListener(ParticleBurst burst) {
        this.burst = burst;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        burst.parentView.removeView(burst.particleView);
        // Android calls onAnimationEnd after a cancel too; the active particles go back to the
        // pool before that list is cleared.
        burst.particles.addAll(burst.activeParticles);
        burst.activeParticles.clear();
    }
}
