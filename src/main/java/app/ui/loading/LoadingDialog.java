/*
 * Builds a title-less dialog from dialog_loading and puts the constructor's message into
 * tv_loading_message when the dialog is first created.
 */
package app.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.R;

/**
 * A spinner with a message, kept up until the caller dismisses it.
 */
public class LoadingDialog extends Dialog {

    public final String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Not cancelable, so back does not close it; the owner must call dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
    }
}
