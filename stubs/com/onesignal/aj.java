// Stand-in for the OneSignal push SDK entry point (shortened name aj): init keeps the handlers,
// tags are kept in memory, and deliverReceived/deliverOpened hand a notification to the registered
// handlers (that is how a test or host sends a push; nothing reaches a server).
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class aj {
    /** NotificationReceivedHandler */
    public interface k {
        void a(aa notification);
    }

    /** NotificationOpenedHandler */
    public interface j {
        void a(ac result);
    }

    /** OSInFocusDisplayOption */
    public enum l {
        None, InAppAlert, Notification
    }

    /** the init builder */
    public static class Builder {
        private k receivedHandler;
        private j openedHandler;

        public Builder a(k handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder a(j handler) {
            openedHandler = handler;
            return this;
        }

        /** inFocusDisplaying */
        public Builder a(l displayOption) {
            return this;
        }

        /** unsubscribeWhenNotificationsAreDisabled */
        public Builder a(boolean unsubscribe) {
            return this;
        }

        /** init */
        public void a() {
            aj.receivedHandler = receivedHandler;
            aj.openedHandler = openedHandler;
        }
    }

    private static final Map<String, String> tags = new HashMap<>();
    private static k receivedHandler;
    private static j openedHandler;

    /** startInit */
    public static Builder b(Context context) {
        return new Builder();
    }

    /** sendTag */
    public static synchronized void a(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized Map<String, String> getTags() {
        return new HashMap<>(tags);
    }

    /** Hands a received notification to the registered received handler. */
    public static void deliverReceived(aa notification) {
        if (receivedHandler != null) {
            receivedHandler.a(notification);
        }
    }

    /** Hands an opened notification to the registered opened handler. */
    public static void deliverOpened(ac result) {
        if (openedHandler != null) {
            openedHandler.a(result);
        }
    }
}
