/*
 * Manages a pool of particles drawn from one drawable and fired from a rectangle inside the
 * activity's content view. The constructor rasterises the drawable once and preallocates
 * maxParticles particles that share the bitmap. activateParticle resets and initialises a
 * particle, then moves it from particles to activeParticles, and ParticleAnimatorListener moves
 * them all back when animator ends. timeToLive and the emitter bounds are read at activation, so
 * they must be set first.
 */
package common.particle;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import common.particle.initializer.ParticleInitializer;
import common.particle.modifier.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A one-shot particle burst over the activity's content view. The caller sets the emitter area,
 * activates particles, adds particleView and runs animator (see HomeActivity.burstTips).
 */
public class ParticleBurst {
    public final int maxParticles;
    public final long duration;
    /** Pixels per dp, to scale speeds given in dp. */
    public final float density;
    public final List<ParticleInitializer> initializers = new ArrayList<>();
    public final List<ParticleModifier> modifiers = new ArrayList<>();
    public final ViewGroup parentView;
    public final int[] parentLocation = new int[2];
    public int emitterXMin;
    public int emitterXMax;
    public int emitterYMin;
    public int emitterYMax;
    public int activatedCount;
    /** Lifetime (ms) given to the particles activated now. */
    public long timeToLive;
    public ParticleView particleView;
    /** Unused particles; activateParticle takes from here and the update listener gives back. */
    public final List<Particle> particles = new ArrayList<>();
    public final List<Particle> activeParticles = new ArrayList<>();
    public ValueAnimator animator;
    public final Random random = new Random();

    public ParticleBurst(Activity activity, int maxParticles, int drawableRes, long duration) {
        this.maxParticles = maxParticles;
        this.duration = duration;
        density = activity.getResources().getDisplayMetrics().density;
        parentView = activity.findViewById(android.R.id.content);
        parentView.getLocationInWindow(parentLocation);
        Drawable drawable = activity.getResources().getDrawable(drawableRes, activity.getTheme());
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
        // each side is at least 1 px.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(image));
        for (int i = 0; i < maxParticles; i++) {
            particles.add(new Particle(image));
        }
    }

    /** True when gravity holds every bit of flag, e.g. CENTER holds CENTER_HORIZONTAL but not LEFT. */
    public boolean hasGravity(int gravity, int flag) {
        return (gravity & flag) == flag;
    }

    /** Starts one pooled particle at a random point of the emitter area, delay ms into the burst. */
    public void activateParticle(long delay) {
        // An empty pool throws IndexOutOfBoundsException here, so at most maxParticles can be
        // active until the pool is refilled.
        Particle particle = particles.remove(0);
        // Reset runs before the initializers, so a value that none of them sets is not carried
        // over from an earlier use.
        particle.reset();
        for (ParticleInitializer initializer : initializers) {
            initializer.initParticle(particle, random);
        }
        // Bounds are inclusive: min 100 and max 200 pick from 100 to 200. A max below the min
        // makes nextInt throw.
        particle.configure(timeToLive, emitterXMin + random.nextInt(emitterXMax - emitterXMin + 1),
                emitterYMin + random.nextInt(emitterYMax - emitterYMin + 1));
        particle.startingMillis = delay;
        activeParticles.add(particle);
        activatedCount++;
    }
}
