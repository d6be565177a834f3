/*
 * Checks that EmailDispatchService mails a queued SMS to the forward address through Gmail,
 * archives it, and keeps the sent mail's id in SenderInfo. A failed send or a missing account must
 * leave the SMS queued with status 101, and only the missing account posts a notification. It also
 * checks the titles and HTML bodies GmailMailService builds for each message type. Each test
 * starts with one SMS queued and the Gmail rule set up with the compose scope.
 */
package com.belnonix.postmysms.service;

import static com.belnonix.postmysms.GmailRule.FORWARD;
import static com.belnonix.postmysms.GmailRule.ME;
import static com.belnonix.postmysms.GmailRule.header;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belnonix.postmysms.GmailRule;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.SenderInfo;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.ui.activities.ConfigurationWizardPagerActivity;
import com.belnonix.postmysms.util.Settings;
import com.google.api.services.gmail.model.Message;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EmailDispatchServiceTest {
    @Rule
    public final GmailRule gmail = new GmailRule();
    private final Context app = RuntimeEnvironment.getApplication();
    private final DataAccess<Object> data = new DataAccess<>(app);
    private final NotificationManager notices = app.getSystemService(NotificationManager.class);
    /**
     * Built for the sender address with an empty array and used only for its title and body
     * builders.
     */
    private final GmailMailService mail = new GmailMailService(app, ME, new String[0]);

    @Before
    public void queueSms() {
        GmailRule.configure("https://www.googleapis.com/auth/gmail.compose");
        new MessageQueueSource(app).saveQueueItem(new IncomingMessage("Home", "+15550100", "Hi <3"));
    }

    /**
     * Runs one dispatch pass on a created service and returns the archive count: 1 when the send
     * went through, 0 when it did not.
     */
    private int dispatchAndArchive() {
        Intent intent = new Intent(app, EmailDispatchService.class);
        Robolectric.buildService(EmailDispatchService.class, intent).create().get().onHandleIntent(intent);
        return data.loadRealmArchives().size();
    }

    @Test
    public void queuedSmsIsMailedToTheForwardAddressAndArchived() throws Exception {
        assertEquals(1, dispatchAndArchive());
        assertTrue(data.loadRealmMessageQueues().isEmpty());
        Message got = gmail.lastInbox(FORWARD);
        assertEquals("[PostMySMS] SMS Received from: Home (+15550100)", header(got, "Subject"));
        assertEquals("text/html", got.getPayload().getMimeType());
        assertTrue(new String(got.getPayload().getBody().decodeData(), "UTF-8")
                .startsWith("<strong>Home (+15550100): </strong>Hi &lt;3"));
        String threadId = Realm.getDefaultInstance().where(SenderInfo.class).findFirst().getThreadId();
        // The id kept in SenderInfo opens a message in the sender's mailbox with the same subject
        // as the one received.
        Message sent = gmail.as(ME).users().messages().get("me", threadId).execute();
        assertEquals(header(got, "Subject"), header(sent, "Subject"));
    }

    @Test
    public void failedSendStaysQueuedAs101() {
        // With the mail server stopped, the send fails: nothing is archived, the row is marked 101
        // and no notification is posted.
        gmail.server.stop();
        assertEquals(0, dispatchAndArchive());
        assertEquals(101, (int) data.loadRealmMessageQueues().get(0).getMessageForwardStatus());
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
    }

    @Test
    public void missingAccountMarks101AndNotifiesToReconfigure() {
        // Without a Gmail account the row is also marked 101, and notification 12345 opens the
        // configuration wizard.
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        assertEquals(0, dispatchAndArchive());
        assertEquals(101, (int) data.loadRealmMessageQueues().get(0).getMessageForwardStatus());
        Notification notice = shadowOf(notices).getNotification(12345);
        assertEquals("PostMySMS: Gmail Account Unavailable", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ConfigurationWizardPagerActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        // The SMS polling job's retry builds the service on the app's context.
        notices.cancelAll();
        // A service built directly on the app's context must post the same notification.
        new EmailDispatchService(app).dispatchPendingEmails();
        assertNotNull(shadowOf(notices).getNotification(12345));
    }

    /**
     * Builds an SMS from a fixed number whose text contains '<' to test escaping; a non-null rings
     * value goes into the data JSON under ring.
     */
    private static IncomingMessage sms(String name, long type, String rings) {
        IncomingMessage message = new IncomingMessage(name, "+15550100", "a < b");
        message.setMessageType(type);
        message.setData(rings == null ? null : "{\"ring\":\"" + rings + "\"}");
        return message;
    }

    @Test
    public void titleAndHtmlBodyPerMessageTypeWithRingsForSubscribers() {
        // A null name leaves nothing before the bracketed number, and a type 0 title ignores the
        // ring data.
        assertEquals("[PostMySMS] SMS Received from: (+15550100)", mail.buildNotificationTitle(sms(null, 0, "3")));
        // The subscription is marked valid before the missed-call title, which shows the ring
        // count from data.
        new Settings(app).setValidSubscription(true);
        assertEquals("[PostMySMS] Missed a call from: Home (+15550100) - 3 rings",
                mail.buildNotificationTitle(sms("Home", 700, "3")));
        assertEquals("[PostMySMS] You replied to Home (+15550100)", mail.buildNotificationTitle(sms("Home", 501, null)));
        assertEquals("Your PostMySMS Pro Subscription", mail.buildNotificationTitle(sms(null, 800, null)));
        assertEquals("PostMySMS configured", mail.buildNotificationTitle(sms(null, 801, null)));

        // These messages carry time 0, so the bodies show new Date(0) in Date.toString form for
        // the default time zone.
        String at = new Date(0).toString();
        String sms = mail.buildEmailBody(sms("Home", 0, null));
        assertTrue(sms.startsWith("<strong>Home (+15550100): </strong>a &lt; b<br/><br/>Received the SMS at: " + at));
        // An SMS body ends with the posted-by footer that links to the app's store page.
        assertTrue(sms.endsWith("<br/><br/>Posted by <a href='https://play.google.com/store/apps/details?id=com.example.postmysms'>"
                + "PostMySMS</a> app for Android"));
        assertTrue(mail.buildEmailBody(sms("Home", 501, null))
                .startsWith("Your reply to <strong>Home (+15550100): </strong>a &lt; b<br/><br/>You replied at:" + at));
        assertTrue(mail.buildEmailBody(sms("Home", 700, null)).startsWith("a &lt; b<br/><br/>Called at: " + at));
        // A type 800 body is the raw text, with '<' left unescaped and no footer.
        assertEquals("a < b", mail.buildEmailBody(sms(null, 800, null)));
    }
}
