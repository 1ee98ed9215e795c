package a.b.a.a.a;

import android.net.Uri;
import android.widget.Toast;

import com.alreren.tsscyq.MyApplication;

/**
 * The app's small helpers: a short toast and a URL's query parameter.
 */
public class a_2 {

    public static void d(String message) {
        Toast.makeText(MyApplication.instance, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The value of the query parameter name in url, or null where the URL has none.
     */
    public static String a(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }
}
