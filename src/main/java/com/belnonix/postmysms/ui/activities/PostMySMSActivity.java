/*
 * Main screen: a four-page ViewPager tied to a bottom navigation bar, with a service switch and a
 * running-status strip above it. onCreate creates the presenter, binds the views and refreshes
 * through the presenter. It then builds the pager adapter and opens
 * ConfigurationWizardPagerActivity for a result when forwarding is not yet configured. A RESULT_OK
 * from the wizard enables the service, refreshes and posts a SeventhStepPanel event, while a
 * cancel finishes the activity. Page changes toggle the status strip and send analytics events,
 * and every scroll callback calls FeedbackHelper.
 */
package com.belnonix.postmysms.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.SeventhStepPanel;
import com.belnonix.postmysms.presenter.FilterPresenter;
import com.belnonix.postmysms.presenter.MainPresenter;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.ui.fragments.ConfigurationSettingsFragment;
import com.belnonix.postmysms.ui.fragments.FilterFragment;
import com.belnonix.postmysms.ui.fragments.LogFragment;
import com.belnonix.postmysms.ui.fragments.PreferencesFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.FeedbackHelper;
import com.belnonix.postmysms.util.Settings;
import com.google.android.gms.analytics.HitBuilders;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

/**
 * Main activity
 */
public class PostMySMSActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {


    /**
     * Assigned by ButterKnife.bind in onCreate and set to null by the generated binder's unbind.
     */
    @Bind(R.id.pager)
    ViewPager viewPager;

    /**
     * Created in onCreate only after the views are bound, because viewPager must exist to receive
     * it.
     */
    PagerAdapter pagerAdapter;
    @Bind(R.id.navigation)
    BottomNavigationViewEx bottomNavigationViewEx;

    @Bind(R.id.switch_service)
    public SwitchCompat switchCompat;


    /**
     * Declared as FilterPresenter but holds the MainPresenter built in onCreate; onCreate and
     * refresh are called on it.
     */
    FilterPresenter controller;

    @Bind(R.id.running_status)
    public LinearLayout runningStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_my_sms);
        controller = new MainPresenter(this);
        // Looked up by id here, then assigned again from the same id by ButterKnife.bind on the
        // next line.
        this.switchCompat = (SwitchCompat)ButterKnife.findById(this,R.id.switch_service);

        // Must follow setContentView, because the finder searches the inflated layout and fails on
        // a missing id.
        ButterKnife.bind(this);

        getSupportActionBar().hide();

        // The presenter receives the saved state before its first refresh.
        controller.onCreate(savedInstanceState);

        controller.refresh();

         pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Registers this activity, so onPageScrolled, onPageSelected and onPageScrollStateChanged
        // below receive pager events.
        viewPager.setOnPageChangeListener(this);


        // Ties the navigation items to the pager pages.
        bottomNavigationViewEx.setupWithViewPager(viewPager);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.montserrat_bold);
        bottomNavigationViewEx.setTypeface(typeface);

        // Start the configuration wizard until forwarding is configured
        if(!new DataAccess<>(this).isForwardingConfigured()) {
            // onActivityResult never checks this request code of 100, so any result that arrives
            // is handled by its result code alone.
            startActivityForResult(new Intent(this,ConfigurationWizardPagerActivity.class),100);
        }

    }

    /**
     * Only calls super; nothing is refreshed on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // A result code other than RESULT_OK or RESULT_CANCELED skips both branches and only
        // reaches super.
        if(resultCode == Activity.RESULT_OK ){
            Settings settings = new Settings(this);
            settings.enableService();
            controller.refresh();
            // Posted on the default EventBus, after the service is enabled and the presenter has
            // refreshed.
            de.greenrobot.event.EventBus.getDefault().post(new SeventhStepPanel());
        }else if(resultCode == Activity.RESULT_CANCELED){
            //Initial wizard cancelled, so exit
            finish();

        }
        // Runs for every result code, including after finish() in the cancel branch.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled fires repeatedly while the user drags a page, so showFeedback is called
        // many times per swipe.
        FeedbackHelper.showFeedback(this);

    }

    @Override
    public void onPageSelected(int position) {
        // Page positions follow MainPagerAdapter. The strip is visible on page 0 and on the
        // default case (page 3), and hidden on pages 1 and 2. Each page sends a screen event.
        switch (position) {
            case 0: {
                runningStatusView.setVisibility(View.VISIBLE);

                AnalyticsTracker.getInstance(this).setUserDimension().setScreenName("Configuration Screen");
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(new
                        HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View.Configuration")
                        .build());
                break;
            }
            case 1:{
                runningStatusView.setVisibility(View.GONE);
                AnalyticsTracker.getInstance(this).setUserDimension().setScreenName("Filters Screen");
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(new
                        HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View.Filters")
                        .build());
                break;
            }
            case 2:{
                runningStatusView.setVisibility(View.GONE);

                AnalyticsTracker.getInstance(this).setUserDimension().setScreenName("Log Screen");
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(new
                        HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View.Log")
                        .build());

                break;
            }

            // Because getCount returns 4, this branch only sees position 3, the preferences page.
            default:
            {
                runningStatusView.setVisibility(View.VISIBLE);
                AnalyticsTracker.getInstance(this).setUserDimension().setScreenName("Settings Screen");
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(new
                        HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View.Settings")
                        .build());
            }
        }
    }

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Main Pager Adapter
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * FragmentStatePagerAdapter can destroy off-screen page fragments and keep only their
         * saved state, so getItem may be asked for the same position more than once.
         */
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment: 0 configuration settings, 1 filters, 2 log, 3
            // preferences. The default log fragment is not reached while getCount returns 4.
            switch (position) {
                case 0:
                    return ConfigurationSettingsFragment.newInstance();
                case 1:
                    return FilterFragment.newInstance();
                case 2:
                    return LogFragment.newInstance();
                case 3:
                    return PreferencesFragment.newInstance();
                default:
                    return LogFragment.newInstance();
            }
        }


        @Override
        public int getCount() {
            // Fixes the valid positions at 0 to 3, the range that getItem and onPageSelected
            // handle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Configuration";
                case 1:
                    return "Filters";

            }
            // Pages 2 and 3 have no title here and fall through to PagerAdapter's default, which
            // returns null.
            return super.getPageTitle(position);
        }

    }

}
