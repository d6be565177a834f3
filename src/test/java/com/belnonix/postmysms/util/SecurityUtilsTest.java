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
    public void freeUsersStopAtTheFilterLimitSubscribersDoNot() {
        Context context = RuntimeEnvironment.getApplication();
        new DataAccess<>(context).saveFilters(Arrays.asList(FilterMessage.filterMessageForText("a"),
                FilterMessage.filterMessageForText("b"), FilterMessage.filterMessageForText("c")));
        assertTrue(SecurityUtils.isUnderSmsLimit(2, context));
        assertFalse(SecurityUtils.isUnderSmsLimit(3, context));

        new Settings(context).setValidSubscription(true);
        assertTrue(SecurityUtils.isUnderSmsLimit(3, context));
    }
}
