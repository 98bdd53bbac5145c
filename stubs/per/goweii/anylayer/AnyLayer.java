// Stand-in for AnyLayer (per.goweii.anylayer, not served here): a dialog-like layer over the
// activity's content view (android.R.id.content). show() adds a full-screen container filled with
// the background colour, holding the inflated content at the given gravity; it wires the clicks,
// binds the data and starts the content's in-anim. A tap outside the content dismisses the layer
// when cancelable. dismiss() removes the container at once.
package per.goweii.anylayer;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AnyLayer {

    private final Activity activity;
    private int layoutId;
    private int backgroundColor;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    // Listener per view id; ids in dismissIds also close the layer before their listener runs.
    private final SparseArray<LayerManager.OnLayerClickListener> clicks = new SparseArray<>();
    private final SparseBooleanArray dismissIds = new SparseBooleanArray();
    private FrameLayout container;
    private View content;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        this.dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(int id, LayerManager.OnLayerClickListener listener) {
        clicks.put(id, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int id) {
        return onClickToDismiss(id, null);
    }

    public AnyLayer onClickToDismiss(LayerManager.OnLayerClickListener listener, int id) {
        return onClickToDismiss(id, listener);
    }

    public AnyLayer onClickToDismiss(int id, LayerManager.OnLayerClickListener listener) {
        dismissIds.put(id, true);
        clicks.put(id, listener);
        return this;
    }

    public <V extends View> V getView(int id) {
        return content.findViewById(id);
    }

    public boolean isShow() {
        return container != null;
    }

    /**
     * The back key is not intercepted here, while AnyLayer by default dismisses a shown layer when
     * back is pressed.
     */
    public void show() {
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        content = LayoutInflater.from(activity).inflate(layoutId, container, false);
        // A clickable content keeps taps inside it from reaching the container.
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        container.addView(content);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < clicks.size(); i++) {
            int id = clicks.keyAt(i);
            LayerManager.OnLayerClickListener listener = clicks.valueAt(i);
            content.findViewById(id).setOnClickListener(v -> {
                if (dismissIds.get(id)) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(this, v);
                }
            });
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        if (contentAnim != null) {
            contentAnim.inAnim(content).start();
        }
    }

    public void dismiss() {
        if (container != null) {
            ((ViewGroup) container.getParent()).removeView(container);
            container = null;
        }
    }
}
