/*
 * Lists authors in a ListView and shows a letter header above the first author of each group that
 * shares an initial letter. The constructor and getView both get each row's letter from getAlpha
 * and compare it with the previous row's letter. The constructor also stores in alphaIndex where
 * each group starts. The list must already be sorted by pinyin for each letter to form one run.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Author;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AuthorAdapter extends BaseAdapter {
    public Context context;
    public List<Author> authors;
    /**
     * Maps a letter, or "#", to the row where its run starts; if a letter has two runs, the later
     * one wins (order A, B, A gives A→2).
     */
    public HashMap<String, Integer> alphaIndex;

    public AuthorAdapter(Context context, List<Author> authors) {
        this.context = context;
        this.authors = authors;
        alphaIndex = new HashMap<>();

        for (int i = 0; i < authors.size(); i++) {
            String alpha = getAlpha(authors.get(i).getPinyin());
            // Row 0 compares with "", which never equals a letter or "#", so the first row always
            // starts a group.
            String prevAlpha = i-1 >= 0 ? getAlpha(authors.get(i-1).getPinyin()) : "";

            if (!prevAlpha.equals(alpha))
                alphaIndex.put(alpha, i);
        }
    }

    /**
     * Gives the first non-blank character, uppercased, when it is an ASCII letter, and "#"
     * otherwise: " li bai" → "L", "3d" → "#", null or blank → "#".
     */
    public final String getAlpha(String pinyin) {
        if (pinyin == null)
            return "#";

        if (pinyin.trim().length() == 0)
            return "#";

        char c = pinyin.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c+"").matches()) {
            return (c+"").toUpperCase();
        } else {
            return "#";
        }
    }

    @Override
    public int getCount() {
        return authors.size();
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
        view = View.inflate(context, R.layout.item_author, null);
        Author author = authors.get(i);

        TextView alpha = view.findViewById(R.id.tv_alpha);
        TextView name = view.findViewById(R.id.tv_name);
        name.setText(author.getName());

        String alphaStr = getAlpha(authors.get(i).getPinyin());
        String prevAlphaStr = i-1 >= 0 ? getAlpha(authors.get(i-1).getPinyin()) : "";

        // Uses the same rule as the constructor, so the header shows only where the letter differs
        // from the row above.
        if (!prevAlphaStr.equals(alphaStr)) {
            alpha.setVisibility(View.VISIBLE);
            alpha.setText(alphaStr);
        } else {
            alpha.setVisibility(View.GONE);
        }

        return view;
    }
}
