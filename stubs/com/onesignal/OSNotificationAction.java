// Stand-in for OneSignal's OSNotificationAction: type is the action type, actionID the
// pressed button's id.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;

    public OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionID = actionId;
    }
}
