/*
 * Drives MainActivity through Robolectric: the agreement dialog shown on start, what agreeing or
 * disagreeing leaves in PreferenceHelper's preferences and on the activity, the link span in the
 * dialog text that opens AgreementActivity, that page's WebViewClient error handling, and tab
 * switching in the fl_content container. Dialogs are read back through ShadowDialog, and started
 * screens through TestSupport.open. The server is started before each test, as the tab pages and
 * screens load from it.
 */
package com.alreren.tsscyq.ui.activity;

import static com.alreren.tsscyq.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.core.util.PreferenceHelper;
import app.ui.fragment.WebFragment;
import app.ui.fragment.WikiFragment;
import app.ui.listener.AgreementLinkSpan;
import app.ui.listener.FullscreenDialog;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The main screen's tabs, the agreement dialog and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startContentServer();
    }

    @Test
    public void agreeingStoresItAndTheDialogShowsNoMore() {
        // With no agreement stored yet, setup (create, start, resume) must bring up the
        // full-screen agreement dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullscreenDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing must store the flag under "isAgreement", the key a later start reads.
        assertTrue(PreferenceHelper.getInstance().preferences.getBoolean("isAgreement", false));

        // Counting shown dialogs before a second MainActivity is built proves the stored flag
        // suppresses the dialog: the count must not grow.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeingClosesTheDialogAndTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertFalse(dialog.isShowing());
        // Disagreeing dismisses the dialog and finishes the activity, and the flag stays false.
        assertTrue(main.isFinishing());
        assertFalse(PreferenceHelper.getInstance().preferences.getBoolean("isAgreement", false));
    }

    @Test
    public void theLinkOpensTheAgreementPageWhichShowsItsErrorViewOnAFailedLoad() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        AgreementLinkSpan[] links = text.getSpans(0, text.length(), AgreementLinkSpan.class);
        // The first AgreementLinkSpan must cover exactly the bracketed title inside the dialog
        // text.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick directly stands in for a tap on the link and starts AgreementActivity,
        // which open builds next.
        links[0].onClick(content);

        AgreementActivity agreement = open(main);
        ShadowWebView web = shadowOf(agreement.webView);
        assertEquals(AgreementActivity.AGREEMENT_URL, web.getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());

        // A reported load error followed by the page finishing must leave the error view visible,
        // so the error is remembered until onPageFinished.
        web.getWebViewClient().onReceivedError(agreement.webView, -2, "offline", AgreementActivity.AGREEMENT_URL);
        web.getWebViewClient().onPageFinished(agreement.webView, AgreementActivity.AGREEMENT_URL);
        assertEquals(View.VISIBLE, agreement.errorView.getVisibility());
        // Returning true means the client handles another URL itself. A later finish with no error
        // in between must hide the error view again.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(agreement.webView, "http://content.example/other.html"));
        web.getWebViewClient().onPageFinished(agreement.webView, AgreementActivity.AGREEMENT_URL);
        assertEquals(View.GONE, agreement.errorView.getVisibility());
    }

    @Test
    public void aTabTapShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("诗词", ((WebFragment) shown(main)).title);

        main.findViewById(R.id.tv_tab_gushi).performClick();
        // Fragment transactions run on the main looper, so it is idled before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment stories = (WebFragment) shown(main);
        assertEquals("故事", stories.title);
        // The story tab's WebFragment must have loaded its page into its own WebView.
        assertEquals("http://content.example/gushi.html", shadowOf(stories.webView).getLastLoadedUrl());

        main.findViewById(R.id.tv_tab_baike).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof WikiFragment);
    }

    /**
     * Returns whichever fragment currently occupies the fl_content container.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }
}
