/*
 * Hosts a five-step activation flow. It inflates a layout with five step indicators into the base
 * activity's container, starts with MpesaFragment on the back stack and exposes showStep to
 * highlight one indicator. What a back press does depends on the fragment in the main container:
 * some are popped, some first ask for confirmation, and MpesaFragment closes the activity. Every
 * touch also hides the soft keyboard. The first touch while the plan onboarding flag is "false"
 * dismisses the guide dialog and stores "true".
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.MpesaCifConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.MpesaFragment;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.RegistrationFragment;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

public class ActivityMainMpesa extends ActivityBase implements View.OnClickListener, View.OnTouchListener {


    private static final String TAG = ActivityMainMpesa.class.getSimpleName();
    private static final DialogButton[] dialogButtons = {DialogButton.OK};
    /**
     * These fields are static, so they outlive an activity instance. showFirstStep and showStep
     * look every one of them up again from rootView before using it.
     */
    private static RelativeLayout firstStepLayout, secondStepLayout, thirdStepLayout, fourthStepLayout, fifthStepLayout;
    /**
     * Reset to false on the first step and set to true whenever a back press returns to an earlier
     * step. Being static, the value is shared by all instances.
     */
    private static boolean returningFromStep = false;
    RelativeLayout buttonsContainer;
    private View rootView;
    private boolean stepFlag;
    private AnalyticsTracker errorLogger;
    private TimingHelper sessionStore;
    private PlanActivationGuideDialog guideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a non-null root, inflate attaches the layout to containerLayout and returns that
        // container. rootView is therefore the container, and later findViewById calls search the
        // whole inserted layout.
        rootView = getLayoutInflater().inflate(R.layout.layout_activity_main_activations, containerLayout);
        errorLogger = AnalyticsTracker.getInstance(getApplicationContext());
        sessionStore = TimingHelper.getInstance(getApplicationContext());
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        // Touches on the main layout go to onTouch, which hides the keyboard.
        layout.setOnTouchListener(this);
        showFirstStep();
    }

    private void showFirstStep() {
        returningFromStep = false;
        buttonsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);

        firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_first_activation_step);
        secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_second_activation_step);
        thirdStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_third_activation_step);
        fourthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fourth_activation_step);
        fifthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fifth_activation_step);

        setTitle("Number Selection");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The indicator switches to step one before the commit. The commit runs asynchronously, so
        // MpesaFragment appears slightly later.
        showStep("first_step");
        // The replace is recorded under the back stack name "MPESA". onBackPressed closes the
        // activity based on the fragment type or an empty back stack, not on this entry's name.
        transaction.replace(R.id.framelayout_main_container, new MpesaFragment()).addToBackStack("MPESA");
        transaction.commit();

        if (stepFlag) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows a dialog with an empty title and DialogButton.BOTH, and MpesaBackNavigator receives
     * the user's choice. If building or showing the dialog throws, the exception is logged and the
     * back press has no visible effect.
     */
    private void showConfirmDialog(String message) {
        try {
            DialogButton[] dialogButtonValues = new DialogButton[1];
            dialogButtonValues[0] = DialogButton.BOTH;
            MpesaBackNavigator dialogCallback = new MpesaBackNavigator(this);
            CustomAlertDialog dialog = new CustomAlertDialog(this, "", message, dialogCallback, dialogButtonValues);
            dialog.show();
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * The message argument is not used. Only the top back stack entry is popped, and the pop runs
     * asynchronously.
     */
    public void popTopFragment(String message) {
        // The top entry of the back stack is popped.
        getFragmentManager().popBackStack();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true, so the main layout consumes the touch once the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // hide the keyboard
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The secure preference is read on every dispatched touch event, including moves. Only the
        // exact string "false" triggers dismissal, so a missing flag or "true" leaves the guide
        // alone.
        String planOnboardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
        if (planOnboardingComplete != null && planOnboardingComplete.equals("false")) {
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
            // Once "true" is saved, later touches skip this block.
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
        }

        // Every touch anywhere in the window hides the keyboard before the event is passed on,
        // including touches on text fields.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        return super.dispatchTouchEvent(ev);
    }



    @Override
    public void onBackPressed() {
        // The fragment currently in the main container, found by container id, decides what back
        // does.
        Fragment findFragmentByTag =  getFragmentManager().findFragmentById(R.id.framelayout_main_container);

        // With an empty back stack or MpesaFragment on top, the default back handling runs and the
        // activity is finished.
        if(getFragmentManager().getBackStackEntryCount() == 0 || findFragmentByTag instanceof MpesaFragment){
            super.onBackPressed();
            finish();
        }

        // For retailer verification, back works only while no fingerprint has been captured. A
        // running scan is stopped first, then the fragment is popped and the indicator returns to
        // step one. After a capture, back does nothing.
        if (findFragmentByTag instanceof RetailerVerificationFragment) {
            RetailerVerificationFragment registrationFragment = (RetailerVerificationFragment) findFragmentByTag;
            if (!registrationFragment.isFingerPrintCaptured()) {
                if (registrationFragment.isScanning()) {
                    registrationFragment.stopScan();
                }
                getFragmentManager().popBackStack();
                returningFromStep = true;
                setTitle("Number Selection");
                showStep("first_step");
            }
        }


        // For registration, back pops only while no scan has been requested. The title changes to
        // the retailer step, but the step indicator is not changed here.
        if (findFragmentByTag instanceof RegistrationFragment) {
            RegistrationFragment registrationFragment = (RegistrationFragment) findFragmentByTag;
            if (!registrationFragment.isScanRequested()) {
                if (registrationFragment.isScanning()) {
                    registrationFragment.stopScanning();
                }
                setTitle("Retailer Authentication");
                getFragmentManager().popBackStack();
                returningFromStep = true;
            }
        }


        if (findFragmentByTag instanceof MpesaFragment) {
            finish();
        }

        // For MpesaCifConfirmationFragment.
        if (findFragmentByTag instanceof MpesaCifConfirmationFragment) {
            // Both confirmation fragments ask before going back, and what follows is left to the
            // dialog's callback.
            showConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
        }

        if (findFragmentByTag instanceof SubscriberConsentFragment) {
            showConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
        }
    }

    /**
     * Shows the button row, gives the named indicator its red drawable and gives the other four
     * grey ones. For example, "third_step" sets one_grey, two_grey, three_red, four_grey and
     * five_grey. step must be non-null because equals is called on it, and an unknown string only
     * refreshes the view references.
     */
    public void showStep(String step) {
        // Looking the views up on each call keeps the static fields pointing at this activity's
        // layout rather than at views from an earlier instance.
        buttonsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);

        firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_first_activation_step);
        secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_second_activation_step);
        thirdStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_third_activation_step);
        fourthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fourth_activation_step);
        fifthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fifth_activation_step);

        if (step.equals("second_step")) {
            buttonsContainer.setVisibility(View.VISIBLE);
            firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
            secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_red));
            thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
            fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
            fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));
        } else if (step.equals("third_step")) {
            buttonsContainer.setVisibility(View.VISIBLE);
            firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
            secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
            thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_red));
            fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
            fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));
        } else if (step.equals("first_step")) {
            buttonsContainer.setVisibility(View.VISIBLE);
            firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_red));
            secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
            thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
            fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
            fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));
        } else if (step.equals("fourth_step")) {
            buttonsContainer.setVisibility(View.VISIBLE);
            firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
            secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
            thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
            fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_red));
            fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));
        } else if (step.equals("fifth_step")) {
            buttonsContainer.setVisibility(View.VISIBLE);
            firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
            secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
            thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
            fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
            fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_red));
        } else if (step.equals("dialog")) {
            // "dialog" only hides the button row and leaves all five indicators as they were.
            buttonsContainer.setVisibility(View.GONE);
        }
    }
}
