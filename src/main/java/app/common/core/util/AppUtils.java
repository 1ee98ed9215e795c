package app.common.core.util;

import android.net.Uri;
import android.widget.Toast;

import com.alreren.tsscyq.MyApplication;

/**
 * The app's small helpers: a short toast and a URL's query parameter.
 */
public class AppUtils {

    public static void showToast(String message) {
        Toast.makeText(MyApplication.instance, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The value of the query parameter name in url, or null where the URL has none.
     */
    public static String getQueryParameter(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }
}
