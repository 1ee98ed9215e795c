/*
 * Appends one page of poems from a JSON reply to PoetryListActivity's list. On success, the data
 * field is parsed by Gson as a List of Poetry and added to poetries. The adapter is then notified,
 * and noDataView is shown only while the list is still empty. On error, the page counter is
 * stepped back. Both paths stop refreshLayout's refresh and load-more indicators.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import app.common.core.network.JsonResponseCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alreren.tsscyq.model.Poetry;
import com.alreren.tsscyq.ui.activity.PoetryListActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetryListCallback implements JsonResponseCallback {
    public final PoetryListActivity activity;

    public PoetryListCallback(PoetryListActivity poetryListActivity) {
        this.activity = poetryListActivity;
    }

    /**
     * The Disposable is dropped, so an earlier page request cannot be cancelled from here.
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
            // The anonymous TypeToken subclass keeps the generic List<Poetry> type at runtime so
            // Gson builds Poetry objects, not maps.
            Type listType = new TypeToken<List<Poetry>>() {
            }.getType();
            // Items are appended to whatever poetries already holds; nothing here clears it first.
            activity.poetries.addAll(gson.fromJson(data, listType));
            activity.adapter.notifyDataSetChanged();
            // The check is on the whole list, so an empty page after earlier pages keeps
            // noDataView hidden.
            if (activity.poetries.size() > 0) {
                activity.noDataView.setVisibility(View.GONE);
            } else {
                activity.noDataView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both finish calls run whichever gesture started the request, and also after a
        // JSONException, so the indicator stops even when nothing was added.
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
            // Example: a failure while page is 3 sets it to 2, but a failure at page 1 leaves it
            // at 1, so the counter does not drop below 1 here.
            activity.page--;
        }
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
    }
}
