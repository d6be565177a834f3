// Stand-in for OneSignal's notification payload, with the fields the app reads.
package com.onesignal;

import org.json.JSONObject;

/**
 * Unlike OneSignal's payload, this stub has no actionButtons or priority fields.
 */
public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String smallIcon;
    public String largeIcon;
    public String bigPicture;
    public String smallIconAccentColor;
    public String launchURL;
    public String sound;
    public String ledColor;
    public int lockScreenVisibility;
    public String groupKey;
    public String groupMessage;
    public String fromProjectNumber;
    public String rawPayload;
}
