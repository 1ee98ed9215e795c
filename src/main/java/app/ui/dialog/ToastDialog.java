/*
 * Shows the dialog_toast layout in a dialog with the NoFrameNoDim_Dialog style that closes when
 * touched outside. Setting backKeyEnabled to false makes it consume every key press.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alreren.tsscyq.R;

public class ToastDialog extends Dialog {
    public boolean backKeyEnabled = true;

    public ToastDialog(Context context) {
        super(context, R.style.NoFrameNoDim_Dialog);
        setContentView(R.layout.dialog_toast);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling the default handler marks each key-down as handled, so
        // the back key is not passed on.
        if (!backKeyEnabled)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }
}
