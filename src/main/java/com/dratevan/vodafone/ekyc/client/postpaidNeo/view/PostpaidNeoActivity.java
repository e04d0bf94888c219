/*
 * Hosts the postpaid verification flow in a single fragment container, with a row of numbered step
 * icons above it. On create it stores whether the activation service has a "vidPostpaid" value,
 * clears the stored subscriber identifiers, opens RetailerVerificationFragment and marks step 1.
 * Any fragment can redraw the step row through updateSteps, and the shared static stepCount sets
 * how many steps are drawn. Results for the listed request codes are passed to whichever
 * verification fragment is showing. Back presses show a cancel confirmation, and touches hide the
 * keyboard and close the plan guide the first time.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostpaidRetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class PostpaidNeoActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener {


    private static final String TAG = PostPaidMainActivity3To6.class.getSimpleName();
    private static final DialogButton[] DEFAULT_BUTTONS = new DialogButton[]{DialogButton.OK};
    private View rootView;
    private LinearLayout stepsContainer;
    private AnalyticsTracker crashReporter;
    private FragmentManager fragmentManager;
    private KycService activationFacade;
    /**
     * Defaults to true; it is replaced by the "ViewEnable" extra only when a non-empty
     * "orderDetailResponseDTO" extra is present.
     */
    private Boolean viewEnabled = true;
    private PlanActivationGuideDialog guideDialog;
    /**
     * Static, so a value set through setStepCount carries over to every later updateSteps call,
     * including those from other instances.
     */
    private static int stepCount = 3;
    /**
     * The two icon arrays are indexed by step position, so they limit updateSteps to at most three
     * steps.
     */
    int[] greyStepIcons = new int[]{R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey};
    int[] redStepIcons = new int[]{R.drawable.one_red, R.drawable.two_red, R.drawable.three_red};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics crash = new Crashlytics();
        io.fabric.sdk.android.Fabric.with(this, crash);
        rootView = getLayoutInflater().inflate(R.layout.layout_postpaid_neo_activity, containerLayout);
        crashReporter = AnalyticsTracker.getInstance(getApplicationContext());
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        // Touches on the main layout reach onTouch, which hides the soft keyboard.
        layout.setOnTouchListener(this);
        initServices();
        showInitialFragment();
        // Runs after the first fragment is set up, so each new flow starts without a subscriber
        // Aadhaar or VID number left from an earlier one.
        SecurePreferenceHelper.saveSecureString(this, "SUBSCRIBER_AADHAR_NUMBER", "");
        SecurePreferenceHelper.saveSecureString(this, "SUBSCRIBER_VID_NUMBER", "");
    }

    private void initServices() {
        if (activationFacade == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
            this.activationFacade = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
        }
        // The result is stored as "isVidEnable" for other screens to read, and it is rewritten
        // every time the activity is created.
        if(activationFacade.hasValue("vidPostpaid")){
            SecurePreferenceHelper.saveSecureBoolean(this,"isVidEnable",true);
        }else{
            SecurePreferenceHelper.saveSecureBoolean(this,"isVidEnable",false);
        }
        if (getIntent() != null) {
            String getIntentResponse;
            // The extra must be present and non-empty before ViewEnable is read; when it is
            // missing, viewEnabled keeps its default of true.
            if (getIntent().getStringExtra("orderDetailResponseDTO") != null && !getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
                getIntentResponse = getIntent().getStringExtra("orderDetailResponseDTO");
                viewEnabled = getIntent().getBooleanExtra("ViewEnable", false);

            }

        }
    }

    public Boolean isViewEnabled() {
        return viewEnabled;
    }

    private void showInitialFragment() {
        setTitle("Postpaid Retailer Verification");
        PostpaidNeoActivity.this.fragmentManager = getFragmentManager();
        FragmentTransaction transaction = PostpaidNeoActivity.this.fragmentManager.beginTransaction();
        // Step 1 is drawn before the transaction is committed, so the indicator matches the first
        // fragment.
        updateSteps(1);
        Fragment fragment = new RetailerVerificationFragment();
        transaction.replace(R.id.framelayout_main_container, fragment);
        // The first fragment is pushed onto the back stack too, but back presses are routed to the
        // confirmation dialog instead of popping it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void updateSteps(int currentStep) {

        // Draws nothing unless stepCount is from 1 to 3 and currentStep is not 0; a negative
        // stepCount still clears the container but adds no icons.
        if (stepCount != 0 && stepCount <= 3 && currentStep != 0) {
            stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container_neo_postpaid);

            stepsContainer.removeAllViews();

            // Example: with stepCount 3 and currentStep 2, position 0 is grey, position 1 is red
            // and position 2 is grey with its connector hidden. If currentStep is larger than
            // stepCount, every icon is grey.
            for (int i = 0; i < stepCount; i++) {

                LinearLayout viewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout_pospaid, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 1, 0, 1);

                RelativeLayout layout = (RelativeLayout) viewLayout.findViewById(R.id.rl_step_image);
                ImageView connectorIV = (ImageView) viewLayout.findViewById(R.id.iv_line_connector);

                if (i != currentStep - 1) {
                    layout.setBackgroundDrawable(getResources().getDrawable(greyStepIcons[i]));
                } else {
                    layout.setBackgroundDrawable(getResources().getDrawable(redStepIcons[i]));
                }
                // The connector line after the last icon is hidden so the row does not end in a
                // dangling line.
                if (i == stepCount - 1) {
                    connectorIV.setVisibility(View.GONE);
                }
                stepsContainer.addView(viewLayout, params);
            }


        }


    }


    @Override
    protected void onStart() {
        super.onStart();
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
    public void onClick(View v) {
        // Only the first-step circle is handled; it opens PostPaidActivationFragment in the main
        // container and adds it to the back stack.
        switch (v.getId()) {
            case R.id.rl_first_activation_step:
                Log.i("onClicked called", "1 circle clicked");

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment thirdFragment = new PostPaidActivationFragment();
                fragmentTransaction.replace(R.id.framelayout_main_container, thirdFragment).addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Returning true consumes the touch on the main layout once the keyboard has been hidden.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs for every touch before any view sees it. While the flag reads "false", the guide is
        // dismissed and the flag is set to "true", so this happens only once.
        String isShownPlanGuide = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
        if (isShownPlanGuide != null) {
            if (isShownPlanGuide.equals("false")) {
                if (guideDialog != null)
                    guideDialog.dismiss();

                SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
            }
        }
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The event is still passed on after the checks, so normal touch handling continues.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Leaving the flow always asks for confirmation first; PostpaidNeoBackHandler acts on the
        // user's choice.
        String message = this.getResources().getString(R.string.goback_and_cancel_transaction);
        showCancelConfirmDialog(message);
    }


    private void showCancelConfirmDialog(String message) {
        try {

            DialogButton[] dialogButtons = new DialogButton[]{DialogButton.BOTH};
            PostpaidNeoBackHandler dialogCallback = new PostpaidNeoBackHandler(this);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this, "", message, dialogCallback, dialogButtons);
            alertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            crashReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For these request codes only, the result goes to the fragment now in the main container,
        // using the method that matches its type. A fragment of any other type ignores it.
        if (requestCode == 500
                || requestCode == 501
                || requestCode == 600
                || requestCode == 101) {
            FragmentManager fragementManager = getFragmentManager();
            Fragment fragment = fragementManager.findFragmentById(R.id.framelayout_main_container);

            if (fragment instanceof PostpaidRetailerVerificationFragment) {
                PostpaidRetailerVerificationFragment fragment2 = (PostpaidRetailerVerificationFragment) fragment;
                fragment2.handleActivityResult(requestCode, resultCode, intent);
            }
            if (fragment instanceof SubscriberVerificationFragment) {
                SubscriberVerificationFragment fragment2 = (SubscriberVerificationFragment) fragment;
                fragment2.handleScanResult(requestCode, resultCode, intent);
            }
            if (fragment instanceof RetailerVerificationFragment) {
                RetailerVerificationFragment fragment2 = (RetailerVerificationFragment) fragment;
                fragment2.onScanResult(requestCode, resultCode, intent);
            }
            if (fragment instanceof RetailerConsentFragment) {
                RetailerConsentFragment fragment2 = (RetailerConsentFragment) fragment;
                fragment2.handleDeviceResult(requestCode, resultCode, intent);
            }
        }
    }


    /**
     * Changes the step count for every instance, because the field is static; it takes effect on
     * the next updateSteps call.
     */
    public static void setStepCount(int stepCount) {
        PostpaidNeoActivity.stepCount = stepCount;
    }

}
