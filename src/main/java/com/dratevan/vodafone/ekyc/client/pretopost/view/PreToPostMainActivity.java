/*
 * Hosts the pre-to-postpaid flow in the main container and starts on GenerateOtpFragment. It draws
 * a three-step progress bar whose current step is red and whose other steps are grey. Touches
 * anywhere hide the soft keyboard. While the stored "planOnboardingComplete" value is "false", the
 * first touch dismisses the plan guide dialog and sets the value to "true". Back presses show a
 * confirm dialog, and ExitCallback finishes the activity only when the user confirms. An "isFrom"
 * extra is saved to secure preferences and a "from" extra is checked by isFromAddOn.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.pretopost.otp.GenerateOtpFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

public class PreToPostMainActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = PreToPostMainActivity.class.getSimpleName();
    private PlanActivationGuideDialog planDialog;
    private LinearLayout stepsContainer;

    private View rootView;
    private FragmentManager fragmentManager;
    private AnalyticsTracker errorReporter;
    /**
     * Must stay between 1 and 3 to match the three icons per array below; updateSteps checks this
     * before drawing.
     */
    private static int totalSteps = 3;
    /**
     * Index i holds the icon for step i+1; both arrays must keep the same length and order.
     */
    int greyStepIcons[] = {R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey};
    int redStepIcons[] = {R.drawable.one_red, R.drawable.two_red, R.drawable.three_red};
    private static final DialogButton[] dialogButtons = new DialogButton[]{
            DialogButton.OK};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Inflated into containerLayout, provided by ActivityBase, and kept as rootView so
        // updateSteps can find the steps container.
        rootView = getLayoutInflater().inflate(R.layout.layout_activity_main_pretopost, containerLayout);
        errorReporter = AnalyticsTracker.getInstance(getApplicationContext());

        RelativeLayout layoutMain = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        // Touches on blank areas of the main layout go to onTouch, which hides the keyboard.
        layoutMain.setOnTouchListener(this);

        initServices();
        showFirstStep();
    }

    private void initServices() {

    }

    private void showFirstStep() {
        String getIsFromActivation = "";
        if (getIntent() != null) {
            getIsFromActivation = getIntent().getStringExtra("isFrom");
        }
        // Saved only when the extra is non-empty, so a launch without it leaves any earlier stored
        // value.
        if (getIsFromActivation != null && !getIsFromActivation.isEmpty()) {
            SecurePreferenceHelper.saveSecureString(this, "isFromPreToPost", getIsFromActivation);
        }

        setTitle("Generate OTP");
        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Drawn before the fragment commit, so the step bar shows step 1 as the first fragment
        // appears.
        updateSteps(1);

        fragmentTransaction.replace(R.id.framelayout_main_container, new GenerateOtpFragment());
        // Added to the back stack, but onBackPressed is overridden, so the back key opens the
        // cancel dialog instead of popping this entry.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Rebuilds the whole step bar each call. For step = 2 with totalSteps = 3, index 1 gets the
     * red "two" icon, indexes 0 and 2 stay grey, and the last row's connector line is hidden. Step
     * 0 draws nothing, and a step above 3 leaves every icon grey.
     */
    public void updateSteps(int step) {

        if (totalSteps != 0 && totalSteps <= 3 && step != 0) {
            stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
            // Clearing first stops repeated calls from adding duplicate rows.
            stepsContainer.removeAllViews();

            for (int i = 0; i < totalSteps; i++) {
                // Inflated with no parent, so the layout params are applied when the row is added
                // below.
                LinearLayout step_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout_pospaid, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 1, 0, 1);

                RelativeLayout rl_step_image = (RelativeLayout) step_layout.findViewById(R.id.rl_step_image);
                ImageView view_connector = (ImageView) step_layout.findViewById(R.id.iv_line_connector);

                if (i == step - 1) {
                    rl_step_image.setBackgroundDrawable(getResources().getDrawable(redStepIcons[i]));
                } else {
                    rl_step_image.setBackgroundDrawable(getResources().getDrawable(greyStepIcons[i]));
                }

                // The last step has no following step, so its connector is hidden.
                if (i == totalSteps - 1) {
                    view_connector.setVisibility(View.GONE);
                }
                stepsContainer.addView(step_layout, lp);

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
        // Only the first step circle responds; it opens a new GenerateOtpFragment on the back
        // stack.
        switch (v.getId()) {
            case R.id.rl_first_activation_step:

                Log.i("onClicked called", "1 circle clicked");
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_main_container, new GenerateOtpFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true so the touch is consumed after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
        return true;
    }

    /**
     * handling tap on screen
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // Runs on every touch event. Only the exact value "false" triggers the dismissal, and it
        // is then set to "true", so this fires once.
        String planOnbordingStatus = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
        if (planOnbordingStatus != null && planOnbordingStatus.equals("false")) {

            if (planDialog != null) {
                planDialog.dismiss();
            }
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
        }

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The event is still passed on, so views receive the touch after the keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of the default back handling; leaving happens only through
        // ExitCallback.
        showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
    }

    private void showCancelDialog(String message) {
        try {
            final String title = "";

            // This local array, holding BOTH buttons, shadows the static OK-only field, so the
            // dialog offers confirm and cancel.
            final DialogButton[] dialogButtons = new DialogButton[]{
                    DialogButton.BOTH};

            ExitCallback callback = new ExitCallback(this);
            new CustomAlertDialog(this, title, message, callback, dialogButtons).show();
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    public boolean isFromAddOn() {

        boolean checkFlag;
        Intent intent = getIntent();

        // True only when the "from" extra equals "AddOn" ignoring case; a null intent or a missing
        // extra gives false.
        checkFlag = (intent != null)
                && (intent.getStringExtra("from") != null)
                && (intent.getStringExtra("from").equalsIgnoreCase("AddOn"));

        return checkFlag;
    }

}
