/*
 * Hosts a WebView page whose title and URL come from the fragment arguments. It shows a no-network
 * layout when loading fails, and a refresh button that reloads the same URL. WebNavigationClient
 * takes over navigation and opens native screens instead of following links. It shares loadFailed
 * and noNetLayout with this fragment to decide when to hide the error view. The search icon opens
 * poetry search when the title is "诗词" and story search otherwise.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.ui.activity.SearchPoetryActivity;
import com.alreren.tsscyq.ui.activity.SearchStoryActivity;

public class WebFragment extends Fragment {
    public String title, url;
    public TextView titleView;
    public ImageView searchButton;
    public WebView webView;
    public LinearLayout noNetLayout;
    public TextView refreshButton;
    // set on a load error so the next page finish keeps the no-network view shown
    public boolean loadFailed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_web, null);

        // The arguments must hold "title" and "url"; with no arguments params is null and the next
        // line throws.
        Bundle params = getArguments();
        title = params.getString("title");
        url = params.getString("url");

        titleView = view.findViewById(R.id.tv_title);
        searchButton = view.findViewById(R.id.iv_search);
        webView = view.findViewById(R.id.webView);
        noNetLayout = view.findViewById(R.id.layout_no_net);
        refreshButton = view.findViewById(R.id.tv_refresh);

        titleView.setText(title);
        // chromeClient is an instance field initializer, so it already exists when this runs even
        // though it is declared below.
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Each load goes to the network instead of the cache, so with no connection an error shows
        // noNetLayout.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // Passing this lets the client toggle noNetLayout and loadFailed and start activities
        // through the fragment; the views it uses are looked up above, before loadUrl starts the
        // first load.
        webView.setWebViewClient(new WebNavigationClient(this));
        webView.loadUrl(url);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the same URL; noNetLayout stays visible until a load finishes without an
                // error.
                webView.loadUrl(url);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact "诗词" title picks poetry search; any other title, null included,
                // opens story search.
                if ("诗词".equals(title)) {
                    Intent intent = new Intent(getActivity(), SearchPoetryActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SearchStoryActivity.class);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Created with the fragment instance. onJsAlert keeps the default behaviour, and
     * onShowCustomView has an empty body.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

        }
    };
}
