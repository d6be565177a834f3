// Adapter: shortened name a.a.b.c for EventBus 2 (de.greenrobot.event.EventBus, 2.4.0).
// Subscribers are handed to the real bus as they are, so it still finds their public
// onEvent... methods by reflection.
package a.a.b;

import de.greenrobot.event.EventBus;

public class c {

    private static final c DEFAULT = new c(EventBus.getDefault());

    private final EventBus bus;

    private c(EventBus bus) {
        this.bus = bus;
    }

    public static c a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    public boolean b(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void c(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void d(Object event) {
        bus.post(event);
    }
}
