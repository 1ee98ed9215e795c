/*
 * Searches entries, held as Story objects, by the trimmed text of the input box and shows them in
 * a paged list. The search button, a pull to refresh and a load-more all go through searchWikis
 * with the stored keyword. The first two reset page to 1 and clear the list, and load-more
 * advances page. searchWikis turns page into an offset, parses the response's "data" array and
 * appends it, while a newer search disposes the one still pending through pendingRequest. Tapping
 * a row opens StoryDetailActivity with that entry's id and classid.
 */
package com.alreren.tsscyq.ui.activity;

import app.common.core.util.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.net.ApiManager;
import app.net.ApiObserver;
import app.common.core.network.JsonResponseCallback;
import app.ui.adapter.StoryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.disposables.SerialDisposable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Story;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWikiActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public EditText searchInput;
    public TextView searchButton;
    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public ImageView noDataView;
    public List<Story> wikis = new ArrayList<>();
    public StoryAdapter adapter;
    /**
     * One-based; the request offset is (page - 1) * pageSize, and onError steps it back after a
     * failed later page.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Set only by the search button, so a refresh or load-more before the first search passes null
     * as the keyword.
     */
    public String keyword;
    /** The search still loading, if any; a newer one disposes it. */
    public final SerialDisposable pendingRequest = new SerialDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backButton = findViewById(R.id.iv_back);
        searchInput = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.tv_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);
        noDataView = findViewById(R.id.iv_no_data);

        adapter = new StoryAdapter(this, wikis);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                wikis.clear();
                adapter.notifyDataSetChanged();
                searchWikis(keyword);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page += 1;
                searchWikis(keyword);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchWikiActivity.this, StoryDetailActivity.class);
                intent.putExtra("id", wikis.get(position).getId());
                // Entries open the same detail screen as stories, with both the id and the classid
                // of the tapped row.
                intent.putExtra("classid", wikis.get(position).getClassid());
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Trimmed first, so input of only spaces counts as empty and shows the toast
                // instead of searching.
                keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    AppUtils.showToast("请输入搜索内容！");
                } else {
                    // Resets paging and empties the list before the new search, so its results are
                    // not added to those of the previous keyword.
                    page = 1;
                    wikis.clear();
                    adapter.notifyDataSetChanged();
                    searchWikis(keyword);
                }
                break;
        }
    }

    // 搜索词条
    public final void searchWikis(String keyword) {
        // Computed when the request is built, from the page value the caller just set: page 2
        // gives offset 10.
        int offset = (page - 1) * pageSize;
        ApiObserver apiObserver = new ApiObserver(new JsonResponseCallback() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // Disposes the search before it, so its results are not appended.
                pendingRequest.set(disposable);
            }

            @Override
            public void onSuccess(String responseString) {
                Log.i("info", responseString);
                try {
                    JSONObject response = new JSONObject(responseString);
                    // Throws JSONException if the body is not JSON or lacks a "data" key; the
                    // catch below then leaves the list unchanged.
                    String data = response.getString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Story>>(){}.getType();
                    List<Story> list = gson.fromJson(data, type);
                    // Appends rather than replaces; every caller that starts a new search clears
                    // the list beforehand.
                    wikis.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Judged on the whole list after appending, so an empty later page keeps the
                    // placeholder hidden while earlier rows remain.
                    if (wikis.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed outside the try so the spinners end even when parsing fails; both are
                // called because this callback does not know whether a refresh, a load-more or a
                // button search started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(String message) {
                // Same two calls as the success path, so a failed request finishes the same way;
                // a failed load-more gives its page back.
                if (page > 1) {
                    // Example: load-more raised page to 3 and failed, so page returns to 2 and the
                    // next load-more asks for page 3 again.
                    page -= 1;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        // The keyword is passed once, followed by the offset and the page size.
        Observable observable = ApiManager.getInstance().service.searchWikis(keyword, offset, pageSize);
        ApiManager.getInstance().subscribe(observable, apiObserver);
    }
}
