// Stand-in for AnyLayer (per.goweii.anylayer, not served here): the callback types an AnyLayer takes.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public interface LayerManager {

    /** Animators for the layer's content: started on show. */
    interface IAnim {
        Animator inAnim(View view);

        /**
         * These stubs never call this; AnyLayer plays it on dismiss.
         */
        Animator outAnim(View view);
    }

    /** Fills the layer's views; runs on every show, after the content is inflated. */
    interface IDataBinder {
        void bind(AnyLayer layer);
    }

    interface OnLayerClickListener {
        void onClick(AnyLayer layer, View v);
    }
}
