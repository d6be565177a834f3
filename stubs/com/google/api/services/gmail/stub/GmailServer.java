// Stand-in for the Gmail API server (gmail.googleapis.com, REST v1): an HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver) answering the calls the Gmail client makes, in Gmail's JSON (the
// client library's own model classes, written by gson):
//   POST gmail/v1/users/{userId}/messages/send  (body gzipped or plain) the raw MIME (base64url) is
//        kept with label SENT and delivered to the INBOX of each To recipient, with the Return-Path
//        header Gmail adds;
//   GET  gmail/v1/users/{userId}/messages?labelIds=..  message ids, newest first;
//   GET  gmail/v1/users/{userId}/messages/{id}  format full: headers, MIME parts, base64url bodies;
//   GET  gmail/v1/users/{userId}/history?startHistoryId=..&labelId=..  the changes after that id;
//        a history id the mailbox does not know gets Gmail's 404 error answer.
// Every address is served here: a mailbox is made on first use and, like a new Gmail account,
// opens with a welcome message in its INBOX. The account is the one the bearer token names
// ("local:<account name>", the token of the sign-in stand-in); userId is "me" or that account.
// Each mailbox's history id grows by one with each message added to it.
package com.google.api.services.gmail.stub;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonErrorContainer;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Base64;
import com.google.api.services.gmail.model.History;
import com.google.api.services.gmail.model.HistoryMessageAdded;
import com.google.api.services.gmail.model.ListHistoryResponse;
import com.google.api.services.gmail.model.ListMessagesResponse;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePart;
import com.google.api.services.gmail.model.MessagePartBody;
import com.google.api.services.gmail.model.MessagePartHeader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.mail.Address;
import javax.mail.Header;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

public class GmailServer {
    private static final String USERS = "/gmail/v1/users/";
    private static final Session SESSION = Session.getInstance(new Properties());

    private final HttpServer server;
    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private long lastMessageId = 0x18c0000000000000L;

    private static class Mailbox {
        final long firstHistoryId = 1000;
        long historyId = firstHistoryId;
        final List<Message> messages = new ArrayList<>();
        final List<History> history = new ArrayList<>();
    }

    /** A refused request, answered with Gmail's error JSON. */
    private static class Refusal extends RuntimeException {
        final int code;
        final String status;
        final String reason;

        Refusal(int code, String status, String reason, String message) {
            super(message);
            this.code = code;
            this.status = status;
            this.reason = reason;
        }
    }

