/*
 * Shows or hides BaseWebActivity's errorView from WebView load events, and routes tapped links.
 * loadFailed is set by onReceivedError and cleared by the following onPageFinished, so errorView
 * stays visible only for the load that failed. Each tapped link is sorted by its decoded prefix. A
 * poem tag link opens PoetryListActivity. A ShowInfo.php link opens a fresh BaseWebActivity. Any
 * other link goes back to this WebView.
 */
package app.ui.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alreren.tsscyq.ui.activity.BaseWebActivity;
import com.alreren.tsscyq.ui.activity.PoetryListActivity;

public class BaseWebViewClient extends WebViewClient {
    public final BaseWebActivity activity;

    public BaseWebViewClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        System.out.println("web load end");
        if (!activity.loadFailed) {
            activity.errorView.setVisibility(View.GONE);
        } else {
            // The error view stays visible, and the reset lets a later clean load hide it.
            activity.loadFailed = false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        System.out.println("web error");
        activity.loadFailed = true;
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("info", url);
        // The prefix checks run on the decoded URL, so percent-encoded characters cannot hide a
        // match; a page is opened by the link as it came.
        String decodedUrl = Uri.decode(url);
        // Order matters only if the prefixes overlap; here the id prefix is tested first.
        if(decodedUrl.startsWith("http://poems.example/id")) {
            Intent intent = new Intent(activity,PoetryListActivity.class);
            intent.putExtra("biaoqian",decodedUrl.replace("http://poems.example/id?",""));
            activity.startActivity(intent);
            return true;
        } else if(decodedUrl.startsWith("http://poems.example/e/action/ShowInfo.php")) {
            Intent intent = new Intent(activity,BaseWebActivity.class);
            // The title extra is an empty string; the new screen is told what to load only through
            // url.
            intent.putExtra("title","");
            intent.putExtra("url",url);
            activity.startActivity(intent);
            return true;
        } else {
            // Returning false lets this WebView load the link in place.
            return false;
        }
    }
}
