/*
 * Runs the app as a launcher inside a single Robolectric test. It asserts nothing: it passes
 * unless setup throws, and what it produces is the printed text. Hosts are reached either through
 * system properties or through the billing bind mapping, all of them set before the activity is
 * built.
 */
package com.belnonix.postmysms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;

import com.belnonix.postmysms.purchase.LicenseServer;
import com.belnonix.postmysms.ui.activities.PostMySMSActivity;
import com.google.api.services.gmail.stub.GmailServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the phone. It does the host's part (starts the Gmail stand-in and points
 * the Gmail client at it, binds the Play billing stand-in as the phone's store would, starts the
 * licence server stand-in), starts the real App and opens PostMySMSActivity, then prints what the
 * main screen shows. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        GmailServer gmail = GmailServer.start();
        System.setProperty("postmysms.gmail.rootUrl", gmail.rootUrl());
        // The binding and both properties are set before the activity is built, so they are in
        // place while its setup runs.
        PlayStoreHost.bind();
        System.setProperty("postmysms.license.url", LicenseServer.start());
        // setup drives the activity through create, start and resume.
        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        Menu pages = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        StringBuilder screen = new StringBuilder(activity.getString(R.string.app_name)).append(" main screen:");
        // Appends each navigation title in brackets, giving " [A] [B]" for two pages titled A and
        // B.
        for (int i = 0; i < pages.size(); i++) {
            screen.append(" [").append(pages.getItem(i).getTitle()).append(']');
        }
        screen.append("\nService switch: ")
                .append(((SwitchCompat) activity.findViewById(R.id.switch_service)).isChecked() ? "on" : "off");
        // Reports the first activity the main screen started during setup, by its short class
        // name, if there was one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            screen.append("\nOpened next: ").append(next.getComponent().getShortClassName());
        }
        System.out.println(screen.append("\nGmail stand-in: ").append(gmail.rootUrl()));
        gmail.stop();
    }
}
