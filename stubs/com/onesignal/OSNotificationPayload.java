// Stand-in for OneSignal's notification payload; the fields carry the shortened names the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    /** notificationID */
    public String a;
    /** title */
    public String d;
    /** body */
    public String e;
    /** additionalData */
    public JSONObject f;
    /** smallIcon */
    public String g;
    /** largeIcon */
    public String h;
    /** bigPicture */
    public String i;
    /** smallIconAccentColor */
    public String j;
    /** launchURL */
    public String k;
    /** launchURL as read by the received handler */
    public String l;
    /** sound */
    public String m;
    /** ledColor */
    public int n;
    /** lockScreenVisibility */
    public String o;
    /** groupKey */
    public String p;
    /** groupMessage */
    public String r;
    /** fromProjectNumber */
    public String v;
}
