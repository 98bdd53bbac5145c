// Stand-in for the banner view (com.ms.banner, not served here): the settings tab's more-apps banner;
// here a plain container that pages nothing.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