    private GmailServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(USERS, this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static GmailServer start() throws IOException {
        return new GmailServer();
    }

    /** The root URL to give the Gmail client (setting postmysms.gmail.rootUrl). */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer local:")) {
                throw new Refusal(401, "UNAUTHENTICATED", "authError", "Invalid Credentials");
            }
            String account = auth.substring("Bearer local:".length());
            String[] path = exchange.getRequestURI().getPath().substring(USERS.length()).split("/");
            if (!path[0].equals("me") && !path[0].equals(account)) {
                throw new Refusal(403, "PERMISSION_DENIED", "forbidden", "Delegation denied for " + account);
            }
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                // A repeated parameter keeps only its last value, so only one of several labelIds
                // filters here, whereas Gmail returns only messages that carry all of them.
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            String call = exchange.getRequestMethod() + " " + (path.length > 1 ? path[1] : "")
                    + (path.length > 2 ? "/" + path[2] : "");
            synchronized (this) {
                if (call.equals("POST messages/send")) {
                    InputStream in = exchange.getRequestBody();
                    if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                        in = new GZIPInputStream(in);
                    }
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    answer = send(account, GsonFactory.getDefaultInstance().fromString(body, Message.class));
                } else if (call.equals("GET messages")) {
                    answer = list(mailbox(account), query.get("labelIds"));
                } else if (call.startsWith("GET messages/")) {
                    // The format parameter is ignored and every message comes back in full form,
                    // whereas Gmail also answers in minimal, metadata and raw form.
                    answer = find(mailbox(account), path[2]);
                } else if (call.equals("GET history")) {
                    answer = history(mailbox(account), new BigInteger(query.get("startHistoryId")).longValue(),
                            query.get("labelId"));
                } else {
                    throw notFound();
                }
            }
        } catch (Refusal refusal) {
            code = refusal.code;
            answer = error(refusal);
        } catch (Exception e) {
            code = 400;
            answer = error(new Refusal(400, "INVALID_ARGUMENT", "invalidArgument", "Invalid value: " + e));
        }
        byte[] json = GsonFactory.getDefaultInstance().toString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private static Refusal notFound() {
        return new Refusal(404, "NOT_FOUND", "notFound", "Requested entity was not found.");
    }

    private static GoogleJsonErrorContainer error(Refusal refusal) {
        GoogleJsonError.ErrorInfo info = new GoogleJsonError.ErrorInfo();
        info.setMessage(refusal.getMessage());
        info.setDomain("global");
        info.setReason(refusal.reason);
        GoogleJsonError error = new GoogleJsonError();
        error.setCode(refusal.code);
        error.setMessage(refusal.getMessage());
        error.setErrors(Collections.singletonList(info));
        error.set("status", refusal.status);
        GoogleJsonErrorContainer container = new GoogleJsonErrorContainer();
        container.setError(error);
        return container;
    }

    private Message send(String account, Message request) throws Exception {
        byte[] raw = Base64.decodeBase64(request.getRaw());
        // A message sent to the account's own address becomes two entries here, one labelled SENT
        // and one labelled INBOX, whereas Gmail keeps a single message with both labels.
        Message sent = add(mailbox(account), new MimeMessage(SESSION, new ByteArrayInputStream(raw)), "SENT");
        MimeMessage parsed = new MimeMessage(SESSION, new ByteArrayInputStream(raw));
        // Only To recipients get a copy here, whereas Gmail also delivers to Cc and Bcc
        // recipients.
        Address[] recipients = parsed.getRecipients(javax.mail.Message.RecipientType.TO);
        for (Address recipient : recipients == null ? new Address[0] : recipients) {
            MimeMessage delivered = new MimeMessage(SESSION, new ByteArrayInputStream(raw));
            delivered.setHeader("Return-Path", "<" + account + ">");
            add(mailbox(((InternetAddress) recipient).getAddress()), delivered, "INBOX");
        }
        return new Message().setId(sent.getId()).setThreadId(sent.getThreadId()).setLabelIds(sent.getLabelIds());
    }

    private Mailbox mailbox(String account) throws Exception {
        Mailbox box = mailboxes.get(account);
        if (box == null) {
            box = new Mailbox();
            mailboxes.put(account, box);
            MimeMessage welcome = new MimeMessage(SESSION);
            welcome.setFrom(new InternetAddress("mail-noreply@google.com", "Gmail Team"));
            welcome.setRecipients(javax.mail.Message.RecipientType.TO, account);
            welcome.setSubject("Welcome to Gmail");
            welcome.setText("Your new Gmail account is ready.");
            welcome.saveChanges();
            add(box, welcome, "INBOX");
        }
        return box;
    }

    private Message add(Mailbox box, MimeMessage mime, String label) throws Exception {
        String id = Long.toHexString(++lastMessageId);
        // Each message is its own thread and carries a single label, with no snippet or
        // sizeEstimate, whereas Gmail threads replies together, marks incoming mail UNREAD as well
        // as INBOX, and fills in both fields.
        Message message = new Message().setId(id).setThreadId(id)
                .setLabelIds(Collections.singletonList(label))
                .setHistoryId(BigInteger.valueOf(++box.historyId))
                .setInternalDate(System.currentTimeMillis())
                .setPayload(part(mime, ""));
        box.messages.add(message);
        Message ref = new Message().setId(id).setThreadId(id).setLabelIds(message.getLabelIds());
        box.history.add(new History().setId(message.getHistoryId())
                .setMessages(Collections.singletonList(ref))
                .setMessagesAdded(Collections.singletonList(new HistoryMessageAdded().setMessage(ref))));
        return message;
    }

    /** A MIME part as Gmail gives it in format full: multipart parts nested, leaf bodies base64url. */
    private static MessagePart part(Part mime, String partId) throws Exception {
        List<MessagePartHeader> headers = new ArrayList<>();
        for (Enumeration<Header> all = mime.getAllHeaders(); all.hasMoreElements(); ) {
            Header header = all.nextElement();
            headers.add(new MessagePartHeader().setName(header.getName())
                    .setValue(MimeUtility.decodeText(MimeUtility.unfold(header.getValue()))));
        }
        MessagePart part = new MessagePart().setPartId(partId).setHeaders(headers)
                .setMimeType(new ContentType(mime.getContentType()).getBaseType().toLowerCase())
                .setFilename(mime.getFileName() == null ? "" : mime.getFileName());
        if (mime.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) mime.getContent();
            List<MessagePart> parts = new ArrayList<>();
            for (int i = 0; i < multipart.getCount(); i++) {
                parts.add(part(multipart.getBodyPart(i), partId.isEmpty() ? "" + i : partId + "." + i));
            }
            return part.setParts(parts).setBody(new MessagePartBody().setSize(0));
        }
        byte[] data = mime.getInputStream().readAllBytes();
        return part.setBody(new MessagePartBody().setSize(data.length).encodeData(data));
    }

    private static ListMessagesResponse list(Mailbox box, String label) {
        List<Message> found = new ArrayList<>();
        for (Message message : box.messages) {
            if (label == null || message.getLabelIds().contains(label)) {
                // All matches come back in one page with no nextPageToken, whatever maxResults
                // asks for, whereas Gmail pages its list at 100 ids by default.
                found.add(0, new Message().setId(message.getId()).setThreadId(message.getThreadId()));
            }
        }
        return new ListMessagesResponse().setMessages(found.isEmpty() ? null : found)
                .setResultSizeEstimate((long) found.size());
    }

    private static Message find(Mailbox box, String id) {
        for (Message message : box.messages) {
            if (message.getId().equals(id)) {
                return message;
            }
        }
        throw notFound();
    }

    private static ListHistoryResponse history(Mailbox box, long start, String label) {
        if (start < box.firstHistoryId || start > box.historyId) {
            throw notFound();
        }
        List<History> found = new ArrayList<>();
        // The whole history after start comes back in one answer with no nextPageToken, whereas
        // Gmail pages it.
        for (History change : box.history) {
            if (change.getId().longValue() > start
                    && (label == null || change.getMessages().get(0).getLabelIds().contains(label))) {
                found.add(change);
            }
        }
        return new ListHistoryResponse().setHistory(found.isEmpty() ? null : found)
                .setHistoryId(BigInteger.valueOf(box.historyId));
    }
}
