/*
 * Checks the author screen against the content server that TestSupport.startContentServer brings
 * up: the loaded author list, its letter index and letter headers, and the move from a tapped
 * author to that author's PoetryListActivity. waitFor runs the main looper until the asynchronous
 * load fills the adapter, and open builds the screen the tap started from its intent. The second
 * test calls AuthorAdapter.getAlpha directly and needs no server data.
 */
package com.alreren.tsscyq.ui.activity;

import static com.alreren.tsscyq.TestSupport.open;
import static com.alreren.tsscyq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import app.ui.adapter.AuthorAdapter;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.TestSupport;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The authors under their letters, and an author's poems. */
@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; a server that already answers on the configured port is reused,
        // so only the first test pays the start-up wait.
        TestSupport.startContentServer();
    }

    @Test
    public void authorsLoadUnderLetterHeadersAndATapListsTheirPoems() throws Exception {
        AuthorActivity authors = Robolectric.buildActivity(AuthorActivity.class).setup().get();
        // The adapter stays null until the load has finished, so waiting on it ensures the list
        // count below is read after the rows arrive.
        waitFor(() -> authors.adapter != null);
        assertEquals(9, authors.listView.getCount());
        // sorted by pinyin: baijuyi, dufu, dumu, hezhizhang, libai, ...
        assertEquals((Integer) 1, authors.adapter.alphaIndex.get("D"));
        // Position 2 is dumu, the second author under D after dufu at index 1, so its letter
        // header must be hidden.
        View dumu = authors.adapter.getView(2, null, authors.listView);
        assertEquals("杜牧", ((TextView) dumu.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, dumu.findViewById(R.id.tv_alpha).getVisibility());
        View libai = authors.adapter.getView(4, null, authors.listView);
        assertEquals("L", ((TextView) libai.findViewById(R.id.tv_alpha)).getText().toString());

        // The position argument selects the author, 4 being libai, and the click starts
        // PoetryListActivity, which open then builds from that intent.
        authors.listView.performItemClick(libai, 4, 4);
        PoetryListActivity poems = open(authors);
        assertEquals("李白", poems.titleView.getText().toString());
        waitFor(() -> poems.poetries.size() == 3);
        assertEquals("李白", poems.poetries.get(2).getZuozhe());
    }

    @Test
    public void aPinyinThatStartsWithNoLetterGoesUnderHash() {
        AuthorAdapter adapter = new AuthorAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        // The assertions require leading spaces to be skipped before the first letter is
        // upper-cased, and a digit, a blank string or null to fall under "#".
        assertEquals("W", adapter.getAlpha(" wangwei"));
        assertEquals("#", adapter.getAlpha("3ren"));
        assertEquals("#", adapter.getAlpha(" "));
        assertEquals("#", adapter.getAlpha(null));
    }
}
