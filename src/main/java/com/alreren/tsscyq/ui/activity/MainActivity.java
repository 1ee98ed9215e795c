/*
 * Builds the three tab views and their fragments as two arrays matched by index, wires each tab to
 * showTab and opens the first tab. The first two fragments are web pages built by webFragment, and
 * the third is the wiki list. While the "isAgreement" setting is not true, the agreement dialog is
 * shown over the tabs. It cannot be cancelled, and listeners handle its agree and disagree
 * buttons.
 */
package com.alreren.tsscyq.ui.activity;

import app.common.core.util.PreferenceHelper;
import app.ui.fragment.WebFragment;
import app.ui.fragment.WikiFragment;
import app.ui.listener.AgreeClickListener;
import app.ui.listener.AgreementLinkSpan;
import app.ui.listener.DismissAndExitListener;
import app.ui.listener.FullscreenDialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alreren.tsscyq.R;

/**
 * Three tabs at the bottom: 诗词 and 故事 (web pages) and 百科. Shows the agreement dialog until the
 * user has agreed.
 */
public class MainActivity extends BaseActivity {
    public TextView[] tabs;
    public Fragment[] fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[] {findViewById(R.id.tv_tab_shici), findViewById(R.id.tv_tab_gushi), findViewById(R.id.tv_tab_baike)};
        fragments = new Fragment[] {webFragment("诗词", "http://content.example/shici.html"),
                webFragment("故事", "http://content.example/gushi.html"), new WikiFragment()};
        for (int i = 0; i < tabs.length; i++) {
            // Each pass makes its own final copy, because the anonymous listener cannot capture
            // the changing loop variable.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
        if (!PreferenceHelper.getInstance().preferences.getBoolean("isAgreement", false)) {
            showAgreementDialog();
        }
    }

    /**
     * Passes the page as fragment arguments under the same "title" and "url" keys that
     * BaseWebActivity reads as intent extras.
     */
    public static WebFragment webFragment(String title, String url) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("url", url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(params);
        return fragment;
    }

    public final void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the chosen tab gets colorPrimary; for index 1, the first and third tabs turn
            // text_light.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.text_light));
        }
        // The same fragment objects are reused on every switch. The commit runs later on the main
        // thread, which is why the tests idle the looper after a tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragments[index]).commit();
    }

    public final void showAgreementDialog() {
        FullscreenDialog dialog = new FullscreenDialog(this, this, R.style.NoFrameNoDim_Dialog);
        dialog.setContentView(R.layout.dialog_agreement);
        dialog.setCancelable(false);
        String text = getString(R.string.agreement_text);
        String link = "《" + getString(R.string.agreement) + "》";
        // The agreement text must contain the agreement's title inside 《》; otherwise indexOf gives
        // -1 and setSpan throws. If the link starts at index 10 and is 6 characters long, the span
        // covers 10 to 16.
        int start = text.indexOf(link);
        SpannableString content = new SpannableString(text);
        content.setSpan(new AgreementLinkSpan(this), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView contentView = dialog.findViewById(R.id.tv_content);
        contentView.setText(content);
        // Without this movement method, taps on the span would not reach AgreementLinkSpan.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.tv_agree).setOnClickListener(new AgreeClickListener(this, dialog));
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(new DismissAndExitListener(this, dialog));
        dialog.show();
    }
}
