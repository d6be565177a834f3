// Stand-in for OneSignal's OSNotification (shortened name aa): d is its payload.
package com.onesignal;

public class aa {
    public OSNotificationPayload d;

    public aa(OSNotificationPayload payload) {
        this.d = payload;
    }
}
