package com.just.ble.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on a serialized PublishSubject: subscribers get only what is sent after they subscribe.
 */
public class RxBus {

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public void send(Object o) {
        bus.onNext(o);
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
