/*
 * Makes a run of text clickable so that a tap opens AgreementActivity. The stored MainActivity
 * serves as the Context for the Intent and is the activity that starts the new screen.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alreren.tsscyq.ui.activity.AgreementActivity;
import com.alreren.tsscyq.ui.activity.MainActivity;

public class AgreementLinkSpan extends ClickableSpan {
    public final MainActivity activity;

    public AgreementLinkSpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View view) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        activity.startActivity(intent);
    }
}
