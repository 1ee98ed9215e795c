/*
 * Shows a category menu beside a paged story list loaded through ApiManager's getWikiList, with
 * pull-to-refresh and load-more from SmartRefreshLayout. The first autoRefresh, a later refresh
 * and a category tap all set page to 1, clear stories and reload; load-more raises page and
 * appends. The static loadStories builds each request from this fragment's page, pageSize and
 * currentCategory. WikiLoadCallback applies the result by writing into stories, the views and
 * pendingRequest of the same fragment.
 */
package app.ui.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.SerialDisposable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Story;
import com.alreren.tsscyq.ui.activity.SearchWikiActivity;
import com.alreren.tsscyq.ui.activity.StoryDetailActivity;

import app.net.ApiManager;
import app.net.ApiObserver;
import app.ui.adapter.MenuAdapter;
import app.ui.adapter.StoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class WikiFragment extends Fragment {
    public ImageView searchButton;

    public ListView menuList;
    public SmartRefreshLayout refreshLayout;
    public ListView storyList;
    public ImageView emptyView;
    public StoryAdapter storyAdapter;
    public MenuAdapter menuAdapter;

    /**
     * Each label is both the menu text and the category value sent in the request; it lines up by
     * index with categoryChecked.
     */
    public String[] categories = {"动物", "植物", "生活", "人体", "常识", "地球", "宇宙", "科技", "军事交通", "数理化", "中外历史", "文化艺术"};
    /**
     * Must be as long as categories; only index 0 starts checked, matching currentCategory being
     * set to categories[0] below. MenuAdapter reads this array directly.
     */
    public boolean[] categoryChecked = {true, false, false, false, false, false, false, false, false, false, false, false};
    public String currentCategory;
    /**
     * storyAdapter shares this list; WikiLoadCallback appends to it and the listeners clear it.
     */
    public List<Story> stories = new ArrayList<>();
    /** The request still loading, if any; a newer one disposes it. */
    public final SerialDisposable pendingRequest = new SerialDisposable();

    /**
     * page counts from 1; loadStories turns it into an item offset.
     */
    public int page = 1, pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wiki, null);
        searchButton = view.findViewById(R.id.iv_search);
        menuList = view.findViewById(R.id.lv_menu);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        storyList = view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.iv_no_data);

        storyAdapter = new StoryAdapter(getActivity(), stories);
        storyList.setAdapter(storyAdapter);
        currentCategory = categories[0];

        menuAdapter = new MenuAdapter(getActivity(), categories, categoryChecked);
        menuList.setAdapter(menuAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Clearing and notifying before the request empties the list at once, so the new
                // results are not appended after old rows.
                stories.clear();
                storyAdapter.notifyDataSetChanged();
                loadStories(WikiFragment.this);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page goes up before the request; WikiLoadCallback.onError lowers it again on
                // failure, so the next load-more asks for the same page.
                page++;
                loadStories(WikiFragment.this);
            }
        });
        storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                // i indexes stories directly, because storyAdapter draws one row per element of
                // that list.
                intent.putExtra("id", stories.get(i).getId());
                intent.putExtra("classid", stories.get(i).getClassid());
                startActivity(intent);
            }
        });
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Afterwards exactly one entry is true, the tapped row, which MenuAdapter then
                // draws as selected.
                for (int j = 0; j < categories.length; j++) {
                    if (j == i)
                        categoryChecked[j] = true;
                    else
                        categoryChecked[j] = false;
                }
                menuAdapter.notifyDataSetChanged();

                currentCategory = categories[i];
                page = 1;
                stories.clear();
                storyAdapter.notifyDataSetChanged();
                loadStories(WikiFragment.this);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchWikiActivity.class);
                startActivity(intent);
            }
        });

        // autoRefresh fires the refresh listener above, which performs the first load; no separate
        // initial load is made.
        refreshLayout.autoRefresh();
        return view;
    }

    /**
     * Turns the 1-based page into a zero-based offset: page 3 with pageSize 10 asks for 10 items
     * from offset 20. The fragment is passed to the callback so the results land in that
     * fragment's list.
     */
    public static void loadStories(WikiFragment owner) {
        int page = owner.page - 1;
        int pageSize = owner.pageSize;
        String category = owner.currentCategory;

        ApiObserver callback = new ApiObserver(new WikiLoadCallback(owner));
        Observable request = ApiManager.getInstance().service.getWikiList(category, page*pageSize, pageSize);
        ApiManager.getInstance().subscribe(request, callback);
    }
}
