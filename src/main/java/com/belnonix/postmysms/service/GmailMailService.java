/*
 * Wraps a Gmail API client signed in as one Google account. It turns MIME messages into raw Gmail
 * messages and sends them, builds the subject and HTML body for queued messages, and tracks the
 * INBOX history id used to find newly arrived mail. Sending goes through createMimeMessage from
 * the base class, then sendMessageAsMe, which encodes the message and calls users.messages.send.
 * Receiving needs ensureHistoryId to seed a start point before fetchNewMessages reads the history
 * since that point. Both share the "historyId" preference, which fetchNewMessages advances after
 * each history call and clears on an API error.
 */
package com.belnonix.postmysms.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.message.SimpleEmail;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.JsonUtils;
import com.belnonix.postmysms.util.PreferenceStore;
import com.belnonix.postmysms.util.Settings;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.HistoryMessageAdded;
import com.google.api.services.gmail.model.ListHistoryResponse;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePart;
import com.google.api.services.gmail.model.MessagePartBody;
import com.google.api.services.gmail.model.MessagePartHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

public class GmailMailService extends BaseMailService {
    /**
     * A plain java.net transport and the Gson JSON factory, fixed per instance and handed to the
     * Gmail builder.
     */
    final HttpTransport httpTransport = new com.google.api.client.http.javanet.NetHttpTransport();
    final com.google.api.client.json.JsonFactory jsonFactory        = com.google.api.client.json.gson.GsonFactory.getDefaultInstance();
    com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential;
    Gmail gmailService;

