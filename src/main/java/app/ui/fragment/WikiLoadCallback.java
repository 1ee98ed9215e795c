/*
 * Applies the result of one wiki list request to a WikiFragment. onSubscribe records the request
 * in the fragment's pendingRequest, onSuccess parses the body's "data" value into Story objects
 * and appends them, and onError rolls back a load-more page. Both paths end by stopping the
 * refresh and load-more indicators.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alreren.tsscyq.model.Story;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.core.network.JsonResponseCallback;

public class WikiLoadCallback implements JsonResponseCallback {
    public final WikiFragment fragment;

    public WikiLoadCallback(WikiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Disposes the request before it, so a stale page is not appended.
        fragment.pendingRequest.set(d);
    }

    @Override
    public void onSuccess(String data) {
        Log.i("info", data);
        try {
            // getString also returns an array value as JSON text. A body without "data" throws
            // JSONException, which is caught, so nothing is appended.
            String list = new JSONObject(data).getString("data");
            Gson gson = new Gson();
            TypeToken<List<Story>> typeToken = new TypeToken<List<Story>>(){};
            // Appends instead of replacing; refresh and category changes clear the list first, so
            // this replaces rows there and adds rows on load-more.
            fragment.stories.addAll(gson.fromJson(list, typeToken.getType()));
            fragment.storyAdapter.notifyDataSetChanged();
            // Decided by the total row count, so an empty load-more page after earlier pages keeps
            // the list visible.
            if (fragment.stories.size() > 0)
                fragment.emptyView.setVisibility(View.GONE);
            else
                fragment.emptyView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Outside the try, so a parse failure still stops both indicators.
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishLoadMore();
    }

    /**
     * The page > 1 guard keeps page from going below 1: a failed refresh leaves it at 1, and a
     * failed load-more from 3 returns it to 2.
     */
    @Override
    public void onError(String msg) {
        // A failed request leaves the list as it was and only stops the indicators; a failed
        // load-more gives its page back.
        if (fragment.page > 1)
            fragment.page--;
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishLoadMore();
    }
}
