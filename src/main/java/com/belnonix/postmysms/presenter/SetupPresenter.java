/*
 * Runs one step of the setup wizard, chosen by the Step given at construction: step 1 edits the
 * forwarding address, step 2 the sending account, and step 3 shows a summary of both. bindViews
 * looks up only that step's widgets, updateView fills them from a ConfigurationEmailer tied to the
 * same step, and saveStep writes them back, so bindViews must run before the other two.
 * onActionButton archives a configured notice and starts EmailDispatchService. The next and back
 * buttons run background tasks that start that service or send a confirmation email.
 */
package com.belnonix.postmysms.presenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.c.Step;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.message.IncomingMessage;
import com.belnonix.postmysms.database.ConfigurationEmailer;
import com.belnonix.postmysms.service.EmailDispatchService;
import com.belnonix.postmysms.service.MessageQueueSource;
import com.belnonix.postmysms.ui.fragments.ConfigurationStepsFragment;
import com.belnonix.postmysms.util.Settings;

import java.util.ArrayList;
import java.util.List;

public class SetupPresenter implements ClickablePresenter {

    private ConfigurationStepsFragment view;
    /**
     * Created with the same step as the presenter, so loadRealm returns a different type per step,
     * and the casts in updateView and saveStep depend on it.
     */
    private ConfigurationEmailer setupStore;
    private Step step;

    public SetupPresenter(ConfigurationStepsFragment view, Step step){
        this.step = step;
        this.view = view;
        // getActivity() is read here, so the fragment must already be attached when the presenter
        // is built; otherwise the store receives a null activity.
        this.setupStore = new ConfigurationEmailer(view.getActivity(), step);
    }

    @Override
    public void onRestoreState(Bundle state) {

    }

    @Override
    public void updateView() {
        switch (step){
            case STEP_1:
                // For step 1, loadRealm yields the stored Forward list. Only the first entry is
                // shown, and a null or empty list leaves the field blank.
                List<Forward> forwards = (List<Forward>) setupStore.loadRealm();
                String fromEmail = "";
                if (forwards !=null && forwards.size() > 0){
                    fromEmail = forwards.get(0).getValue();
                }
                view.emailInput.setText(fromEmail);
                break;
            case STEP_2:
                // For step 2, loadRealm yields the saved Configuration; with none stored, the
                // button shows the default choose-account label.
                Configuration config = (Configuration) setupStore.loadRealm();
                view.chooseAccountButton.setText(config != null ?
                        config.getFromEmail() :
                        view.getResources().getString(R.string.choose_account_button));
                List<Forward> savedForwards = setupStore.loadRealmForwards();
                if (savedForwards!=null && savedForwards.size() > 0){
                    // The first forwarding address is appended after a space; with no forward
                    // stored, the message text is left unchanged.
                    view.messageText.setText(view.getResources().getString(R.string.choose_account_message) + " " +savedForwards.get(0).getValue() );
                }

                break;
            case STEP_3:
                // Until forwarding is configured, step 3 fills nothing and the views keep their
                // layout defaults.
                if (setupStore.isForwardingConfigured()){

                    Configuration configuration = setupStore.loadRealmConfiguration();
                    Forward forward = (Forward) setupStore.loadRealmForwards().get(0);
                    view.descriptionText.setText(configuration.getFromEmail());
                    view.hintText.setText(forward.getValue());
                    // Hidden first so that each call resets the warning; it reappears only when
                    // the two addresses are equal apart from letter case.
                    view.titleText.setVisibility(View.GONE);

                    // warn when sender and recipient are the same address
                    if (forward.getValue().equalsIgnoreCase(configuration.getFromEmail())){
                        view.titleText.setVisibility(View.VISIBLE);
                    }

                }
                break;

        }
    }

    @Override
    public void onActionButton() {
        MessageQueueSource source = new MessageQueueSource(view.getActivity());
        String title = view.getActivity().getResources().getString(R.string.app_name);
        String message = title+" is successfully configured.";
        // The notice has a null first argument and uses the app name as its title. It is archived
        // with the fixed message type 801 and the current time before the dispatch service is
        // started.
        IncomingMessage configuredNotice = new IncomingMessage(null,title,message);

        configuredNotice.setMessageType(801L);
        configuredNotice.setDateAdded(System.currentTimeMillis());
        source.saveArchive(configuredNotice);

        Intent broadcastService = new Intent(view.getActivity(),EmailDispatchService.class);
        view.getActivity().startService(broadcastService);
    }

