/*
 * Runs a four-page configuration wizard in a ViewPager whose page moves are negotiated over
 * EventBus. Start, next and finish post a StepWrapper naming the current step, and the answer
 * comes back as a StepAction. When that action is enabled, the buttons are updated for the next
 * page, the pager advances and a StepHolder for the newly shown step is posted; otherwise the
 * action's label is shown as a toast. A FirstStepPanel event turns the service on, returns
 * RESULT_OK and closes the wizard. The activity is registered on the bus only between onStart and
 * onStop, so events posted while it is stopped do not reach it.
 */
package com.belnonix.postmysms.ui.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.FirstStepPanel;
import com.belnonix.postmysms.d.StepAction;
import com.belnonix.postmysms.d.StepHolder;
import com.belnonix.postmysms.d.StepWrapper;
import com.belnonix.postmysms.c.Step;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.ui.fragments.ConfigurationStepsFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.Settings;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Wizard that walks through the configuration steps.
 */
public class ConfigurationWizardPagerActivity extends AppCompatActivity {


    @Bind(R.id.start_button)
    Button startButton;
    @Bind(R.id.finish_button)
    Button finishButton;
    @Bind(R.id.previous_button)
    Button previousButton;
    @Bind(R.id.next_button)
    Button nextButton;
    @Bind(R.id.pager)
    ViewPager mPager;

    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration_wizard_pager);
        getSupportActionBar().hide();
        // Binding has to follow setContentView so the ids resolve, and precede setAdapter, which
        // uses mPager.
        ButterKnife.bind(this);
        pagerAdapter = new WizardPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
    }
    @Override
    public void onResume()
    {
        super.onResume();

        if (getIntent().getExtras() != null) // Cancel the notification given in the extras
        {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // An extras bundle without NOTIFICATION_ID yields 0 from getInt, so notification 0 is
            // cancelled.
            manager.cancel(getIntent().getExtras().getInt("NOTIFICATION_ID"));
        }
    }

    @Override
    public void onBackPressed() {

        // On the first page Back leaves the wizard: with no forwarding configured the activity
        // simply finishes, otherwise the default back handling runs. Any other page steps back one
        // page instead.
        if(mPager.getCurrentItem() == 0)
        {
            DataAccess dataAccess = new DataAccess<>(this);
            if (!dataAccess.isForwardingConfigured()) {
                finish();
            }
            else {
                super.onBackPressed();
            }
        } else {
            onPreviousPressed();
        }
    }

    @OnClick({R.id.start_button, R.id.finish_button, R.id.next_button})
    public void onNextPressed() {
        // The step sent is the page currently shown, not the next one; the pager only moves once a
        // StepAction answers in onEvent.
        de.greenrobot.event.EventBus.getDefault().post(new StepWrapper(Step.fromValue(mPager.getCurrentItem())));
    }

    @OnClick(R.id.previous_button)
    public void onPreviousPressed() {
        // Button visibility and the tracked view are set for the target page before the pager
        // moves. On page 0 this hands over to onBackPressed, which on page 0 does not call back
        // here, so the two methods do not loop.
        updateStepControls(mPager.getCurrentItem() - 1);
        if(mPager.getCurrentItem() == 0)
            onBackPressed();
        else
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    /**
     * Updates the navigation buttons and tracks the view of the given page.
     */
    private void updateStepControls(int pageNumber) {
        // Update Back, Next, Done buttons
        switch (Step.fromValue(pageNumber)) {
            // Visibility is only set here on navigation, so the buttons shown on the first page
            // come from the layout. The welcome page offers only Start, the STEP_3 page Previous
            // and Finish, and every other page Previous and Next.
            case STEP_WELCOME:
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
                break;
            case STEP_3:
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
                break;
            default:
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                break;
        }

        // Send tracker event
        switch (Step.fromValue(pageNumber)) {
            // Each of the four named steps sends one view event in the ConfigureEmail category; a
            // step without a case sends nothing.
            case STEP_WELCOME:
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(
                        new HitBuilders.EventBuilder()
                                .setCategory("ConfigureEmail")
                                .setAction("View.Welcome")
                                .build());
                break;
            case STEP_3:
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(
                        new HitBuilders.EventBuilder()
                                .setCategory("ConfigureEmail")
                                .setAction("View.Confirmation")
                                .build());
                break;
            case STEP_1:
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(
                        new HitBuilders.EventBuilder()
                                .setCategory("ConfigureEmail")
                                .setAction("View.ForwardToEmail")
                                .build());
                break;
            case STEP_2:
                AnalyticsTracker.getInstance(this).setUserDimension().sendHit(
                        new HitBuilders.EventBuilder()
                                .setCategory("ConfigureEmail")
                                .setAction("View.ToBeSentFromEmail")
                                .build());
                break;
        }
    }

    /**
     * Creates a ConfigurationStepsFragment for each page index from 0 to 3 and passes the index to
     * it. Being a state adapter, it keeps only the saved state of pages that are off screen.
     */
    private class WizardPagerAdapter extends FragmentStatePagerAdapter {
        public WizardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ConfigurationStepsFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }


    public void onEvent(StepAction stepAction)
    {
        if (stepAction.isEnabled()) {
            updateStepControls(mPager.getCurrentItem() + 1);
            // Reading getCurrentItem after setCurrentItem gives the page just moved to, so the
            // StepHolder names the step now shown; moving from page 1, for example, posts a
            // StepHolder for step 2.
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);

            de.greenrobot.event.EventBus.getDefault().post(new StepHolder(Step.fromValue(mPager.getCurrentItem())));
        } else {
            Toast.makeText(ConfigurationWizardPagerActivity.this, stepAction.getLabel(), Toast.LENGTH_LONG).show();
        }
    }

    public void onEvent(FirstStepPanel event)
    {
        // The service is enabled before the wizard closes with RESULT_OK.
        new Settings(this).enableService();

        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();

        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop mirrors registering after super.onStart.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
