/*
 * Runs a refund screen that takes a 12-digit Aadhaar number in three 4-character fields plus a
 * fingerprint capture, checks them, and sends a JSON request through a background task. onCreate
 * inflates the layout and binds the views. initServices then fetches the service facades, the
 * scanner manager and the Handler, takes msisdn from an ActivationReport intent extra, and fills
 * and locks the fields when aadhaarNumber is set. onStart runs the device-check runnable and
 * onStop cancels it, while checkDeviceConnection maps stored device preferences to a readiness
 * check. The deviceStateText label is shared state: onStart, onClick and checkDeviceConnection all
 * read it to decide what to do next.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReport;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.AesUtil;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.wallet.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, focus and editor-action listener, so every handler below switches on
 * view ids or on the focus state of the three Aadhaar fields rather than on separate listener
 * objects.
 */
public class ActivityRefundOnRejection extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener,TextView.OnEditorActionListener {

    /**
     * Prefix added to log lines written by initServices.
     */
    private static final String logTag = ActivityRefundOnRejection.class.getSimpleName(); //$NON-NLS-1$
    private TextView enterAadhaarText;
    /**
     * Set by validateInputs from the three fields and passed to isCustomerRetailerOrAgent;
     * aadhaarNumber is filled from the same fields in onClick and is the value placed in the
     * request.
     */
    private String enteredAadhaar;
    /**
     * Its displayed text acts as the scan state: onClick only starts a capture when it shows the
     * touch-to-scan or scan-your-finger string, and onStart skips scanning when it shows the
     * scanned-successfully string.
     */
    TextView deviceStateText;
    ImageView fingerPrintImage;
    private String productId;
    Button submitButton;
    private String vendorId;
    private String deviceModel;
    /**
     * Compared case-insensitively with morphoLabel, digitalPersonaLabel and fixed names;
     * checkDeviceConnection calls equalsIgnoreCase on it directly, so it must be non-null before
     * that method runs, while onPause and onDestroy guard against null.
     */
    String deviceName;
    AnalyticsTracker errorLogger;
    /**
     * Holds only the dialog from showErrorDialog, so checkDeviceConnection can tell whether an
     * error dialog is already on screen and not stack another.
     */
    private CustomAlertDialog alertDialog;
    private TimingHelper configManager;
    /**
     * Checked together with alertDialog in checkDeviceConnection's guards before any error dialog
     * is shown.
     */
    FingerprintDeviceDialog dialog;
    /**
     * Created in initServices during onCreate, which comes before onStart, so stopScanning always
     * has a Handler to remove callbacks from.
     */
    Handler handler;
    protected boolean deviceConnected;
    /**
     * Null until initServices looks it up, which it does only once.
     */
    private KycClient mnpActivationFacade = null;
    private ScannerCallback fingerPrintListener;
    private FingerprintScannerManager fingerPrintScanner;
    private PrecisionScanner digitalPersonaScanner;
    /**
     * An empty value means no fingerprint: onStart starts scanning and validateInputs rejects
     * submission while it stays empty.
     */
    String fingerprintData = "";
    private final String morphoLabel = "Morpho";
    private final String threeMLabel = "3M";
    private final String digitalPersonaLabel = "Digital Persona";
    EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;
    /**
     * Either filled by initServices before the fields are prefilled, or rebuilt from the three
     * fields when submit is pressed.
     */
    String aadhaarNumber = "";
    /**
     * Set by startScanning and cleared by stopScanning; onStart and onStop use it so only one scan
     * chain is started and a stopped one is not stopped twice.
     */
    boolean scanning = false;
    private CheckBox termsCheckBox;
    private SubscriberVerifErrorDialog progressDialog;
    /**
     * Taken from the report extra in initServices and written as commonServiceData.msisdn by both
     * request builders.
     */
    String msisdn="";
    private String commandId="";
    /**
     * Rebuilt from scratch by buildRequest or buildCommonRequest on every call, so earlier
     * contents never carry over.
     */
    JSONObject request;
    private JSONObject commonServiceData;
    JSONObject consumerInfoWrapper;
    private JSONObject consumerInfo;
    /**
     * Refilled from agentFacade on every isCustomerRetailerOrAgent call.
     */
    private List<MnpDetails> agentList ;
    private EkycApi agentFacade;
    RequestSender registrationFacade;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final View contentView = this.getLayoutInflater().inflate(R.layout.layout_mpesa_refund_money,
            this.containerLayout);
        // bindViews must run before initServices, because initServices writes into and disables
        // the EditText fields that bindViews looks up.
        bindViews(contentView);
        initServices();

    }

    private void bindViews(final View contentView)
    {
        setTitle("Refund");

        // Counts from the stored planOnboardingComplete string; parseInt throws
        // NumberFormatException if the stored value is not numeric.
        int boardingComplete =0;
        String mnpActivationComplete=  SecurePreferenceHelper.getSecureString(this,"planOnboardingComplete");
        if(mnpActivationComplete != null){
            boardingComplete = Integer.parseInt(mnpActivationComplete);
        }

        // Increments only when nothing is stored or the count is below 5, and the result is only
        // logged: nothing stored gives 1, stored 3 logs 4, and stored 5 or more logs nothing.
        if(mnpActivationComplete == null || boardingComplete<5)
        {
            boardingComplete ++;
            AppLogger.info("boardingCount"+boardingComplete);
        }
        this.enterAadhaarText = (TextView) contentView.findViewById(R.id.txtViewEnterAadhar);

        this.submitButton = (Button) contentView.findViewById(R.id.id_submit_btn);
        this.submitButton.setOnClickListener(this);
        this.deviceStateText = (TextView) contentView.findViewById(R.id.tv_finger_print_device_state);
        this.fingerPrintImage = (ImageView) contentView.findViewById(R.id.iv_scan_finger_print);
        this.fingerPrintImage.setOnClickListener(this);
        this.aadhaarFirstPart = (EditText) contentView.findViewById(R.id.id_edit_aadhaar_first_part);
        this.aadhaarSecondPart = (EditText) contentView.findViewById(R.id.id_edit_aadhaar_second_part);
        this.aadhaarThirdPart = (EditText) contentView.findViewById(R.id.id_edit_aadhaar_third_part);

        this.termsCheckBox = (CheckBox) contentView.findViewById(R.id.cb_terms_and_condition_check);
        this.termsCheckBox.setOnClickListener(this);
        this.termsCheckBox.setChecked(true);
        // Grey fill with a 2-pixel stroke, the same look onFocusChange gives a focused field; this
        // one instance is shared by the first two text watchers.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.aadhar_grey));
        drawable.setStroke(2,getResources().getColor(R.color.edittext_stroke));
        this.aadhaarFirstPart.setOnFocusChangeListener(this);
        this.aadhaarSecondPart.setOnFocusChangeListener(this);
        this.aadhaarThirdPart.setOnFocusChangeListener(this);
        this.aadhaarFirstPart.addTextChangedListener(new FirstPinFieldWatcher(this, drawable));
        this.aadhaarSecondPart.addTextChangedListener(new SecondPinFieldWatcher(this, drawable));
        this.aadhaarThirdPart.addTextChangedListener(new LastPinFieldWatcher(this));

        applyFonts();
    }

    private void applyFonts() {

        // Loads the font asset on every call; only the three Aadhaar fields and the submit button
        // get it.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Fonts/" + "Roboto-Regular.ttf");

        this.aadhaarFirstPart.setTypeface(myTypeface);
        this.aadhaarSecondPart.setTypeface(myTypeface);
        this.aadhaarThirdPart.setTypeface(myTypeface);
        this.submitButton.setTypeface(myTypeface);

    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen: it opens the reports list and then finishes this
        // activity.
        startActivity(new Intent(this, ListOfReportsActivity.class));
        ActivityRefundOnRejection.this.finish();

    }

    final void showProgressDialog() {
        if (this != null && !this.isFinishing()) {
            // The isFinishing check keeps a dialog from being shown on an activity that is
            // closing; each call makes a new dialog and overwrites the previous reference.
            this.progressDialog = new SubscriberVerifErrorDialog(this);
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.show();

        }
    }

    void initServices() {

        // Service facades come from ServiceLocator by string key and are fetched only while the
        // field is still null.
        if (null == this.mnpActivationFacade) {

            this.mnpActivationFacade = (KycClient) ServiceLocator.getInstance(this).getService("SER_MNP_ACTIVATION_FACDE");
        }
        if (null == this.registrationFacade) {

            this.registrationFacade = (RequestSender) ServiceLocator.getInstance(this).getService("SER_MPESA_REGISTRATION_FACADE");
        }
        // The same callback object is handed to the scanner manager here and to any
        // PrecisionScanner that checkDeviceConnection creates later.
        this.fingerPrintListener = new ScannerCallbackAdapter(this);

        this.fingerPrintScanner = new FingerprintScannerManager(this, this.fingerPrintListener);

        this.handler = new Handler();

        this.errorLogger = AnalyticsTracker.getInstance(this);
        this.configManager = TimingHelper.getInstance(this);

        final Intent intent = this.getIntent();

        // The report is optional; without it msisdn stays empty and the fields stay editable.
        final ActivationReport activationReport = (ActivationReport) intent.getSerializableExtra("reportObject");

        if (activationReport != null)
        {
            AppLogger.info(logTag + " initModel Report Object :" + activationReport.toString());

            msisdn = activationReport.getMobileNo();
            try {
                String encryptedAadhaar  = "";
                if(encryptedAadhaar != null){
                    AppLogger.info(logTag + " Encrypted ADHAR IS :" );
                    aadhaarNumber = AesUtil.decryptAes(encryptedAadhaar);
                    AppLogger.info(logTag + "Decrypted AADHAR NO IS : ");
                }
            }catch (Exception ex)
            {
                AppLogger.errorWithThrowable(ex);
            }
        }
        // Prefilling needs at least 12 characters; for "123456789012" the substrings give "1234",
        // "5678" and "9012", and a shorter value throws StringIndexOutOfBoundsException.
        if (aadhaarNumber != null && !aadhaarNumber.isEmpty())
        {
            final String aadhaarNumberFirstPart = aadhaarNumber.substring(0, 4);
            final String aadhaarNumberSecondPart = aadhaarNumber.substring(4, 8);
            final String aadhaarNumberThirdPart = aadhaarNumber.substring(8, 12);
            this.aadhaarFirstPart.setText(aadhaarNumberFirstPart);
            this.aadhaarSecondPart.setText(aadhaarNumberSecondPart);
            this.aadhaarThirdPart.setText(aadhaarNumberThirdPart);
            // Only the first two parts are masked as password text; the third stays readable.
            this.aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // All three fields are disabled, so a prefilled number cannot be edited and submit
            // re-reads exactly these values.
            this.aadhaarFirstPart.setEnabled(false);
            this.aadhaarSecondPart.setEnabled(false);
            this.aadhaarThirdPart.setEnabled(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The View and hasFocus arguments are ignored; each of the three fields is restyled from
        // its own current focus, so one call also resets the field that just lost focus.
        if (this.aadhaarFirstPart.hasFocus()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2,getResources().getColor(R.color.edittext_stroke));
            aadhaarFirstPart.setBackgroundDrawable(drawable);
        } else {
            aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if (this.aadhaarSecondPart.hasFocus()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2,getResources().getColor(R.color.edittext_stroke));
            aadhaarSecondPart.setBackgroundDrawable(drawable);
        } else {
            aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
        }

        if (this.aadhaarThirdPart.hasFocus()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2,getResources().getColor(R.color.edittext_stroke));
            aadhaarThirdPart.setBackgroundDrawable(drawable);
        } else {
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // Begins polling only when no fingerprint is held, the label does not already read scanned
        // successfully, and no scan chain is already running.
        if(fingerprintData.isEmpty() || fingerprintData == null )
        {
            if(!deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
                if (!scanning)
                    startScanning();
            }
        }
    }

    /**
     * Built as a field initializer, which runs when the activity is constructed and before
     * onCreate, with this activity passed in.
     */
    Runnable scanRunnable = new UsbDeviceCheckTask(this);

    public void startScanning() {
        scanning = true;
        // The first run happens right away on the calling thread, not through the Handler.
        scanRunnable.run();
    }

    public void stopScanning() {
        scanning = false;
        // Removes any pending posts of scanRunnable from the Handler; a run that is already
        // executing is not interrupted.
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_scan_finger_print:
                // Hides the soft keyboard first so it does not cover the scan preview.
                final View view = this.getCurrentFocus();
                if (view != null) {
                    final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A capture starts only from the touch-to-scan or scan-your-finger states; in any
                // other state, such as plug-in-the-device, a tap does nothing.
                if (this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.touch_to_scan_finger)) || this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.scan_your_finger))) {
                    this.deviceStateText.setText(this.getResources().getString(R.string.scan_your_finger));
                    try {
                        this.fingerPrintScanner.setPreview(this.fingerPrintImage);
                    }catch (Exception ex)
                    {
                        // A preview failure is reported to the analytics tracker, the app log and
                        // the file log, and the label stays on scan-your-finger.
                        this.errorLogger.logException(ex);
                        AppLogger.errorWithThrowable(ex);
                        AppLogger.errorWithThrowable(ex);
                        FileUtils.logError(this,ex,"captureFingerPrint");
                    }
                }
                break;

            case R.id.id_submit_btn:

                // Rebuilds the number from the current field text so the request always carries
                // what is on screen.
                aadhaarNumber = this.aadhaarFirstPart.getText().toString() + this.aadhaarSecondPart.getText().toString() + this.aadhaarThirdPart.getText().toString();
                if (validateInputs()) {
                    // buildRequest runs before the task is created so request and commandId are
                    // already filled in.
                    buildRequest();
                    final SubscriberVerificationTask subscriberVerifTask = new SubscriberVerificationTask(this,this);
                    subscriberVerifTask.execute();

                }
        }

    }

    private void showErrorDialog(final String message) {
        try {
            // Uses a single OK button with a RetryDialogListener bound to this activity; the
            // dialog is stored in alertDialog for the guards in checkDeviceConnection.
            final DialogButton[] buttons = {DialogButton.OK};
            final RetryDialogListener dialogListener = new RetryDialogListener(this);
            this.alertDialog = new CustomAlertDialog(this, "", message, dialogListener, buttons);
            this.alertDialog.show();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            this.errorLogger.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    void showResultDialog(final String messageString, final boolean success) {
        try {
            final com.dratevan.vodafone.ekyc.client.common.view.DialogButton[] buttons = {com.dratevan.vodafone.ekyc.client.common.view.DialogButton.OK};
            // The listener gets the success flag and message, and the dialog stays local, so
            // checkDeviceConnection's alertDialog guard does not see result dialogs.
            final ResultDialogListener dialogListener = new ResultDialogListener(this, success, messageString);
            final CustomAlertDialog alertDialog = new CustomAlertDialog(this, "", messageString, dialogListener, buttons);
            alertDialog.show();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            this.errorLogger.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    private boolean validateInputs() {

        String messageString = "";
        int toastLength = Toast.LENGTH_SHORT;
        boolean validateInput = true;

        enteredAadhaar = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
        // The format check comes first and the checksum check runs only when the format passes, so
        // the user sees one message per submit.
        if (((null == enteredAadhaar) && enteredAadhaar.equals("")) || !(AadhaarValidator.isValidAadhaarFormat(enteredAadhaar))) {
            messageString = "Please enter a valid 12-digit Aadhaar number";
            showResultDialog(messageString, false);
            validateInput = false;
        } else if (!AadhaarValidator.isValidChecksum(enteredAadhaar)) {
            messageString = "Please enter a valid Aadhaar number";
            showResultDialog(messageString, false);
            validateInput = false;
        }

        // Checks run in a fixed order: Aadhaar format and checksum, fingerprint captured, not the
        // retailer's or an agent's number, terms box ticked. Only the Aadhaar and retailer/agent
        // failures hide the submit button and play the failure sound; the fingerprint and terms
        // failures show only a toast.
        if (!validateInput) {
            this.submitButton.setVisibility(View.GONE);
            SoundPlayer.playSound(this,"FAILURE");
        } else if (this.fingerprintData.isEmpty() || fingerprintData == null) {
            messageString = this.getResources().getString(R.string.fingerprint_not_captured);
            Toast.makeText(this, messageString, toastLength).show();
            validateInput = false;
        } else if(isCustomerRetailerOrAgent(enteredAadhaar)){
            this.submitButton.setVisibility(View.GONE);
            SoundPlayer.playSound(this,"FAILURE");
            messageString = this.getResources().getString(R.string.retailer_or_agent_cannot_be_customer);
            showResultDialog(messageString, false);
            validateInput = false;
        }
        else if(!termsCheckBox.isChecked()){
            messageString = this.getResources().getString(R.string.Please_check_the_underlined_statement);
            Toast.makeText(this, messageString, toastLength).show();
            validateInput = false;

        }
        // True only when no branch above cleared it.
        return validateInput;
    }

    private void buildRequest() {
        // Command id for this request; buildCommonRequest leaves it unchanged.
        commandId = "435";

        String retailerAadhaarNumber = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
        String circleCode = SecurePreferenceHelper.getSecureString(this,"circleCode");
        // The request id is the first five characters of the stored retailerEtopNo value, so
        // "9876543210" gives "98765"; a stored value shorter than five characters or missing makes
        // this line throw.
        final String requestId = retailerAadhaarNumber.substring(0, 5);
        // Resulting request shape: commonServiceData holding msisdn, plus aadharNumber,
        // fingerprint and cmdId; consumerInfoWrapper separately holds consumerInfo with circleId
        // and requestId.
        this.request = new JSONObject();
        this.commonServiceData = new JSONObject();

        this.consumerInfoWrapper = new JSONObject();

        this.consumerInfo = new JSONObject();

        try {

            this.consumerInfo.put("circleId", circleCode);
            this.consumerInfo.put("requestId", requestId);
            this.consumerInfoWrapper.put("consumerInfo", consumerInfo);

            this.commonServiceData.put("msisdn",this.msisdn);
            this.request.put("commonServiceData", this.commonServiceData);
            this.request.put("aadharNumber", this.aadhaarNumber);
            this.request.put("fingerprint", this.fingerprintData);
            this.request.put("cmdId", this.commandId);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            this.errorLogger.logException(e);
        }


    }

    final void buildCommonRequest() {

        // Follows the same steps as buildRequest but adds only commonServiceData, with no Aadhaar
        // number, fingerprint or cmdId.
        String retailerMsisdn = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
        String circleCode = SecurePreferenceHelper.getSecureString(this,"circleCode");
        final String requestId = retailerMsisdn.substring(0, 5);
        this.request = new JSONObject();
        this.commonServiceData = new JSONObject();
        this.consumerInfo = new JSONObject();

        this.consumerInfoWrapper = new JSONObject();

        try {

            this.consumerInfo.put("circleId", circleCode);
            this.consumerInfo.put("requestId", requestId);
            this.consumerInfoWrapper.put("consumerInfo", consumerInfo);
            this.commonServiceData.put("msisdn",this.msisdn);
            this.request.put("commonServiceData",this.commonServiceData);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            this.errorLogger.logException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, so polling does not continue while the activity is not visible.
        if (scanning)
            stopScanning();
    }

    private boolean isCustomerRetailerOrAgent(String enteredAadhaar){

        boolean isCustomerRetailerAgent = false;

        // The retailer's own stored Aadhaar number is checked first, and a match skips the agent
        // lookup.
        String retailerAadhaarNumber = SecurePreferenceHelper.getSecureString(this,"retailerAadharNo");

        // The agents facade is fetched on first use and kept for later calls.
        if(this.agentFacade == null) {
            this.agentFacade =(EkycApi)ServiceLocator.getInstance(this).getService("SER_MANAGE_AGENTS_FACDE");
        }
        this.agentList =  new ArrayList<>();
        this.agentList = this.agentFacade.listMnpDetails();

        // Exact string match against the entered 12-character value; a missing retailer value
        // never matches.
        if(retailerAadhaarNumber != null && retailerAadhaarNumber.equals(enteredAadhaar))
        {
            isCustomerRetailerAgent = true;

        }else if(this.agentList !=null)
        {

            // Linear scan that skips agents with no stored Aadhaar number and stops at the first
            // match; a null list returns false.
            for (int i=0; i<this.agentList.size() ; i++)
            {
                if(this.agentList.get(i).getAgentAadharNo() != null)
                {
                    String aadhaarNumber = this.agentList.get(i).getAgentAadharNo();
                    if(aadhaarNumber.equals(enteredAadhaar))
                    {
                        isCustomerRetailerAgent = true;

                        break;
                    }
                }
            }
        }

        return isCustomerRetailerAgent;

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {

        boolean handled = false;
        // Only IME_ACTION_DONE restyles anything: the submit button gets its colour and stroke,
        // and the third field goes back to flat grey.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.submit_btn_color));
            drawable.setStroke(2,getResources().getColor(R.color.button_stroke));
            aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            submitButton.setBackgroundDrawable(drawable);


        }
        // Always returns false, so the field's default handling of the action still runs.
        return handled;
    }
    @Override
    public void onPause(){
        super.onPause();
        // Only the morphoLabel device gets its acquisition cancelled on pause; other devices are
        // left running.
        if (deviceName!= null && deviceName.equalsIgnoreCase(morphoLabel)) {
            if(this.fingerPrintScanner!= null)
                this.fingerPrintScanner.cancelMorphoAcquisition();
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the morphoLabel device's resources when the activity is destroyed, after the
        // superclass teardown.
        if (deviceName!= null && deviceName.equalsIgnoreCase(morphoLabel)) {
            if(fingerPrintScanner!= null)
                this.fingerPrintScanner.releaseMorpho();
        }
    }

    // Updates the scanner state text for the configured fingerprint device
    protected void checkDeviceConnection() {
        // Vendor, product and model are read from preferences on every call, so changes to the
        // stored device take effect on the next check.
        this.vendorId = SecurePreferenceHelper.getSecureString(this,"vendorId");
        this.productId = SecurePreferenceHelper.getSecureString(this,"productId");
        this.deviceModel = SecurePreferenceHelper.getSecureString(this,"deviceModel");

        // The name "Others" always gets the unsupported-device dialog, unless an error dialog or
        // the device dialog is already showing.
        if (this.deviceName.equalsIgnoreCase("Others")) {
            if ((null == this.alertDialog || !this.alertDialog.isShowing())
                && (null == this.dialog || !this.dialog.isShowing())) {
                this.showErrorDialog(this.getResources().getString(R.string.do_not_support_this_device));
            }
        } else if (!vendorId.isEmpty()) {
            if ((vendorId.equals("8457") || vendorId.equals("11576")) && deviceName.equalsIgnoreCase(digitalPersonaLabel)) {
                // A new PrecisionScanner is built on every call for this device, using the shared
                // listener.
                this.digitalPersonaScanner = new PrecisionScanner(this, this.fingerPrintListener);
                this.deviceConnected = this.digitalPersonaScanner.isDeviceConnected();
                // Because of how the OR groups, the label goes back to touch-to-scan either when
                // the device is connected and the label read plug-in-the-device, or whenever it
                // read scanned-successfully, connected or not; the branches below apply the same
                // rule.
                if ((this.deviceConnected && this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.plug_in_the_device)))
                    || this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.scanned_successfully))) {
                    this.deviceStateText.setText(this.getResources().getString(R.string.touch_to_scan_finger));
                    this.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
            } else if (deviceName.equalsIgnoreCase(morphoLabel) && (!(vendorId.equals("7717") || vendorId.equals("8457") || vendorId.equals("3018") || vendorId.equals("2873") || vendorId.equals("1204") ||
                vendorId.equals("11279") || vendorId.equals("4450") || vendorId.equals("11576")))) {
                this.deviceConnected = this.fingerPrintScanner.isDeviceReady();
                if ((this.deviceConnected && this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.plug_in_the_device)))
                    || this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.scanned_successfully))) {
                    this.deviceStateText.setText(this.getResources().getString(R.string.touch_to_scan_finger));
                    this.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
            } else if (deviceName.equalsIgnoreCase("Startek") && Integer.parseInt(productId) == 33317 &&
                Integer.parseInt(vendorId) == 3018) {
                this.deviceConnected = this.fingerPrintScanner.isDeviceReady();
                if ((this.deviceConnected && this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.plug_in_the_device)))
                    || this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.scanned_successfully))) {
                    this.deviceStateText.setText(this.getResources().getString(R.string.touch_to_scan_finger));
                    this.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
            } else if ((vendorId.equals("1204") || vendorId.equals("11279")) && deviceName.equalsIgnoreCase
                ("Mantra")) {
                this.deviceConnected = this.fingerPrintScanner.isDeviceReady();
                if ((this.deviceConnected && this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.plug_in_the_device)))
                    || this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.scanned_successfully))) {
                    this.deviceStateText.setText(this.getResources().getString(R.string.touch_to_scan_finger));
                    this.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
            } else if (vendorId.equals("4450") && deviceName.equalsIgnoreCase("SecuGen")) {
                this.deviceConnected = this.fingerPrintScanner.isDeviceReady();
                if ((this.deviceConnected && this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.plug_in_the_device)))
                    || this.deviceStateText.getText().toString()
                    .equals(this.getResources().getString(R.string.scanned_successfully))) {
                    this.deviceStateText.setText(this.getResources().getString(R.string.touch_to_scan_finger));
                    this.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
            } else {
                if ((null == this.alertDialog || !this.alertDialog.isShowing()) && (null == this.dialog
                    || !this.dialog.isShowing())) {
                    this.showErrorDialog(getResources().
                        getString(R.string.could_not_connect_device));
                }
            }
        }
    }

    void handleUpgradeResponse(final String operation, final Response response) {

        final SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();

        // Loads the cached data stored under the operation key before reading its description and
        // upgrade fields.
        sharedCacheStore.load(operation);
        final String detail = sharedCacheStore.getString("description");
        // Matches by substring on the response message; any other message is treated as a failure.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            final String upgradeType = sharedCacheStore.getString("upgrade");
            // "major" shows a titled dialog that includes the cached description, and "minor"
            // shows the simpler upgrade dialog; any other type shows nothing, and a missing
            // upgrade value throws on equals.
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(this, operation, response.getMessage(), detail);
            }
            if (upgradeType.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(this, operation, response.getMessage());
            }
        } else {
            // On a failure the submit button is hidden before the message is shown in a failed
            // result dialog.
            this.submitButton.setVisibility(View.GONE);
            showResultDialog(response.getMessage().toString(), false);
        }

    }

    /**
     * Public read access to the flag that startScanning and stopScanning maintain.
     */
    public boolean isScanning() {
        return scanning;
    }

}
