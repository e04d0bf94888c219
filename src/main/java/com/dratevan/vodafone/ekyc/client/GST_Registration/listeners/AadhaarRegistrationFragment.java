/*
 * Drives an Aadhaar verification screen: it fills three disabled four-digit fields from a stored
 * number, waits for a biometric device to report ready, runs a fingerprint or iris capture, and
 * submits the number through an AddAgentTask. Devices that pass LicenseUtil.isLicensedDevice take
 * the iris path. All other devices take the fingerprint path and can poll through scanRunnable,
 * with uiHandler holding any queued runs. Device and capture results arrive through
 * handleActivityResult, which sets registered, stores the parsed deviceInfo and fpInfo JSON and
 * switches the UI to its success state. The registered flag gates both the capture tap and the
 * submit tap, so a submit before a device check only runs validation.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AddAgentWithRetailerVerifActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class AadhaarRegistrationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener{
    final static String TAG = AddAgentWithRetailerVerifActivity.class.getSimpleName();
    private View rootView;
    ImageView fingerPrintImage;
    ImageView irisImage;
    EditText aadhaarFirstPart;
    EditText aadhaarSecondPart;
    EditText aadhaarThirdPart;
    private RetailerVerificationGuideDialog guideDialog;
    private RegisterSdkFingerCapture startekScanner;
    private SecugenFingerCapture secuGenScanner;
    private MorphoScanner morphoScanner;
    private PrecisionScanner digitalPersonaScanner;
    private MantraScanner mantraScanner;
    private ScanSession tatvikSession;
    private FingerCapture gemaltoScanner;
    FingerprintScannerManager fingerPrintScanner;
    TextView deviceStateText;
    FingerprintDeviceDialog progressDialog;
    private final String morphoName="Morpho";
    private final String digitalPersonaName="Digital Persona";
    private IrisDevice irisScanner;
    /**
     * Built at field initialisation with a reference to this fragment; startPolling runs it
     * directly and stopPolling removes its queued runs from uiHandler.
     */
    Runnable scanRunnable=new UsbPollTask(this);
    /**
     * True between startPolling and stopPolling; onStop and the PID result paths read it to decide
     * whether to stop, and one PID path reads it to avoid restarting polling that is already on.
     */
    boolean scanning=false;
    /**
     * Set when the fingerprint image is tapped in a scan-ready state, even with no device
     * registered, and never cleared in this class; exposed through isFingerPrintClicked.
     */
    private boolean fingerPrintClicked=false;
    /**
     * Assigned only from RdServiceHelper.checkDeviceReady results in handleActivityResult; while
     * false, both the vendor capture calls and the submit task are skipped.
     */
    private boolean registered=false;
    /**
     * elapsedRealtime in milliseconds of the last accepted trigger in the throttled vendor branch;
     * starting at 0 lets the first tap through once the device has been up for two seconds.
     */
    private long lastSecuGenScanTime=0;
    TimingHelper configManager;
    AnalyticsTracker errorLogger;

    Button submitButton;
    private String agentAadhaarNo;
    private String aadhaarNumber;
    private CustomAlertDialog alertDialog;
    EkycApi manageAgentsFacade;
    Handler uiHandler;
    MnpDetails dataHelper;
    private Context context;
    private CustomAlertDialog lockResponseDialog;

    String vendorName;

    ScannerCallback fingerPrintDevice;
    private String agentFpInfo;
    /**
     * deviceInfoJson and fpInfoJson hold the last parsed PID result and are passed back into the
     * next parsePidData call.
     */
    JSONObject deviceInfoJson;
    JSONObject fpInfoJson;
    /**
     * Stays null when the agentFpInfo argument is absent, because the empty default is not a valid
     * JSON object and the parse error is only logged.
     */
    JSONObject agentFpInfoJson;
    /**
     * After a device check on the unlicensed path this is always the negation of registered; the
     * licensed path leaves it unchanged.
     */
    boolean notRegistered;
    private String serialNo;

    boolean paused=false;


    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_activity_registration, container, false);
        // context must be set before initData, which hands it to AnalyticsTracker and
        // TimingHelper; the device result paths later pass it to RdServiceHelper.
        context = getActivity();
        initViews();
        initData();
        // Every vendor scanner is created up front; onClick later picks one by the stored vendor
        // string instead of creating it per tap.
        startekScanner = new RegisterSdkFingerCapture(context, this.getActivity());
        secuGenScanner = new SecugenFingerCapture(context, this.getActivity());
        morphoScanner = new MorphoScanner(this.getActivity());
        digitalPersonaScanner = new PrecisionScanner(this.getActivity());
        mantraScanner = new MantraScanner(this.getActivity());
        tatvikSession = new TatvikFingerCapture(this.getActivity());
        gemaltoScanner = new GemaltoScanner(this.getActivity());
        // irisScanner exists only on licensed devices, matching initViews, which shows the iris
        // image only there.
        if(LicenseUtil.isLicensedDevice(getActivity())){
            irisScanner = new SamsungIrisDevice(getActivity());
        }
        // Each view creation clears the AppState lock flag and marks the device unregistered, so a
        // recreated view has to wait for a fresh device check.
        AppState.isSecugenLocking=false;
        notRegistered=true;
        return rootView;
    }

    private void initData() {
        Bundle b = getArguments();
        // getArguments must return a bundle; a missing one throws here before any scanner is set
        // up.
        agentAadhaarNo = b.getString("agentAdharNo");
        // The facade is looked up from ServiceLocator only while the field is null, so it persists
        // if the same fragment instance recreates its view.
        if (manageAgentsFacade == null) {
            manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        }
        agentFpInfo =  b.getString("agentFpInfo","");
        try{
            agentFpInfoJson = new JSONObject(agentFpInfo);
        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
        }
        dataHelper = new AgentInfo();
        fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintDevice);
        uiHandler=new Handler();
        errorLogger = AnalyticsTracker.getInstance(context);
        configManager=TimingHelper.getInstance(context);
    }

    private void initViews() {
        // The onboarding counter is stored as a string, and a non-numeric value makes parseInt
        // throw. The guide shows while the count is absent or below 5, and each showing adds one:
        // null stores "1", and once "5" is stored the guide stops.
        String count= SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete");
        int intCount=0;
        if(count!=null)
            intCount=Integer.parseInt(count);
        if(count==null||intCount<5){
            showGuideDialog();
            intCount++;
            SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete", ""+intCount);
        }

        rootView.findViewById(R.id.rlStepsIconMain).setVisibility(View.GONE);
        submitButton = (Button)rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        fingerPrintImage = (ImageView)rootView.findViewById(R.id.iv_scan_finger_print);
        fingerPrintImage.setOnClickListener(this);
        irisImage = (ImageView)rootView.findViewById(R.id.iv_scan_iris);
        irisImage.setOnClickListener(this);
        aadhaarFirstPart = (EditText)rootView.findViewById(R.id.id_edit_aadhaar_first_part);
        aadhaarSecondPart = (EditText)rootView.findViewById(R.id.id_edit_aadhaar_second_part);
        aadhaarThirdPart = (EditText)rootView.findViewById(R.id.id_edit_aadhaar_third_part);

        // The fields are disabled, so their content comes from the stored number below rather than
        // from typing.
        aadhaarFirstPart.setEnabled(false);
        aadhaarSecondPart.setEnabled(false);
        aadhaarThirdPart.setEnabled(false);

        deviceStateText = (TextView)rootView.findViewById(R.id.tv_finger_print_device_state);
        if(LicenseUtil.isLicensedDevice(getActivity())){
            irisImage.setVisibility(View.VISIBLE);
            irisImage.setBackgroundResource(R.drawable.iris_green);
            fingerPrintImage.setVisibility(View.GONE);
            deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
        }else{
            irisImage.setVisibility(View.GONE);
            fingerPrintImage.setVisibility(View.VISIBLE);
        }

        // A stored number must have at least 12 characters or substring throws; for example
        // "123456789012" splits into "1234", "5678" and "9012". Only the first two groups are
        // switched to password input, so the last group stays readable.
        String aadhaar=SecurePreferenceHelper.getSecureString(getActivity(),"retailerAadharNo");
        if(aadhaar!=null&&!aadhaar.equals("")){
            String first=aadhaar.substring(0, 4);
            String second=aadhaar.substring(4, 8);
            String third=aadhaar.substring(8, 12);
            aadhaarFirstPart.setText(first);
            aadhaarSecondPart.setText(second);
            aadhaarThirdPart.setText(third);
            aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            aadhaarFirstPart.setText("");
            aadhaarSecondPart.setText("");
            aadhaarThirdPart.setText("");
        }

        aadhaarFirstPart.setOnFocusChangeListener(this);
        aadhaarFirstPart.requestFocus();

        // One drawable instance is shared by the first two watchers; onFocusChange builds its own
        // copy with the same colours.
        GradientDrawable shape=new GradientDrawable();
        shape.setColor(getResources().getColor(R.color.aadhar_grey));
        shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        aadhaarFirstPart.addTextChangedListener(new FirstSegmentWatcher(this, shape));
        aadhaarSecondPart.addTextChangedListener(new SecondSegmentWatcher(this, shape));
        aadhaarThirdPart.addTextChangedListener(new IrisDeviceCheckWatcher(this));
        applyFont();
    }

    private void showGuideDialog() {
        guideDialog = new RetailerVerificationGuideDialog(getActivity());
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
    }

    private void applyFont() {
        Typeface typeface=Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadhaarFirstPart.setTypeface(typeface);
        aadhaarSecondPart.setTypeface(typeface);
        aadhaarThirdPart.setTypeface(typeface);
        submitButton.setTypeface(typeface);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Only unlicensed devices poll, and the first run happens synchronously on the calling thread
     * rather than being posted to uiHandler.
     */
    public void startPolling(){
        if(!LicenseUtil.isLicensedDevice(getActivity())){
            scanning=true;
            scanRunnable.run();
        }
    }
    /**
     * Clears the flag and drops any still-queued run of scanRunnable from uiHandler; when nothing
     * is queued, removeCallbacks has no effect.
     */
    public void stopPolling(){
        scanning=false;
        uiHandler.removeCallbacks(scanRunnable);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The button is disabled only for the length of this synchronous block and is
                // enabled again right after, whatever the outcome.
                submitButton.setEnabled(false);
                vendorName=SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
                serialNo=SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
                // The three groups are joined without separators, giving the 12-character string
                // that isAadhaarValid checks.
                aadhaarNumber = aadhaarFirstPart.getText().toString()+aadhaarSecondPart.getText().toString()+aadhaarThirdPart.getText().toString();
                // Validation runs first and shows its own alert on failure; a valid number with an
                // unregistered device then skips the submit without any message.
                if (isAadhaarValid() && registered) {
                    // agentAadhaarNo comes from the fragment arguments, while vendorName and
                    // serialNo are read again from secure storage on every submit.
                    new AddAgentTask(this, getActivity(), agentAadhaarNo, "agentRdService", aadhaarNumber,vendorName,serialNo).execute();
                }
                submitButton.setEnabled(true);
                break;

            case R.id.iv_scan_finger_print:
                View view = getActivity().getCurrentFocus();
                if(view!=null){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Capture starts only while the status text shows one of the two scan prompts, so
                // taps in any other state, such as after success, are ignored.
                if(deviceStateText.getText().equals(getResources().getString(com.dratevan.vodafone.ekyc.client.R.string.touch_to_scan_finger)) || deviceStateText.getText().equals(getResources().getString(R.string.scan_your_finger))) {
                    deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
                    fingerPrintClicked=true;
                    if(registered){
                        // vendorName must already be non-null here or equalsIgnoreCase throws.
                        // Each vendor string selects its own scanner call, and a vendor that
                        // matches none of them does nothing.
                        if (vendorName.equalsIgnoreCase("Startek")) {
                            startekScanner.onScanComplete();
                        } else if (vendorName.equalsIgnoreCase("SecuGen")) {
                            // A tap is accepted only when at least 2000 ms have passed since the
                            // last accepted one: with the last at 10000 ms, a tap at 11500 is
                            // dropped, and a tap at 12000 triggers and becomes the new mark.
                            if(SystemClock.elapsedRealtime()-lastSecuGenScanTime>=2000){
                                lastSecuGenScanTime=SystemClock.elapsedRealtime();
                                secuGenScanner.trigger();
                            }
                        } else if (vendorName.equalsIgnoreCase(morphoName)) {
                            morphoScanner.startCapture();
                        } else if (vendorName.equalsIgnoreCase(digitalPersonaName)) {
                            digitalPersonaScanner.startCapture();
                        } else if (vendorName.equalsIgnoreCase("Mantra")) {
                            mantraScanner.startCapture();
                        } else if (vendorName.equalsIgnoreCase("Tatvik")) {
                            tatvikSession.end();
                        } else if (vendorName.equalsIgnoreCase("Gemalto")){
                            gemaltoScanner.requestPid();
                        }
                    }
                }
                break;
            case R.id.iv_scan_iris:
                // The iris image is disabled while the tap is handled and enabled again on every
                // exit, including the catch.
                irisImage.setEnabled(false);
                view = getActivity().getCurrentFocus();
                if(view!=null){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if(deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) || deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
                    deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
                    try{
                        FingerPrintController fpcontroller= new FingerPrintController(getActivity());
                        // Capture runs only when vendor initialisation returns exactly "success";
                        // any other result leaves the screen as it is.
                        if (fpcontroller.initVendor(false).equals("success")) {
                            irisScanner.capture();
                        }
                    }
                    catch (Exception e) {
                        errorLogger.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(getActivity(),e,"captureFingerPrint");
                        irisImage.setEnabled(true);
                    }
                }
                irisImage.setEnabled(true);
                break;
        }
    }

    /**
     * Checks run in order: empty or bad format first, then checksum. Each failure shows a
     * different alert with flag true and returns false; only a string that passes both checks
     * returns true.
     */
    private boolean isAadhaarValid() {

        boolean isAadhaarValid = false;

        if (aadhaarNumber == null || aadhaarNumber.equals("")
                || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
            showAlertWithFlag("Please enter a valid 12-digit Aadhaar number",
                    true);
        } else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
            showAlertWithFlag("Please enter a valid Aadhaar number", true);
        } else {
            isAadhaarValid = true;
        }
        return isAadhaarValid;
    }
    /**
     * Polling stops when the fragment leaves the screen and is not restarted in onStart or
     * onResume.
     */
    public void onStop(){
        super.onStop();
        if(scanning){
            stopPolling();
        }
    }
    /**
     * Keeps the dialog in alertDialog and routes the OK press to AgentProgressCallback; any
     * failure while building or showing it is logged and swallowed.
     */
    final void showAlert(String message) {

        try{
            DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK};
            AgentProgressCallback callback=new AgentProgressCallback(this);
            alertDialog = new CustomAlertDialog(getActivity(), "", message, callback,dialogButtons);
            alertDialog.show();
        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
            errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
        }

    }
    /**
     * Unlike showAlert, this dialog is not kept, and the flag and message go to
     * AgentVerifiedCallback, which handles the OK press.
     */
    final void showAlertWithFlag(String message, boolean flag) {

        try{
            DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK};
            AgentVerifiedCallback verifiedListener=new AgentVerifiedCallback(this, flag,message);
            new CustomAlertDialog(getActivity(), "", message, verifiedListener ,dialogButtons).show();
        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
            errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reads the first field's focus directly, ignoring both which view changed and hasFocus,
        // then reapplies the grey bordered background.
        if(aadhaarFirstPart.hasFocus()){
            GradientDrawable shape=new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.aadhar_grey));
            shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarFirstPart.setBackgroundDrawable(shape);
        }

    }
    @Override
    public void onPause(){
        super.onPause();
        // The cancel runs before paused is set; only a vendorName matching morphoName with a
        // scanner manager gets any pause handling.
        pauseFingerPrint();
        paused=true;
    }

    private void pauseFingerPrint() {
        // vendorName is only assigned by the device poll and the submit handler, so before either
        // runs this does nothing.
        if(vendorName!=null&&vendorName.equalsIgnoreCase(morphoName)&& fingerPrintScanner !=null){
            fingerPrintScanner.cancelMorphoAcquisition();
        }
    }
    public void onResume(){

        super.onResume();
        paused=false;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Release follows the same rule as the pause cancel: only when vendorName matches
        // morphoName and the manager exists.
        if(vendorName!=null&&vendorName.equalsIgnoreCase(morphoName)&& fingerPrintScanner !=null){
            fingerPrintScanner.releaseMorpho();
        }
    }

    /**
     * Results are split by LicenseUtil.isLicensedDevice, and each side tests its request codes in
     * separate ifs, so a result reaches only the branch for its own code.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if(!LicenseUtil.isLicensedDevice(getActivity())) {
            if (requestCode == 600) {
                if (data != null) {
                    if (data != null) {
                        AppLogger.debug("data secugen" + data.getDataString());
                        AppLogger.debug("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
                        // checkDeviceReady updates the status text and fingerprint image and
                        // returns whether capture may go ahead.
                        registered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintImage);
                        if (registered) {
                            notRegistered=false;
                        } else {
                            notRegistered=true;
                        }
                    }

                }
            }
            if(requestCode ==500) {
                try {
                    // Here data is passed with no null check; any exception from the readiness
                    // check is logged and leaves registered at its previous value.
                    registered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintImage);

                    if (registered) {


                        notRegistered=false;
                    } else {
                        notRegistered=true;
                    }
                }catch(Exception rd){
                    AppLogger.errorWithThrowable(rd);
                }
            }


            if (requestCode == 501) {
                if (data != null) {
                    try{
                        String pidData = data.getStringExtra("PID_DATA");
                        if(pidData!=null){
                            // The current deviceInfoJson and fpInfoJson are passed to parsePidData
                            // along with the submit button, status text, image and scanner
                            // manager.
                            JSONObject json=ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, vendorName,fpInfoJson,submitButton,deviceStateText,fingerPrintImage,fingerPrintScanner);
                            // A null result keeps the stored JSON but still shows success and
                            // stops polling.
                            if(json!=null) {
                                // When json.length() returns 0, polling is (re)started and the
                                // previously stored deviceInfo and fpInfo are kept. The success
                                // state is not shown.
                                if(json.length()==0) {
                                    if (!scanning) {
                                        startPolling();
                                    }
                                    return;
                                }
                                deviceInfoJson = json.getJSONObject("deviceInfo");
                                fpInfoJson = json.getJSONObject("fpInfo");
                            }
                            showScanSuccess();
                            if(scanning){
                                stopPolling();
                            }
                        }
                    }catch(Exception e){
                        try {
                            AppLogger.errorWithThrowable(e);
                        }catch(Exception ey){
                            AppLogger.errorWithThrowable(ey);
                        }
                    }
                }
            }
            if (requestCode == 101) {
                // The lock flag is cleared as soon as this result arrives, even when data is null
                // or parsing fails.
                AppState.isSecugenLocking=false;
                if (data != null) {
                    String msg = data.getStringExtra("lock_resp");
                    try{
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // Never resolve external entities from the device response
                        db.setEntityResolver(new EntityResolver() {
                            @Override
                            public InputSource resolveEntity(String publicId, String systemId) {
                                return new InputSource(new StringReader(""));
                            }
                        });
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(msg));
                        Document doc = db.parse(is);
                        // Both attributes come from the first lock_resp element; a missing element
                        // or attribute throws a NullPointerException, which the catch logs, and no
                        // dialog appears.
                        String  srno=doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
                        String  errorCode=doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();
                        // msg is replaced by the text that RdServiceHelper builds from the serial
                        // and error code.
                        msg=RdServiceHelper.getPasswordSetMessage(context, srno, errorCode);
                        // A new dialog is built only when none is showing, so repeated results do
                        // not stack dialogs.
                        if(lockResponseDialog==null||!lockResponseDialog.isShowing()){
                            DialogButton[] dialogButtons =new DialogButton[] {DialogButton.OK};
                            AgentRetryCallback listener=new AgentRetryCallback(this);
                            lockResponseDialog = new CustomAlertDialog(context, "", msg, listener,dialogButtons);
                            // For this one message polling restarts instead, and the dialog is
                            // built and stored but not shown.
                            if(msg.equalsIgnoreCase("Password not set since device not managed by AUA.")){
                                startPolling();
                            }else{
                                lockResponseDialog.show();
                            }
                        }

                    }catch(Exception e){
                        AppLogger.errorWithThrowable(e);
                    }

                }
            }
        }else{
            if (requestCode == 1000) {
                LicenseUtil.activateLicenseIfNeeded(getActivity());
            }
            if (requestCode == 501) {
                if (data != null) {
                    try{
                        String pidData = data.getStringExtra("PID_DATA");
                        if(pidData!=null){
                            // The iris image is passed in place of the fingerprint image. A null
                            // result makes getJSONObject throw into the catch, so success is not
                            // shown and the stored JSON is kept.
                            JSONObject json=ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, vendorName,fpInfoJson,submitButton,deviceStateText,irisImage,fingerPrintScanner);


                            // This branch has no length()==0 check. Any parsed result replaces the
                            // stored JSON and shows success.
                            deviceInfoJson=json.getJSONObject("deviceInfo");
                            fpInfoJson=json.getJSONObject("fpInfo");
                            showScanSuccess();
                            if(scanning){
                                stopPolling();
                            }
                            if(scanning){
                                stopPolling();
                            }
                        }
                    }catch(Exception e){
                        try {
                            AppLogger.errorWithThrowable(e);
                        }catch(Exception ey){
                            AppLogger.errorWithThrowable(ey);
                        }
                    }
                }
            }

            // Licensed devices check readiness only when data is present, and notRegistered is not
            // updated on this side.
            if(requestCode ==500 && data != null) {
                AppLogger.debug("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));
                registered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintImage);
                AppLogger.debug("isRegistered-->" + registered);
            }
        }
    }
    /**
     * Switches the image for the active biometric path to the success drawable and shows the
     * submit button; registered is not changed here.
     */
    private void showScanSuccess() {
        if(LicenseUtil.isLicensedDevice(getActivity())){
            irisImage.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
        }else{
            fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
            deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
        }
        submitButton.setVisibility(View.VISIBLE);

    }
    public boolean isScanning() {
        return scanning;
    }

    public boolean isFingerPrintClicked() {
        return fingerPrintClicked;
    }

}
