/*
 * Robolectric test of the incoming SMS path. receive builds a 3GPP SMS-DELIVER PDU, broadcasts it
 * as SMS_RECEIVED and idles the main looper. The test then reads the archive and queue stores
 * through DataAccess. One scenario, whose order matters, covers the service being off, contact,
 * word and time filters, and filtering being turned off.
 */
package com.belnonix.postmysms.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.util.Settings;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingSMSReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataAccess<Object> data = new DataAccess<>(app);

    @Test
    public void blockedSmsAreArchivedByTypeOthersQueuedAndDispatched() throws Exception {
        // Received before enableService, so this message must leave no trace in either store.
        receive("5550102", "service off");
        new Settings(app).enableService();
        save(1, FilterMessage.filterMessageForContact("5550101"));
        save(2, FilterMessage.filterMessageForText("lottery"));
        receive("5550101", "from a blocked contact");
        receive("5550102", "You won the LOTTERY!");
        // Blocked messages start no service, so nothing is pending after the two blocked ones.
        assertNull(shadowOf(app).getNextStartedService());

        // The first message that passes every filter starts EmailDispatchService.
        receive("5550102", "see you");
        assertEquals(EmailDispatchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        DateTime now = DateTime.now();
        // A range from one hour before now to one hour after, at the current minute: at 14:20 it
        // is 13:20-15:20. Near midnight the hours wrap, so 23:20 gives 22:20-00:20.
        save(3, FilterMessage.filterMessageForTime(now.minusHours(1).getHourOfDay(), now.getMinuteOfHour(),
                now.plusHours(1).getHourOfDay(), now.getMinuteOfHour()));
        receive("5550102", "at night");
        new Settings(app).disableFilter();
        // With filtering off, the blocked contact's message containing the blocked word is queued,
        // not archived.
        receive("5550101", "lottery");

        List<String> archived = new ArrayList<>();
        for (Archive a : data.loadRealmArchives()) archived.add(a.getMessageType() + " " + a.getBody());
        // Each blocked message is archived once, in arrival order, with the type value the
        // assertion fixes; the message sent while the service was off is absent.
        assertEquals(Arrays.asList("900 from a blocked contact", "901 You won the LOTTERY!", "902 at night"), archived);
        List<String> queued = new ArrayList<>();
        for (MessageQueue q : data.loadRealmMessageQueues()) {
            queued.add(q.getMessageType() + " " + q.getSenderNumber() + " " + q.getBody() + " " + q.getMessageForwardStatus());
        }
        // Only the two messages that got through are queued, in arrival order.
        assertEquals(Arrays.asList("500 5550102 see you 100", "500 5550101 lottery 100"), queued);
    }

    private void save(long id, FilterMessage filter) {
        // The given id is set before saving, so the three filters keep ids 1 to 3.
        filter.setId(id);
        data.saveFilter(filter);
    }

    /** Delivers an SMS_RECEIVED broadcast carrying one SMS-DELIVER PDU (UCS-2 text). */
    private void receive(String from, String body) throws InterruptedException {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(4); // SMS-DELIVER
        // The address length is the number of digits, not of bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte with each pair swapped, and an odd count is padded with
        // F: 123 becomes 123F, written as 0x21 and 0xF3.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // UTF-16BE gives two bytes per character, so "see you" is 14 bytes. The header's last byte
        // carries that count.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.writeBytes(new byte[]{0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length});
        pdu.writeBytes(text);
        // The PDU is delivered in the pdus extra, with format 3gpp.
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2); // stored ids are save times
    }
}
