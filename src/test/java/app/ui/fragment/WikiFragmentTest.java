/*
 * Drives the wiki tab end to end against the stub content server: the first page and load-more,
 * category switches including quick ones, a row tap that opens an entry, and the search button.
 * Each step waits until the list reaches the size the stub data gives, because the requests finish
 * off the main thread.
 */
package app.ui.fragment;

import static com.alreren.tsscyq.TestSupport.open;
import static com.alreren.tsscyq.TestSupport.tapRow;
import static com.alreren.tsscyq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.TestSupport;
import com.alreren.tsscyq.ui.activity.MainActivity;
import com.alreren.tsscyq.ui.activity.SearchWikiActivity;
import com.alreren.tsscyq.ui.activity.StoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wiki tab. */
@RunWith(RobolectricTestRunner.class)
public class WikiFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startContentServer();
    }

    @Test
    public void theWikiTabPagesSwitchesCategoryOpensAnEntryAndSearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_baike).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WikiFragment wiki = (WikiFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The first page holds 10 rows of the default 动物 category, and loading more brings the
        // total to 11.
        waitFor(() -> !wiki.stories.isEmpty());
        assertEquals("动物", wiki.currentCategory);
        assertEquals(10, wiki.storyList.getCount());
        wiki.refreshLayout.autoLoadMore();
        waitFor(() -> wiki.stories.size() == 11);
        assertEquals(View.GONE, wiki.emptyView.getVisibility());

        wiki.menuList.performItemClick(null, 1, 1);
        waitFor(() -> wiki.stories.size() == 2);
        assertEquals("向日葵", wiki.stories.get(0).getTitle());
        // a row still shown while the next category loads can be tapped
        wiki.menuList.performItemClick(null, 2, 2);
        tapRow(wiki.storyList, 0);
        waitFor(() -> wiki.stories.isEmpty() && wiki.emptyView.getVisibility() == View.VISIBLE);
        // only the category picked last is listed, not one picked before it
        wiki.menuList.performItemClick(null, 1, 1);
        wiki.menuList.performItemClick(null, 2, 2);
        waitFor(() -> wiki.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, wiki.stories.size());

        wiki.menuList.performItemClick(null, 1, 1);
        waitFor(() -> wiki.stories.size() == 2);
        // Row 1 of category 1 is the entry titled 含羞草; the test waits for its detail to load
        // before it reads the title.
        wiki.storyList.performItemClick(null, 1, 1);
        StoryDetailActivity entry = open(main);
        waitFor(() -> entry.story != null);
        assertEquals("含羞草", entry.titleView.getText().toString());

        // The wiki tab's own search button opens the wiki search, not the poem or story search.
        wiki.searchButton.performClick();
        assertEquals(SearchWikiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
