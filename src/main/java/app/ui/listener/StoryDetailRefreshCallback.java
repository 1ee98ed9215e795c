/*
 * Puts a single story onto StoryDetailActivity's views from a JSON reply. The first element of
 * data is parsed by Gson into StoryDetail and kept in story. Its title is written to titleView,
 * and its newstext is rendered as HTML into textView. onSuccess ends by dismissing the loader,
 * after a parse failure too, and onError does the same, so the loader closes on every reply.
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

public class StoryDetailRefreshCallback implements JsonResponseCallback {
    public final StoryDetailActivity activity;

    public StoryDetailRefreshCallback(StoryDetailActivity storyDetailActivity) {
        this.activity = storyDetailActivity;
    }

    /**
     * The Disposable is dropped here, so nothing can dispose this request through the callback.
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
            // The reply must hold a data array; element 0 is read back as JSON text. A missing or
            // empty array throws JSONException, and story is not replaced.
            String data = jsonObject.getJSONArray("data").getString(0);
            Gson gson = new Gson();
            activity.story = gson.fromJson(data, StoryDetail.class);
            activity.titleView.setText(activity.story.getTitle());
            // Images named in the HTML are loaded through the activity's imageGetter. The null tag
            // handler leaves tags Html does not know unrendered.
            activity.textView.setText(Html.fromHtml(activity.story.getNewstext(), activity.imageGetter, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch too, so the loader closes even if the reply could not be parsed,
        // and the old text stays on screen.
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
