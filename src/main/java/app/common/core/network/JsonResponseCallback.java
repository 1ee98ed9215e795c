package app.common.core.network;

import io.reactivex.disposables.Disposable;

/**
 * Receives the outcome of one API request: the body text on success, the failure's message
 * otherwise. Both arrive on the main thread.
 */
public interface JsonResponseCallback {

    void onSubscribe(Disposable disposable);

    void onSuccess(String jsonData);

    void onError(String message);
}
