// Stand-in for the OneSignal push SDK entry point: init keeps the handlers,
// tags are kept in memory, and deliverReceived/deliverOpened hand a notification to the registered
// handlers (that is how a test or host sends a push; nothing reaches a server).
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    /** the init builder */
    public static class Builder {
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * The display option is ignored here, while OneSignal uses it to choose how a notification
         * shows while the app is in the foreground.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        /**
         * Ignored here; in OneSignal it sets whether the device unsubscribes when the user turns
         * notifications off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            OneSignal.receivedHandler = receivedHandler;
            OneSignal.openedHandler = openedHandler;
        }
    }

    private static final Map<String, String> tags = new HashMap<>();
    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /**
     * Returns a copy at once, while OneSignal hands the tags back later through a GetTagsHandler
     * callback.
     */
    public static synchronized Map<String, String> getTags() {
        return new HashMap<>(tags);
    }

    /** Hands a received notification to the registered received handler. */
    public static void deliverReceived(OSNotification notification) {
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
    }

    /** Hands an opened notification to the registered opened handler. */
    public static void deliverOpened(OSNotificationOpenResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }
}
