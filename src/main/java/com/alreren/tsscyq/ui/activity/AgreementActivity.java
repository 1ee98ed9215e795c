package com.alreren.tsscyq.ui.activity;

import app.ui.listener.AgreementWebViewClient;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alreren.tsscyq.R;

/**
 * The web page screen showing the user agreement; AgreementWebViewClient toggles its error view
 * and follows no link.
 */
public class AgreementActivity extends BaseWebActivity {
    public static final String AGREEMENT_URL = "http://content.example/agreement.html";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.agreement)).putExtra("url", AGREEMENT_URL);
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new AgreementWebViewClient(this));
    }
}
