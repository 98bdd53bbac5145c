/*
 * Custom view that paints each particle in its public list, in list order, so later particles
 * cover earlier ones.
 */
package common.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the live particles of a burst; the burst's update listener invalidates it each frame.
 */
public class ParticleView extends View {
    public List<Particle> particles = new ArrayList<>();

    public ParticleView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An indexed loop, so no iterator is created on each frame.
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).draw(canvas);
        }
    }
}
