package app.net;

import com.alreren.tsscyq.MyApplication;
import com.alreren.tsscyq.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's one network layer: the API service at the base URL of R.string.api_base_url.
 */
public class ApiManager {
    private static ApiManager instance;
    public final ApiService service;

    private ApiManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.instance.getString(R.string.api_base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Runs the request off the main thread and delivers its result to the observer on it.
     */
    public void subscribe(Observable<String> observable, Observer<String> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
