/*
 * Walks the launch path a user would take. It grants the splash screen's permissions, starts the
 * activity that the launcher intent names, waits for it to start the next screen and takes that
 * screen. Then it prints the agreement dialog, agrees, switches to the 百科 tab and prints again
 * once the list has rows. The print helpers walk the visible view tree depth first and write each
 * non-empty text and each list row.
 */
package com.alreren.tsscyq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alreren.tsscyq.ui.activity.MainActivity;
import com.alreren.tsscyq.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host here, Robolectric, from the launcher the manifest names, with the
 * content server of stubs/ running, and prints what each screen shows:
 * mvn -B test -Dtest=AppLauncher (not a test of its own: Surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.startContentServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // the user allows what the splash screen asks for
        shadowOf(app).grantPermissions(SplashActivity.permissions);
        // The launcher class is looked up by name from the manifest's launch intent, so this code
        // does not name the splash class.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        print(splash);
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = TestSupport.open(splash);
        print(main);
        // On a fresh start the agreement setting is unset, so the latest dialog is the agreement
        // dialog.
        View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("  dialog:");
        print(agreement, "    ");
        agreement.findViewById(R.id.tv_agree).performClick();
        main.findViewById(R.id.tv_tab_baike).performClick();
        // The list view exists only after the wiki fragment's transaction runs, so it is checked
        // for null before its count is read.
        TestSupport.waitFor(() -> main.findViewById(R.id.listView) != null
                && ((ListView) main.findViewById(R.id.listView)).getCount() > 0);
        System.out.println("after agreeing, the 百科 tab:");
        print(main);
    }

    private static void print(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "- ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
