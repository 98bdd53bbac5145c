// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served here): no swipe-to-close gesture
// is tracked here, so turning the gesture off has nothing to do.
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {

    public void setEnableGesture(boolean enable) {
    }
}
