/*
 * Turns a Gmail API Message into a simplified email and, when it qualifies, into an
 * IncomingMessage to be sent on as SMS. fromMessage reads the Return-Path, From, To, Date and
 * Subject headers. It then checks isForwardable and decodes the text/plain parts into the body
 * only for forwardable mail, marking the email invalid if that body is blank. toIncomingMessage
 * takes the sender number from the subject's parentheses and cuts the reply text out of the body.
 * isForwardable reads the first stored Forward record, so that record must exist before any mail
 * is checked.
 */
package com.belnonix.postmysms.message;

import android.content.Context;
import android.util.Log;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.service.ContactNameLookup;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePart;
import com.google.api.services.gmail.model.MessagePartHeader;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This message class is to represent a typical email message
 * */
public class SimpleEmail {


    private String from;
    private String to;
    private String subject;
    private String body;
    private String receivedAt;
    private Message rawMessage;
    /**
     * Set to true in fromMessage and cleared only when a forwardable email has a blank body;
     * isForwardable requires it to be true.
     */
    private boolean valid;

    private SimpleEmail() {

    }

    public void setFrom(String from) {
        this.from = from;
    }


    /**
     * Returns the text between the last preString and the last postString, skipping one character
     * after the opening marker. For example, "Reply (555123)" with "(" and ")" has the markers at
     * 6 and 13, which gives substring(7, 13) = "555123". Null or blank text, or text lacking
     * either marker, comes back unchanged.
     */
    private String extractBetween(String text, String preString, String postString){
        if(text == null || text.trim().equals("")) return text;
        if(text.indexOf(preString) != -1 && text.indexOf(postString) != -1){
            int begin  = text.lastIndexOf(preString);
            int end = text.lastIndexOf(postString);
            return text.substring(begin+1, end);
        }
        return text;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setReceivedAt(String receivedAt) {
        this.receivedAt = receivedAt;
    }

    /*
     * Forwardable when the subject carries the "[app name]" tag,
     * the sender matches the configured forward address
     * and the message is still valid.
     * */
    public boolean isForwardable(Context context) {
        Log.v("SimpleEmail", "isMessagable? -> " + this.toString());
        String appName = context.getResources().getString(R.string.app_name).toLowerCase();
        DataAccess dataAccess = new DataAccess(context);
        Forward filterObject = dataAccess.loadFirstRealmForward();

        // The subject test looks for the "[app name]" tag ignoring case, and the sender must equal
        // the stored Forward value after both are trimmed, also ignoring case.
        return subject != null && subject.toLowerCase().contains(String.format("[%s]", appName)) && from != null && from.trim().equalsIgnoreCase(filterObject.getValue().trim()) && valid;
    }

    /**
     * Keeps only the part between the first < and the first >, so "x <y>" gives "y"; a value
     * without both brackets passes through unchanged.
     */
    private static String extractAddress(String value){
        String result = value;
        if(value.contains("<") && value.contains(">")){
            result = value.substring(value.indexOf("<") +1, value.indexOf(">"));
        }
        return result;
    }

    public static SimpleEmail fromMessage(Message rawMessage, Context context) {
        SimpleEmail message = new SimpleEmail();
        message.rawMessage = rawMessage;
        message.valid = true;
        String returnPath = null, from = null;

        for (MessagePartHeader header : rawMessage.getPayload().getHeaders()) {
            if (header.getName().equals("Return-Path")) {
                returnPath = extractAddress(header.getValue());
            } else if (header.getName().equals("From")) {
                from = extractAddress(header.getValue());
            }else if(header.getName().equals("To")){
                message.setTo(extractAddress(header.getValue()));
            }
            else if (header.getName().equals("Date")) {
                message.setReceivedAt(header.getValue());
            } else if (header.getName().equals("Subject")) {
                message.setSubject(header.getValue());
            }
        }
        // Return-Path takes precedence; From is used only when no Return-Path header was seen, and
        // this value is what isForwardable compares.
        message.setFrom(returnPath == null ? from : returnPath);

        // The forward check runs before any body exists, relying on valid still being true. Only
        // forwardable mail is decoded, and a blank result makes every later isForwardable call
        // return false.
        if (message.isForwardable(context)) {
            String body = decodeBody(rawMessage);
            if(body != null && !body.trim().isEmpty()){
                message.setBody(body);
            }else{
                message.valid = false;
            }
        }
        Log.v("SimpleEmail", String.format("SimpleEmail:%s", message));
        return message;
    }


    /**
     * Joins the data of every text/plain part, depth first, and decodes the joined string as
     * Base64 into UTF-8 text. If UTF-8 is reported as unsupported, the Gmail snippet is returned
     * instead.
     */
    private static String decodeBody(Message rawMessage){
        StringBuilder bodyText = new StringBuilder();
        String body = null;
        try{
            appendTextParts(rawMessage.getPayload().getParts(), bodyText);
            byte[] value = com.google.api.client.util.Base64.decodeBase64(bodyText.toString());
            body = new String(value, "UTF-8");
        } catch (UnsupportedEncodingException ex){
            System.out.println("UnsupportedEncoding: " + ex.toString());
            body = rawMessage.getSnippet();
        }
        return body;
    }

    /**
     * Recurses into nested parts so that text/plain sections inside multipart containers are
     * found; a text/plain part that also has children contributes both its own data and theirs.
     */
    private static void appendTextParts(List<MessagePart> futures, StringBuilder text){

        if(futures != null){
            for(MessagePart future: futures){
                if(future.getMimeType().equals("text/plain")){
                    text.append(future.getBody().getData());
                }
                if(future.getParts() != null){
                    appendTextParts(future.getParts(), text);
                }
            }
        }
    }


    // Format the body back to the sms text
    private String buildSmsText() {
        // The reply is cut in one of two ways. Either it is everything before the first <|eom|>
        // marker, or it is the carriage-return separated lines up to the first line that contains
        // the To or From address. In the second case the lines are joined with no separator.
        String body = getBody();
        if(body.contains("<|eom|>")){
            return body.substring(0, body.indexOf("<|eom|>"));
        }
        StringTokenizer st = new StringTokenizer(getBody(), "\r");
        StringBuilder textBuilder = new StringBuilder();
        String token = "";
        while (st.hasMoreTokens()) {
            token = st.nextToken();

            if (token.contains(to) || token.contains(from)) {
                break;
            }
            textBuilder.append(token);
        }
        // The line-based text is capped at 512 characters and then trimmed; the <|eom|> path has
        // no cap.
        if (textBuilder.length() > 512) {
            return textBuilder.toString().substring(0, 512).trim();
        }
        Log.v("SimpleEmail", String.format("SMSText formed:%s", textBuilder.toString()));
        return textBuilder.toString().trim();
    }

    public IncomingMessage toIncomingMessage(Context context) {
        IncomingMessage ms = new IncomingMessage();
        // The number comes from the subject's last pair of parentheses. A subject without them
        // becomes the sender number as a whole, and contact lookup is skipped only for a null or
        // blank result.
        String sender = extractBetween(getSubject(),"(",")");
        ms.setSenderNumber(sender);
        if(sender != null && !sender.trim().equals("")) {
            ContactNameLookup lkp = new ContactNameLookup(context);
            ms.setSenderName(lkp.findContactName(sender));
        }
        ms.setBody(buildSmsText());
        // Stamps the current time rather than the email's Date header, and marks messages built
        // from email with type 600.
        ms.setDateAdded(System.currentTimeMillis());
        ms.setMessageType(600L);
        return ms;
    }

    @Override
    public String toString() {
        return "SimpleEmail{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", receivedAt='" + receivedAt + '\'' +
                '}';
    }
}
