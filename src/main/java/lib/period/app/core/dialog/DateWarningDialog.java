/*
 * Title-less dialog whose only control, the OK text view, dismisses it.
 */
package lib.period.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.melnelin.qcf.mjhz.R;

/**
 * Tells the user the chosen date can't be recorded or removed; OK closes it.
 */
public class DateWarningDialog extends Dialog {

    public DateWarningDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_warning);
        findViewById(R.id.tv_date_warning_ok).setOnClickListener(v -> dismiss());
    }
}
