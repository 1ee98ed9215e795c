/*
 * Lists poems in one of three modes chosen from the launching intent: by the "biaoqian" extra,
 * else by the "zuozhe" extra, else an unfiltered list under a fixed title. The refresh layout
 * drives paging. A pull to refresh resets page to 1 and clears the list, and a load-more bumps
 * page. Both then call loadPoetries, which turns page into an offset and subscribes the request
 * for the current mode. The first load is started by autoRefresh at the end of onCreate, and
 * tapping a row opens PoetryDetailActivity with that poem's id.
 */
package com.alreren.tsscyq.ui.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.net.ApiManager;
import app.net.ApiObserver;
import app.ui.adapter.PoetryAdapter;
import app.ui.listener.PoetryListCallback;
import app.ui.listener.PoetryListLoadCallback;
import app.ui.listener.PoetryListRefreshCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Poetry;

import java.util.ArrayList;
import java.util.List;

public class PoetryListActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;
    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public ImageView noDataView;
    public List<Poetry> poetries = new ArrayList<>();
    public PoetryAdapter adapter;
    /**
     * One-based; loadPoetries turns it into an offset of (page - 1) * pageSize.
     */
    public int page = 1;
    public int pageSize = 10;
    public String tag;
    public String author;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_list);
        Intent intent = getIntent();
        author = intent.getStringExtra("zuozhe");
        tag = intent.getStringExtra("biaoqian");
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);
        noDataView = findViewById(R.id.iv_no_data);

        adapter = new PoetryAdapter(this, poetries);
        listView.setAdapter(adapter);

        // loadPoetries checks tag before author in the same order, so the title always names the
        // filter that is actually queried, even when both extras are present.
        if (tag != null) {
            titleView.setText(tag);
        } else if (author != null) {
            titleView.setText(author);
        } else {
            titleView.setText("热门");
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                poetries.clear();
                // Notifies straight after clearing, so the emptied list is shown while the first
                // page loads.
                adapter.notifyDataSetChanged();
                loadPoetries(PoetryListActivity.this);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the next offset follows on from the rows
                // already loaded: page 2 asks for offset 10.
                page += 1;
                loadPoetries(PoetryListActivity.this);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PoetryListActivity.this, PoetryDetailActivity.class);
                intent.putExtra("id", poetries.get(position).getId());
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the first load through the refresh listener above rather than by calling
        // loadPoetries directly.
        refreshLayout.autoRefresh();
    }

    // 加载诗词
    public static void loadPoetries(PoetryListActivity poetryListActivity) {
        // With pageSize 10, page 1 gives offset 0 and page 3 gives offset 20.
        int offset = (poetryListActivity.page - 1) * poetryListActivity.pageSize;
        if (poetryListActivity.tag != null) {
            // Each mode wraps a different callback class around this activity: tag uses
            // PoetryListCallback, author uses PoetryListRefreshCallback and the unfiltered list
            // uses PoetryListLoadCallback.
            ApiObserver apiObserver = new ApiObserver(new PoetryListCallback(poetryListActivity));
            Observable observable = ApiManager.getInstance().service.getPoetriesByTag(poetryListActivity.tag, offset, poetryListActivity.pageSize);
            ApiManager.getInstance().subscribe(observable, apiObserver);
        } else if (poetryListActivity.author != null) {
            ApiObserver apiObserver = new ApiObserver(new PoetryListRefreshCallback(poetryListActivity));
            Observable observable = ApiManager.getInstance().service.getPoetriesByAuthor(poetryListActivity.author, offset, poetryListActivity.pageSize);
            ApiManager.getInstance().subscribe(observable, apiObserver);
        } else {
            ApiObserver apiObserver = new ApiObserver(new PoetryListLoadCallback(poetryListActivity));
            Observable observable = ApiManager.getInstance().service.getPoetries(offset, poetryListActivity.pageSize);
            ApiManager.getInstance().subscribe(observable, apiObserver);
        }
    }
}
