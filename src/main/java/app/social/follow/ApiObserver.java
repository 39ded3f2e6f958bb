/*
 * Reduces an RxJava Observer to onSuccess for each emitted item and onFailed for an error;
 * subscription and completion are ignored.
 */
package app.social.follow;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        // Only the message reaches subclasses, and Throwable.getMessage() may be null.
        onFailed(throwable.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(String errorMessage);
}
