// Stand-in for ParticleSmasher (com.fadai.particlesmasher, not served here): b(view) puts a smashed
// view back as it was: visible, opaque and full size.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    /** The activity whose views are smashed; this stand-in draws no overlay on it. */
    public ParticleSmasher(Activity activity) {
    }

    public void b(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
