/*
 * Loads one poem's details into PoetryDetailActivity. It takes the first element of the reply's
 * data array, maps it with Gson onto the activity's poetryDetail, and calls bindPoetry to show it.
 * The progress dialog is dismissed at the end of onSuccess, after a JSON error too, and in
 * onError, so the loading indicator closes whichever of these runs.
 */
package app.ui.listener;

import android.util.Log;

import app.common.core.network.JsonResponseCallback;

import com.google.gson.Gson;
import com.alreren.tsscyq.model.PoetryDetail;
import com.alreren.tsscyq.ui.activity.PoetryDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetryDetailCallback implements JsonResponseCallback {
    public final PoetryDetailActivity activity;

    public PoetryDetailCallback(PoetryDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Disposable is not kept, so this callback offers no way to cancel its request.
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
            // The reply is expected as {"data":[{...}]}. getString(0) turns the first object back
            // into JSON text for Gson. A missing data key or an empty array throws JSONException,
            // which is printed and leaves poetryDetail unchanged.
            String data = jsonObject.getJSONArray("data").getString(0);
            Gson gson = new Gson();
            activity.poetryDetail = gson.fromJson(data, PoetryDetail.class);
            // bindPoetry reads poetryDetail, so it must run after the assignment above.
            PoetryDetailActivity.bindPoetry(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.progressDialog.dismiss();
    }

    /**
     * 未成功访问
     *
     * @param jsonData
     */
    @Override
    public void onError(String jsonData) {
        activity.progressDialog.dismiss();
    }
}
