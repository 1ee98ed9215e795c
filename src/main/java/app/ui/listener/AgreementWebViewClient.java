/*
 * Shows or hides AgreementActivity's errorView from WebView load events, and keeps the WebView
 * from following links. onReceivedError sets the activity's loadFailed flag and shows errorView.
 * The next onPageFinished either hides errorView after a clean load or only clears the flag, so
 * the error stays on screen for the failed load.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alreren.tsscyq.ui.activity.AgreementActivity;

public class AgreementWebViewClient extends WebViewClient {
    public final AgreementActivity activity;

    public AgreementWebViewClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        System.out.println("web load end");
        if (!activity.loadFailed) {
            activity.errorView.setVisibility(View.GONE);
        } else {
            // Clearing the flag here, not hiding errorView, lets the next successful load hide it
            // again.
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
        // Returning true for every URL means the WebView never loads a tapped link; the URL is
        // only logged.
        return true;
    }
}
