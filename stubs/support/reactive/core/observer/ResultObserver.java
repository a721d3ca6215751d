// Stand-in for the app's HTTP result observer (not served by Maven Central): small working replacement over RxJava 3, only the members this app calls.
package support.reactive.core.observer;

import io.reactivex.rxjava3.observers.DefaultObserver;

// Hands each parsed answer to onResult; onError and onComplete are the Observer's own.
public abstract class ResultObserver<T> extends DefaultObserver<T> {

    @Override
    public final void onNext(T t) {
        onResult(t);
    }

    public abstract void onResult(T t);
}
