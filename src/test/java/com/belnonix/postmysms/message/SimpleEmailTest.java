/*
 * Checks how SimpleEmail reads a Gmail message: which replies may be sent on as an SMS, and the
 * number, text and type that SMS gets. email() builds a multipart message with From, Return-Path,
 * To and Subject headers and one body part of the given MIME type.
 */
package com.belnonix.postmysms.message;

import static com.belnonix.postmysms.GmailRule.FORWARD;
import static com.belnonix.postmysms.GmailRule.ME;
import static org.junit.Assert.*;

import android.content.Context;

import com.belnonix.postmysms.GmailRule;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePart;
import com.google.api.services.gmail.model.MessagePartBody;
import com.google.api.services.gmail.model.MessagePartHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SimpleEmailTest {
    private static final String REPLY = "Re: [PostMySMS] SMS Received from: Home (+15550100)";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void configure() {
        GmailRule.configure();
    }

    /** A message as Gmail gives it, the text in one part of a multipart body. */
    private SimpleEmail email(String from, String returnPath, String subject, String type, String text) {
        // encodeData stores the text in Gmail's URL-safe Base64, which SimpleEmail has to decode.
        MessagePart part = new MessagePart().setMimeType(type).setBody(new MessagePartBody().encodeData(text.getBytes()));
        return SimpleEmail.fromMessage(new Message().setPayload(new MessagePart().setParts(Collections.singletonList(part))
                .setHeaders(Arrays.asList(new MessagePartHeader().setName("From").setValue(from),
                        new MessagePartHeader().setName("Return-Path").setValue(returnPath),
                        new MessagePartHeader().setName("To").setValue("Me <" + ME + ">"),
                        new MessagePartHeader().setName("Subject").setValue(subject)))), app);
    }

    @Test
    public void forwardableOnlyWhenTaggedFromTheForwardAddressWithText() {
        // A mixed-case return path and a lowercase subject tag still pass, and the From header
        // plays no part here.
        assertTrue(email("Other <other@example.com>", "<To@Example.com>", "re: [postmysms] (1)", "text/plain", "Ok")
                .isForwardable(app));
        // Mail from the forward address but with another return path is refused.
        assertFalse(email(FORWARD, "<other@example.com>", REPLY, "text/plain", "Ok").isForwardable(app));
        // A subject without the bracketed tag is refused.
        assertFalse(email(FORWARD, FORWARD, "Re: PostMySMS (+15550100)", "text/plain", "Ok").isForwardable(app));
        // A body with only an HTML part is refused.
        assertFalse(email(FORWARD, FORWARD, REPLY, "text/html", "<b>Ok</b>").isForwardable(app));
    }

    @Test
    public void smsGoesToTheSubjectNumberCutAtTheMarkerOrQuoteAnd512Long() {
        // The text stops at the <|eom|> marker, and the number is taken from the brackets in the
        // subject.
        IncomingMessage sms = email(FORWARD, FORWARD, REPLY, "text/plain", "Yes<|eom|>\r\nOn Monday " + ME + " wrote:")
                .toIncomingMessage(app);
        assertEquals("+15550100", sms.getSenderNumber());
        assertEquals("Yes", sms.getBody());
        assertEquals(600, sms.getMessageType());
        // Without a marker the text stops before the blank line that leads into the quoted mail.
        assertEquals("Sure", email(FORWARD, FORWARD, REPLY, "text/plain", "Sure\r\n\r\nOn Monday " + ME + " wrote:\r\n> Hi")
                .toIncomingMessage(app).getBody());
        // A body of 600 'x' characters is cut to its first 512.
        String text = new String(new char[600]).replace('\0', 'x');
        assertEquals(text.substring(0, 512),
                email(FORWARD, FORWARD, REPLY, "text/plain", text).toIncomingMessage(app).getBody());
    }
}
