/*
 * Sets up a web page screen from the "title" and "url" intent extras, so a subclass must put them
 * on its intent before it calls super.onCreate, as AgreementActivity does. The client is attached
 * before the first load so that load's links and errors pass through it. After a failure, the
 * refresh button loads the same url again.
 */
package com.alreren.tsscyq.ui.activity;

import app.ui.listener.BaseWebViewClient;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alreren.tsscyq.R;

/**
 * Shows the page of the "url" extra under the "title" extra; BaseWebViewClient routes its links.
 */
public class BaseWebActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public WebView webView;
    public LinearLayout errorView;
    /**
     * Kept so that refresh loads the first page again, not whatever page the view showed last.
     */
    public String url;
    // set on a load error so the next page finish keeps the error view shown
    public boolean loadFailed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);
        errorView = findViewById(R.id.layout_no_net);
        titleView.setText(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BaseWebViewClient(this));
        webView.loadUrl(url);
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
