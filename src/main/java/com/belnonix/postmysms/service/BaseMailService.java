/*
 * Gives mail-sending subclasses a shared JavaMail session and a builder that turns address,
 * subject and body strings into a single-recipient MIME message with a UTF-8 HTML body. Subclasses
 * set the context and do the actual delivery.
 */
package com.belnonix.postmysms.service;

import android.content.Context;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public abstract class BaseMailService {
    protected Properties mailProperties = new Properties();
    /**
     * Built once per instance from the still-empty properties, so it only serves as the factory
     * for MIME objects and holds no server settings.
     */
    protected Session    mailSession = Session.getDefaultInstance(mailProperties, null);
    protected Context    context;

    public MimeMessage createMimeMessage(
            String to,
            String from,
            String title,
            String message)
            throws MessagingException {
        MimeMessage mimeMessage = new MimeMessage(mailSession);
        InternetAddress emailAddress = new InternetAddress(to);
        mimeMessage.setFrom(new InternetAddress(from));
        mimeMessage.addRecipient(Message.RecipientType.TO, emailAddress);
        mimeMessage.setSubject(title);
        mimeMessage.setContent(message, "text/html; charset=utf-8");
        return mimeMessage;
    }

}
