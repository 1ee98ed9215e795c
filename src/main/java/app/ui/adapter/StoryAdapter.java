/*
 * Binds each Story to an item_story row of title and trimmed summary. The adapter reads the list
 * it was given, so a caller such as WikiFragment fills or clears that list and then calls
 * notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Story;

import java.util.List;

public class StoryAdapter extends BaseAdapter {
    public Context context;
    public List<Story> stories;

    public StoryAdapter(Context context, List<Story> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        view = View.inflate(context, R.layout.item_story, null);
        Story story = stories.get(i);

        TextView title = view.findViewById(R.id.tv_title);
        TextView text = view.findViewById(R.id.tv_text);

        title.setText(story.getTitle());
        // trim removes only leading and trailing whitespace; inner line breaks stay.
        text.setText(story.getSmalltext().trim());

        return view;
    }
}
