// Replacement for com.kymjs.rxvolley.rx.RxBus (RxVolley's event bus), written from the app's callers:
// an RxJava 1 bus where post(Object) reaches, synchronously on the posting thread, every current
// subscriber of take(Class) for that type.
package com.kymjs.rxvolley.rx;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.observers.SafeSubscriber;
import rx.subjects.PublishSubject;

public class RxBus {

    private static final String TAG = "RxBus";
    private static volatile RxBus defaultBus;

    // Not serialized: a post made from inside a subscriber is delivered at once (nested), as the
    // callers' "posted before ..." ordering expects.
    private final PublishSubject<Object> bus = PublishSubject.create();

    public static RxBus getDefault() {
        if (defaultBus == null) {
            synchronized (RxBus.class) {
                if (defaultBus == null) {
                    defaultBus = new RxBus();
                }
            }
        }
        return defaultBus;
    }

    /** Delivers the event to every current subscriber whose type it is; nothing is kept for later ones. */
    public void post(Object event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    /**
     * Events of the given type. A subscriber that throws is logged and stays subscribed, and the
     * other subscribers still get the event (subscribe(Action1) would otherwise turn the throw into
     * OnErrorNotImplementedException out of post() and drop that subscriber).
     */
    public <T> Observable<T> take(final Class<T> eventType) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> child) {
                final Subscriber<? super T> target = child instanceof SafeSubscriber
                        ? ((SafeSubscriber<? super T>) child).getActual() : child;
                Subscription link = bus.unsafeSubscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object event) {
                        if (!eventType.isInstance(event) || child.isUnsubscribed()) {
                            return;
                        }
                        try {
                            target.onNext(eventType.cast(event));
                        } catch (Throwable e) {
                            Log.e(TAG, "subscriber failed on " + event, e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
                child.add(link);
            }
        });
    }
}
