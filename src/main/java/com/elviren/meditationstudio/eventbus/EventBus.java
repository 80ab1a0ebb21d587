package com.elviren.meditationstudio.eventbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: a hot stream without replay. Events reach subscribers synchronously on the
 * publishing thread; subscribers that touch views move to the main thread themselves.
 */
public class EventBus {

    private static EventBus instance;

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void publishEvent(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> getEvents() {
        return bus;
    }
}
