package app.common.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alreren.tsscyq.MyApplication;

/**
 * The app's settings file; editor writes to it.
 */
public class PreferenceHelper {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The context keeps the SharedPreferences object, so every helper reads and writes the same
     * settings.
     */
    public static PreferenceHelper getInstance() {
        return new PreferenceHelper(MyApplication.instance);
    }
}
