/*
 * A JUnit rule that starts a Gmail server on loopback before each test and stops it afterwards. It
 * points the app's Gmail client at that server through a system property. configure stores a
 * forwarding setup, adds ME as a Google account in AccountManager and runs ConsentActivity with
 * the given scopes. as builds a Gmail client that authorizes as any named account. send uses it to
 * mail raw MIME text, lastInbox fetches the first inbox message, and header picks one header value
 * out of a message.
 */
package com.belnonix.postmysms;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.Forward;
import com.google.api.client.googleapis.extensions.android.gms.auth.ConsentActivity;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePartHeader;
import com.google.api.services.gmail.stub.GmailServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The Gmail stand-in on loopback for one test, the phone's Gmail account, and mail as any account. */
public class GmailRule extends ExternalResource {
    public static final String ME = "me@gmail.com";
    public static final String FORWARD = "to@example.com";
    /**
     * Null until before runs; replaced by a new server for each test.
     */
    public GmailServer server;

    @Override
    protected void before() throws Exception {
        server = GmailServer.start();
        // The root URL is known only once the server has started, so the property is set after
        // start.
        System.setProperty("postmysms.gmail.rootUrl", server.rootUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Forwarding from ME, a Google account on the phone, to FORWARD; the scopes granted on the consent screen. */
    public static void configure(String... scopes) {
        // Saves a configuration sending from ME and one forward to FORWARD.
        DataAccess<Object> data = new DataAccess<>(RuntimeEnvironment.getApplication());
        data.saveConfiguration(new Configuration(1L, ME));
        data.saveForwards(Collections.singletonList(new Forward(2L, FORWARD, 1, 1L)));
        // Registers ME with AccountManager as a com.google account, then runs ConsentActivity
        // through its lifecycle with that account name and the given scopes.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ME, "com.google"));
        Robolectric.buildActivity(ConsentActivity.class, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ME)
                .putStringArrayListExtra(ConsentActivity.EXTRA_SCOPES, new ArrayList<>(Arrays.asList(scopes)))).setup();
    }

    public Gmail as(String account) {
        // Each request carries "Bearer local:" followed by the account name, so the server sees
        // the call as coming from that account.
        return new Gmail.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer local:" + account))
                .setRootUrl(server.rootUrl()).build();
    }

    public Message lastInbox(String account) throws Exception {
        Gmail gmail = as(account);
        // Lists the account's own mailbox ("me") under the INBOX label, takes the first id, then
        // fetches that message in full.
        String id = gmail.users().messages().list("me").setLabelIds(Collections.singletonList("INBOX"))
                .execute().getMessages().get(0).getId();
        return gmail.users().messages().get("me", id).execute();
    }

    public static String header(Message message, String name) {
        // Exact, case-sensitive name match over the top-level payload headers; returns the first
        // match, or null when none matches.
        for (MessagePartHeader header : message.getPayload().getHeaders()) {
            if (header.getName().equals(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /** Mails text in a multipart body, as mail programs do. */
    public void send(String from, String to, String subject, String text) throws Exception {
        // Headers and body are joined with CRLF. The text sits in one text/plain part inside
        // multipart/alternative with boundary b, closed by --b--.
        String raw = "From: " + from + "\r\nTo: " + to + "\r\nSubject: " + subject
                + "\r\nMIME-Version: 1.0\r\nContent-Type: multipart/alternative; boundary=b\r\n\r\n--b\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + text + "\r\n--b--\r\n";
        // encodeRaw carries the UTF-8 bytes as the raw message, which is sent as the from account.
        as(from).users().messages().send("me", new Message().encodeRaw(raw.getBytes("UTF-8"))).execute();
    }
}
