/*
 * Layout listener that CyclePagerAdapter attaches to each page's add icon; on each layout pass,
 * and only on today's card, it copies the icon's screen position into the adapter's shared
 * location array and logs it.
 */
package app.cycle.view;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.util.DateUtils;
import data.model.CycleRecord;

public class PositionLogListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CyclePagerAdapter adapter;
    public final CycleRecord day;
    public final ImageView imageView;

    public PositionLogListener(CyclePagerAdapter adapter, CycleRecord day, ImageView imageView) {
        this.adapter = adapter;
        this.day = day;
        this.imageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        if (DateUtils.daysFromToday(day.date) == 0) {
            // The values are screen pixels, x into location[0] and y into location[1].
            imageView.getLocationOnScreen(adapter.location);
            Log.e("1909", "positions1: " + adapter.location[0]);
            Log.e("1909", "positions2: " + adapter.location[1]);
        }
    }

}
