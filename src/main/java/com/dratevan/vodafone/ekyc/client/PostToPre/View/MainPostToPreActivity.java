/*
 * Drives a number-selection flow in which a mobile number and a SIM number come from barcode
 * scans. The numbers are kept in static fields and passed as arguments to the fragment that
 * showNumberSelection rebuilds. Scanner results arrive in onActivityResult: request codes 0 and 1
 * fill the numbers, while 500, 501 and 600 are forwarded to whichever step fragment is shown. The
 * OK button of each result dialog runs ScanRetryCallback, which either rebuilds the selection
 * screen or reopens a scanner, depending on planOnboardingPending. Back presses pop a step, close
 * the activity, or raise a confirmation dialog backed by CancelCallback, and a row of up to seven
 * step icons marks progress.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.View;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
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
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.AadhaarCaptureFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.PostToPreCifConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.PostToPreFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

public class MainPostToPreActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = MainPostToPreActivity.class.getSimpleName();
    /**
     * Static, so scanned values outlive each fragment rebuild and are handed to every later
     * showNumberSelection; both start empty until a valid scan stores them.
     */
    private static String mobileNumber = "";
    private static String scanResult = "";
    private static String simNumber = "";

    /**
     * Fetched lazily through the service locator on the first showNumberSelection and reused
     * afterwards.
     */
    private KycService activationFacade;

    private static final DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
    /**
     * Cleared by showNumberSelection and set when a back press pops the retailer verification or
     * capture step.
     */
    private static boolean fromBackNavigation = false;
    /**
     * Static and shared by all instances, changed only through setStepCount; showStepIndicator
     * draws nothing when it is 0 or above 7.
     */
    private static int stepCount = 4;
    private LinearLayout stepsContainer;
    private View rootView;
    /**
     * When true, the next showNumberSelection may open the plan guide. ScanRetryCallback also
     * reads it on OK to choose between rebuilding the screen and reopening a scanner. It is set
     * after a valid SIM or combined scan and after a cancelled scan.
     */
    boolean planOnboardingPending = false;
    private PlanActivationGuideDialog planDialog;
    /**
     * Tag that CancelCallback passes to popBackStack.
     */
    String backStackName = "POSTTOPRE";

    private AnalyticsTracker errorReporter;

    /**
     * Index i holds the icon for step i+1. Both arrays have seven entries, which matches the upper
     * limit of 7 that showStepIndicator puts on stepCount.
     */
    int greyStepIcons[] = { R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey, R.drawable.four_grey,
            R.drawable.five_grey, R.drawable.postpaid_six_grey, R.drawable.postpaid_seven_grey };

    int redStepIcons[] = { R.drawable.one_red, R.drawable.two_red, R.drawable.three_red, R.drawable.four_red,
            R.drawable.five_red, R.drawable.postpaid_six_red, R.drawable.postpaid_seven_red };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        // Inflates into containerLayout from ActivityBase; showStepIndicator later looks up the
        // step row inside rootView.
        rootView = getLayoutInflater().inflate(R.layout.layout_activity_main_activations, containerLayout);
        errorReporter = AnalyticsTracker.getInstance(this.getApplicationContext());
        RelativeLayout relative = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        relative.setOnTouchListener(this); // Setting on Touch Listener for
        // handling the touch inside the layout
        showNumberSelection();
    }

    final void showNumberSelection() {
        fromBackNavigation = false;
        // Lazy lookup, so the first rebuild, including the one from onCreate, obtains the facade.
        if (activationFacade == null) {
            this.activationFacade = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
        }
        // Copies the facade's "vidPost2pre" flag into the secure "isVidEnable" preference on every
        // rebuild, so the stored value follows the facade each time.
        if (activationFacade.hasValue("vidPost2pre")) {
            SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", true);
        } else {
            SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", false);
        }
        setTitle("Number Selection");
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        showStepIndicator(1);
        PostToPreFragment fragment = new PostToPreFragment();
        // Each call replaces the container and pushes another back stack entry, so repeated
        // rebuilds stack entries. Back on PostToPreFragment closes the activity regardless of how
        // many there are.
        transaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(null);
        Bundle bundle = new Bundle();
        // Passes the numbers scanned so far, possibly empty, so the rebuilt fragment shows them.
        bundle.putString("SCANED_MOBILENO", mobileNumber);
        bundle.putString("SCANED_SIMNO", simNumber);
        fragment.setArguments(bundle);
        transaction.commit();

        // The guide opens only while the stored counter is missing or below 5 (a stored "true"
        // counts as done), and only while at least one of the two numbers is still empty.
        if (planOnboardingPending) {
            String planOnboardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
            int i = 0;
            if (planOnboardingComplete != null) {
                try {
                    // Example: a stored "3" gives i = 3 and the guide may open; a stored "true"
                    // gives 5 and it does not; any other non-numeric text gives 0.
                    i = Integer.parseInt(planOnboardingComplete);
                } catch (NumberFormatException e) {
                    i = "true".equals(planOnboardingComplete) ? 5 : 0;
                }
            }
            if (planOnboardingComplete == null || i < 5) {
                if (mobileNumber.isEmpty() || simNumber.isEmpty()) {
                    // Plan Onboarding
                    showFrcGuideDialog();
                }
            }
        }
    }

    private void showFrcGuideDialog() {
        // The "isFrcMandy" value is passed to the dialog unchanged. The dialog is kept in
        // planDialog so that dispatchTouchEvent can dismiss it.
        String frcMandy = SecurePreferenceHelper.getSecureString(MainPostToPreActivity.this, "isFrcMandy");

        planDialog = new PlanActivationGuideDialog(MainPostToPreActivity.this, frcMandy);
        planDialog.setCanceledOnTouchOutside(true);
        planDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_CANCELED are acted on; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            scanResult = data.getStringExtra("SCAN_RESULT");
            if (requestCode == 0) {
                // A scan longer than 10 characters is treated as a mobile number followed by a SIM
                // number and goes to splitCombinedScan.
                if (scanResult.length() > 10) {
                    splitCombinedScan(scanResult);
                } else if (scanResult != null && !scanResult.isEmpty() && AadhaarValidator.isValidMobileNumber(scanResult)) {
                    // After a successful mobile scan the screen is rebuilt. The dialog's OK then
                    // opens the SIM scanner, unless planOnboardingPending is already set.
                    mobileNumber = scanResult;
                    showNumberSelection();
                    showMessageDialog("Mobile Number Scan Successful", "");
                } else {
                    showNumberSelection();
                    showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), "mobile");
                }
            } else if (requestCode == 1) {
                if (scanResult != null && !scanResult.isEmpty() && AadhaarValidator.isValidSimNumber(scanResult)) {
                    simNumber = scanResult;
                    // The screen is not rebuilt here; the OK on the dialog shown next calls
                    // showNumberSelection through ScanRetryCallback, and with this flag set that
                    // rebuild may open the guide.
                    planOnboardingPending = true;
                    showMessageDialog("SIM Number Scan Successful", "");
                } else {
                    showNumberSelection();
                    showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), "sim");
                }
            } else if (requestCode == 500 || requestCode == 600 || requestCode == 501) {
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment = fragmentManager.findFragmentById(R.id.framelayout_main_container);

                if (fragment instanceof RetailerVerificationFragment) {
                    ((RetailerVerificationFragment) fragment).handleActivityResult(requestCode, resultCode, data);
                }
                if (fragment instanceof AadhaarCaptureFragment)
                   ((AadhaarCaptureFragment)fragment).handleDeviceResult(requestCode, resultCode, data);
                if (fragment instanceof SubscriberVerificationFragment)
                    ((SubscriberVerificationFragment)fragment).handleActivityResult(requestCode, resultCode, data);
                if (fragment instanceof SubscriberConsentFragment)
                    ((SubscriberConsentFragment)fragment).handleScanResult(requestCode, resultCode, data);
                if (fragment instanceof RetailerConsentFragment)
                    ((RetailerConsentFragment)fragment).handleScanResult(requestCode, resultCode, data);
                if (fragment instanceof AadhaarFingerprintFragment)
                    ((AadhaarFingerprintFragment)fragment).handleActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled scanner that returns a non-empty "GOSCANSIM" extra goes straight on to
            // the SIM scanner. Every other cancel rebuilds the screen with the guide allowed.
            if ((data != null)) {
                String GOSCANSIM = data.getStringExtra("GOSCANSIM");
                if (GOSCANSIM != null && !GOSCANSIM.isEmpty()) {
                    showNumberSelection();
                    openSimScanner();
                } else {
                    planOnboardingPending = true;
                    showNumberSelection();
                }
            } else {
                planOnboardingPending = true;
                showNumberSelection();
            }
        }
    }

    // Splits a combined scan into the 10-digit mobile number and the SIM number
    public void splitCombinedScan(String result) {
        // Called only for results longer than 10 characters, which keeps the substring at index 10
        // in range.
        int i = result.length();
        if (result != null && !result.isEmpty()) {
            // Example: for a 30-character result, characters 0–9 become the mobile number and
            // 10–29 the SIM number. Both must validate, or neither static field is changed.
            String _mobileNumber = result.substring(0, 10);
            String _simNumber = result.substring(10, i);
            if (AadhaarValidator.isValidMobileNumber(_mobileNumber) && AadhaarValidator.isValidSimNumber(_simNumber)) {
                mobileNumber = _mobileNumber;
                simNumber = _simNumber;
                showNumberSelection();
                // This is set after showNumberSelection, so that rebuild does not open the guide. The
                // dialog's OK triggers the next rebuild, which can.
                planOnboardingPending = true;
                showMessageDialog("Mobile Number and Sim Number Scan Successful", "");
            } else {
                showNumberSelection();
                showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), "mobile");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the flow restores the shared settings repository to its defaults.
        if(AppState.settingsRepo != null) {
            AppState.settingsRepo.resetDefaults();
        }
    }

    /**
     * Shows a one-button dialog. The message and block are handed to ScanRetryCallback, which
     * compares the message with the retry string to decide which scanner to reopen. A failure to
     * show the dialog is logged, not thrown.
     */
    private void showMessageDialog(final String message, final String block) {
        try {
            DialogButton[] dialogButtons = MainPostToPreActivity.dialogButtons;
            CustomAlertDialog dialog_ = new CustomAlertDialog(this, "", message, new ScanRetryCallback(this, message, block), dialogButtons);
            dialog_.show();

        } catch (Exception ex) {
            errorReporter.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }
    /**
     * Request code 0 sends the result to the mobile branch of onActivityResult, and openSimScanner
     * uses 1 for the SIM branch.
     */
    final void openMobileScanner() {
        Intent scanIntent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        scanIntent.putExtra("SCAN_MODE", "SCAN_MODE");
        scanIntent.putExtra("SCAN", "MOBILENO");
        startActivityForResult(scanIntent, 0);
    }

    final void openSimScanner() {
        Intent scanIntent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        scanIntent.putExtra("SCAN_MODE", "SCAN_MODE");
        scanIntent.putExtra("SCAN", "SIMNO");
        startActivityForResult(scanIntent, 1);
    }

    /**
     * Two-button dialog; only its proceed answer, through CancelCallback, tears the flow down.
     */
    private void showCancelDialog(String msg) {
        try {
            DialogButton[] dialogButtons = new DialogButton[] { DialogButton.BOTH };

            CustomAlertDialog dialog_ = new CustomAlertDialog(this, "", msg, new CancelCallback(this), dialogButtons);

            dialog_.show();
        } catch (Exception ex) {
            errorReporter.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    /**
     * Pops only the top entry of the fragment back stack, whichever tag is passed.
     */
    public void popBackStack(String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Hides the virtual Pad on Touch inside View
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Returning true consumes the touch on the main layout after the keyboard is hidden.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Runs before any view sees the touch. While the stored flag is exactly "false", any touch
        // dismisses the guide and stores "true", which showNumberSelection counts as 5, so the
        // guide stops opening.
        String planOnboardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
        if (planOnboardingComplete != null && planOnboardingComplete.equals("false")) {
            if (planDialog != null) {
                planDialog.dismiss();
            }
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
        }

        // Hides the virtual Pad on Touch outside the View region
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The event is still delivered normally after the keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = MainPostToPreActivity.this.getFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.framelayout_main_container);
        // With no fragment in the container, back does nothing.
        if (currentFragment != null) {

            // On the first screen, or with an empty back stack, back closes the activity.
            if (fragmentManager.getBackStackEntryCount() == 0 || currentFragment instanceof PostToPreFragment) {
                super.onBackPressed();
                finish();
            }
            if (currentFragment instanceof RetailerVerificationFragment) {
                // Back is ignored once a retailer scan has started. Otherwise any pending timeout
                // is stopped, and the screen returns to number selection with step 1 highlighted.
                if (!((RetailerVerificationFragment) currentFragment).isScanStarted()) {
                    if(((RetailerVerificationFragment) currentFragment).isScanInProgress()) {
                        ((RetailerVerificationFragment) currentFragment).stopTimeout();
                    }

                    fragmentManager.popBackStack();
                    fromBackNavigation = true;
                    setTitle("Number Selection");
                    showStepIndicator(1);
                }
            }
            if (currentFragment instanceof AadhaarCaptureFragment) {
                // The same rule applies to the capture step: while a finger is already scanned
                // back is ignored, otherwise the step pops back to retailer authentication without
                // redrawing the step row.
                if (!((AadhaarCaptureFragment) currentFragment).isFingerScanned()) {
                    if(((AadhaarCaptureFragment) currentFragment).isScanning()) {
                        ((AadhaarCaptureFragment) currentFragment).stopScan();
                    }

                    setTitle("Retailer Authentication");
                    fragmentManager.popBackStack();
                    fromBackNavigation = true;
                }
            }
            // Later steps are not popped directly; a confirmation dialog is shown, and its proceed
            // ends the whole flow through CancelCallback.
            if (currentFragment instanceof SubscriberVerificationFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFragment instanceof PostToPreCifConfirmationFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFragment instanceof RetailerConsentFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFragment instanceof SubscriberConsentFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFragment instanceof RetailerConsentFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
        }
    }


    /**
     * Rebuilds the step row from scratch, with one inflated item per step: the red icon marks the
     * 1-based currentStep, the rest are grey, and the connector line is hidden on the last item.
     * Example: stepCount 4 and currentStep 1 give a red first icon, grey icons for two to four,
     * and no line after four.
     */
    public void showStepIndicator(int currentStep) {
        if (stepCount != 0 && stepCount <= 7 && currentStep != 0) {
            stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
            stepsContainer.removeAllViews();
            for (int i = 0; i < stepCount; i++) {
                LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout, null);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParam.setMargins(0, 1, 0, 1);
                RelativeLayout rlStepImage = (RelativeLayout) container.findViewById(R.id.rl_step_image);
                ImageView ivConnector = (ImageView) container.findViewById(R.id.iv_line_connector);
                // A currentStep greater than stepCount leaves every icon grey.
                if (i == currentStep - 1) {
                    rlStepImage.setBackgroundDrawable(getResources().getDrawable(redStepIcons[i]));
                } else
                    rlStepImage.setBackgroundDrawable(getResources().getDrawable(greyStepIcons[i]));

                if (i == stepCount - 1)
                    ivConnector.setVisibility(View.GONE);
                stepsContainer.addView(container, layoutParam);

            }
        }
    }

    /**
     * Static, so it affects every instance and only shows up on the next showStepIndicator call;
     * nothing is redrawn here.
     */
    public static void setStepCount(int count) {
        stepCount = count;
    }
}
