/*
 * Exercises the main screen: its four-page pager tied to the bottom navigation, the running-status
 * strip, per-page analytics logging and the wizard launch, then the service switch once a
 * configuration exists. Data and settings are written before the activity is built, because the
 * screen reads them during setup.
 */
package com.belnonix.postmysms.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostMySMSActivityTest {

    @Test
    public void opensFourPagesAndTheWizardWhileNotConfigured() {
        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, navigation.getMenu().size());

        View strip = activity.findViewById(R.id.running_status);
        // Both arrays are indexed by page. The strip shows only on pages 0 and 3, and screens
        // gives the name each page logs.
        int[] shown = {View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
        String[] screens = {"Configuration", "Filters", "Log", "Settings"};
        // Visits pages 1, 2 and 3, then returns to 0.
        for (int page : new int[] {1, 2, 3, 0}) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(page).getItemId());
            assertEquals(page, pager.getCurrentItem());
            assertEquals(shown[page], strip.getVisibility());
            // The newest Analytics log line must carry the page's event, for example &ea=View.Log
            // after selecting page 2.
            List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
            assertTrue(hits.get(hits.size() - 1).msg.contains("&ea=View." + screens[page]));
        }

        // With no configuration saved, the first activity started is the wizard.
        Intent wizard = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigurationWizardPagerActivity.class.getName(), wizard.getComponent().getClassName());
    }

    @Test
    public void switchFollowsSettingsOnceConfigured() {
        DataAccess<Object> data = new DataAccess<>(RuntimeEnvironment.getApplication());
        data.saveConfiguration(new Configuration(1L, "me@gmail.com"));
        data.saveForwards(Collections.singletonList(new Forward(2L, "to@example.com", 1, 1L)));
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        // With a configuration and a forward saved and the service enabled, the switch starts
        // checked and no wizard is launched.
        settings.enableService();

        PostMySMSActivity activity = Robolectric.buildActivity(PostMySMSActivity.class).setup().get();
        SwitchCompat serviceSwitch = activity.findViewById(R.id.switch_service);
        assertTrue(serviceSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Unchecking the switch writes straight through to Settings.
        serviceSwitch.setChecked(false);
        assertFalse(settings.isServiceActive());
    }
}
