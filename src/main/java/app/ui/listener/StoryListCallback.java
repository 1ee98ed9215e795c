/*
 * Adds a page of stories from a JSON reply to StoryListActivity's list. onSubscribe hands each new
 * Disposable to the activity's pendingRequest. onSuccess maps the data field with Gson to a List
 * of Story, appends it to stories, and notifies storyAdapter. It then shows emptyView only while
 * the list is empty. onError steps page back when above 1. Each path ends by finishing
 * refreshLayout's refresh and load-more indicators.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import app.common.core.network.JsonResponseCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alreren.tsscyq.model.Story;
import com.alreren.tsscyq.ui.activity.StoryListActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryListCallback implements JsonResponseCallback {
    public final StoryListActivity activity;

    public StoryListCallback(StoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // Disposes the request before it, so a stale page is not appended.
        activity.pendingRequest.set(disposable);
    }

    /**
     * 访问成功
     *
     * @param jsonData
     */
    @Override
    public void onSuccess(String jsonData) {
        Log.i("info", jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String data = jsonObject.getString("data");
            Gson gson = new Gson();
            // Subclassing TypeToken keeps List<Story> available at runtime, so Gson builds Story
            // instances rather than maps.
            Type listType = new TypeToken<List<Story>>() {
            }.getType();
            // The page is appended to stories as they stand; nothing in this callback clears the
            // list.
            activity.stories.addAll(gson.fromJson(data, listType));
            activity.storyAdapter.notifyDataSetChanged();
            // Uses the total size, so an empty later page does not show emptyView over stories
            // already loaded.
            if (activity.stories.size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a JSONException as well, so the indicators stop even when the reply added
        // nothing.
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }

    /**
     * 访问失败
     *
     * @param jsonData
     */
    @Override
    public void onError(String jsonData) {
        // A failed load-more gives its page back.
        if (activity.page > 1) {
            // Worked case: page 2 fails and becomes 1; a failure at page 1 makes no change, so
            // page stays at 1 or more.
            activity.page--;
        }
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }
}
