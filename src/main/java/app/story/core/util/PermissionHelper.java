/*
 * Checks a set of runtime permissions against what the activity already holds.
 */
package app.story.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when any of the permissions is not granted yet.
     */
    public boolean needsRequest(String[] permissions) {
        // Stops at the first permission that is not granted; an empty array has nothing to check
        // and gives false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