    public GmailMailService(Context context, String username, String[] scopes) {
        this.context = context;
        // The credential asks for the given OAuth scopes for the named account and uses
        // exponential back-off when fetching a token fails; no token is fetched until a request
        // runs.
        credential =
                com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
                        context,
                        Arrays.asList(scopes)
                ).setBackOff(new ExponentialBackOff())
                        .setSelectedAccountName(username);
        // The client takes the app name from resources and a root URL that the system property
        // postmysms.gmail.rootUrl can override, falling back to the standard Gmail endpoint.
        gmailService =
                new Gmail.Builder(
                        httpTransport,
                        jsonFactory,
                        credential
                ).setApplicationName(context.getResources().getString(R.string.app_name))
                 .setRootUrl(System.getProperty("postmysms.gmail.rootUrl", Gmail.DEFAULT_ROOT_URL))
                 .build();
    }
    private Message createGmailMessage(MimeMessage email)
            throws IOException, MessagingException {
        // The full MIME text, headers included, is written out and base64url-encoded, the form the
        // Gmail raw field expects.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        email.writeTo(buffer);
        byte[] bytes = buffer.toByteArray();
        String encodedEmail = com.google.api.client.util.Base64.encodeBase64URLSafeString(bytes);
        Message message = new Message();
        message.setRaw(encodedEmail);

        // The same encoded data is also placed in a payload part that carries an X-Sender-App
        // marker header.
        MessagePart payload = new MessagePart();
        payload.setBody(
                new MessagePartBody().setData(encodedEmail)
        );
        List<MessagePartHeader> headers = new ArrayList<MessagePartHeader>();
        headers.add(
                new MessagePartHeader()
                        .set("X-Sender-App", "PostMySMS-Is-Sender")
        );
        payload.setHeaders(headers);
        message.setPayload(payload);
        return message;
    }

    public Message sendMessage(String userId, MimeMessage email)
            throws IOException, MessagingException {
        Message message = createGmailMessage(email);

        // The local message is replaced by Gmail's response, which holds the new message id and
        // the thread id that callers read.
        message = gmailService.users().messages().send(
                userId, message).execute();

        System.out.println(message.toPrettyString());
        return message;
    }

    public Object sendMessageAsMe(MimeMessage email)
            throws IOException, MessagingException {
        // In the Gmail API "me" means the account the credential signs in as; the return type is
        // Object, so callers cast the result to Message.
        return sendMessage("me", email);
    }

    public String buildNotificationTitle(IncomingMessage message){
        StringBuilder title = new StringBuilder();
        String appName = context.getResources().getString(R.string.app_name);

        String contactName = message.getSenderName();
        String senderNumber = message.getSenderNumber();
        // For example, a contact named Office at 555 gives "Office (555)", and with no contact
        // name it gives "(555)".
        String name_number = contactName == null? "(" + senderNumber + ")" : contactName + " (" + senderNumber + ")";
        String category = "SMS Received from: ";

        // The three special types return early with fixed titles, so the ring suffix never applies
        // to them; for example, type 501 from 555 gives "[App] You replied to (555)", where App is
        // the app name.
        if(message.getMessageType() == 801L){
            return String.format("%s configured", appName);
        }

        if(message.getMessageType() == 800L){
            return String.format("Your %s Pro Subscription", appName);
        }

        if(message.getMessageType() == 501L){
            return String.format("[%s] You replied to %s",appName, name_number);
        }

        // Type 700 only swaps the category text; every other type keeps the SMS wording.
        if(message.getMessageType() == 700){
            category = "Missed a call from: ";
        }

        title.append("[");
        title.append(appName);
        title.append("] ");
        title.append(category);
        title.append(name_number);

        // The ring count is added only for a valid subscription and when the message data gives a
        // ring value; for example, "3" on type 700 gives "[App] Missed a call from: (555) - 3
        // rings", and "1" gives "- 1 ring".
        Settings settings = new Settings(context);
        if(settings.isValidSubscription())
        {
            String ringCount = JsonUtils.toJsonObject(message.getData(), "ring");
            if(ringCount != null) {
                // A non-numeric ring value makes parseInt throw NumberFormatException out of this
                // method.
                int numberOfRings = Integer.parseInt(ringCount);
                title.append(
                        String.format(
                                " - %s %s",
                                ringCount,
                                numberOfRings > 1 ? "rings" : "ring"
                        )
                );
            }
        }

        return title.toString();
    }

    public String buildEmailBody(IncomingMessage message){
        StringBuilder bodyText = new StringBuilder();
        // Types 800 and 801 return their stored body unchanged and unescaped, so that body is sent
        // as markup.
        if(message.getMessageType() == 800L ||
                message.getMessageType() == 801L){
            return message.getBody();
        }
        String appName = context.getResources().getString(R.string.app_name);
        // The text is HTML-escaped because the body is sent as text/html; a null body is appended
        // by StringBuilder as the word null.
        String smsText = htmlEncode(message.getBody());
        long whenSent = message.getDateAdded();
        String contactName = message.getSenderName();
        String senderNumber = message.getSenderNumber();
        // Unlike the title, the name here has no parentheses when there is no contact name, so it
        // reads "555" rather than "(555)".
        String name_number = htmlEncode(contactName == null? senderNumber : contactName + " (" + senderNumber + ")");
        String footerText= "Posted by <a href='https://play.google.com/store/apps/details?id=com.example.postmysms'>" + appName + "</a> app for Android";
        String category = "Received the SMS at: ";

        if(message.getMessageType() == 501L)
        {
            bodyText.append("Your reply to <strong>");
            bodyText.append(name_number);
            bodyText.append(": </strong>");
            category = "You replied at:";
        }
        else if(message.getMessageType() == 700)
        {
            // Type 700 gets no name prefix, so the body starts with the escaped text followed by
            // the call time.
            category = "Called at: ";
        }
        else{
            bodyText.append("<strong>");
            bodyText.append(name_number);
            bodyText.append(": </strong>");
        }

        bodyText.append(smsText);
        bodyText.append("<br/><br/>");
        bodyText.append(category);
        // dateAdded is read as epoch milliseconds and formatted by Date.toString in the device's
        // default time zone.
        bodyText.append(new Date(whenSent).toString());
        bodyText.append("<br/><br/>");
        bodyText.append(footerText);
        return bodyText.toString();
    }

    private static String htmlEncode(String text) {
        // Null-safe wrapper: a missing value stays null instead of being passed to
        // TextUtils.htmlEncode.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * A non-empty id is returned unchanged. Otherwise the first INBOX message is looked up and a
     * value from it is saved under "historyId"; an empty inbox gives null and saves nothing.
     */
    public String ensureHistoryId(String previousHistoryId) throws IOException {
        String historyId = previousHistoryId;
        Log.v("GmailMailService", "HistoryId from Settings:" + historyId);
        List<String> labelIds = new ArrayList<String>();
        labelIds.add("INBOX");
        // An empty string is treated like null and also triggers a fresh lookup; any other value
        // skips the API entirely.
        if(previousHistoryId == null || previousHistoryId.equals("")){
            // Lists the INBOX message ids and fetches the first entry in full only to read its
            // history id.
            List<Message> messages =
                    gmailService.users().messages()
                            .list("me").setLabelIds(labelIds).execute().getMessages();
            if (messages == null || messages.isEmpty()) return null;
            historyId = String.valueOf(gmailService.users()
                    .messages().get("me", messages.get(0).getId())
                    .execute().getHistoryId());
            Log.v("GmailMailService", "Save HistoryId:" + historyId);
            PreferenceStore.getInstance(context).putString("historyId", historyId);
        }
        return historyId;
    }

    public List<SimpleEmail> fetchNewMessages(String historyId) {
        List<SimpleEmail> simpleEmailQueue = new ArrayList<>();
        try {
            List<String> labelIds = new ArrayList<String>();
            labelIds.add("INBOX");
            // A null id means no start point was found, so an analytics hit is sent and an empty
            // list is returned without calling the API.
            if(historyId == null)
            {
                AnalyticsTracker.getInstance(context)
                        .setUserDimension()
                        .sendHit(
                                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                        .setCategory("Lookup Email Inbox")
                                        .setAction("Failed")
                                        .setLabel("Error: historyId is null. Check getHistoryIdForInboxEmails()")
                                        .build()
                        );
                return new ArrayList<SimpleEmail>();
            }
            // A non-numeric id throws NumberFormatException here; the generic catch below reports
            // it, and an empty list is returned.
            BigInteger startHistoryId = new BigInteger(historyId);

            ListHistoryResponse historyResponse =
                    gmailService.users()
                            .history()
                            .list("me")
                            .setLabelId("INBOX")
                            .setStartHistoryId(startHistoryId).execute();
            // The response's history id is stored before the added messages are fetched, so the
            // next call starts from this response's point whatever happens in the loop below.
            PreferenceStore.getInstance(context).putString("historyId", String.valueOf(historyResponse.getHistoryId()));
            List<com.google.api.services.gmail.model.History> histories = historyResponse.getHistory();

            if (histories != null) {
                for (com.google.api.services.gmail.model.History history : histories) {
                    // History records without added messages, such as label changes or deletions,
                    // are skipped.
                    if (history.getMessagesAdded() == null) {
                        continue;
                    }
                    // History entries carry only message ids, so each added message is fetched
                    // again in full before it is converted.
                    for (HistoryMessageAdded message : history.getMessagesAdded()) {
                        // Get full message
                        Message fullMessage = gmailService.users().messages().get("me",
                                message.getMessage().getId()).execute();
                        SimpleEmail simpleEmail = SimpleEmail.fromMessage(fullMessage, context);
                        // Messages that SimpleEmail reports as not forwardable are left out of the
                        // result.
                        if(simpleEmail.isForwardable(context) == false)
                        {
                            continue;
                        }
                        simpleEmailQueue.add(simpleEmail);
                    }
                }
            }
        }
        catch(com.google.api.client.googleapis.json.GoogleJsonResponseException responseException)
        {
            // An API error response clears the stored id, so a caller that reads it back passes
            // none, and ensureHistoryId then seeds again from the current inbox.
            responseException.printStackTrace();
            PreferenceStore.getInstance(context).remove("historyId");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsTracker.getInstance(context)
                    .setUserDimension()
                    .sendHit(
                            new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                    .setCategory("Lookup Email Inbox")
                                    .setAction("Failed")
                                    .setLabel("Error:" + ex.getMessage())
                                    .build()
                    );
        }
        // After a caught error the list holds whatever was collected before the failure, which may
        // be nothing.
        return simpleEmailQueue;
    }
}
