// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served here): only the flag saying
// whether the swipe-to-close gesture is on; no gesture is tracked here.
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {

    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }
}
