/*
 * Appends one page of stories from a JSON reply to StoryListActivity2's list. On success, Gson
 * reads the data field as a List of Story and adds it to stories. storyAdapter is notified, and
 * emptyView shows only if stories is still empty. On error, page steps back when above 1. Both
 * methods stop refreshLayout's refresh and load-more indicators at the end.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import app.common.core.network.JsonResponseCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alreren.tsscyq.model.Story;
import com.alreren.tsscyq.ui.activity.StoryListActivity2;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryList2Callback implements JsonResponseCallback {
    public final StoryListActivity2 activity;

    public StoryList2Callback(StoryListActivity2 storyListActivity2) {
        this.activity = storyListActivity2;
    }

    /**
     * The Disposable is not stored, so an earlier request is not cancelled when a new one
     * subscribes.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    /**
     * 成功访问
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
            // The anonymous TypeToken subclass records List<Story> at runtime so Gson creates
            // Story objects.
            Type listType = new TypeToken<List<Story>>() {
            }.getType();
            // New stories go after the existing ones; this callback never clears stories.
            activity.stories.addAll(gson.fromJson(data, listType));
            activity.storyAdapter.notifyDataSetChanged();
            // Checked against the whole list, so an empty page after loaded pages leaves emptyView
            // hidden.
            if (activity.stories.size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both are finished even after a JSONException, so the refresh or load-more spinner stops
        // whichever gesture began the request.
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }

    /**
     * 未成功访问
     *
     * @param jsonData
     */
    @Override
    public void onError(String jsonData) {
        // A failed load-more gives its page back.
        if (activity.page > 1) {
            // Example: a failure at page 5 sets it to 4; at page 1 it stays 1, so it never goes
            // below 1 here.
            activity.page--;
        }
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }
}
