/*
 * Exercises the three search screens: the same search helper types a keyword and taps search, then
 * either checks the blank-input toast or waits for the screen's live result list to fill. tap
 * clicks a result row and returns the intent it started, so each test can check the target screen
 * and its extras. The wiki test also checks that a row tapped while a new search is pending starts
 * nothing.
 */
package com.alreren.tsscyq.ui.activity;

import static com.alreren.tsscyq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.TestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Poem, story and wiki search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startContentServer();
    }

    /** Searches the keyword until rows arrive; a blank one must only prompt. */
    private static void search(Activity screen, List<?> rows, String keyword) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        // Search starts from the tv_search click, not from typing.
        screen.findViewById(R.id.tv_search).performClick();
        // Trimming makes a keyword of spaces count as blank, which must only show a toast.
        if (keyword.trim().isEmpty()) {
            assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
            // Running the looper for a while lets any request that did start finish, so an empty
            // list afterwards means none was made.
            waitFor(() -> true);
            assertTrue(rows.isEmpty());
        } else {
            // rows is the activity's own list, so the wait sees the load through the same
            // reference.
            waitFor(() -> !rows.isEmpty());
        }
    }

    private static Intent tap(Activity screen, android.widget.ListView list, int position) {
        // The view is null because only the position is used; getNextStartedActivity then takes
        // the started intent off the queue.
        list.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void poemSearchFindsTitlesAndAuthorsAndOpensAPoem() throws Exception {
        SearchPoetryActivity screen = Robolectric.buildActivity(SearchPoetryActivity.class).setup().get();
        search(screen, screen.poetries, "  ");
        search(screen, screen.poetries, "李白");
        assertEquals(3, screen.listView.getCount());
        // A new keyword replaces the earlier results, and 春夜喜雨 must come before 春晓.
        search(screen, screen.poetries, "春");
        assertEquals("春夜喜雨", screen.poetries.get(0).getTitle());
        assertEquals("春晓", screen.poetries.get(1).getTitle());
        Intent intent = tap(screen, screen.listView, 1);
        assertEquals(PoetryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("id"));
    }

    @Test
    public void storySearchPagesAndOpensAStory() throws Exception {
        SearchStoryActivity screen = Robolectric.buildActivity(SearchStoryActivity.class).setup().get();
        search(screen, screen.stories, "  ");
        search(screen, screen.stories, "睡前");
        assertEquals(10, screen.stories.size());
        screen.refreshLayout.autoLoadMore();
        waitFor(() -> screen.stories.size() == 11);
        assertEquals("铁杵磨成针", screen.stories.get(10).getTitle());

        // Position 10 is the one story from page 2; its intent carries class 20 and that story's
        // own id.
        Intent intent = tap(screen, screen.listView, 10);
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20", intent.getStringExtra("classid"));
        assertEquals(screen.stories.get(10).getId(), intent.getStringExtra("id"));
    }

    @Test
    public void wikiSearchFindsEntriesAndOpensOne() throws Exception {
        SearchWikiActivity screen = Robolectric.buildActivity(SearchWikiActivity.class).setup().get();
        search(screen, screen.wikis, "  ");
        search(screen, screen.wikis, "鲸");
        assertEquals(1, screen.wikis.size());
        assertEquals("蓝鲸", screen.wikis.get(0).getTitle());
        Intent intent = tap(screen, screen.listView, 0);
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("50", intent.getStringExtra("classid"));
        // The earlier tap's intent was already taken, so null proves that tap started only one
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // a new search while the old rows still show: a tap on one opens nothing
        screen.findViewById(R.id.tv_search).performClick();
        // tapRow sends a real down-up touch on the old row while the new search is in flight.
        TestSupport.tapRow(screen.listView, 0);
        waitFor(() -> !screen.wikis.isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
