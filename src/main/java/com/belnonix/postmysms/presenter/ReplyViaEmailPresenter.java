/*
 * Drives the reply-via-email settings screen. It binds the fragment's widgets, shows the
 * configured sender and forward addresses, and keeps the enable switch, stored settings, polling
 * job and Gmail permission in step. bindViews must run first, because every other method writes
 * through the fragment fields it fills; with isStart it also loads the stored configuration.
 * Wizard events arrive through onEvent. A FifthStepPanel starts a subscription check whose
 * callback posts a SixthStepPanel, which refreshes the state and queues a welcome email, while
 * ThirdStepPanel and FourthStepPanel switch the feature on or off.
 */
package com.belnonix.postmysms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.d.FifthStepPanel;
import com.belnonix.postmysms.d.FourthStepPanel;
import com.belnonix.postmysms.d.SixthStepPanel;
import com.belnonix.postmysms.d.ThirdStepPanel;
import com.belnonix.postmysms.job.EmailPollingJob;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.service.MessageQueueSource;
import com.belnonix.postmysms.service.SubscriptionChecker;
import com.belnonix.postmysms.ui.activities.ConfigurationWizardPagerActivity;
import com.belnonix.postmysms.ui.activities.GmailPermissionActivity;
import com.belnonix.postmysms.ui.activities.SubscriptionsActivity;
import com.belnonix.postmysms.ui.fragments.ConfigurationSettingsFragment;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.FeedbackHelper;
import com.belnonix.postmysms.util.RemoteConfigValues;
import com.belnonix.postmysms.util.Settings;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;
import java.util.List;

public class ReplyViaEmailPresenter implements FilterPresenter {

    private ConfigurationSettingsFragment view;

    public ReplyViaEmailPresenter(ConfigurationSettingsFragment view) {
        this.view = view;
    }

    /**
     * Turning on saves the setting and checks the switch at once, but polling is scheduled and the
     * analytics event sent only if Gmail modify permission is already granted. Otherwise the
     * permission screen opens and nothing is scheduled. Turning off saves, unchecks, cancels
     * polling and logs unconditionally.
     */
    private void handleToggle(Boolean val) {
        if (val) {
            new Settings(view.getActivity()).enableReplyViaEmail();
            this.view.enableSwitch.setChecked(val);
            if(ensureGmailPermission()){
                EmailPollingJob.scheduleFromPreferences(view.getActivity());
                AnalyticsTracker.getInstance(view.getActivity()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("ReplyViaEmail")
                        .setAction("On")
                        .setLabel("Date:" + new Date()).build());
            }
        } else {
            new Settings(view.getActivity()).disableReplyViaEmail();
            this.view.enableSwitch.setChecked(val);
            EmailPollingJob.cancelPolling();
            AnalyticsTracker.getInstance(view.getActivity()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("ReplyViaEmail")
                    .setAction("Off")
                    .setLabel("Date:" + new Date()).build());

        }
    }

    /**
     * Without a valid subscription the switch is disabled and the upgrade button shown. The
     * checked state always comes from the stored setting, not from the argument.
     */
    private void updateSwitchState(boolean validSubscription) {
        view.testButton.setVisibility(validSubscription ? View.GONE : View.VISIBLE);
        view.enableSwitch.setEnabled(validSubscription);
        view.enableSwitch.setChecked(new Settings(view.getActivity()).isReplyViaEmail());
    }

    /**
     * Re-applies the stored choice on every refresh, defaulting to on when nothing is stored, so
     * handleToggle runs again and, with permission, reschedules polling. An invalid subscription
     * forces the feature off and cancels polling.
     */
    private void refreshState() {
        if (new Settings(view.getActivity()).isValidSubscription()) {
            handleToggle(new Settings(view.getActivity()).isReplyViaEmailOrDefault(true));
            updateSwitchState(true);
        } else {
            handleToggle(false);
            updateSwitchState(false);
        }
    }

