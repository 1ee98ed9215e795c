/*
 * Checks the link routing of the web tabs and of the web page screen with Robolectric, against the
 * content server that setUp starts. Each test starts MainActivity, whose first tab is the poem
 * page, and calls that page's WebViewClient directly. The screen a link starts is read back from
 * the activity's shadow together with its extras. Load errors are simulated by calling
 * onReceivedError and then onPageFinished.
 */
package app.ui.fragment;

import static com.alreren.tsscyq.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.TestSupport;
import com.alreren.tsscyq.ui.activity.AuthorActivity;
import com.alreren.tsscyq.ui.activity.BaseWebActivity;
import com.alreren.tsscyq.ui.activity.MainActivity;
import com.alreren.tsscyq.ui.activity.PoetryDetailActivity;
import com.alreren.tsscyq.ui.activity.PoetryListActivity;
import com.alreren.tsscyq.ui.activity.SearchPoetryActivity;
import com.alreren.tsscyq.ui.activity.SearchStoryActivity;
import com.alreren.tsscyq.ui.activity.StoryDetailActivity;
import com.alreren.tsscyq.ui.activity.StoryListActivity;
import com.alreren.tsscyq.ui.activity.StoryListActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web tabs turn the site's links into screens; the web page screen routes its own. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    private MainActivity main;
    private WebFragment poems;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        TestSupport.startContentServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab is shown on creation, so the content frame holds the poem WebFragment.
        poems = (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        client = shadowOf(poems.webView).getWebViewClient();
    }

    /**
     * Every link passed here must be taken over by the client. The result is the next started
     * screen, or null when the client starts none.
     */
    private Intent follow(String url) {
        assertTrue(client.shouldOverrideUrlLoading(poems.webView, url));
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachKnownLinkOpensItsScreen() {
        // Query text may arrive escaped or plain, as the 作者 and 送别 links show. The 分类 link opens
        // the web page screen with the fixed shiciinfo.html page, not its own URL.
        Intent intent = follow("http://content.example/qqshici.html?%E5%88%86%E7%B1%BB");
        assertScreen(BaseWebActivity.class, intent);
        assertEquals("分类", intent.getStringExtra("title"));
        assertEquals("http://content.example/shiciinfo.html", intent.getStringExtra("url"));

        assertScreen(AuthorActivity.class, follow("http://content.example/qqshici.html?作者"));
        assertEquals("课本", follow("http://content.example/kqqshici.html?课本").getStringExtra("biaoqian"));
        // The 热门 page opens the poem list with no biaoqian extra at all.
        intent = follow("http://content.example/remen.html?热门");
        assertScreen(PoetryListActivity.class, intent);
        assertNull(intent.getStringExtra("biaoqian"));
        // The ad link has no tag in its URL, yet the test expects the 春天 tag for adid 5.
        assertEquals("春天", follow("http://content.example/e/public/ClickAd?adid=5").getStringExtra("biaoqian"));
        intent = follow("http://content.example/qqshici.html?%E9%80%81%E5%88%AB");
        assertScreen(PoetryListActivity.class, intent);
        assertEquals("送别", intent.getStringExtra("biaoqian"));

        // ShowInfo.php links are split by classid: 30 opens a poem detail with only its id, and 42
        // opens a story detail that also gets the classid.
        intent = follow("http://content.example/e/action/ShowInfo.php?classid=30&id=5");
        assertScreen(PoetryDetailActivity.class, intent);
        assertEquals("5", intent.getStringExtra("id"));
        intent = follow("http://content.example/e/action/ShowInfo.php?classid=42&id=117");
        assertScreen(StoryDetailActivity.class, intent);
        assertEquals("42", intent.getStringExtra("classid"));
        assertEquals("117", intent.getStringExtra("id"));

        // more.html links open a story list titled by the name parameter. Classid 26 chooses
        // StoryListActivity, and classid 20 or a missing classid chooses StoryListActivity2.
        intent = follow("http://content.example/more.html?classid=26&name=%E7%A5%9E%E8%AF%9D%E6%95%85%E4%BA%8B");
        assertScreen(StoryListActivity.class, intent);
        assertEquals("神话故事", intent.getStringExtra("title"));
        assertEquals("26", intent.getStringExtra("classid"));
        intent = follow("http://content.example/more.html?classid=20&name=睡前故事");
        assertScreen(StoryListActivity2.class, intent);
        assertEquals("20", intent.getStringExtra("classid"));
        // a link without a classid has none to pass on
        intent = follow("http://content.example/more.html?name=睡前故事");
        assertScreen(StoryListActivity2.class, intent);
        assertNull(intent.getStringExtra("classid"));

        // A link to another host is still taken over, so the web view does not load it, but no
        // screen is started.
        assertNull(follow("http://elsewhere.example/page.html"));
        // a stray percent sign is no escape to fail on
        assertScreen(PoetryListActivity.class, follow("http://content.example/qqshici.html?100%"));
    }

    @Test
    public void aFailedLoadShowsTheNoNetworkViewAndRetryLoadsAgain() {
        // An error followed by the finish of the same load must leave the no-network view showing.
        client.onReceivedError(poems.webView, -2, "offline", poems.url);
        client.onPageFinished(poems.webView, poems.url);
        assertEquals(View.VISIBLE, poems.noNetLayout.getVisibility());

        // Refresh loads the tab's own page again, and the next finish without an error hides the
        // view.
        poems.refreshButton.performClick();
        assertEquals("http://content.example/shici.html", shadowOf(poems.webView).getLastLoadedUrl());
        client.onPageFinished(poems.webView, poems.url);
        assertEquals(View.GONE, poems.noNetLayout.getVisibility());
    }

    @Test
    public void theSearchButtonOpensPoemSearchOnThePoemTabAndStorySearchElsewhere() {
        poems.searchButton.performClick();
        assertScreen(SearchPoetryActivity.class, shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.tv_tab_gushi).performClick();
        // Switching tabs commits a fragment transaction, and that transaction runs only once the
        // main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment stories = (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        stories.searchButton.performClick();
        assertScreen(SearchStoryActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theClassifyPageShowsItsUrlAndRoutesPoemLinks() throws Exception {
        // Opens the 分类 page screen and checks that it shows that title and loads shiciinfo.html,
        // not the link it came from.
        client.shouldOverrideUrlLoading(poems.webView, "http://content.example/qqshici.html?分类");
        BaseWebActivity page = open(main);
        assertEquals("分类", page.titleView.getText().toString());
        assertEquals("http://content.example/shiciinfo.html", shadowOf(page.webView).getLastLoadedUrl());

        WebViewClient pageClient = shadowOf(page.webView).getWebViewClient();
        // This screen routes links differently from the tab. A poems.example link with a 春天 query
        // opens the poem list with that tag. A ShowInfo.php link opens another web page screen
        // with the link unchanged, not a detail screen.
        assertTrue(pageClient.shouldOverrideUrlLoading(page.webView, "http://poems.example/id?%E6%98%A5%E5%A4%A9"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertScreen(PoetryListActivity.class, intent);
        assertEquals("春天", intent.getStringExtra("biaoqian"));
        assertTrue(pageClient.shouldOverrideUrlLoading(page.webView, "http://poems.example/e/action/ShowInfo.php?id=3"));
        intent = shadowOf(page).getNextStartedActivity();
        assertScreen(BaseWebActivity.class, intent);
        assertEquals("http://poems.example/e/action/ShowInfo.php?id=3", intent.getStringExtra("url"));
        // the page opens the link as it was, escapes and all
        pageClient.shouldOverrideUrlLoading(page.webView, "http://poems.example/e/action/ShowInfo.php?id=3&from=a%26b");
        assertEquals("http://poems.example/e/action/ShowInfo.php?id=3&from=a%26b",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        assertTrue(pageClient.shouldOverrideUrlLoading(page.webView, "http://poems.example/id?100%"));
        assertScreen(PoetryListActivity.class, shadowOf(page).getNextStartedActivity());
        // A link back to the page's own URL with an anchor is left for the web view to load.
        assertFalse(pageClient.shouldOverrideUrlLoading(page.webView, "http://content.example/shiciinfo.html#top"));

        // The error view shows after the failed load's finish and hides at the next finish, so the
        // failure flag lasts for one finish only.
        pageClient.onReceivedError(page.webView, -2, "offline", page.url);
        pageClient.onPageFinished(page.webView, page.url);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        pageClient.onPageFinished(page.webView, page.url);
        assertEquals(View.GONE, page.errorView.getVisibility());
    }
}
