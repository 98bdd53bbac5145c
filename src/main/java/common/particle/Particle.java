/*
 * Holds one particle's motion and drawing state for a ParticleBurst. reset, then the burst's
 * initializers, then configure prepare it. update recomputes its position from the time since
 * startingMillis and lets the modifiers adjust it. draw renders the shared bitmap with its
 * rotation, scale and alpha.
 */
package common.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import common.particle.modifier.ParticleModifier;

import java.util.List;

/**
 * One particle of a burst: the initializers set its start values, update moves it by the elapsed
 * milliseconds (speeds in px/ms, acceleration in px/ms²) and the modifiers change it over time.
 */
public class Particle {
    public final Bitmap image;
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint();
    public float x;
    public float y;
    public float initialX;
    public float initialY;
    public float speedX;
    public float speedY;
    public float accelerationX;
    public float accelerationY;
    public float scale = 1f;
    public float rotation;
    public int alpha = 255;
    public long startingMillis;
    public long timeToLive;

    public Particle(Bitmap image) {
        this.image = image;
    }

    /** Clears what the previous burst left, before the initializers run. */
    public void reset() {
        speedX = speedY = accelerationX = accelerationY = rotation = 0f;
        scale = 1f;
        alpha = 255;
    }

    /** Places the particle centred on the emitter point. */
    public void configure(long timeToLive, float emitterX, float emitterY) {
        this.timeToLive = timeToLive;
        // x and y are the bitmap's top-left corner, so subtracting half its size centres it: a 40
        // px bitmap at emitter x 100 starts at 80.
        initialX = x = emitterX - image.getWidth() / 2f;
        initialY = y = emitterY - image.getHeight() / 2f;
    }

    /** Returns false once the particle has outlived timeToLive. */
    public boolean update(long millis, List<ParticleModifier> modifiers) {
        long t = millis - startingMillis;
        if (t > timeToLive) {
            return false;
        }
        // Position is computed from the start on each frame, not accumulated: speedX 0.1 px/ms
        // over t 500 moves 50 px, and accelerationY 0.001 px/ms² over t 1000 adds 500 px.
        x = initialX + speedX * t + accelerationX * t * t / 2f;
        y = initialY + speedY * t + accelerationY * t * t / 2f;
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(this, t);
        }
        return true;
    }

    public void draw(Canvas canvas) {
        float cx = image.getWidth() / 2f;
        float cy = image.getHeight() / 2f;
        // Rotation and scale act around the bitmap's centre before the move to x, y, so the centre
        // stays at x plus half the width.
        matrix.reset();
        matrix.postRotate(rotation, cx, cy);
        matrix.postScale(scale, scale, cx, cy);
        matrix.postTranslate(x, y);
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, matrix, paint);
    }
}