    @Override
    public void saveStep() {
        switch (step){
            case STEP_1:
                // Reuses the first stored Forward when one exists, so that record is updated
                // instead of a second one being made.
                List<Forward> forwards = (List<Forward>) setupStore.loadRealm();
                Forward f = new Forward();
                if (forwards != null && forwards.size() > 0){
                    f = forwards.get(0);
                }
                f.setValue(view.emailInput.getText().toString());
                // The list given to saveStepData always holds exactly one forward, even if more
                // were stored.
                forwards = new ArrayList<>();
                forwards.add(f);

                setupStore.saveStepData(forwards);
                break;
            case STEP_2:
                Configuration configuration = new Configuration();
                // The account is read back from the button's text, which updateView set from the
                // saved Configuration.
                configuration.setFromEmail(view.chooseAccountButton.getText().toString());
                setupStore.saveStepData(configuration);
                // Saving an account clears the stored Gmail modify-permission flag.
                new Settings(view.getActivity()).setGmailModifyPermission(false);
                break;
            case STEP_3:
                Settings settings = new Settings(view.getActivity());
                // Finishing the last step turns the service on in Settings.
                settings.enableService();
                break;

        }
    }

    @Override
    public void onStop() {
        switch (step){
            case STEP_1:
                break;
            case STEP_2:
                break;
        }
    }

    @Override
    public void saveAndFinish() {
        // Saves first and then calls onStop, whose per-step branches do nothing.
        saveStep();
        onStop();

    }

    @Override
    public void bindViews(View view, boolean hasSavedInstanceState) {
        // The parameter named view is the root layout, and the fragment is reached through
        // this.view. Only the current step's fields are assigned; the fields of other steps stay
        // null.
        switch (step){
            case STEP_1:
                this.view.emailInput = ButterKnife.findById(view,R.id.email_where);
                break;
            case STEP_2:
                this.view.chooseAccountButton = ButterKnife.findById(view,R.id.choose_account_button);
                this.view.container = ButterKnife.findById(view,R.id.chosen_account_layout);
                this.view.messageText= ButterKnife.findById(view,R.id.choose_account_message);
                break;
            case STEP_3:
                this.view.descriptionText = ButterKnife.findById(view,R.id.info_from_email);
                this.view.hintText = ButterKnife.findById(view,R.id.info_to_email);
                this.view.titleText = ButterKnife.findById(view,R.id.warning_message);
                break;
        }
    }

    @Override
    public void onResume() {
        switch (step){
            case STEP_1:
                break;
            case STEP_2:
                break;
        }
    }

    @Override
    public void onPause() {
        switch (step){
            case STEP_1:
                break;
            case STEP_2:
                break;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onClick(View v) {
        // Buttons are compared by reference with the fragment's fields, so those fields must be
        // set before clicks arrive.
        if(v.equals(view.nextButton)){
            AsyncTask<Void,Void,Exception> task = new AsyncTask<Void, Void, Exception>() {
                @Override
                protected Exception doInBackground(Void... params) {
                    // Returns null after starting the service, so no error is passed to
                    // onPostExecute on this path.
                    Intent broadcastService = new Intent(view.getActivity(),EmailDispatchService.class);
                    view.getActivity().startService(broadcastService);
                    return null;
                }

                @Override
                protected void onPostExecute(Exception e) {

                    if (e != null) {
                        e.printStackTrace();
                        Toast.makeText(view.getActivity(), e.getMessage(),
                                Toast.LENGTH_LONG).show();

                        if (e instanceof com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
                            view.getActivity().startActivityForResult(
                                    ((com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) e).getIntent(),
                                    1001);
                        } else if (e instanceof com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException) {
                            Toast.makeText(view.getActivity(),
                                    view.getResources().getString(R.string.error_playstore_na), Toast.LENGTH_LONG).show();
                        }
                    }


                }


            };
            task.execute();

        }else if(v.equals(view.backButton)){
            AsyncTask<Void,Void,Exception> task = new AsyncTask<Void, Void, Exception>() {
                @Override
                protected Exception doInBackground(Void... params) {
                    try {

                        // Runs off the main thread in doInBackground. Exceptions are returned
                        // rather than thrown, so that onPostExecute can report them on the main
                        // thread.
                        setupStore.sendConfirmationEmail();
                    } catch (com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException availabilityException) {
                        return availabilityException;
                    } catch (com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException userRecoverableException) {
                        return userRecoverableException;

                    } catch (Exception e) {
                        // Any other exception is returned as well, so onPostExecute still shows
                        // its message in a toast.
                        return e;
                    }

                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(Exception e) {

                    if (e != null) {
                        e.printStackTrace();
                        Toast.makeText(view.getActivity(), e.getMessage(),
                                Toast.LENGTH_LONG).show();

                        // A UserRecoverableAuthIOException's Intent is started for result with request
                        // code 1001; a GooglePlayServicesAvailabilityIOException is one too, so it takes that branch.
                        if (e instanceof com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
                            // The intent is started from the activity, so its result returns to
                            // the activity's onActivityResult with request code 1001.
                            view.getActivity().startActivityForResult(
                                    ((com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) e).getIntent(),
                                    1001);
                        } else if (e instanceof com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException) {
                            Toast.makeText(view.getActivity(),
                                    view.getResources().getString(R.string.error_playstore_na), Toast.LENGTH_LONG).show();
                        }
                    }


                }


            };
            task.execute();



        }
    }

    @Override
    public void onResult(Object result) {

    }
}
