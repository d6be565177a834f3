/*
 * Supplies stored filters to FilteredMessage and decides whether one message value matches one
 * filter value. getFilterData loads the filters of one type through a new DataAccess on every
 * call, and getFilterTypes lists the three types. matches chooses its comparison by type: contact
 * filters compare phone numbers, time filters test the time of day against a range, and every
 * other type is a whole-word search.
 */
package com.belnonix.postmysms.service;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.message.FilteredMessage;
import com.belnonix.postmysms.util.TimeRangeParser;

import org.joda.time.DateTime;
import org.joda.time.Interval;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The filters the app stores: contact filters (405201817) hold a number, word filters (405201818)
 * a word or phrase, time filters (405201819) an "HH:mm-HH:mm" range that may cross midnight.
 */
public class StoredFilterSource implements FilteredMessage.FilterSource {

    private Context context;

    public StoredFilterSource(Context context) {
        this.context = context;
    }

    @Override
    public List<FilterMessage> getFilterData(int filterType) {
        return new DataAccess<FilterMessage>(context).loadFiltersByType(filterType);
    }

    @Override
    public boolean matches(String sourceText, String filterValue, int filterType) {
        // Compared with PhoneNumberUtils.compare as phone numbers, not by string equality.
        if (filterType == 405201817) {
            return PhoneNumberUtils.compare(sourceText, filterValue);
        }
        if (filterType == 405201819) {
            // The received time of day, tried on the range's first and second day.
            DateTime[] range = TimeRangeParser.parseTimeRanges(filterValue);
            // Joda intervals include the start and exclude the end, so a message received exactly
            // at the range's end time does not match.
            Interval interval = new Interval(range[0], range[1]);
            // Here sourceText is epoch milliseconds; a non-numeric value makes parseLong throw.
            // The time of day is moved onto the range's start date. If the range ends on the next
            // day, as with 22:00-06:00, a time of 02:00 moved onto the start date lies before
            // 22:00, and only its plusDays(1) copy falls inside.
            DateTime received = new DateTime(Long.parseLong(sourceText)).withDate(range[0].toLocalDate());
            return interval.contains(received) || interval.contains(received.plusDays(1));
        }
        // A whole word or phrase, in any case.
        return Pattern.compile("(?iu)(?<![\\p{L}\\p{N}])" + Pattern.quote(filterValue) + "(?![\\p{L}\\p{N}])")
                .matcher(sourceText).find();
    }

    @Override
    public int[] getFilterTypes() {
        return new int[]{405201817, 405201818, 405201819};
    }
}
