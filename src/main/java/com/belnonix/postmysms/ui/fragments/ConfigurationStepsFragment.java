/*
 * Shows one step of the setup wizard, chosen by the step number given to newInstance, and works
 * with a SetupPresenter and the event bus. onCreateView picks the step's layout, lets the
 * presenter bind the inflated view, and wires whichever of the account, next and back buttons that
 * layout has. A StepWrapper event naming this fragment's step checks the step's input, saves
 * through the presenter, and posts a StepAction with a success flag and message, or moves on to
 * another screen. Results from the account chooser and the permission screen come back through
 * onActivityResult. Events reach the fragment only between onStart and onStop.
 */
package com.belnonix.postmysms.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.belnonix.postmysms.R;
import com.belnonix.postmysms.d.FirstStepPanel;
import com.belnonix.postmysms.d.StepAction;
import com.belnonix.postmysms.d.StepHolder;
import com.belnonix.postmysms.d.StepWrapper;
import com.belnonix.postmysms.gmailaccountmanager.GmailAccountManagerActivity;
import com.belnonix.postmysms.c.Step;
import com.belnonix.postmysms.presenter.ClickablePresenter;
import com.belnonix.postmysms.presenter.SetupPresenter;
import com.belnonix.postmysms.ui.activities.GmailPermissionActivity;
import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.util.EmailValidator;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ConfigurationStepsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConfigurationStepsFragment extends Fragment {

    /**
     * Used only as the tag of the debug log written when the last step finishes.
     */
    private static String TAG = "ConfigurationStepsFragment";
    /**
     * Raw step value read from the arguments in onCreate and turned into a Step in onCreateView;
     * the event handlers re-read the arguments through getCurrentStep instead of using this field.
     */
    int stepNumber;

    /**
     * Created in onCreateView, so it is null until the view exists; the event handlers and
     * onActivityResult call it, and the next and back buttons share it as their click listener.
     */
    private ClickablePresenter presenter;


    public TextView hintText;
    public TextView messageText;
    public LinearLayout container;

    public EditText emailInput;
    public Button nextButton;



    /**
     * Besides opening the chooser, this button shows the chosen account: onActivityResult writes
     * the name into its text, and the STEP_2 check compares that text against the default label.
     */
    public TextView descriptionText;
    public Button chooseAccountButton;

    public TextView titleText;
    public Button backButton;

    /**
     * Keeping the step in the arguments Bundle instead of a field lets the framework give it back
     * when it rebuilds the fragment with the empty constructor.
     */
    public static ConfigurationStepsFragment newInstance(int step) {

        ConfigurationStepsFragment fragment = new ConfigurationStepsFragment();
        Bundle args = new Bundle();
        // Both onCreate and getCurrentStep() read the step back under this same key.
        args.putInt("STEP_NUM", step);
        fragment.setArguments(args);

        return fragment;
    }

    public ConfigurationStepsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are set only by newInstance, so a fragment made with the bare constructor
        // has null arguments and fails here.
        stepNumber = getArguments().getInt("STEP_NUM");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        Step step = Step.fromValue(stepNumber);
        // The presenter is made per step, so it is created here rather than in onCreate.
        presenter = new SetupPresenter(this, step);
        View view = inflater.inflate(getLayoutForStep(step), container, false);

        presenter.bindViews(view, true);


        // Each step layout has its own set of views, so every button is null-checked before a
        // listener is attached.
        if (chooseAccountButton != null) {
            chooseAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1000 sends the result to the first case of the switch in
                    // onActivityResult.
                    startActivityForResult(new Intent(getActivity(), GmailAccountManagerActivity.class), 1000);
                }
            });
        }

        if (nextButton != null) {
            // The same presenter object handles clicks on both next and back.
            nextButton.setOnClickListener(presenter);
        }

        if (backButton != null) {
            backButton.setOnClickListener(presenter);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1000 and 1001 are handled; any other result reaches only the super
        // calls.
        switch (requestCode) {
            case 1000:
                Activity activity = getActivity();
                // Only RESULT_OK is acted on; a cancelled chooser leaves the button showing its
                // default label, so the STEP_2 check still reports that no account was chosen.
                if (resultCode == activity.RESULT_OK) {
                    String accountName = data.getStringExtra("accountName");
                    chooseAccountButton.setText(accountName);
                    presenter.stopStep();
                }
                break;
            case 1001:
                // A missing result Intent counts as a refusal, so the toast is shown whenever the
                // permission screen returns no data.
                boolean grantedPermission = (data != null) ? data.getBooleanExtra("GRANTED_PERMISSION", false) : false;

                // A grant posts a successful StepAction with an empty message for this step, the
                // same form STEP_WELCOME and a valid STEP_1 post.
                if (grantedPermission) {
                    // send btn status update
                    EventBus.getDefault().post(new StepAction(true, "", getCurrentStep()));
                } else {
                    Toast.makeText(getContext(), "Please grant the required permission to continue.", Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps each of the four known steps to its layout; any other Step leaves layoutId at 0.
     */
    private int getLayoutForStep(Step step) {
        int layoutId = 0;
        switch (step) {
            case STEP_WELCOME:
                layoutId = R.layout.fragment_configuration_welcome;
                break;
            case STEP_1:
                layoutId = R.layout.fragment_configuration_step_1;
                break;
            case STEP_2:
                layoutId = R.layout.fragment_configuration_step_2;
                break;
            case STEP_3:
                layoutId = R.layout.fragment_configuration_step_3;
                break;
        }
        return layoutId;

    }

    private Step getCurrentStep() {
        return Step.fromValue(getArguments().getInt("STEP_NUM"));
    }


    /**
     * Every registered instance of this class receives the same event, so only the fragment whose
     * step matches refreshes its view.
     */
    public void onEvent(StepHolder stepHolder) {



        if (stepHolder.getStep() == getCurrentStep()) {
            presenter.updateView();
        }
    }


    public void onEvent(final StepWrapper step) {

        Step thisStep = step.getStep();
        // Events for other steps are ignored, so one StepWrapper acts only on the fragment showing
        // that step.
        if (thisStep == getCurrentStep()) {
            switch (thisStep) {
                case STEP_WELCOME:

                    // The welcome step has no input to check, so success is posted at once.
                    EventBus.getDefault().post(new StepAction(true, thisStep));
                    break;
                case STEP_1:
                    boolean isEmailValid;
                    // If the address passes, the presenter saves it first and then
                    // StepAction(true, "") is posted; if it fails, nothing is saved and
                    // StepAction(false, invalid-email message) is posted.
                    isEmailValid = EmailValidator.isValidEmail(emailInput.getEditableText().toString());
                    if (isEmailValid) {
                        presenter.saveAndFinish();
                    }
                    EventBus.getDefault().post(new StepAction(isEmailValid, isEmailValid ? "" : getResources().getString(R.string.message_invalid_email), thisStep));

                    break;
                case STEP_2:

                    if (chooseAccountButton.getText().equals(getResources().getString(R.string.choose_account_button))) {
                        // No account chosen yet: a failing status with the message is posted
                        EventBus.getDefault().post(new StepAction(false, getResources().getString(R.string.message_invalid_account), thisStep));
                    } else {

                        // Even after a choice, the account name must pass the same email check as
                        // the typed address.
                        isEmailValid = EmailValidator.isValidEmail(chooseAccountButton.getText().toString());
                        if (isEmailValid) {
                            presenter.saveAndFinish();
                            // No StepAction is posted on this path; success is posted later from
                            // onActivityResult, once the permission screen reports a grant under
                            // request 1001.
                            openPermissionScreen();
                        } else {
                            String message = getResources().getString(R.string.message_invalid_email);
                            // Here isEmailValid is false, so the message is always the
                            // invalid-email text.
                            EventBus.getDefault().post(new StepAction(false, isEmailValid ? "" : message, thisStep));
                        }
                    }



                    break;
                case STEP_3:
                    // The step is saved on the calling thread before the background work starts.
                    presenter.saveStep();

                    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            presenter.onActionButton();
                            return null;
                        }
                    };
                    // execute returns without waiting, so the analytics hit and the FirstStepPanel
                    // post below can happen before onActionButton has finished.
                    asyncTask.execute();

                    Log.d(TAG, "Last Screen Next?");

                    AnalyticsTracker
                            .getInstance(getActivity()).setUserDimension()
                            .sendHit(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                    .setCategory("ConfigureEmail")
                                    .setAction("FinishPressed")
                                    .build());

                    EventBus.getDefault().post(new FirstStepPanel());


            }
        }
    }



    public void openPermissionScreen() {
        Intent intent = new Intent(getActivity(), GmailPermissionActivity.class);
        // The extra carries the same value as the request code, and the result returns to the 1001
        // case of onActivityResult.
        intent.putExtra("TYPE", 1001);
        startActivityForResult(intent, 1001);
    }


    @Override
    public void onStart() {
        super.onStart();
        // This is paired with the removal in onStop. Unlike the settings fragment, there is no check
        // for an existing registration, so the pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no bus event reaches a stopped fragment, and the
        // next onStart can register again without a duplicate.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }



}
