package app.net;

import app.common.core.network.JsonResponseCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a request's body text to the callback's onSuccess and a failure's message to its onError.
 */
public class ApiObserver implements Observer<String> {
    public final JsonResponseCallback callback;

    public ApiObserver(JsonResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        callback.onSubscribe(disposable);
    }

    @Override
    public void onNext(String body) {
        callback.onSuccess(body);
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError(throwable.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
