/*
 * Hosts the non-eKYC MNP prepaid activation flow. onCreate inflates the shared layout, seeds the
 * activation data with a fresh CifDataImpl, removes two stored subscriber values, and opens the
 * number-selection fragment with step 1 highlighted. Two static flags hold state across instances:
 * one records that an instance was created, the other whether the SMS receiver from
 * RetailerConsentNonEkycFragment is registered. onPause and onStop unregister that receiver once
 * and then clear the flag. Activity results go on to the current fragment for five fragment types.
 * Back presses on later steps raise a confirmation dialog, and its proceed button finishes the
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.AddressFormFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.OtpConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.PoiPoaDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.RetailerConsentNonEkycFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.SubscriberDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber.MnpNumberSelectionFragment;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.cif.impl.CifDataImpl;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

/**
 * Hosts the MNP prepaid non-eKYC flow: one fragment container, a row of numbered step icons above
 * it, and the activation data exposed through getActivationData and setActivationData.
 */
public class MainMnpPrepaidNonEkycActivity extends ActivityBase
        implements View.OnClickListener {

    private static final String TAG = ActivityMainMNP.class.getSimpleName();
    private static final DialogButton[] dialogButtons = {DialogButton.OK};
    private static MainMnpPrepaidNonEkycActivity instance;
    /**
     * Process-wide and shared by every instance. onCreate sets it to true, and otherwise only
     * setCreated changes it.
     */
    private static boolean created = false;
    /**
     * Written by callers through setReceiverRegistered. onPause and onStop unregister the SMS
     * receiver only while it is true and then clear it, so whichever of them runs first does the
     * work and the second skips it.
     */
    private static boolean receiverRegistered = false;
    private boolean busy = false;
    /**
     * Back-stack name given to the number-selection fragment transaction.
     */
    private String flowTag = "MNP";
    private TimingHelper appState;
    private View rootView;
    private LinearLayout stepsContainer;
    /**
     * Holds seven icons per state, indexed by zero-based step position. drawSteps reads index i
     * for each of stepCount steps, which is why it refuses a stepCount above 7.
     */
    int[] greyStepIcons = new int[]{R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey,
            R.drawable.four_grey, R.drawable.five_grey, R.drawable.postpaid_six_grey, R.drawable.postpaid_seven_grey};
    int[] redStepIcons = new int[]{R.drawable.one_red, R.drawable.two_red, R.drawable.three_red,
            R.drawable.four_red, R.drawable.five_red, R.drawable.postpaid_six_red, R.drawable.postpaid_seven_red};
    /**
     * Fixed at 4 here, so drawSteps shows steps one to four and never reaches the last three
     * entries of the icon arrays.
     */
    private int stepCount = 4;

    /**
     * Looked up from the ServiceLocator in showNumberSelection and cast to FormRequestService.
     */
    private FormRequestService facade;
    private CustomerContract activationData;
    /**
     * Read from the ViewEnable extra and false when that extra is absent. It is set only when the
     * order-detail extra is present and non-empty.
     */
    private boolean viewEnabled;

    private boolean pendingSetup;
    private PlanActivationGuideDialog onboardingDialog;
    private AnalyticsTracker errorReporter;

    /**
     * Never null. The prepaidneo extra replaces it only when the order-detail extra is present,
     * and a missing prepaidneo value is turned back into the empty string.
     */
    private String prepaidNeoValue = "";

    /**
     * Static, so it reports the flag for the process rather than for this instance.
     */
    public static boolean isActivityCreated() {
        return created;
    }

    public static void setCreated(boolean created) {
        MainMnpPrepaidNonEkycActivity.created = created;
    }

    public static boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public static void setReceiverRegistered(boolean registered) {
        receiverRegistered = registered;
    }

    /**
     * Order matters here. Activation data is reset to a new CifDataImpl, and the layout is
     * inflated, before showNumberSelection draws the step row and adds the first fragment.
     */
    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Initialises Crashlytics crash reporting through Fabric for this activity before the rest
        // of the setup runs.
        Fabric.with(this, new Crashlytics());
        // Inflating with a non-null parent attaches the layout and returns that parent, so
        // rootView is containerLayout itself. drawSteps searches it, so this must run before
        // showNumberSelection.
        rootView = this.getLayoutInflater().inflate(R.layout.layout_activity_main_activations, containerLayout);
        initOnboardingData();

        MainMnpPrepaidNonEkycActivity.created = true;
        errorReporter = AnalyticsTracker.getInstance(getApplicationContext());
        appState = TimingHelper.getInstance(getApplicationContext());

        // Clears two secure-preference entries so the new flow starts without the subscriber
        // values stored earlier.
        SecurePreferenceHelper.removeSecureValue(MainMnpPrepaidNonEkycActivity.this, "mnpSubscriberVid");
        SecurePreferenceHelper.removeSecureValue(MainMnpPrepaidNonEkycActivity.this, "subscriberAdharNo");

        showNumberSelection();
        instance = this;

    }

    /**
     * Resets busy, obtains the form service, highlights step 1, and replaces whatever is in the
     * main container with a new MnpNumberSelectionFragment. The transaction goes on the back stack
     * under flowTag, so the back-stack count is one once it has been committed.
     */
    private void showNumberSelection() {
        busy = false;
        // The service is fetched only once per activity instance and kept for later calls.
        if (facade == null) {

            facade = (FormRequestService) ServiceLocator.getInstance(this).getService("SER_PREPAID_NON_EKY_FACDE");
        }

        setTitle("Number Selection");

        FragmentTransaction transaction = null;
        transaction = this.getFragmentManager().beginTransaction();
        // Draws step 1 in red and the other steps in grey; see drawSteps.
        drawSteps(1);

        transaction.replace(R.id.framelayout_main_container, new MnpNumberSelectionFragment()).addToBackStack(flowTag);
        transaction.commit();

        if (pendingSetup) {
        }
    }


    /**
     * Always installs a fresh CifDataImpl as activation data. The other intent extras are read
     * only when orderDetailResponseDTO is present and non-empty; otherwise viewEnabled stays false
     * and prepaidNeoValue stays empty.
     */
    private void initOnboardingData() {
        setActivationData(new CifDataImpl());

        if (getIntent() != null && getIntent().getStringExtra("orderDetailResponseDTO") != null && !getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
            getIntent().getStringExtra("orderDetailResponseDTO");
            viewEnabled = getIntent().getBooleanExtra("ViewEnable", false);
            prepaidNeoValue = getIntent().getStringExtra("prepaidneo");
            if(prepaidNeoValue == null){
                prepaidNeoValue = "";
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Returns the object the flow shares, or null after clearActivationData or onDestroy.
     */
    public CustomerContract getActivationData() {

        return activationData;
    }

    public void setActivationData(CustomerContract activationData) {

        this.activationData = activationData;
    }


    /**
     * After this call, getActivationData returns null until setActivationData is called again.
     */
    public void clearActivationData() {
        activationData = null;
    }




    /**
     * Drops the reference to the activation data once the activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activationData = null;
        AppLogger.info("MainMnpPrepaidNonEkycActivity onDestroy called...");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the SMS receiver obtained from RetailerConsentNonEkycFragment when the static
     * flag says it is registered. Any exception is logged and swallowed so the pause continues,
     * for example the IllegalArgumentException Android throws for a receiver that was not
     * registered with this context.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (receiverRegistered) {
                unregisterReceiver(RetailerConsentNonEkycFragment.getSmsReceiver());
                receiverRegistered = false;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Repeats the unregister step from onPause. Because onPause clears the flag first, this
     * normally finds the flag false and only logs.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (receiverRegistered) {
                unregisterReceiver(RetailerConsentNonEkycFragment.getSmsReceiver());
                receiverRegistered = false;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        AppLogger.info(TAG + "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs on every touch before any view sees it. If the plan-onboarding flag is stored as the
     * string false, the touch dismisses the guide dialog when one is set and stores true, so later
     * touches skip this branch. It then hides the soft keyboard for whichever view has focus and
     * passes the event on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent touchobj) {
        String planCompleteFlag = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
        if (planCompleteFlag != null && planCompleteFlag.equals("false")) {
            if (onboardingDialog != null)
                onboardingDialog.dismiss();
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
        }

        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(touchobj);
    }


    /**
     * Rebuilds the step row from scratch for the one-based current step s. Nothing is drawn when
     * stepCount is 0 or above 7, or when s is 0. Index s-1 gets the red icon, every other index
     * grey, and the last step hides its connector line. Example: stepCount 4 and s 2 give grey
     * one, red two, grey three and grey four, with no line after four. Any s above stepCount
     * leaves every step grey.
     */
    public void drawSteps(int s) {

        if (stepCount == 0 || stepCount > 7 || s == 0) {
            return;
        }
        stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
        // Clearing first keeps repeated calls from stacking a second row of steps.
        stepsContainer.removeAllViews();
        for (int i = 0; i < stepCount; ++i) {
            // Each step is inflated without a parent, so its sizing comes only from the params
            // passed to addView below.
            LinearLayout stepLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 1, 0, 1);
            RelativeLayout stepImage = (RelativeLayout) stepLayout.findViewById(R.id.rl_step_image);
            ImageView connector = (ImageView) stepLayout.findViewById(R.id.iv_line_connector);
            if (i == (s - 1)) {
                stepImage.setBackgroundDrawable(getResources().getDrawable(redStepIcons[i]));
            } else {
                stepImage.setBackgroundDrawable(getResources().getDrawable(greyStepIcons[i]));
            }
            if (i == (stepCount - 1)) {
                connector.setVisibility(View.GONE);
            }
            stepsContainer.addView(stepLayout, params);
        }

    }


    /**
     * Passes a result on only when one of the five listed fragment types is in the container.
     * OtpConfirmationFragment and any other fragment do not receive it here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = this.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        if (fragment instanceof PoiPoaDeclarationFragment
                || fragment instanceof SubscriberDeclarationFragment
                || fragment instanceof RetailerConsentNonEkycFragment
                || fragment instanceof MnpNumberSelectionFragment
                || fragment instanceof AddressFormFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        Fragment fragment = this.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        if (fragment != null) {

            // The activity is finished directly when the back stack is empty or the first step is
            // showing.
            if (this.getFragmentManager().getBackStackEntryCount() == 0 || fragment instanceof MnpNumberSelectionFragment) {
                super.onBackPressed();
                finish();
            }

            if (fragment instanceof MnpNumberSelectionFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }

            // On later flow steps the same cancel-confirmation message is shown, and proceeding in
            // the dialog finishes the activity through DialogFinishCallback.
            if (fragment instanceof AddressFormFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }

            if (fragment instanceof PoiPoaDeclarationFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (fragment instanceof SubscriberDeclarationFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }

            if (fragment instanceof OtpConfirmationFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }

            if (fragment instanceof RetailerConsentNonEkycFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
        }
    }

    /**
     * Shows a two-button dialog with an empty title. DialogFinishCallback finishes this activity
     * on proceed and ignores cancel. The local dialogButtons hides the static one-button array of
     * the same name. Any failure while building or showing the dialog is reported to analytics and
     * logged, not rethrown.
     */
    private void showCancelConfirmDialog(String message) {

        try {
            DialogButton[] dialogButtons = {DialogButton.BOTH};
            SyncCallback callback = new DialogFinishCallback(this);
            CustomAlertDialog dialog = new CustomAlertDialog(MainMnpPrepaidNonEkycActivity.this,
                    "", message, callback, dialogButtons);
            dialog.show();
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }
}
