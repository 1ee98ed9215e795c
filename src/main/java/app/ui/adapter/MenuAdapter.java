/*
 * Shows a fixed list of menu labels and highlights each row whose entry in checked is true with a
 * white background and a visible indicator. The adapter keeps references to the caller's arrays,
 * so the caller changes the selection by editing checked and calling notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alreren.tsscyq.R;

public class MenuAdapter extends BaseAdapter {
    public Context context;
    public String[] items;
    /**
     * Index-aligned with items, so it must be at least as long as items or getView throws for the
     * rows past its end.
     */
    public boolean[] checked;

    public MenuAdapter(Context context, String[] items, boolean[] checked) {
        this.context = context;
        this.items = items;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // A row's position serves as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        view = View.inflate(context, R.layout.item_menu, null);
        TextView name = view.findViewById(R.id.tv_name);
        View indicator = view.findViewById(R.id.indicator);
        name.setText(items[i]);

        if (checked[i]) {
            view.setBackgroundColor(Color.WHITE);
            indicator.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            indicator.setVisibility(View.GONE);
        }

        return view;
    }
}
