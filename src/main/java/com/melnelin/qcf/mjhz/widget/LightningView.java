/*
 * Draws a moving translucent white highlight. start runs a repeating 0-to-1 animator whose updates
 * store progress and invalidate, and onDraw turns progress into the band's position.
 */
package com.melnelin.qcf.mjhz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A light band sweeping left to right over the view while running. HomeActivity.stopTipsEffect
 * clears running, cancels animator and redraws (nothing is drawn then).
 */
public class LightningView extends View {
    public boolean running;
    public ValueAnimator animator;
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LightningView(Context context) {
        super(context);
    }

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the sweep, repeating until cancelled. */
    public void start() {
        running = true;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200L);
        // INFINITE restarts from 0 on each 1200 ms pass, so the band jumps back to the left
        // instead of reversing.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the width is 0 and there is nothing to place the band in.
        if (!running || getWidth() == 0) {
            return;
        }
        // The band is a third of the width wide and goes from fully left to fully right.
        float band = getWidth() / 3f;
        // Example: width 300 gives band 100. Progress 0 puts left at -100 (just off the left
        // edge), 0.5 puts it at 100, and 1 puts it at 300 (just off the right edge).
        float left = -band + (getWidth() + band) * progress;
        // The gradient runs transparent, partly opaque white, transparent across the band, so its
        // edges fade out.
        paint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), paint);
    }
}
