/*
 * Closes the given dialog and then finishes the given MainActivity, so one tap leaves both the
 * dialog and that screen.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.alreren.tsscyq.ui.activity.MainActivity;

public class DismissAndExitListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DismissAndExitListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish() so its window is not left attached to an
        // activity being destroyed.
        dialog.dismiss();
        activity.finish();
    }
}
