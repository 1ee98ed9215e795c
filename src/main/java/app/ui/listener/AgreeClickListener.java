/*
 * Handles the agree button of an agreement dialog: it closes the dialog, then writes isAgreement
 * as true through the shared PreferenceHelper and commits it, so later reads of that key see true.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import app.common.core.util.PreferenceHelper;

import com.alreren.tsscyq.ui.activity.MainActivity;

public class AgreeClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public AgreeClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PreferenceHelper helper = PreferenceHelper.getInstance();
        helper.editor.putBoolean("isAgreement", true);
        helper.editor.commit();
    }
}
