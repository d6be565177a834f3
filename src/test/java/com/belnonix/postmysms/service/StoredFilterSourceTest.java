/*
 * Checks StoredFilterSource.matches, which tests a value against a rule text, with a different
 * third argument for each kind of rule. The values are sender numbers, message text and times in
 * epoch milliseconds, and the rules are a number, a word or phrase, and an HH:MM-HH:MM range.
 */
package com.belnonix.postmysms.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredFilterSourceTest {

    private final StoredFilterSource source = new StoredFilterSource(RuntimeEnvironment.getApplication());

    @Test
    public void contactRuleMatchesTheSenderNumber() {
        // A sender number with a +1 prefix still matches the shorter rule number, but a different
        // number does not.
        assertTrue(source.matches("+15550101", "5550101", 405201817));
        assertFalse(source.matches("5550102", "5550101", 405201817));
    }

    @Test
    public void wordRuleMatchesWholeWordsInAnyCase() {
        // Uppercase text matches a lowercase rule, and a two-word rule matches as a phrase.
        assertTrue(source.matches("You won the LOTTERY!", "lottery", 405201818));
        assertTrue(source.matches("Get free money now", "free money", 405201818));
        assertFalse(source.matches("lotteries are fun", "lottery", 405201818));
    }

    @Test
    public void timeRuleMatchesInsideTheRangeAcrossMidnight() {
        // A range whose end comes before its start wraps past midnight: 23:30 and 02:00 fall
        // inside, but noon does not.
        assertTrue(source.matches(at(23, 30), "22:00-06:00", 405201819));
        assertTrue(source.matches(at(2, 0), "22:00-06:00", 405201819));
        assertFalse(source.matches(at(12, 0), "22:00-06:00", 405201819));
        // The start is inclusive and the end exclusive: 09:00 matches, while 17:00 and 08:59 do
        // not.
        assertTrue(source.matches(at(9, 0), "09:00-17:00", 405201819));
        assertFalse(source.matches(at(17, 0), "09:00-17:00", 405201819));
        assertFalse(source.matches(at(8, 59), "09:00-17:00", 405201819));
    }

    private static String at(int hour, int minute) {
        // Epoch milliseconds for that time on a fixed day in the default time zone, given as a
        // string because matches takes one.
        return String.valueOf(new DateTime(2020, 3, 10, hour, minute).getMillis());
    }
}
