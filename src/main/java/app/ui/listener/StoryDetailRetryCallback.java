/*
 * Reads one story from a JSON reply into StoryDetailActivity. Gson maps the first object of the
 * data array to StoryDetail, which is stored as story. Its title fills titleView, and its newstext
 * HTML fills textView. The loader is dismissed when onSuccess finishes, whether or not parsing
 * worked, and also in onError, so it is closed whichever way the reply comes back.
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

public class StoryDetailRetryCallback implements JsonResponseCallback {
    public final StoryDetailActivity activity;

    public StoryDetailRetryCallback(StoryDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is kept from the subscription, so this callback cannot cancel its request.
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
            // getString(0) returns the first object of data as JSON text. No data key, or an empty
            // array, throws JSONException and leaves story as it was.
            String data = jsonObject.getJSONArray("data").getString(0);
            Gson gson = new Gson();
            activity.story = gson.fromJson(data, StoryDetail.class);
            activity.titleView.setText(activity.story.getTitle());
            // The activity's imageGetter provides drawables for img tags. The null tag handler
            // means tags Html does not support are dropped.
            activity.textView.setText(Html.fromHtml(activity.story.getNewstext(), activity.imageGetter, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because this follows the try/catch, a malformed reply still closes the loader, with the
        // views left showing their earlier content.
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
