/*
 * Saves the data for one setup step and sends a confirmation email once setup is stored. The Step
 * given at construction decides what saveStepData writes and what loadRealm returns: STEP_1 means
 * a list of Realm forwards, STEP_2 a Realm configuration. sendConfirmationEmail reads both back
 * through the inherited Realm loaders and mails the first forward target from the configured Gmail
 * sender.
 */
package com.belnonix.postmysms.database;

import android.content.Context;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.c.Step;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.service.GmailMailService;

import java.io.IOException;
import java.util.List;

import javax.mail.internet.MimeMessage;

public class ConfigurationEmailer extends DataAccess {

    private Context context;
    private Step step;

    /**
     * Uses the one-argument DataAccess constructor, so no SQLite session is opened and only the
     * Realm-backed methods work here.
     */
    public ConfigurationEmailer(Context context, Step from) {
        super(context);
        this.context = context;
        this.step = from;
    }

    /**
     * data is cast unchecked to the type the step expects, so passing the other step's type throws
     * ClassCastException; any other step saves nothing.
     */
    public void saveStepData(Object data) {
        switch (this.step) {
            case STEP_1:
                this.saveForwards((List<com.belnonix.postmysms.db.realm.Forward>) data);
                break;
            case STEP_2:
                this.saveConfiguration((com.belnonix.postmysms.db.realm.Configuration) data);
                break;
        }
    }

    public Object loadRealm() {
        switch (this.step) {
            case STEP_1:
                return this.loadRealmForwards();
            case STEP_2:
                return this.loadRealmConfiguration();
            default:
                return null;
        }
    }

    /**
     * With an app name of A this yields "[A]Configuration Successful", with no space after the
     * bracket.
     */
    private String subjectLine() {
        return "[" + context.getResources().getString(R.string.app_name) + "]Configuration Successful";
    }

    /**
     * Body text of the confirmation email
     */
    private String bodyText() {
        return context.getResources().getString(R.string.app_name)
                + " will forward your smses to this email\n\n"
                + "Thanks,\n"
                + context.getResources().getString(R.string.app_name)
                + " Team.";
    }

    /**
     * Needs a stored configuration and at least one forward: a missing configuration fails at
     * getFromEmail, and an empty forward list fails at get(0).
     */
    public void sendConfirmationEmail() throws IOException, javax.mail.MessagingException {
        Configuration configuration = loadRealmConfiguration();
        List<Forward> forwards = loadRealmForwards();

        String[] MAIL_SCOPES = {"https://www.googleapis.com/auth/gmail.compose"};
        GmailMailService mailService = new GmailMailService(context, configuration.getFromEmail(), MAIL_SCOPES);

        String toEmail = forwards.get(0).getValue();

        MimeMessage messageMIME = mailService.createMimeMessage(toEmail, configuration.getFromEmail(), subjectLine(), bodyText());

        mailService.sendMessageAsMe(messageMIME);
    }
}
