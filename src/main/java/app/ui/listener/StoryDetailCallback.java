/*
 * Shows one story in StoryDetailActivity from a JSON reply. The first element of the data array is
 * mapped by Gson to StoryDetail and stored as story. Its title goes to titleView, and its newstext
 * HTML is rendered into textView. The loader is dismissed at the end of onSuccess and in onError,
 * so it closes whichever way the reply arrives.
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

public class StoryDetailCallback implements JsonResponseCallback {
    public final StoryDetailActivity activity;

    public StoryDetailCallback(StoryDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Disposable is not kept, so this request cannot be cancelled through this callback.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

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
            // Expects {"data":[{...}]}; getString(0) gives the first object as JSON text. A
            // missing key or an empty array throws JSONException before story is replaced.
            String data = jsonObject.getJSONArray("data").getString(0);
            Gson gson = new Gson();
            activity.story = gson.fromJson(data, StoryDetail.class);
            activity.titleView.setText(activity.story.getTitle());
            // The activity's imageGetter supplies drawables for img tags in the HTML. With a null
            // tag handler, tags Html does not know are skipped.
            activity.textView.setText(Html.fromHtml(activity.story.getNewstext(), activity.imageGetter, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try block, so a malformed reply still closes the loader and leaves the
        // previous title and text in place.
        activity.loader.dismiss();
    }

    /**
     * 访问失败
     *
     * @param jsonData
     */
    @Override
    public void onError(String jsonData) {
        activity.loader.dismiss();
    }
}
