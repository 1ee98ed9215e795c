/*
 * A Dialog built with the given theme that, once created, hides the status and navigation bars of
 * its own window in sticky immersive mode.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alreren.tsscyq.ui.activity.MainActivity;

/**
 * 全屏Dialog
 */
public class FullscreenDialog extends Dialog
{
    public FullscreenDialog(MainActivity mainActivity, Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Sticky immersive mode lets a swipe show the bars only for a moment before they hide
        // again. These flags affect this dialog's window, not the activity's.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
