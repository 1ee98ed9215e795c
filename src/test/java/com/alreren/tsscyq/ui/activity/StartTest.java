/*
 * Checks SplashActivity's timing and permission handling with the main looper's clock advanced by
 * hand. With permissions granted no request is made and MainActivity starts only after a minimum
 * delay; with them refused a toast shows and the start still follows. No content server is needed.
 */
package com.alreren.tsscyq.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The splash screen, its permissions and the way on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoAdTheSplashStaysTheMinimumDelayThenOpensMain() {
        // Granting every permission before the activity is built means it must not request any.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.permissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // At 1500 ms nothing has started yet, and by 2500 ms MainActivity has, so the minimum stay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRefusedPermissionShowsTheToastAndStillGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A fresh activity without grants requests permissions under request code 1.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);

        int[] refused = new int[SplashActivity.permissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Every permission is reported as denied, matching the array length of the requested
        // permissions.
        splash.onRequestPermissionsResult(1, SplashActivity.permissions, refused);
        assertEquals("请开启手机相关权限", ShadowToast.getTextOfLatestToast());

        // Even after a refusal, 2500 ms later MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