    private void verifyConnection(boolean isStart) {
        view.loadingIndicator.smoothToShow();
        SubscriptionChecker checker = new SubscriptionChecker(view.getActivity());
        // The callback stores the result and turns the feature setting on or off to match, then
        // posts SixthStepPanel, so the screen is refreshed through onEvent rather than in this
        // method.
        checker.checkSubscription(new SubscriptionChecker.SubscriptionCallback() {
            @Override
            public void onResult(boolean isValid, Exception e) {
                Settings settings = new Settings(view.getActivity());
                settings.setValidSubscription(isValid);
                view.loadingIndicator.smoothToHide();
                if (!isValid) {
                    settings.disableReplyViaEmail();
                } else {
                    settings.enableReplyViaEmail();
                }
                de.greenrobot.event.EventBus.getDefault().post(new SixthStepPanel());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void bindViews(View view, boolean isStart) {
        // The fragment's general field names are reused here: statusText shows the sender address,
        // messageText the forward address, testButton opens subscriptions and cancelButton opens
        // the help page.
        this.view.statusText = (TextView) ButterKnife.findById(view, R.id.email_from);
        this.view.messageText = (TextView) ButterKnife.findById(view, R.id.email_to);
        this.view.resetButton = (Button) ButterKnife.findById(view, R.id.reconfigure_button);
        this.view.enableSwitch = (SwitchCompat) ButterKnife.findById(view, R.id.reply_via_email);
        this.view.testButton = (Button) ButterKnife.findById(view, R.id.become_pro);
        this.view.loadingIndicator = (AVLoadingIndicatorView) ButterKnife.findById(view, R.id.avi);
        this.view.cancelButton = (Button) ButterKnife.findById(view, R.id.reply_sms_help);

        // Stays hidden until verifyConnection shows it while the subscription check runs.
        this.view.loadingIndicator.smoothToHide();
        this.view.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackHelper.openUrl(ReplyViaEmailPresenter.this.view.getActivity(), RemoteConfigValues.getReplyHelpUrl());
            }
        });

        this.view.enableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already flipped by the time the click listener runs, so isChecked
                // is the newly requested state.
                boolean val = ((SwitchCompat) v).isChecked();
                handleToggle(val);
            }
        });

        this.view.testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(ReplyViaEmailPresenter.this.view.getActivity()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("PurchasePro")
                        .setAction("Become a Pro")
                        .setLabel("Date:" + new Date()).build());
                ReplyViaEmailPresenter.this.view.getActivity().startActivity(new Intent(ReplyViaEmailPresenter.this.view.getActivity(), SubscriptionsActivity.class));
            }
        });

        this.view.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(ReplyViaEmailPresenter.this.view.getActivity()).setUserDimension().sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Action")
                        .setAction("ReconfigureEmail").build());
                Intent intent = new Intent(ReplyViaEmailPresenter.this.view.getActivity(), ConfigurationWizardPagerActivity.class);
                // Started from the fragment rather than the activity, so the wizard's result
                // returns to the fragment.
                ReplyViaEmailPresenter.this.view.startActivityForResult(intent, 100);
            }
        });

        // Stored values are loaded only on start; later binds leave the texts and the switch as
        // they are.
        if (isStart) {
            loadForwardInfo();
        }
    }

    /**
     * Returns the stored flag straight away. When it is false, the permission activity is launched
     * and the caller must act again later, because this method does not wait for the outcome.
     */
    public boolean ensureGmailPermission() {
        boolean isGranted = new Settings(view.getContext()).isGmailModifyPermission();
        if(!isGranted){
            Intent intent = new Intent(view.getActivity(), GmailPermissionActivity.class);
            view.getActivity().startActivity(intent);
        }
        return  isGranted;
    }

    @Override
    public void loadForwardInfo() {
        DataAccess dataAccess = new DataAccess<>(view.getActivity());
        // Nothing is shown when no configuration is stored. When one exists, the first stored
        // Forward is read, so the forward list must not be empty at this point.
        if(dataAccess.hasRealmConfiguration()) {
            this.view.statusText.setText(dataAccess.loadRealmConfiguration().getFromEmail());
            List<Forward> filterObjects = dataAccess.loadRealmForwards();
            Forward filterObject = filterObjects.get(0);
            this.view.messageText.setText(filterObject.getValue());
            refreshState();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    public void sendWelcomeEmail() {
        MessageQueueSource source = new MessageQueueSource(view.getActivity());
        String appName = view.getActivity().getResources().getString(R.string.app_name);
        String websiteUrl = RemoteConfigValues.getWebsiteUrl();
        String proUrl = RemoteConfigValues.getProFeatureUrl();
        String communityUrl = RemoteConfigValues.getCommunityUrl();
        String contactEmail = RemoteConfigValues.getContactEmail();
        String android = "https://play.google.com/store/apps/details?id=com.example.postmysms";

        String text = String.format("Thank you for subscribing to %s Pro." +
                "<br/><br/>Check what you can do with Pro subscription<br/><a href='%s'>%s</a><br/><br/>Thanks,<br/>PostMySMS Team<br/>Contact: <a href='mailto:%s'>%s</a><br/>Android: <a href='%s'>%s</a><br/>Web: <a href='%s'>%s</a><br/>Community: <a href='%s'>%s</a>", appName,  proUrl, proUrl, contactEmail, contactEmail, android, android, websiteUrl, websiteUrl, communityUrl, communityUrl);
        // A null sender and type 800 mark this as the welcome email, and MessageRecord's list
        // builders skip type 800. The dispatch service is started right after the row is saved so
        // that it gets sent.
        IncomingMessage message = new IncomingMessage(null, null, text);
        message.setMessageType(800L);
        message.setDateAdded(System.currentTimeMillis());
        source.saveQueueItem(message);
        Intent intent = new Intent(view.getActivity(), EmailDispatchService.class);
        view.getActivity().startService(intent);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDestroyView() {

    }


    /**
     * Every SixthStepPanel both refreshes the state and queues another welcome email, and that
     * includes each one posted by verifyConnection's callback.
     */
    @Override
    public void onEvent(Object data) {
        if (data instanceof FifthStepPanel) {
            verifyConnection(true);
        } else if (data instanceof SixthStepPanel) {
            refreshState();
            sendWelcomeEmail();
        } else if (data instanceof ThirdStepPanel) {
            handleToggle(true);
        } else if (data instanceof FourthStepPanel) {
            handleToggle(false);
        }
    }
}
