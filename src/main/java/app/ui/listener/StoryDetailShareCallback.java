/*
 * Displays one story in StoryDetailActivity from a JSON reply. The first object in data is parsed
 * by Gson into StoryDetail and held in story. titleView gets its title, and textView gets its
 * newstext rendered from HTML. The loader is dismissed at the end of onSuccess, including after a
 * JSON error, and in onError, so the loading indicator closes on every reply.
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

public class StoryDetailShareCallback implements JsonResponseCallback {
    public final StoryDetailActivity activity;

    public StoryDetailShareCallback(StoryDetailActivity storyDetailActivity) {
        this.activity = storyDetailActivity;
    }

    /**
     * The Disposable goes unused here, so there is no handle through this callback to cancel the
     * request.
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
            // The first element of the data array is the story. A missing array, or one with no
            // elements, throws JSONException, and the existing story stays in place.
            String data = jsonObject.getJSONArray("data").getString(0);
            Gson gson = new Gson();
            activity.story = gson.fromJson(data, StoryDetail.class);
            activity.titleView.setText(activity.story.getTitle());
            // Inline images are fetched through the activity's imageGetter. With null as the tag
            // handler, tags Html does not know are skipped.
            activity.textView.setText(Html.fromHtml(activity.story.getNewstext(), activity.imageGetter, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so the loader is always closed after a reply; on
        // failure the title and text keep their previous values.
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
