/*
 * Binds each Poetry in the given list to an item_poetry row. The row shows the title, a line
 * joining getChaodai() and getZuozhe() with " | ", and a preview of the text. The adapter reads
 * the list it was given, so edits to that list appear after notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Poetry;

import java.util.List;

public class PoetryAdapter extends BaseAdapter {
    public Context context;
    public List<Poetry> poems;

    public PoetryAdapter(Context context, List<Poetry> poems) {
        this.context = context;
        this.poems = poems;
    }

    @Override
    public int getCount() {
        return poems.size();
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
        view = View.inflate(context, R.layout.item_poetry, null);
        Poetry poetry = poems.get(i);

        TextView title = view.findViewById(R.id.tv_title);
        TextView author = view.findViewById(R.id.tv_author);
        TextView text = view.findViewById(R.id.tv_text);

        title.setText(poetry.getTitle());
        author.setText(poetry.getChaodai() + " | " + poetry.getZuozhe());
        // Keeps the trimmed text up to the first "。" and puts the mark back: "床前明月光，疑是地上霜。举头望明月"
        // becomes "床前明月光，疑是地上霜。". Text with no "。" gets one added at the end, and empty text
        // becomes "。".
        text.setText(poetry.getSmalltext().trim().split("。")[0] + "。");

        return view;
    }
}
