/*
 * Fills StoryDetailActivity with a story from a JSON reply. onSuccess takes the first object of
 * the data array and maps it with Gson to StoryDetail, stored as story. It sets titleView from its
 * title and renders its newstext HTML into textView. The loader is dismissed both after onSuccess
 * and in onError, so it never stays open once a reply or failure arrives.
 */
package app.ui.listener;

import android.text.Html;
import android.util.Log;

import app.common.core.network.JsonResponseCallback;

import com.google.gson.Gson;
import com.alreren.tsscyq.model.StoryDetail;
import com.alreren.tsscyq.ui.activity.StoryDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryDetailLoadCallback implements JsonResponseCallback {
    public final StoryDetailActivity activity;

    public StoryDetailLoadCallback(StoryDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * No Disposable is kept, leaving no handle to cancel the request from here.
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
            // Only the first element of data is used; a missing data array or an empty one raises
            // JSONException and story keeps its old value.
            String data = jsonObject.getJSONArray("data").getString(0);
            Gson gson = new Gson();
            activity.story = gson.fromJson(data, StoryDetail.class);
            activity.titleView.setText(activity.story.getTitle());
            // img tags in newstext are resolved through the activity's imageGetter. Passing null
            // as the tag handler means tags Html does not handle are ignored.
            activity.textView.setText(Html.fromHtml(activity.story.getNewstext(), activity.imageGetter, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try block, so the loader closes even when parsing fails and the views keep
        // their previous content.
        activity.loader.dismiss();
    }

    /**
     * 未成功访问
     *
     * @param jsonData
     */
    @Override
    public void onError(String jsonData) {
        activity.loader.dismiss();
    }
}
