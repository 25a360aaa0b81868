/*
 * Stand-in for io.rong.eventbus.EventBus (not the vendor's code): a thin front for
 * de.greenrobot:eventbus 2.4.0, which finds subscribers by the same onEvent* method names and
 * delivers onEventMainThread on the main Looper. Only the calls the app makes.
 */
package io.rong.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final de.greenrobot.event.EventBus mBus = de.greenrobot.event.EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return mBus.isRegistered(subscriber);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
