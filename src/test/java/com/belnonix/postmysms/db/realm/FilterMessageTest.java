/*
 * Checks the order FilterMessage.compareTo gives. Contact filters sort by the name inside their
 * JSON data, ignoring case, and other filters sort by id; it also checks the text a time filter
 * shows.
 */
package com.belnonix.postmysms.db.realm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FilterMessageTest {

    @Test
    public void contactsOrderByNameIgnoringCaseOthersById() {
        FilterMessage bob = contact("bob");
        FilterMessage anna = contact("anna");
        List<FilterMessage> contacts = Arrays.asList(bob, anna);
        Collections.sort(contacts);
        assertEquals(Arrays.asList(anna, bob), contacts);
        // Names that differ only in case compare as equal, so a stable sort keeps such contacts in
        // their input order.
        assertEquals(0, anna.compareTo(contact("Anna")));

        FilterMessage newer = FilterMessage.filterMessageForText("zzz");
        newer.setId(2L);
        // The four numbers 9, 5, 17, 30 come back as "09:05-17:30", so they are start hour, start
        // minute, end hour and end minute, each zero-padded.
        FilterMessage older = FilterMessage.filterMessageForTime(9, 5, 17, 30);
        older.setId(1L);
        List<FilterMessage> others = Arrays.asList(newer, older);
        Collections.sort(others);
        // Id 1 sorts before id 2 even though it was listed second, so these filters are ordered by
        // ascending id.
        assertEquals(Arrays.asList(older, newer), others);
        assertEquals("09:05-17:30", older.getFilterValue());
    }

    private static FilterMessage contact(String name) {
        FilterMessage filter = FilterMessage.filterMessageForContact("555");
        // The sort key is the name in this JSON, not the number given to the factory, which is the
        // same "555" for every contact here.
        filter.setData("{\"name\":\"" + name + "\",\"number\":\"555\"}");
        return filter;
    }
}
