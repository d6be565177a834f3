/*
 * Runs once per process start as the Application subclass and wires the app's services in a fixed
 * order inside onCreate. It publishes itself through a static instance, starts Joda-Time, opens
 * Realm with its migration, starts OneSignal, makes sure a User row exists and registers the
 * JobCreator. It then schedules email polling, the license check and SMS polling, and finally
 * watches the SMS content provider. Later steps lean on earlier ones: ensureUser writes through
 * Realm and tags through OneSignal, and each job is scheduled only after JobManager knows the
 * creator. The Billing client lives as long as the App and is reached through getBillingClient.
 */
package com.belnonix.postmysms;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.evernote.android.job.JobManager;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.CallDuration;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.belnonix.postmysms.util.Settings;
import com.belnonix.postmysms.broadcastreceiver.OutgoingSMSListener;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.User;
import com.belnonix.postmysms.job.EmailPollingJob;
import com.belnonix.postmysms.job.JobCreator;
import com.belnonix.postmysms.job.LicenseCheckJob;
import com.belnonix.postmysms.job.SmsPollingJob;
import com.belnonix.postmysms.purchase.LicenseConfig;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmMigration;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PlayStoreListener;
import org.json.JSONObject;

public class App extends Application {
    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static App instance;
    /**
     * Built during construction with this App as context, so one Billing instance serves the
     * process; the Play Store listener is attached to it in onCreate.
     */
    private final Billing billingClient = new Billing(this, new LicenseConfig(this));

    /**
     * The cast holds whenever this class is the manifest's application class.
     */
    public static App from(Activity activity) {
        return ((App) activity.getApplication());
    }

    public static App getInstance() {
        return instance;
    }

    public Billing getBillingClient() {
        return billingClient;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run by later steps can already reach the App through
        // getInstance.
        instance = this;
        net.danlew.android.joda.JodaTimeAndroid.init(this);

        // Realm must be initialised before ensureUser, which reads and writes the user through
        // DataAccess.
        initRealm();

        // OneSignal starts before ensureUser because ensureUser sends a uuid tag through it.
        initOneSignal();

        ensureUser();

        // The creator is registered before any job below is scheduled, so JobManager can build
        // those jobs when they run.
        JobManager.create(this).addJobCreator(new JobCreator());

        // The fetch is asynchronous and its completion listener runs after onCreate returns, so
        // scheduleSmsPolling below reads the values already active or the defaults in
        // RemoteConfigValues.
        fetchRemoteConfig();

        Settings settings = new Settings(this);
        // isReplyViaEmail defaults to false, so on a fresh install email polling is cancelled
        // rather than scheduled.
        if (settings.isReplyViaEmail()) {
            EmailPollingJob.rescheduleFromPreferences(this);
        } else {
            EmailPollingJob.cancelPolling();
        }

        billingClient.addPlayStoreListener(new PlayStoreListener() {
            @Override
            public void onPurchasesChanged() {
                // Shows a long toast each time the billing library reports changed purchases;
                // nothing else reacts here.
                Toast.makeText(App.this,"Purchases Changed",Toast.LENGTH_LONG).show();

            }
        });


        scheduleCleanup();

        scheduleSmsPolling();

        observeOutgoingSms();
    }

    private void initRealm() {
        // Default Realm Configuration
        Realm.init(App.this);

        // Schema version 2; opening a file with an older version calls migrate, which hands the
        // stored oldVersion to the project's migrateFrom.
        io.realm.RealmConfiguration dbConf = new io.realm.RealmConfiguration.Builder()
                .schemaVersion(2L)
                .migration(new RealmMigration() {
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        com.belnonix.postmysms.db.realm.migration.RealmMigration.migrateFrom(oldVersion, realm);
                    }
                })
                .build();
        Realm.setDefaultConfiguration(dbConf);

        // Runs after the configuration has been built and handed to Realm.setDefaultConfiguration.
        com.belnonix.postmysms.db.realm.migration.RealmMigration.runOnetimeMigration(this);
    }

    private void fetchRemoteConfig() {

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // activateFetched runs only when task.isSuccessful() holds; otherwise the previously
                // active values stay in force.
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
            }
        });
    }

    // Ensures a user/uuid exists, if database is empty, then creates
    // a new user.
    private void ensureUser() {
        DataAccess<User> userDataAccess = new DataAccess<>(getApplicationContext());
        User user = userDataAccess.getUser();

        // A User row is created only when none exists, so the uuid is saved and tagged once, on
        // first run or after the database is emptied.
        if (user == null) {
            // The uuid from CallDuration.getUuid becomes both the new User's id and the OneSignal
            // tag value.
            String userOrUuid = CallDuration.getUuid(this);

            User newUser = new User(userOrUuid);
            userDataAccess.saveUser(newUser);

            // Add uuid as tags
            OneSignal.sendTag("uuid", userOrUuid);
        }
    }

    /**
     * Received and opened notifications go to the inner handlers below. Notifications arriving
     * while the app is in focus are shown as system notifications, and the device is unsubscribed
     * when the user disables notifications.
     */
    private void initOneSignal() {
        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    private void scheduleCleanup() {
        // The only work here is scheduling the license check job with 23L.
        LicenseCheckJob.scheduleLicenseCheck(23L);
    }

    private void observeOutgoingSms() {
        // Observe for outgoing sms
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, new OutgoingSMSListener(this, new Handler()));
    }

    private void scheduleSmsPolling() {

        //get Remote Config
        Long pollingFrequency = RemoteConfigValues.getPollingFrequency();

        // Attaches the user id as a custom dimension, then logs an analytics event labelled with
        // the frequency, for example "Frequency:30".
        AnalyticsTracker.getInstance(this)
                .setUserDimension()
                .sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("ScheduleSMSPollingJob")
                        .setAction("Scheduling")
                        .setLabel("Frequency:" + pollingFrequency)
                        .build());

        // Schedule SMS polling
        SmsPollingJob.schedule(pollingFrequency);
    }

    /**
     * Receives push notifications
     */
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // The payload is read into locals, but only the notification id and the customkey
            // value are logged.
            JSONObject additionalData = notification.payload.additionalData;
            String notificationID = notification.payload.notificationID;
            String title = notification.payload.title;
            String body = notification.payload.body;
            String smallIcon = notification.payload.smallIcon;
            String largeIcon = notification.payload.largeIcon;
            String bigPicture = notification.payload.bigPicture;
            String smallIconAccentColor = notification.payload.smallIconAccentColor;
            String sound = notification.payload.sound;
            String ledColor = notification.payload.ledColor;
            int lockScreenVisibility = notification.payload.lockScreenVisibility;
            String groupKey = notification.payload.groupKey;
            String groupMessage = notification.payload.groupMessage;
            String fromProjectNumber = notification.payload.fromProjectNumber;
            String rawPayload = notification.payload.rawPayload;


            Log.i("OneSignalExample", "NotificationID received: " + notificationID);


            if (additionalData != null) {
                // optString with a null fallback returns null when the key is absent, so nothing
                // is logged in that case.
                String customKey = additionalData.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

            }
        }
    }

    /**
     * Receives push notifications taps
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject additionalData = result.notification.payload.additionalData;
            String launchURL = result.notification.payload.launchURL;

            // additionalData is null when the notification carries no custom data, so both keys
            // are read only inside this check.
            if (additionalData != null) {
                String customKey = additionalData.optString("customkey", null);


                String openURL = additionalData.optString("openURL", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);

            }

            // ActionTaken means a button on the notification was pressed rather than the body
            // tapped; its id is logged.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            }

        }
    }
}
