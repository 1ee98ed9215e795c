/*
 * Covers the two story list screens and the story detail screen against the content server.
 * StoryListActivity pages within a category and switches categories from its side menu;
 * StoryListActivity2 pages one class until no more stories come. StoryDetailActivity loads a story
 * from its id and classid, and its image getter fetches pictures inside the story text.
 */
package com.alreren.tsscyq.ui.activity;

import static com.alreren.tsscyq.TestSupport.open;
import static com.alreren.tsscyq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alreren.tsscyq.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The story lists and a story. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startContentServer();
    }

    @Test
    public void aCategoryListPagesSwitchesCategoryAndOpensAStory() throws Exception {
        // Class 11 has three categories, and the first, 历史类, is selected on load.
        StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class,
                new Intent().putExtra("title", "成语故事").putExtra("classid", "11")).setup().get();
        waitFor(() -> !list.stories.isEmpty());
        assertEquals(3, list.menuList.getCount());
        assertEquals("历史类", list.selectedCategory);
        assertEquals(10, list.stories.size());
        list.refreshLayout.autoLoadMore();
        waitFor(() -> list.stories.size() == 11);

        // Picking menu item 1 reloads with that category's three stories and moves the checked
        // flag from item 0 to item 1.
        list.menuList.performItemClick(null, 1, 1);
        waitFor(() -> list.stories.size() == 3);
        assertEquals("寓言类", list.selectedCategory);
        assertFalse(list.menuChecked[0]);
        assertTrue(list.menuChecked[1]);
        assertEquals("守株待兔", list.stories.get(0).getTitle());

        list.storyList.performItemClick(null, 0, 0);
        StoryDetailActivity story = open(list);
        waitFor(() -> story.story != null);
        assertEquals("守株待兔", story.titleView.getText().toString());
    }

    @Test
    public void aClassListPagesAndOpensAStory() throws Exception {
        StoryListActivity2 list = Robolectric.buildActivity(StoryListActivity2.class,
                new Intent().putExtra("title", "睡前故事").putExtra("classid", "20")).setup().get();
        waitFor(() -> !list.stories.isEmpty());
        assertEquals("睡前故事", list.titleView.getText().toString());
        assertEquals(10, list.storyList.getCount());
        list.refreshLayout.autoLoadMore();
        waitFor(() -> list.stories.size() == 11);
        // The third page is empty: page still advances to 3, but the list stays at 11.
        list.refreshLayout.autoLoadMore();
        waitFor(() -> list.page == 3);
        assertEquals(11, list.stories.size());

        list.storyList.performItemClick(null, 2, 2);
        StoryDetailActivity story = open(list);
        waitFor(() -> story.story != null);
        assertEquals("小红帽", story.titleView.getText().toString());
    }

    @Test
    public void eachClassLoadsItsStoryThroughItsOwnRequest() throws Exception {
        // Each row gives an id, its classid and the expected title.
        String[][] stories = {{"117", "42", "小马过河"}, {"118", "21", "乌鸦喝水"}, {"119", "19", "龟兔赛跑"},
                {"120", "20", "小兔乖乖"}, {"101", "11", "卧薪尝胆"}, {"131", "50", "大熊猫"}};
        for (String[] expected : stories) {
            StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class,
                    new Intent().putExtra("id", expected[0]).putExtra("classid", expected[1])).setup().get();
            // Waiting on the loader closing, not on story data, lets the same wait also finish for
            // a story that is not found.
            waitFor(() -> !story.loader.isShowing());
            // The classid is the assertion message, so a failure names the class that broke.
            assertEquals(expected[1], expected[2], story.titleView.getText().toString());
            assertTrue(story.textView.getText().length() > 0);
        }
        // the same id under another class is not that story
        StoryDetailActivity other = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent().putExtra("id", "117").putExtra("classid", "20")).setup().get();
        waitFor(() -> !other.loader.isShowing());
        assertEquals("", other.titleView.getText().toString());
    }

    @Test
    public void aStorysPictureLoadsFromTheServer() throws Exception {
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent().putExtra("id", "117").putExtra("classid", "42")).setup().get();
        waitFor(() -> story.story != null);
        Spanned text = (Spanned) story.textView.getText();
        assertTrue(text.toString().startsWith("小马自己试着过河"));
        // The first ImageSpan's drawable reaches level 1 once its picture has loaded, and its
        // bounds are then 40 by 30.
        Drawable picture = text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable();
        waitFor(() -> picture.getLevel() == 1);
        assertEquals(40, picture.getBounds().width());
        assertEquals(30, picture.getBounds().height());
        // what is no picture leaves the placeholder
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Drawable notAPicture = story.imageGetter.getDrawable(
                story.getString(com.alreren.tsscyq.R.string.api_base_url) + "author/list");
        // The sleep gives the background fetch time, and the looper run delivers any result; level
        // 0 means the placeholder remains.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(0, notAPicture.getLevel());
    }
}
