/*
 * Runs the start of an activation. As soon as it is created it opens a barcode scanner for the
 * mobile number, then a second scan for the SIM number, and feeds both into the number selection
 * fragment. Scan results arrive in onActivityResult and are checked by the validator. A one-button
 * message follows, and its OK handler, ScanOutcomeListener, uses isScanPending to choose the next
 * scan or screen. Later screens share the main container: their device results are forwarded here
 * by request code, and back presses either pop a screen or ask, through CancelDialogListener, to
 * abandon the whole transaction. A row of numbered step icons tracks progress.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

import android.app.Fragment;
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
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.activations.fragments.BiometricRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.FrcOffersFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.NumberSelectionFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SummaryActivationFragment;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class MainActivationsActivity extends ActivityBase implements View.OnClickListener,
        View.OnTouchListener {

    private static final String TAG = MainActivationsActivity.class.getSimpleName();
    /**
     * The scanned numbers are static, so they outlive this activity, and the setters below let
     * other classes change them; empty means not scanned yet.
     */
    private static String scannedMobileNo = "", lastScanResult = "";
    private static String scannedSimNo = "";
    private static final DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
    private static boolean isBackNavigated = false;
    /**
     * Number of step icons drawn by updateSteps; the icon arrays below have seven entries, which
     * is why updateSteps ignores values above 7.
     */
    private static int totalSteps = 4;
    /**
     * Replaced with a fresh empty list on every onCreate; initServices hands out this same shared
     * list.
     */
    private static List<OfferModel> offers = new ArrayList<OfferModel>();
    private LinearLayout stepsContainer;

    AnalyticsTracker eventTracker;
    TimingHelper timeTracker;
    private View rootView;
    private KycService activationFacade;
    /**
     * Set once scanning has gone far enough to move on; ScanOutcomeListener reads it to choose
     * between showing number selection and asking for the next scan.
     */
    boolean isScanPending;
    private PlanActivationGuideDialog frcDialog;
    String backStackTag = "activation";
    /**
     * Indexed by step position from 0, so entry i is the icon for step i + 1; grey marks every
     * step other than the current one.
     */
    int[] greyStepIcons = {
            R.drawable.one_grey, R.drawable.two_grey,
            R.drawable.three_grey, R.drawable.four_grey, R.drawable.five_grey, R.drawable.postpaid_six_grey,
            R.drawable.postpaid_seven_grey};

    int[] redStepIcons = {
            R.drawable.one_red, R.drawable.two_red,
            R.drawable.three_red, R.drawable.four_red, R.drawable.five_red, R.drawable.postpaid_six_red,
            R.drawable.postpaid_seven_red};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        rootView = getLayoutInflater().inflate(
                R.layout.layout_activity_main_activations, containerLayout);

        offers = new ArrayList<OfferModel>();

        eventTracker = AnalyticsTracker.getInstance(getApplicationContext());
        timeTracker = TimingHelper.getInstance(getApplicationContext());
        // generate the mobile transaction id from the retailer number and the current time, and save it
        SecurePreferenceHelper.saveSecureString(this, "mobileTransId", SecurePreferenceHelper.getSecureString(this, "retailerEtopNo") + "_" + System.currentTimeMillis());
        AppLogger.info("Mobile Trans Id", SecurePreferenceHelper.getSecureString(this, "mobileTransId"));
        // The mobile scan starts straight away, but the lines after this call still run, because
        // startActivityForResult returns at once and the result comes back in onActivityResult.
        openMobileScanner();
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        relativeLayout.setOnTouchListener(this);

        // clear sub vid initially
        SecurePreferenceHelper.removeSecureValue(this, "subscriberAdharNo");
        SecurePreferenceHelper.removeSecureValue(this, "prepaidSubVid");
    }

    /**
     * Shows the number selection screen with the scanned numbers as arguments, then may show the
     * plan guide dialog. The service is fetched once and cached. The isVidEnable preference
     * records whether that service has a value under vidPrepaid, for later screens to read. This
     * is called again on every scan outcome, so each call replaces the container with a new
     * fragment and adds another back stack entry.
     */
    final void showNumberSelection() {
        isBackNavigated = false;
        if (activationFacade == null)
            activationFacade = (KycService) ServiceLocator.getInstance(this)
                    .getService("SER_ACTIVATION_FACDE");
        if (activationFacade.hasValue("vidPrepaid")) {
            SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", true);
        } else {
            SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", false);
        }

        setTitle("Number Selection");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        updateSteps(1);
        NumberSelectionFragment numberSelectFragment = new NumberSelectionFragment();
        ft.replace(R.id.framelayout_main_container, numberSelectFragment).addToBackStack(backStackTag);
        Bundle args = new Bundle();
        // Either argument may be empty when that scan failed or was skipped; the fragment receives
        // whatever the static fields hold at this moment.
        args.putString("SCANED_MOBILENO", scannedMobileNo);
        args.putString("SCANED_SIMNO", scannedSimNo);
        numberSelectFragment.setArguments(args);

        ft.commit();

        // The guide appears only after scanning is done and only while one of the two numbers is
        // still missing. Example: a stored 3 with an empty SIM number shows the dialog, while with
        // both numbers present it is skipped whatever the count.
        if (isScanPending) {
            String isClicked = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
            int count = 0;
            if (isClicked != null) {
                // The stored value is parsed as a decimal integer, and the dialog keeps showing
                // while it is under 5 (a stored "true", written by the touch handler, counts as done).
                try {
                    count = Integer.parseInt(isClicked);
                } catch (NumberFormatException e) {
                    count = "true".equals(isClicked) ? 5 : 0;
                }
            }
            if (isClicked == null || count < 5) {
                if (scannedMobileNo.isEmpty() || scannedSimNo.isEmpty()) {
                    showFrcGuideDialog();
                }
            }
        }

    }

    /**
     * The guide is given the stored isFrcMandy value as it is, and is kept in frcDialog so that
     * dispatchTouchEvent can dismiss it later.
     */
    private void showFrcGuideDialog() {
        String isFrcMandy = SecurePreferenceHelper.getSecureString(this, "isFrcMandy");
        frcDialog = new PlanActivationGuideDialog(this, isFrcMandy);
        frcDialog.setCanceledOnTouchOutside(true);
        // Display the dialog
        frcDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The OK branch relies on the scanner returning a data intent that carries
            // SCAN_RESULT.
            lastScanResult = data.getStringExtra("SCAN_RESULT");

            if (requestCode == 0) {
                // A result longer than 10 characters is taken as mobile and SIM in one barcode and
                // split in splitCombinedScan.
                if (lastScanResult.length() > 10) {
                    splitCombinedScan(lastScanResult);
                } else if (lastScanResult != null
                        && !lastScanResult.isEmpty()
                        && AadhaarValidator.isValidMobileNumber(lastScanResult)) {
                    scannedMobileNo = lastScanResult;
                    // On a mobile success, number selection is shown at once. isScanPending is
                    // normally still false here, so the OK handler of the message opens the SIM
                    // scanner next.
                    showNumberSelection();
                    showScanMessage("Mobile Number Scan Successful", "");
                } else {
                    showNumberSelection();

                    showScanMessage(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), "mobile");
                }

            } else if (requestCode == 1) {
                // A good SIM scan does not show the screen itself: it sets isScanPending, and the
                // OK handler of the message then shows number selection with both numbers.
                if (lastScanResult != null && !lastScanResult.isEmpty() && AadhaarValidator.isValidSimNumber(lastScanResult)) {
                    scannedSimNo = lastScanResult;
                    isScanPending = true;
                    showScanMessage("SIM Number Scan Successful", "");
                } else {
                    showNumberSelection();
                    showScanMessage(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), "sim");
                }
            } else if (requestCode == 500 || requestCode == 600 || requestCode == 501 || requestCode == 101) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
                if (fragment instanceof RetailerVerificationFragment) {
                    RetailerVerificationFragment retailerVerification = (RetailerVerificationFragment) fragment;
                    retailerVerification.handleScanResult(requestCode, resultCode, data);
                }
                if (fragment instanceof BiometricRegistrationFragment) {
                    ((BiometricRegistrationFragment) fragment).handleDeviceResult(requestCode, resultCode, data);
                }
                if (fragment instanceof SubscriberDetailsFragment) {
                    SubscriberDetailsFragment scanSubscriber = (SubscriberDetailsFragment) fragment;
                    scanSubscriber.handleScannerResult(requestCode, resultCode, data);
                }
                if (fragment instanceof SubscriberVerificationFragment) {
                    SubscriberVerificationFragment subscriberVerification = (SubscriberVerificationFragment) fragment;
                    subscriberVerification.handleActivityResult(requestCode, resultCode, data);
                }
                if (fragment instanceof RetailerConsentFragment) {
                    RetailerConsentFragment retailerVerification = (RetailerConsentFragment) fragment;
                    retailerVerification.handleActivityResult(requestCode, resultCode, data);
                }
                if (fragment instanceof AadhaarFingerprintFragment) {
                    AadhaarFingerprintFragment retailerVerification = (AadhaarFingerprintFragment) fragment;
                    retailerVerification.handleActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel carrying a non-empty GOSCANSIM extra leads to number selection and then the
            // SIM scanner. Any other cancel, including one with no data, marks scanning as done
            // and just shows number selection.
            if (data != null) {
                String comeFrom = data.getStringExtra("GOSCANSIM");
                if (comeFrom != null && !comeFrom.isEmpty()) {
                    showNumberSelection();
                    openSimScanner();
                } else {
                    isScanPending = true;
                    showNumberSelection();
                }
            } else {
                isScanPending = true;
                showNumberSelection();
            }
        }
    }

    /**
     * Takes the first 10 characters as the mobile number and the rest as the SIM number. Example:
     * a 29-character result gives characters 0 to 9 as mobile and 10 to 28 as SIM. Both parts must
     * pass the validator, or nothing is stored and the mobile scan failure message is shown.
     */
    public void splitCombinedScan(String bar) {
        // split a combined scan into mobile number and SIM number
        int len = bar.length();
        if (bar != null && !bar.isEmpty()) {
            String[] list = new String[2];
            list[0] = bar.substring(0, 10);
            list[1] = bar.substring(10, len);
            if (AadhaarValidator.isValidMobileNumber(list[0])
                    && AadhaarValidator.isValidSimNumber(list[1])) {
                scannedMobileNo = list[0];
                scannedSimNo = list[1];

                showNumberSelection();
                // This is set after showNumberSelection, so the dialog check inside that call still
                // sees the earlier value. It steers the OK handler of the success message.
                isScanPending = true;
                showScanMessage("Mobile Number and Sim Number Scan Successful", "");

            } else {
                showNumberSelection();
                showScanMessage(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), "mobile");
            }
        }
    }

    /**
     * Shows a one-button message whose OK goes to ScanOutcomeListener with this text and scan
     * type. That handler compares the text with the failure string, so the failure message must
     * use exactly that resource. Errors while building the dialog are logged and reported, not
     * rethrown.
     */
    private void showScanMessage(String msg, String scantype) {
        try {
            DialogButton[] latitudeDialogButtons = dialogButtons;
            SyncCallback callback = new ScanOutcomeListener(this, msg, scantype);
            CustomAlertDialog customdialog = new CustomAlertDialog(this, "", msg, callback,
                    latitudeDialogButtons);
            customdialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            eventTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    //check for MSISDN Scan
    final void openMobileScanner() {
        // Timing for the scan stage starts here and is ended by ScanOutcomeListener once
        // isScanPending is set.
        timeTracker.markStart("BScanningTimeConsumed");
        Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        intent.putExtra("SCAN_MODE", "SCAN_MODE");
        intent.putExtra("SCAN", "MOBILENO");
        // Request code 0 routes the result to the mobile branch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    //check for SIM Scan
    final void openSimScanner() {
        Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        intent.putExtra("SCAN_MODE", "SCAN_MODE");
        intent.putExtra("SCAN", "SIMNO");
        // Request code 1 routes the result to the SIM branch; no timing is started here, because
        // the mobile scan already started it.
        startActivityForResult(intent, 1);
    }

    private void showCancelDialog(String msg) {
        try {
            // Both buttons are shown; only the proceed button acts, through CancelDialogListener.
            DialogButton[] latitudeDialogButtons = {DialogButton.BOTH};
            SyncCallback callback = new CancelDialogListener(this);
            CustomAlertDialog customdialog = new CustomAlertDialog(this, "",
                    msg, callback, latitudeDialogButtons);
            customdialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            eventTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * tag is not used; the top entry of the back stack is popped.
     */
    public void popBackStack(String tag) {
        // popBackStack on the FragmentManager is queued and runs after the current work, not at
        // once.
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The root layout consumes every touch and hides the soft keyboard from whichever view has
        // focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any view sees the touch. While the onboarding flag reads false, the first
        // touch anywhere dismisses the guide dialog and stores true, which showNumberSelection
        // then counts as done.
        String isClicked = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
        if (isClicked != null) {
            if (isClicked.equals("false")) {
                if (frcDialog != null)
                    frcDialog.dismiss();
                SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
            }
        }
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The action depends on the screen in the container. The first screen, or an empty stack,
        // leaves the activity. RetailerVerificationFragment and BiometricRegistrationFragment step
        // back one entry unless their isFingerCaptured or isScanRequested check is true. The five
        // later screens ask for confirmation through showCancelDialog. With no fragment, back does
        // nothing.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        if (fragment != null) {
            // The instanceof checks below still run after finish; NumberSelectionFragment matches
            // none of them, so nothing further happens for it.
            if (getFragmentManager().getBackStackEntryCount() == 0 || fragment instanceof NumberSelectionFragment) {
                super.onBackPressed();
                finish();
            }
            if (fragment instanceof RetailerVerificationFragment) {
                if (!((RetailerVerificationFragment) fragment).isFingerCaptured()) {
                    if (((RetailerVerificationFragment) fragment).isScanningActive()) {
                        ((RetailerVerificationFragment) fragment).cancelScanTimeout();
                    }
                    // After this pop, the title and step row are set to the number selection
                    // values.
                    getFragmentManager().popBackStack();
                    isBackNavigated = true;
                    setTitle("Number Selection");
                    updateSteps(1);
                }
            }
            if (fragment instanceof BiometricRegistrationFragment) {
                if (!((BiometricRegistrationFragment) fragment).isScanRequested()) {
                    if (((BiometricRegistrationFragment) fragment).isPolling()) {
                        ((BiometricRegistrationFragment) fragment).stopPolling();
                    }
                    setTitle("Retailer Authentication");
                    getFragmentManager().popBackStack();
                    isBackNavigated = true;
                }
            }

            if (fragment instanceof SubscriberDetailsFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }

            if (fragment instanceof SummaryActivationFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }

            if (fragment instanceof RetailerConsentFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (fragment instanceof SubscriberVerificationFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (fragment instanceof FrcOffersFragment) {
                showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
        }
    }

    /**
     * Redraws the step row from scratch on each call, marking step currentStep in red and the rest
     * in grey. A totalSteps outside 1 to 7, or a currentStep of 0, leaves the row as it is, and a
     * currentStep beyond totalSteps draws every icon grey. Example: totalSteps 4 and currentStep 1
     * draw icon one red and two to four grey, with the connector line hidden after the fourth.
     */
    public void updateSteps(int currentStep) {
        if (totalSteps == 0 || totalSteps > 7) {
        } else {
            if (currentStep == 0) {
            } else {
                this.stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
                // Old icons are removed first, or each call would append another full row.
                stepsContainer.removeAllViews();
                for (int i = 0; i < totalSteps; i++) {
                    LinearLayout mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout, null);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(0, 1, 0, 1);
                    RelativeLayout stepImg = (RelativeLayout) mainLayout.findViewById(R.id.rl_step_image);
                    ImageView lineConnector = (ImageView) mainLayout.findViewById(R.id.iv_line_connector);
                    if (i == currentStep - 1) {
                        stepImg.setBackgroundDrawable(getResources().getDrawable(redStepIcons[i]));
                    } else {
                        stepImg.setBackgroundDrawable(getResources().getDrawable(greyStepIcons[i]));
                    }
                    if (i == totalSteps - 1) {
                        lineConnector.setVisibility(View.GONE);
                    }
                    stepsContainer.addView(mainLayout, linearParams);
                }
            }
        }
    }

    /**
     * Null until updateSteps has drawn the row once.
     */
    public View getStepsContainer() {
        return this.stepsContainer;
    }

    public static void setScannedSimNo(String scannedSimNo) {
        MainActivationsActivity.scannedSimNo = scannedSimNo;
    }

    public static void setScannedMobileNo(String scannedMobileNo) {
        MainActivationsActivity.scannedMobileNo = scannedMobileNo;
    }

    /**
     * Takes effect at the next updateSteps call; values over 7 make it draw nothing.
     */
    public static void setTotalSteps(int totalSteps) {
        MainActivationsActivity.totalSteps = totalSteps;
    }

    /**
     * Returns the shared static list itself, so callers that add offers change what every later
     * caller sees until onCreate replaces it.
     */
    public static List<OfferModel> initServices() {
        return offers;
    }
}
