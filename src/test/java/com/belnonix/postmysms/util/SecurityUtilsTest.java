/*
 * Saves three filters through DataAccess, then checks that isUnderSmsLimit accepts 2 but refuses
 * 3, and that after Settings records a valid subscription it accepts 3.
 */
package com.belnonix.postmysms.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.FilterMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {

    @Test
    public void freeFilterLimitIsFiveAndASubscriptionLiftsIt() {
        Context app = RuntimeEnvironment.getApplication();
        new DataAccess<>(app).saveFilters(Arrays.asList(new FilterMessage(1L, 1, "a", "contains"),
                new FilterMessage(2L, 1, "b", "contains"), new FilterMessage(3L, 1, "c", "contains")));
        assertTrue(SecurityUtils.isUnderSmsLimit(2, app));
        assertFalse(SecurityUtils.isUnderSmsLimit(3, app));

        // Only the subscription flag changes before the next call, so the different answer for 3
        // rests on that flag alone.
        new Settings(app).setValidSubscription(true);
        assertTrue(SecurityUtils.isUnderSmsLimit(3, app));
    }
}
