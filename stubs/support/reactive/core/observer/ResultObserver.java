// Stand-in for the app's HTTP result observer, over RxJava 3.
package support.reactive.core.observer;

import io.reactivex.rxjava3.observers.DefaultObserver;

public abstract class ResultObserver<T> extends DefaultObserver<T> {

    @Override
    public final void onNext(T t) {
        onResult(t);
    }

    public abstract void onResult(T t);
}
