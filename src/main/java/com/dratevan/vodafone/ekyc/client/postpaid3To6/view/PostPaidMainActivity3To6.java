/*
 * Host activity for the postpaid activation steps. onCreate inflates the layout into the base
 * container and copies service flags and launch extras into preferences and fields. It then
 * commits PostPaidActivationFragment to the main container on the back stack and marks step one.
 * updateSteps and setTotalSteps redraw the step indicator, and results from scan and device
 * screens are passed to whichever verification fragment is shown. Back never exits directly: it
 * opens a confirmation whose ActivityExitCallback cleans up the current fragment and finishes the
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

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

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostpaidRetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/*
 * Parent Activity for the whole Postpaid Activation Flow
 */
public class PostPaidMainActivity3To6 extends ActivityBase implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = PostPaidMainActivity3To6.class.getSimpleName();
    private FragmentManager fragmentManager;
    private View rootView;
    private LinearLayout stepsContainer;
    /**
     * The count is static, so a value set through setTotalSteps applies to every instance.
     * updateSteps draws nothing unless it lies between 1 and 8.
     */
    private static int totalSteps = 7;
    private static final DialogButton[] dialogButtons = {DialogButton.OK};
    /**
     * Both icon arrays have eight entries, indexed by step number minus one. updateSteps refuses
     * more than eight steps, which keeps every index inside them.
     */
    int[] greyStepIcons = {R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey, R.drawable.four_grey, R.drawable.five_grey, R.drawable.postpaid_six_grey, R.drawable.postpaid_seven_grey, R.drawable.postpaid_eight_grey};
    int[] redStepIcons = {R.drawable.one_red, R.drawable.two_red, R.drawable.three_red, R.drawable.four_red, R.drawable.five_red, R.drawable.postpaid_six_red, R.drawable.postpaid_seven_red, R.drawable.postpaid_eight_red};
    private KycService activationService;
    private PlanActivationGuideDialog guideDialog;
    private AnalyticsTracker errorReporter;
    /**
     * True by default. It is replaced by the ViewEnable extra, which defaults to false, only when
     * the launch carries a non-empty orderDetailResponseDTO.
     */
    private Boolean viewEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because a parent is passed, inflate attaches the layout to containerLayout and returns
        // that parent, so rootView is the container itself.
        rootView = getLayoutInflater().inflate(R.layout.layout_activity_main_postpaid3t06, containerLayout);
        errorReporter = AnalyticsTracker.getInstance(this.getApplicationContext());

        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        mainLayout.setOnTouchListener(this);
        // Service flags are stored before the first fragment transaction is committed. The
        // subscriber Aadhaar and VID values are blanked after it.
        initServices();
        showFirstStep();

        //Reset aadhar data
        SecurePreferenceHelper.saveSecureString(this,"SUBSCRIBER_AADHAR_NUMBER","");
        SecurePreferenceHelper.saveSecureString(this,"SUBSCRIBER_VID_NUMBER","");

    }

    private void initServices() {
        if (activationService == null) {
            // The service is looked up once per instance and must exist, since hasValue is called
            // on it right after.
            activationService = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
        }

        // isVidEnable mirrors whether the service has the vidPostpaid value, and it is rewritten
        // on every create.
        if(activationService.hasValue("vidPostpaid")) {
            SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", true);
        } else {
            SecurePreferenceHelper.saveSecureBoolean(this,"isVidEnable",false);
        }
        if(getIntent()!=null) {
            if (getIntent().getStringExtra("orderDetailResponseDTO")!=null && !getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
                getIntent().getStringExtra
                        ("orderDetailResponseDTO");
                viewEnable = getIntent().getBooleanExtra("ViewEnable",false);

            }
        }
    }
    public Boolean getViewEnable(){
        return viewEnable;
    }
    private void showFirstStep() {
        setTitle("Activation");
        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Step one is marked before the first fragment is attached. That fragment goes on the back
        // stack, which gives ActivityExitCallback an entry to pop.
        updateSteps(1);
        fragmentTransaction.replace(R.id.framelayout_main_container, new PostPaidActivationFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    public void updateSteps(int stepsCompleted) {
        // Nothing is redrawn when there are no steps, more steps than the eight icons, or no
        // completed step.
        if (totalSteps == 0 || totalSteps > 8 || stepsCompleted == 0) {
            return;
        }
        stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
        // The indicator is rebuilt from scratch on every call, with one inflated row per step.
        stepsContainer.removeAllViews();

        for (int i = 0; i < totalSteps; i++) {
            LinearLayout rl = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout_pospaid, null);
            LinearLayout.LayoutParams paramas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramas.setMargins(0, 1, 0, 1);
            RelativeLayout layoutStepImage = (RelativeLayout) rl.findViewById(R.id.rl_step_image);
            ImageView connectorLine = (ImageView) rl.findViewById(R.id.iv_line_connector);
            // Only the step at position stepsCompleted is red. With seven steps and stepsCompleted
            // 3, index 2 is red and the other six are grey. A count above totalSteps or below zero
            // leaves every step grey.
            if (i == stepsCompleted - 1) {
                layoutStepImage.setBackgroundDrawable(getResources().getDrawable(redStepIcons[i]));
            } else {
                layoutStepImage.setBackgroundDrawable(getResources().getDrawable(greyStepIcons[i]));
            }
            if (i == totalSteps - 1) {
                connectorLine.setVisibility(View.GONE);
            }
            stepsContainer.addView(rl, paramas);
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the first step circle starts over with a fresh PostPaidActivationFragment
            // pushed on the back stack.
            case R.id.rl_first_activation_step:
                Log.i("onClicked called", "1 circle clicked");
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                PostPaidActivationFragment postPaidActivation = new PostPaidActivationFragment();
                fragmentTransaction.replace(R.id.framelayout_main_container, postPaidActivation).addToBackStack(null);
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
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Returning true consumes the touch on the main layout after the keyboard is hidden.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a dispatched touch when planOnboardingComplete reads false, the guide dialog is
        // dismissed if one is held and the flag is set to true, so later touches skip this step.
        String planOnboarding = SecurePreferenceHelper.getSecureString(this.getApplicationContext(), "planOnboardingComplete");
        if (planOnboarding != null && planOnboarding.equals("false")) {
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
            SecurePreferenceHelper.saveSecureString(this.getApplicationContext(), "planOnboardingComplete", "true");
        }

        // Every dispatched touch event, including moves, hides the soft keyboard before normal
        // dispatch continues.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving goes only through the confirmation
        // dialog.
        showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
    }

    private void showCancelDialog(String message) {
        try {
            DialogButton[] dialogButton = {DialogButton.BOTH};
            SyncCallback syncCallback = new ActivityExitCallback(PostPaidMainActivity3To6.this);
            CustomAlertDialog alert = new CustomAlertDialog(PostPaidMainActivity3To6.this,"" , message, syncCallback, dialogButton);
            alert.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * This changes the shared static count. The new value takes effect at the next updateSteps
     * call and is not range-checked here.
     */
    public static void setTotalSteps(int noOfSteps) {
        PostPaidMainActivity3To6.totalSteps = noOfSteps;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward scan and device results to the fragment currently shown
        if (requestCode == 500 || requestCode == 501 || requestCode == 600 || requestCode == 101) {
            // Only these request codes are forwarded. The fragment is found by its container id,
            // and each type it matches gets the call.
            Fragment currentFragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
            if (currentFragment instanceof PostpaidRetailerVerificationFragment) {
                ((PostpaidRetailerVerificationFragment) currentFragment).handleActivityResult(requestCode, resultCode, data);
            }

            if (currentFragment instanceof SubscriberVerificationFragment) {
                ((SubscriberVerificationFragment) currentFragment).handleScanResult(requestCode, resultCode, data);
            }
            if (currentFragment instanceof RetailerVerificationFragment) {
                ((RetailerVerificationFragment) currentFragment).onScanResult(requestCode, resultCode, data);
            }
            if (currentFragment instanceof RetailerConsentFragment) {
                ((RetailerConsentFragment) currentFragment).handleDeviceResult(requestCode, resultCode, data);
            }
        }
    }
}
