/*
 * Handles taps on a day card's lock overlay, which CyclePagerAdapter shows on locked days,
 * reaching the home fragment through the adapter's host.
 */
package app.cycle.view;

import android.view.View;

import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import data.model.CycleRecord;

/**
 * Passes this card's day.date and 1 to the home fragment's unlock dialog.
 */
public class DayNoteClickListener implements View.OnClickListener {
    public final CyclePagerAdapter adapter;
    public final CycleRecord day;

    public DayNoteClickListener(CyclePagerAdapter adapter, CycleRecord day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException unless the adapter's host is a HomeFragmentCallback.
        HomeFragment.showUnlockDialogFor(((HomeFragment.HomeFragmentCallback) adapter.host).fragment, day.date, 1);
    }
}
