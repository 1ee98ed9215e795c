/*
 * Lists the stories of one section, with a side menu of categories chosen by the title extra and a
 * paged list inside a pull-to-refresh layout. The title decides which name array and checked-state
 * array back the menu. Refresh, load-more and menu taps each reset or advance page and then call
 * loadStories. loadStories reads selectedCategory, classId and page from this activity to build
 * the request and hands the activity to StoryListCallback. The first load comes from autoRefresh
 * at the end of onCreate, so the listeners must already be set by then.
 */
package com.alreren.tsscyq.ui.activity;

import app.net.ApiManager;
import app.net.ApiObserver;
import app.ui.adapter.MenuAdapter;
import app.ui.adapter.StoryAdapter;
import app.ui.listener.StoryListCallback;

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
import io.reactivex.disposables.SerialDisposable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.Story;

import java.util.ArrayList;
import java.util.List;

public class StoryListActivity extends BaseActivity {
	public ImageView backButton;
	public TextView titleView;
	public ListView menuList;
	public SmartRefreshLayout refreshLayout;
	public ListView storyList;
	public ImageView emptyView;
	public String title, classId, selectedCategory;
	public MenuAdapter menuAdapter;
	public StoryAdapter storyAdapter;
	public String[] menuNames;
	public boolean[] menuChecked;
	/**
	 * Each menu name array has a checked array of the same length whose entry 0 starts true,
	 * matching the first name used as the initial category.
	 */
	public String[] mainCategories = new String[] {"历史类", "寓言类", "神话类"};
	public boolean mainCategoryChecked[] = new boolean[] {true, false, false};
	public String[] mythologyNames = new String[] {"中国神话", "希腊神话", "北欧神话", "印度神话", "埃及神话","罗马神话",
			"印第安神话", "阿拉伯神话", "非洲神话", "俄罗斯神话", "其他神话"};
	public boolean mythologyChecked[] = new boolean[] {true, false, false, false, false,
			false, false, false, false, false, false};
	public String[] celebrityNames = new String[] {"古人", "近代", "现代", "国外", "中国",
			"数学家", "物理学家", "发明家", "哲学家", "文学家", "教育家", "画家",
			"音乐家", "体育明星", "影视明星", "社会家", "政治家", "经济学家", "企业家"};
	public boolean[] celebrityChecked = new boolean[] {true, false, false, false, false,
			false, false, false, false, false, false, false,	false, false, false, false,
					false, false, false};
	public String[] ageNames = new String[] {"2周岁", "4周岁", "5周岁", "7周岁"};
	public boolean[] ageChecked = new boolean[] {true, false, false, false};
	public List<Story> stories = new ArrayList<>();
	/**
	 * page is 1-based; loadStories turns it into the second request argument, and pageSize rows
	 * are asked for each time.
	 */
	public int page = 1, pageSize = 10;
	/** The request still loading, if any; a newer one disposes it. */
	public final SerialDisposable pendingRequest = new SerialDisposable();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_list);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		classId = intent.getStringExtra("classid");
		backButton = findViewById(R.id.iv_back);
		titleView = findViewById(R.id.tv_title);
		menuList = findViewById(R.id.lv_menu);
		refreshLayout = findViewById(R.id.refreshLayout);
		storyList = findViewById(R.id.listView);
		emptyView = findViewById(R.id.iv_no_data);
		storyAdapter = new StoryAdapter(this, stories);
		storyList.setAdapter(storyAdapter);
		titleView.setText(title);
		// menuNames and menuChecked share the chosen arrays, so menu taps change that section's
		// checked array itself. Any other title leaves menuNames, menuChecked and selectedCategory
		// null.
		if ("成语故事".equals(title)) {
			selectedCategory = mainCategories[0];
			menuNames = mainCategories;
			menuChecked = mainCategoryChecked;
		} else if ("神话故事".equals(title)) {
			selectedCategory = mythologyNames[0];
			menuNames = mythologyNames;
			menuChecked = mythologyChecked;
		} else if ("名人故事".equals(title)) {
			selectedCategory = celebrityNames[0];
			menuNames = celebrityNames;
			menuChecked = celebrityChecked;
		} else if ("宝宝哄睡".equals(title)) {
			selectedCategory = ageNames[0];
			menuNames = ageNames;
			menuChecked = ageChecked;
		}
		menuAdapter = new MenuAdapter(StoryListActivity.this, menuNames, menuChecked);
		menuList.setAdapter(menuAdapter);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// A refresh restarts from the first page with an emptied list, so new rows are not
				// appended to old ones.
				page = 1;
				stories.clear();
				storyAdapter.notifyDataSetChanged();
				loadStories(StoryListActivity.this);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// Advanced before the call because loadStories reads page from the activity.
				page++;
				loadStories(StoryListActivity.this);
			}
		});
		storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent detail = new Intent(StoryListActivity.this, StoryDetailActivity.class);
				// The tapped position indexes stories directly, so the list and the adapter must
				// stay in step.
				detail.putExtra("id", stories.get(i).getId());
				detail.putExtra("classid", stories.get(i).getClassid());
				startActivity(detail);
			}
		});
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Leaves exactly one entry checked: the tapped one.
				for (int x = 0; x < menuNames.length; x++) {
					if (x == i) {
						menuChecked[x] = true;
					} else {
						menuChecked[x] = false;
					}
				}
				menuAdapter.notifyDataSetChanged();
				selectedCategory = menuNames[i];
				// Switching category restarts paging and clears the old rows before the new
				// request.
				page = 1;
				stories.clear();
				storyAdapter.notifyDataSetChanged();
				loadStories(StoryListActivity.this);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Fires the refresh listener, which performs the first load with page 1.
		refreshLayout.autoRefresh();
	}

	/**
	 * Static, but it works only on the fields of the instance passed in, and the callback receives
	 * that same instance.
	 */
	public static void loadStories(StoryListActivity instance) {
		ApiObserver callback = new ApiObserver(new StoryListCallback(instance));
		// The third argument is (page - 1) * pageSize; for example, page 3 with pageSize 10 gives
		// 20, followed by pageSize itself.
		Observable call = ApiManager.getInstance()
				.service
				.getStoriesByCategory(instance.selectedCategory, instance.classId,
						(instance.page - 1) * instance.pageSize, instance.pageSize);
		ApiManager.getInstance().subscribe(call, callback);
	}

}
