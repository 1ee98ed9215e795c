/*
 * Checks the poem list screen, whose content depends on its intent extras (a tag, an author, or
 * neither for the hot list), and the poem detail screen with its three tab panels, all against the
 * content server. Paging is driven through the refresh layout's autoLoadMore and autoRefresh, each
 * followed by waitFor until the list reaches the expected size. Taps go from the list to
 * PoetryDetailActivity through TestSupport.open.
 */
package com.alreren.tsscyq.ui.activity;

import static com.alreren.tsscyq.TestSupport.open;
import static com.alreren.tsscyq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The poem list by tag, author or hot, and a poem with its three panels. */
@RunWith(RobolectricTestRunner.class)
public class PoetryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startContentServer();
    }

    /**
     * Waits until either rows arrive or the empty view shows, so the same helper serves both
     * filled and empty lists.
     */
    private static PoetryListActivity list(Intent intent) throws InterruptedException {
        PoetryListActivity list = Robolectric.buildActivity(PoetryListActivity.class, intent).setup().get();
        waitFor(() -> !list.poetries.isEmpty() || list.noDataView.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void aTagListPagesRefreshesAndOpensAPoem() throws Exception {
        PoetryListActivity list = list(new Intent().putExtra("biaoqian", "课本"));
        assertEquals("课本", list.titleView.getText().toString());
        // The first page holds 10 poems.
        assertEquals(10, list.listView.getCount());
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("静夜思", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("唐代 | 李白", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("床前明月光，疑是地上霜。", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());

        // Loading more fetches page 2, which holds one poem, giving 11 rows in total.
        list.refreshLayout.autoLoadMore();
        waitFor(() -> list.poetries.size() == 11);
        assertEquals("山行", list.poetries.get(10).getTitle());
        // Refreshing reloads page 1 and replaces the rows instead of appending, so the count drops
        // back to 10 and page resets to 1.
        list.refreshLayout.autoRefresh();
        waitFor(() -> list.poetries.size() == 10);
        assertEquals(1, list.page);

        // The view passed belongs to position 0, but the position argument 1 decides the poem, so
        // the extra is the id of row 1, "2".
        list.listView.performItemClick(row, 1, 1);
        // peekNextStartedActivity leaves the intent in place, so open can still take it
        // afterwards.
        assertEquals("2", shadowOf(list).peekNextStartedActivity().getStringExtra("id"));
        PoetryDetailActivity poem = open(list);
        waitFor(() -> poem.poetryDetail != null);
        assertEquals("望庐山瀑布", poem.titleView.getText().toString());
    }

    @Test
    public void withoutATagTheAuthorsPoemsOrTheHotOnesAreListed() throws Exception {
        PoetryListActivity byAuthor = list(new Intent().putExtra("zuozhe", "杜甫"));
        assertEquals("杜甫", byAuthor.titleView.getText().toString());
        assertEquals(2, byAuthor.poetries.size());
        // An intent with no extras lists the hot poems under the title 热门.
        PoetryListActivity hot = list(new Intent());
        assertEquals("热门", hot.titleView.getText().toString());
        assertEquals(10, hot.poetries.size());
        assertEquals(View.GONE, hot.noDataView.getVisibility());
        // the tag wins over the author
        PoetryListActivity both = list(new Intent().putExtra("biaoqian", "思乡").putExtra("zuozhe", "杜甫"));
        assertEquals("静夜思", both.poetries.get(0).getTitle());
    }

    @Test
    public void aTagWithNoPoemsShowsTheEmptyView() throws Exception {
        // An empty result ends the helper's wait through the empty-view branch.
        PoetryListActivity list = list(new Intent().putExtra("biaoqian", "冬天"));
        assertEquals(View.VISIBLE, list.noDataView.getVisibility());
    }

    @Test
    public void aPoemShowsItsTextAndTheTabsSwitchThePanel() throws Exception {
        PoetryDetailActivity poem = Robolectric.buildActivity(PoetryDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> poem.poetryDetail != null);
        assertFalse(poem.progressDialog.isShowing());
        assertEquals("静夜思", poem.titleView.getText().toString());
        assertEquals("唐 李白", poem.authorView.getText().toString());
        // Each line of the poem is followed by a newline, the last one included.
        assertEquals("床前明月光，疑是地上霜。\n举头望明月，低头思故乡。\n", poem.poetryText.getText().toString());
        // The translation panel is the one shown when the screen opens.
        assertEquals("《静夜思》的译文。", poem.tipContent.getText().toString());

        // The selected tab gets the red circle and the others the black one; the label and content
        // swap to that panel.
        poem.shiButton.performClick();
        assertEquals("注释:", poem.tipLabel.getText().toString());
        assertEquals("《静夜思》的注释。", poem.tipContent.getText().toString());
        assertEquals(R.drawable.bg_circle_red, shadowOf(poem.shiButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_circle_black, shadowOf(poem.yiButton.getBackground()).getCreatedFromResId());
        poem.shangButton.performClick();
        assertEquals("赏析:", poem.tipLabel.getText().toString());
        assertEquals("《静夜思》的赏析。", poem.tipContent.getText().toString());
        poem.yiButton.performClick();
        assertEquals("译文:", poem.tipLabel.getText().toString());
        assertEquals(R.drawable.bg_circle_black, shadowOf(poem.shangButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void anUnknownPoemClosesTheLoadingDialogAndShowsNothing() throws Exception {
        PoetryDetailActivity poem = Robolectric.buildActivity(PoetryDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        // For an unknown id the test waits for the loading dialog to close rather than for poem
        // data.
        waitFor(() -> !poem.progressDialog.isShowing());
        assertEquals("", poem.titleView.getText().toString());
        // Switching panels with no loaded poem must leave the content empty without failing.
        poem.shiButton.performClick();
        assertEquals("", poem.tipContent.getText().toString());
    }
}
