/*
 * Lists the stories of one class in a paged pull-to-refresh list, with no category menu. Refresh
 * resets page and clears stories, and load-more advances page; both then call loadStories.
 * loadStories builds the request from classId and page and hands this activity to
 * StoryList2Callback. autoRefresh at the end of onCreate triggers the first load through the
 * refresh listener.
 */
package com.alreren.tsscyq.ui.activity;

import app.net.ApiManager;
import app.net.ApiObserver;
import app.ui.adapter.StoryAdapter;
import app.ui.listener.StoryList2Callback;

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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Story;

import java.util.ArrayList;
import java.util.List;

public class StoryListActivity2 extends BaseActivity {
	public ImageView backButton;
	public TextView titleView;
	public SmartRefreshLayout refreshLayout;
	public ListView storyList;
	public ImageView emptyView;
	public String title, classId;
	public StoryAdapter storyAdapter;
    public List<Story> stories = new ArrayList<>();
	/**
	 * page is 1-based; pageSize rows are asked for each time.
	 */
	public int page = 1, pageSize = 10;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_list2);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		classId = intent.getStringExtra("classid");
		backButton = findViewById(R.id.iv_back);
		titleView = findViewById(R.id.tv_title);
		refreshLayout = findViewById(R.id.refreshLayout);
		storyList = findViewById(R.id.listView);
		emptyView = findViewById(R.id.iv_no_data);
		storyAdapter = new StoryAdapter(this, stories);
		storyList.setAdapter(storyAdapter);
		titleView.setText(title);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// Restarting at page 1 with an emptied list keeps refreshed rows from being
				// appended to stale ones.
				page = 1;
				stories.clear();
				storyAdapter.notifyDataSetChanged();
				loadStories(StoryListActivity2.this);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// Incremented before the call because loadStories reads page from the activity.
				page++;
				loadStories(StoryListActivity2.this);
			}
		});
		storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent detail = new Intent(StoryListActivity2.this, StoryDetailActivity.class);
				// Passes the tapped story's id and classid, which StoryDetailActivity uses to
				// choose its request.
				detail.putExtra("id", stories.get(i).getId());
				detail.putExtra("classid", stories.get(i).getClassid());
				startActivity(detail);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Runs after all listeners are set, since it calls the refresh listener for the first
		// load.
		refreshLayout.autoRefresh();
	}

	public static void loadStories(StoryListActivity2 instance) {
		ApiObserver callback = new ApiObserver(new StoryList2Callback(instance));
		// The second argument is (page - 1) * pageSize; for example, page 2 with pageSize 10 gives
		// 10, followed by pageSize.
		Observable call = ApiManager.getInstance()
				.service
				.getStoriesByClass(instance.classId,
						(instance.page - 1) * instance.pageSize, instance.pageSize);
		ApiManager.getInstance().subscribe(call, callback);
	}
}
