/*
 * Runs the prepaid non-eKYC activation screen: onCreate builds an empty customer model, stores a
 * transaction id and shows the number-selection fragment, which every scan outcome shows again
 * with the scanned values. Mobile and SIM barcode scans start with request codes 100 and 101.
 * onActivityResult validates each result, keeps it in static fields and opens a dialog whose
 * ScanResultListener either moves on or restarts a scan. The static fields outlive any one
 * instance; onDestroy empties the scanned numbers. Back presses on flow screens ask for
 * confirmation through FinishActivityListener, and updateStepIndicator redraws the step bar.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.FrcPlanDialogFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.NumberSelectionFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.PoiPoaDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.AddressFormFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.RetailerConsentNonEkycFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.OtpConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.SubscriberDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.cif.impl.CifDataImpl;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class MainPrepaidNonEkycActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = MainPrepaidNonEkycActivity.class.getSimpleName();
    /**
     * Static, so the scanned values carry across instances; onDestroy resets the mobile and SIM
     * numbers to empty, while scannedText keeps the last raw scan.
     */
    private static String scannedMobileNo = "", scannedText = "", scannedSimNo = "";
    /**
     * One OK button, shared by every scan-result dialog.
     */
    private static final DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
    /**
     * Set to the running activity as the last step of onCreate.
     */
    static MainPrepaidNonEkycActivity instance;
    private static boolean numberSelectionShown = false;
    /**
     * Number of step icons updateStepIndicator draws; each index below it reads greyStepDrawables
     * or redStepDrawables, which hold five entries each.
     */
    private static int stepCount = 4;
    private static List<OfferModel> offerList = new ArrayList<>();
    private static boolean activityCreated = false;
    /**
     * Whether the SMS receiver from RetailerConsentNonEkycFragment is registered;
     * setReceiverRegistered raises it, and onPause or onStop clear it after unregistering.
     */
    private static boolean receiverRegistered = false;
    /**
     * True after a valid SIM scan, a valid combined scan or a cancelled scanner with no GOSCANSIM;
     * ScanResultListener uses it to choose between moving on and rescanning.
     */
    boolean scanSucceeded;
    AnalyticsTracker analyticsTracker;
    TimingHelper eventTimer;
    private String backStackTag = "activation";
    private CustomerContract onboardingModel;
    private View rootView;
    private FormRequestService activationFacade;
    private boolean viewEnabled;
    private PlanActivationGuideDialog planDialog;
    /**
     * Step icons indexed from zero by step position; the red set marks the current step and the
     * grey set the others.
     */
    int[] greyStepDrawables = {
            R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey, R.drawable.four_grey, R.drawable
            .five_grey};
    int[] redStepDrawables = {
            R.drawable.one_red, R.drawable.two_red, R.drawable.three_red, R.drawable.four_red, R.drawable.five_red};
    /**
     * Filled from the "prepaidneo" extra; stays empty when the extra is missing.
     */
    private String prepaidNeoNo = "";
    private LinearLayout stepsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Inflates into containerLayout from the base class and keeps the root, which later view
        // lookups such as the step container depend on.
        rootView = getLayoutInflater().inflate(R.layout.layout_activity_main_activations, containerLayout);

        AppLogger.info("Log  prepaid ------onCreate");
        initOnboardingData();
        // Marks the activity created and starts a new static offer list, so offers held from an
        // earlier instance are dropped.
        activityCreated = true;
        offerList = new ArrayList<>();

        // Obtain the shared Tracker instance.
        analyticsTracker = AnalyticsTracker.getInstance(getApplicationContext());

        eventTimer = TimingHelper.getInstance(getApplicationContext());

        // The id is the stored retailer value, "_" and the current epoch millis; a retailer value
        // X at time 1234 gives "X_1234".
        SecurePreferenceHelper.saveSecureString(this, "mobileTransId", "" + (SecurePreferenceHelper.getSecureString(
                this, "retailerEtopNo") + "_" + System.currentTimeMillis()));

        AppLogger.info("Mobile Trans Id", SecurePreferenceHelper.getSecureString(this, "mobileTransId"));
        showNumberSelection();

        final RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        // Touches on the background layout go to onTouch, which hides the soft keyboard.
        layout.setOnTouchListener(this);

        instance = this;
    }

    private void initOnboardingData() {
        // Every instance starts from a new model, whatever the intent carries.
        setOnboardingModel(new CifDataImpl());
        // The extras are read only when orderDetailResponseDTO is present and non-empty; otherwise
        // viewEnabled stays false and prepaidNeoNo stays empty.
        if (getIntent() != null && getIntent().getStringExtra("orderDetailResponseDTO") != null && !getIntent()
                .getStringExtra("orderDetailResponseDTO").isEmpty()) {
            String orderDetailsResponse = getIntent().getStringExtra("orderDetailResponseDTO");
            viewEnabled = getIntent().getBooleanExtra("ViewEnable", false);
            prepaidNeoNo = getIntent().getStringExtra("prepaidneo");
            if (prepaidNeoNo == null)
                prepaidNeoNo = "";
        }
    }

    final void showNumberSelection() {
        numberSelectionShown = false;
        // The service is looked up once per instance and reused on later calls.
        if (activationFacade == null)
            activationFacade = (FormRequestService) ServiceLocator.getInstance(this).getService
                    ("SER_PREPAID_NON_EKY_FACDE");
        setTitle("Number Selection");

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        updateStepIndicator(1);
        NumberSelectionFragment numberSelectionFragment = new NumberSelectionFragment();

        // Replaces whatever the main container shows and pushes the change under backStackTag, so
        // each call adds a back-stack entry.
        fragmentTransaction.replace(R.id.framelayout_main_container, numberSelectionFragment);
        fragmentTransaction.addToBackStack(backStackTag);

        // The fragment gets the scanned values as arguments, empty strings until a scan stores
        // them.
        Bundle bundle = new Bundle();
        bundle.putString("SCANED_MOBILENO", scannedMobileNo);
        bundle.putString("SCANED_SIMNO", scannedSimNo);
        numberSelectionFragment.setArguments(bundle);
        fragmentTransaction.commit();
        // The plan guide is considered only once a scan has completed.
        if (scanSucceeded) {
            String val = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
            int counter;
            // The stored flag is either a count or text; a missing flag counts as 0.
            try {
                counter = val != null ? Integer.parseInt(val) : 0;
            } catch (NumberFormatException e) {
                // A non-numeric flag ("true" or "false") means the guide has already been handled.
                counter = Integer.MAX_VALUE;
            }

            // The guide is built when the flag is missing or below 5 and a number is still
            // unscanned; "3" with no SIM builds it, "7" or "true" do not.
            if ((val == null || counter < 5)) {
                if (scannedMobileNo.isEmpty() || scannedSimNo.isEmpty()) {
                    createPlanGuideDialog();
                }
            }
        }
    }

    private void createPlanGuideDialog() {
        String isFirsTimeMandy = SecurePreferenceHelper.getSecureString(this, "isFrcMandy");
        // Kept in planDialog so that dispatchTouchEvent can dismiss it; a touch outside also
        // cancels it.
        planDialog = new PlanActivationGuideDialog(this, isFirsTimeMandy);
        planDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public CustomerContract getOnboardingModel() {
        return onboardingModel;

    }

    /**
     * Replaces the model returned by getOnboardingModel; clearOnboardingModel and onDestroy set it to null.
     */
    public void setOnboardingModel(CustomerContract adhaarModel) {
        this.onboardingModel = adhaarModel;
    }

    public void clearOnboardingModel() {
        onboardingModel = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the model and the static scanned numbers so the next instance does not start with
        // old scan values.
        onboardingModel = null;
        scannedMobileNo = "";
        scannedSimNo = "";
        AppLogger.info(TAG + "MainPrepaidNonEkycActivity onDestroy called...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Taken before the scan handling, so the forward at the end reaches the fragment that was
        // current when the result arrived.
        Fragment currentFrag = getFragmentManager().findFragmentById(R.id.framelayout_main_container);

        // Codes come from startMobileScan (100) and startSimScan (101).
        if (requestCode == 100 || requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                scannedText = intent.getStringExtra("SCAN_RESULT");
                if (requestCode == 100) //Mobile scanned
                {
                    // A mobile scan longer than 10 characters is treated as mobile and SIM
                    // combined and split by splitCombinedScan.
                    if (scannedText.length() > 10) {
                        splitCombinedScan(scannedText);
                    } else if (scannedText != null && !scannedText.isEmpty()
                            && AadhaarValidator.isValidMobileNumber(scannedText)) {
                        // A valid ten-character number is stored without setting scanSucceeded, so
                        // on OK ScanResultListener goes on to a SIM scan.
                        scannedMobileNo = scannedText;
                        showNumberSelection();
                        showMessageDialog("Mobile Number Scan Successful", "");
                    } else {
                        showNumberSelection();
                        // Type "mobile" makes OK on the dialog restart the mobile scan.
                        showMessageDialog(getResources().getString(R.string
                                .no_could_nt_scanned_pls_try_again), "mobile");
                    }
                } else if (requestCode == 101) //Sim scanned
                {
                    if (scannedText != null && !scannedText.isEmpty()
                            && AadhaarValidator.isValidSimNumber(scannedText)) {
                        // scanSucceeded makes OK on the dialog open number selection instead of
                        // another scan; the listener calls showNumberSelection itself.
                        scannedSimNo = scannedText;
                        scanSucceeded = true;
                        showMessageDialog("SIM Number Scan Successful", "");
                    } else {
                        showNumberSelection();
                        // Type "sim" makes OK on the dialog restart the SIM scan.
                        showMessageDialog(getResources().getString(R.string
                                .no_could_nt_scanned_pls_try_again), "sim");
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scanner that sends a non-empty GOSCANSIM leads straight to a SIM
                // scan; otherwise the scan step counts as done and number selection is shown.
                if (intent != null) {
                    String nextSimScanStr = intent.getStringExtra("GOSCANSIM");
                    if (nextSimScanStr == null || nextSimScanStr.isEmpty()) {
                        scanSucceeded = true;
                        showNumberSelection();
                    } else {
                        showNumberSelection();
                        startSimScan();
                    }
                } else {
                    scanSucceeded = true;
                    showNumberSelection();
                }
            }
        }

        // The flow fragments also get the result, so they can handle request codes of their own.
        if (currentFrag instanceof PoiPoaDeclarationFragment || currentFrag instanceof SubscriberDeclarationFragment
                || currentFrag instanceof RetailerConsentNonEkycFragment || currentFrag
                instanceof NumberSelectionFragment || currentFrag instanceof AddressFormFragment) {
            currentFrag.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * A valid split needs both validators to pass: a ten-digit mobile followed by SIM text of
     * twelve characters gives firstSplit with characters 0 to 9 and secondSplit with 10 to 21. On
     * failure the dialog uses type "mobile", so OK rescans the mobile number.
     */
    public void splitCombinedScan(String scannedText) {
        // Combined scan: first 10 characters are the mobile number, the rest is the SIM number

        int len = scannedText.length();
        if (scannedText != null && !scannedText.isEmpty()) {
            String firstSplit = scannedText.substring(0, 10);
            String secondSplit = scannedText.substring(10, len);
            if (AadhaarValidator.isValidMobileNumber(firstSplit) && AadhaarValidator.isValidSimNumber(secondSplit)) {
                scannedMobileNo = firstSplit;
                scannedSimNo = secondSplit;
                showNumberSelection();
                // Set after showNumberSelection, so that call's plan-guide check sees the value
                // from before this scan.
                scanSucceeded = true;
                showMessageDialog("Mobile Number and Sim Number Scan Successful", "");
            } else {
                showNumberSelection();
                showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), "mobile");
            }
        }

    }

    private void showMessageDialog(String message, String type) {
        try {
            // The listener gets message and type: "mobile" or "sim" picks the scan to repeat after
            // a failure, and an empty type leads to a SIM scan or onward. Exceptions are logged
            // and reported, not thrown.
            SyncCallback syncCallback = new ScanResultListener(this, message, type);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", message, syncCallback,
                    dialogButtons);
            customAlertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            analyticsTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    final void startMobileScan() {
        // Timing starts here and ScanResultListener ends it after a successful scan; startSimScan
        // does not restart it.
        eventTimer.markStart("BScanningTimeConsumed");
        Intent barCodeScanner = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        barCodeScanner.putExtra("SCAN_MODE", "SCAN_MODE");
        barCodeScanner.putExtra("SCAN", "MOBILENO");
        startActivityForResult(barCodeScanner, 100);
    }

    final void startSimScan() {
        Intent barCodeScanner = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        barCodeScanner.putExtra("SCAN_MODE", "SCAN_MODE");
        barCodeScanner.putExtra("SCAN", "SIMNO");
        startActivityForResult(barCodeScanner, 101);
    }

    private void showCancelConfirmDialog(String desc) {
        try {
            // Positive finishes the activity through FinishActivityListener; negative leaves the
            // screen as it is.
            SyncCallback syncCallback = new FinishActivityListener(this);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", desc, syncCallback,
                    new DialogButton[]{DialogButton.BOTH});
            customAlertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            analyticsTracker.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Clearing the flag after unregistering keeps onStop from unregistering the same
            // receiver again; failures are only logged.
            if (receiverRegistered) {
                unregisterReceiver(RetailerConsentNonEkycFragment.getSmsReceiver());
                receiverRegistered = false;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Same check as onPause, which usually has already cleared the flag.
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
    public boolean onTouch(View v, MotionEvent event) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Returning true consumes the touch once the keyboard is hidden.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {

        // Any touch while the flag is "false" dismisses the guide and stores "true";
        // showNumberSelection then fails to parse it, takes Integer.MAX_VALUE and no longer builds
        // the guide.
        String planOnboardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(),
                "planOnboardingComplete");
        if (planOnboardingComplete != null && planOnboardingComplete.equals("false")) {
            if (planDialog != null) {
                planDialog.dismiss();
            }
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete",
                    "true");
        }

        // The keyboard is hidden on every touch before normal dispatch continues.
        View v = getCurrentFocus();
        if (v != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
        return super.dispatchTouchEvent(touchEvent);
    }

    @Override
    public void onBackPressed() {
        Fragment currentFrag = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        if (currentFrag != null) {
            // An empty back stack or the number-selection screen takes the default back handling
            // and finishes the activity.
            if (getFragmentManager().getBackStackEntryCount() == 0 || currentFrag instanceof NumberSelectionFragment) {
                super.onBackPressed();
                finish();
            }
            // The plan fragment is popped to go back a screen within the flow.
            if (currentFrag instanceof FrcPlanDialogFragment)
                getFragmentManager().popBackStack();
            // Each flow screen asks whether to cancel the transaction; confirming finishes the
            // activity through FinishActivityListener.
            if (currentFrag instanceof NumberSelectionFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFrag instanceof AddressFormFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFrag instanceof PoiPoaDeclarationFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFrag instanceof SubscriberDeclarationFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFrag instanceof OtpConfirmationFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
            if (currentFrag instanceof RetailerConsentNonEkycFragment) {
                showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
            }
        }
    }

    public void updateStepIndicator(int position) {
        // Position 100 hides the bar, 101 shows it, and any other position rebuilds the icons.
        stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
        if (position == 100) {
            stepsContainer.setVisibility(View.GONE);
        } else if (position == 101) {
            stepsContainer.setVisibility(View.VISIBLE);
        } else {
            // A rebuild happens only for stepCount from 1 to 6 and a position other than 0.
            if (stepCount != 0 && stepCount <= 6 && position != 0) {
                stepsContainer.removeAllViews();
                // One inflated row per step; with stepCount 4 and position 1, step 1 is red, steps
                // 2 to 4 grey, and the connector of step 4 is hidden.
                for (int counter = 0; counter < stepCount; counter++) {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout
                            .custom_steps_layout, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 1, 0, 1);
                    RelativeLayout rl_step_image = (RelativeLayout) layout.findViewById(R.id.rl_step_image);
                    ImageView iv_line_connector = (ImageView) layout.findViewById(R.id.iv_line_connector);

                    // Positions count from 1, so the red icon sits at index position minus 1.
                    if (counter == (position - 1)) {
                        rl_step_image.setBackgroundDrawable(getResources().getDrawable(
                                redStepDrawables[counter]));
                    } else {
                        rl_step_image.setBackgroundDrawable(getResources().getDrawable(
                                greyStepDrawables[counter]));
                    }

                    // The last step has no connector line after it.
                    if (counter == stepCount - 1) {
                        iv_line_connector.setVisibility(View.GONE);
                    }
                    stepsContainer.addView(layout, params);
                }
            }
        }
    }

    public static boolean isActivityCreated() {
        return activityCreated;
    }

    /**
     * Sets the flag returned by isActivityCreated; onCreate sets it to true.
     */
    public static void setActivityCreated(boolean created) {
        activityCreated = created;
    }

    public static boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    /**
     * Raising the flag happens through this setter; inside this class, the flag is only cleared.
     */
    public static void setReceiverRegistered(boolean registered) {
        receiverRegistered = registered;
    }
}
