/*
 * Opens RecordActivity when a card's add icon is tapped, passing the fragment's selected date and
 * whether that date falls within a period. For dates on or after the fragment's lastDate, the
 * period length comes from the fragment's current cycle; earlier dates use the stored
 * HistogramBean for the nearest month. The result returns to the fragment through
 * startActivityForResult.
 */
package app.cycle.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import org.litepal.crud.DataSupport;

import app.util.DateUtils;

public class RecordOpenListener implements View.OnClickListener {
    public final CyclePagerAdapter adapter;
    public final ImageView imageView;

    public RecordOpenListener(CyclePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        Log.e("1909", "iv_adapter_add: " + imageView.getBottom());
        HomeFragment.HomeFragmentCallback callback = (HomeFragment.HomeFragmentCallback) adapter.host;
        long currentTimeMillis = System.currentTimeMillis();
        HomeFragment fragment = callback.fragment;
        // ignore repeated clicks within one second
        if (currentTimeMillis - fragment.lastClickTime >= 1000L) {
            fragment.lastClickTime = System.currentTimeMillis();
            fragment.requireActivity();
            Intent intent = new Intent(fragment.requireActivity(), RecordActivity.class);
            // The date sent is the fragment's selectedDate, not one taken from the tapped card;
            // this listener holds no CycleRecord.
            intent.putExtra("selectDate", fragment.selectedDate);
            // On or after the current cycle start, a day is in the period while its offset is
            // below nowPeriodLength, the current cycle's (as on the card): 5 marks offsets 0 to 4.
            if (DateUtils.daysBetween(fragment.lastDate, fragment.selectedDate) >= 0) {
                if (DateUtils.daysBetween(fragment.lastDate, fragment.selectedDate) >= fragment.nowPeriodLength) {
                    intent.putExtra("isPeriod", false);
                } else {
                    intent.putExtra("isPeriod", true);
                }
            } else {
                // For an earlier date, the matching HistogramBean gives the cycle start as
                // getMonth and the period length as getPeriod; get(0) throws if no row matches the
                // month.
                HistogramBean bean = DataSupport.where("month=?", HomeFragment.findNearestMonth(fragment))
                        .find(HistogramBean.class).get(0);
                if (DateUtils.daysBetween(bean.getMonth(), fragment.selectedDate) >= bean.getPeriod()) {
                    intent.putExtra("isPeriod", false);
                } else {
                    intent.putExtra("isPeriod", true);
                }
            }
            // Request code 0 is what the fragment receives back with the record screen's result.
            fragment.startActivityForResult(intent, 0);
        }
    }
}
