// Stand-in for OneSignal's OSNotificationAction (shortened name ab): a is the action type, b the
// pressed button's id.
package com.onesignal;

public class ab {
    /** ActionType */
    public enum a_2 {
        Opened, ActionTaken
    }

    public a_2 a;
    public String b;

    public ab(a_2 type, String actionId) {
        this.a = type;
        this.b = actionId;
    }
}
