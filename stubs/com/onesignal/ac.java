// Stand-in for OneSignal's OSNotificationOpenResult (shortened name ac): a is the notification, b
// the action taken.
package com.onesignal;

public class ac {
    public aa a;
    public ab b;

    public ac(aa notification, ab action) {
        this.a = notification;
        this.b = action;
    }
}
