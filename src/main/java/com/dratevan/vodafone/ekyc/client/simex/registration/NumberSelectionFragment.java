/*
 * A screen where the user enters a mobile number and a 19- or 20-digit SIM number, either typed or
 * scanned, before a SIM exchange request starts. The SIM number is split over four boxes of five
 * characters. The watcher and editor-listener classes read this fragment's package-visible fields
 * to move focus between the boxes and outline the active one. onCreateView must run initServices
 * before bindViews, because bindViews prefills the boxes from the saved SIM number that
 * initServices reads. The Next button validates both numbers. It then starts either a home-circle
 * lookup by phone or a connection-details request with phone and SIM, depending on the retailer's
 * circle.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/**
 * bindViews registers this fragment only as a click and focus listener. Text changes and the phone
 * field's editor action go to the separate helper classes.
 */
public class NumberSelectionFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {

    private static final DialogButton[] dialogButtons = { DialogButton.OK };
    private static final String logTag = NumberSelectionFragment.class.getSimpleName();
    Drawable disableDrawable;
    Drawable unableDrawable;
    /**
     * These fields are package-private so the helper classes can read them and move focus between
     * them. Scans fill the SIM boxes in groups of five characters.
     */
    EditText phoneNoField, firstPartField, secondPartField, thirdPartField, fourthPartField;
    private EditText serialField;
    private View rootView;
    private RelativeLayout phoneNoRow, scanSimRow, scanPhoneRow;
    private EditText upcField;
    private Button nextButton;
    private FragmentTransaction transaction;
    /**
     * Digit-only copies of the phone and SIM numbers, for example 9876543210, set by
     * validateInputs. submitSimRequest later overwrites the SIM copy with the raw box text.
     */
    private String normalizedPhoneNo = "", normalizedSimNo = "";
    ServiceClient simexActivationService = null;
    private String backStackTag = "SIMEX";
    private BannerOfferStore retailerHelper = null;
    String lostOrFoundModule = "";
    Context context;

    String mobileNumber = "";
    SessionState requestHandler;
    KycService activationInfo;
    LinearLayout scanSimNumberLayout;
    AnalyticsTracker simexManager;
    /**
     * Set while a Next press is being handled, so further taps do nothing. onClick clears it only
     * when validation fails.
     */
    boolean submitInProgress = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_simex_number_selection, container, false);
        // context must be set before initServices, which passes it to the preference helper and
        // the analytics tracker.
        context = getActivity();
        initServices();
        // Runs after initServices because it prefills the SIM boxes from savedSimNumber.
        bindViews();
        initActivationService();

        applyTypeface();

        return rootView;
    }

    private void initActivationService() {

        // The service is looked up only once; later calls keep the existing instance.
        if (simexActivationService == null) {
            simexActivationService = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService("SER_SIMEX_ACTIVATION_FACDE");
        }

    }

    String savedSimNumber = "";
    String pendingValue = "";
    String homeCircle = "";
    String pendingTextH = "", pendingTextJ = "", pendingTextK = "", pendingMarker = "";
    String entityType = "";
    String extraTextJ = "";
    String extraTextK = "";

    private void initServices() {

        // Loaded lazily. Every line below depends on activationInfo being non-null.
        if (activationInfo == null) {
            activationInfo = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }

        // Mirrors whether the config has a vidSimex value into a secure boolean. It writes false
        // in the other case, so an earlier true is overwritten.
        if (activationInfo.hasValue("vidSimex")) {
            SecurePreferenceHelper.saveSecureBoolean(context, "isVidEnable", true);
        } else {
            SecurePreferenceHelper.saveSecureBoolean(context, "isVidEnable", false);
        }
        savedSimNumber = activationInfo.getConfig("simNumber");

        entityType = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");

        // Taken from shared app state and may be null. When it is null, submitSimRequest starts no
        // task.
        requestHandler = AppState.adsModel;

        simexManager = AnalyticsTracker.getInstance(context);

        retailerHelper = new BannerOfferStore(getActivity());

        lostOrFoundModule = SecurePreferenceHelper.getSecureString(getActivity(), "lostOrFoundModuleName");

    }

    private void bindViews() {
        phoneNoField = (EditText) rootView.findViewById(R.id.et_enter_phone_no);
        // Sim number
        firstPartField = (EditText) rootView.findViewById(R.id.id_edit_scan_first_part);
        secondPartField = (EditText) rootView.findViewById(R.id.id_edit_scan_second_part);
        thirdPartField = (EditText) rootView.findViewById(R.id.id_edit_scan_third_part);
        fourthPartField = (EditText) rootView.findViewById(R.id.id_edit_scan_number_fourth_part);
        scanSimNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_scan_sim_number);
        phoneNoRow = (RelativeLayout) rootView.findViewById(R.id.rl_enter_phone_no);
        phoneNoRow.setOnFocusChangeListener(this);

        upcField = (EditText) rootView.findViewById(R.id.et_enter_upc_no);

        firstPartField.setOnFocusChangeListener(this);
        secondPartField.setOnFocusChangeListener(this);
        thirdPartField.setOnFocusChangeListener(this);
        fourthPartField.setOnFocusChangeListener(this);

        scanSimRow = (RelativeLayout) rootView.findViewById(R.id.rl_scan_sim_no);
        scanPhoneRow = (RelativeLayout) rootView.findViewById(R.id.rl_scan_phone_no);

        scanSimRow.setOnClickListener(this);
        scanPhoneRow.setOnClickListener(this);
        phoneNoField.setOnFocusChangeListener(this);
        phoneNoField.setCursorVisible(true);

        nextButton = (Button) rootView.findViewById(R.id.btn_next_mnp);

        nextButton.setOnClickListener(this);
        unableDrawable = getActivity().getResources().getDrawable(R.drawable.selector_unable_rectangle);
        disableDrawable = getActivity().getResources().getDrawable(R.drawable.selector_disable_rectangle);
        highlightDrawable = getActivity().getResources().getDrawable(R.drawable.selector_highlight_rectangle);

        // One drawable instance, a grey fill with a 2-pixel stroke, is shared by the editor
        // listener and all four watchers. Each of them paints it on the box it makes active.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

        // The phone field gets focus first. Each SIM-box watcher then moves focus forward at five
        // characters, and the later boxes move it back at zero.
        phoneNoField.requestFocus();
        phoneNoField.addTextChangedListener(new PhoneNoTextWatcher(this));
        phoneNoField.setOnEditorActionListener(new PhoneNoEditorListener(this, gd));
        firstPartField.addTextChangedListener(new FirstPartWatcher(this, gd));
        secondPartField.addTextChangedListener(new SecondPartWatcher(this, gd));
        thirdPartField.addTextChangedListener(new ThirdPartWatcher2(this, gd));
        fourthPartField.addTextChangedListener(new FourthPartWatcher(this, gd));

        phoneNoField.addTextChangedListener(new DateTextWatcher(phoneNoField));
        // The watchers are attached before this prefill, so setting the box text also runs their
        // callbacks.
        fillSimDigits(savedSimNumber);
    }

    private void fillSimDigits(String simNumber) {
        // An empty saved number, or one longer than 20 characters, leaves the boxes untouched.
        if (simNumber.isEmpty()) {
            return;
        } else if (simNumber.length() > 20) {
            return;
        }
        // Split into groups of five characters
        StringBuilder sb = new StringBuilder(simNumber.replaceAll(".{5}(?!$)", "$0-"));
        String[] parts = sb.toString().split("-");

        // Parts beyond the fourth are ignored. When there are fewer parts, the later boxes keep
        // their earlier text.
        for (int i = 0; i < parts.length; i++) {
            switch (i) {
                case 0:
                    firstPartField.setText(parts[i]);
                    break;
                case 1:
                    secondPartField.setText(parts[i]);
                    break;
                case 2:
                    thirdPartField.setText(parts[i]);
                    break;
                case 3:
                    fourthPartField.setText(parts[i]);
                    break;
                default:
                    break;
            }
        }
    }

    private void applyTypeface() {
        // The font is loaded from the app's assets every time the view is created.
        Typeface fontType = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        phoneNoField.setTypeface(fontType);
        firstPartField.setTypeface(fontType);
        secondPartField.setTypeface(fontType);
        thirdPartField.setTypeface(fontType);
        fourthPartField.setTypeface(fontType);
        nextButton.setTypeface(fontType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from startPhoneScan and 1 from startSimScan. A cancelled scan
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Handle successful scan
            String contents = data.getStringExtra("SCAN_RESULT");
            if (requestCode == 0) {
                if (contents != null && !contents.isEmpty()) {
                    if (AadhaarValidator.isValidMobileNumber(contents)) {
                        // The result is formatted as five digits, tab, dash, tab, five digits, for
                        // example 98765, tab, dash, tab, 43210. Those 13 characters are the length
                        // the SIM-box watchers check before moving focus.
                        contents = contents.substring(0, 5) + "\t" + "-" + "\t" + contents.substring(5, 10);
                        phoneNoField.setText(contents);
                    } else {
                        showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "mobile");
                    }
                } else {
                    showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "mobile");
                }
            } else if (requestCode == 1) {
                if (contents != null && !contents.isEmpty()) {
                    if (AadhaarValidator.isValidSimNumber(contents)) {
                        showMessageDialog("SIM Number Scan Successful", false, "sim");
                        // A 19-digit number becomes groups of 5, 5, 5 and 4, and a 20-digit number
                        // becomes 5, 5, 5 and 5. Any other length passes through unchanged.
                        if (contents.length() == 19) {
                            contents = contents.substring(0, 5) + "-" + contents.substring(5, 10) + "-" + contents.substring(10, 15) + "-" + contents.substring(15, 19);
                        } else if (contents.length() == 20) {
                            contents = contents.substring(0, 5) + "-" + contents.substring(5, 10) + "-" + contents.substring(10, 15) + "-" + contents.substring(15, 20);
                        }
                        fillSimNumberParts(contents);
                    } else {
                        showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
                    }
                } else {
                    showMessageDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
                }
            }
        }
    }

    Drawable highlightDrawable;

    /**
     * Unlike fillSimDigits, this method expects the dashes to be in place already and applies no
     * length limit. Text without dashes lands whole in the first box.
     */
    private void fillSimNumberParts(String input) {
        if (input == null || input.length() == 0) {
            return;
        }

        String[] parts = input.split("-");

        for (int i = 0; i < parts.length; i++) {
            switch (i) {
                case 0:
                    firstPartField.setText(parts[i]);
                    break;
                case 1:
                    secondPartField.setText(parts[i]);
                    break;
                case 2:
                    thirdPartField.setText(parts[i]);
                    break;
                case 3:
                    fourthPartField.setText(parts[i]);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_scan_phone_no:
                startPhoneScan();
                break;
            case R.id.rl_scan_sim_no:
                startSimScan();
                break;

            case R.id.btn_next_mnp:
                if (!submitInProgress) {
                    submitInProgress = true;
                    Boolean validated = validateInputs();
                    if (validated) {

                        // The retailer's circle chooses the path. One path is a home-circle lookup
                        // by phone number only; the other is a connection-details request with
                        // both phone and SIM.
                        if (retailerHelper.isSimexCircle()) {
                            submitPhoneRequest();
                        } else {
                            submitSimRequest();
                        }
                    } else {
                        // Cleared so the user can correct the input and tap Next again.
                        submitInProgress = false;
                    }
                }
                break;

            default:
                break;
        }
    }

    private void startPhoneScan() {
        // Both scans use the same intent action. The SCAN extra selects mobile or SIM mode, and
        // the request code routes the result in onActivityResult.
        Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        intent.putExtra("SCAN_MODE", "SCAN_MODE");
        intent.putExtra("SCAN", "ONLYMOBILENO");
        startActivityForResult(intent, 0);
    }

    final void startSimScan() {
        Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
        intent.putExtra("SCAN_MODE", "SCAN_MODE");
        intent.putExtra("SCAN", "SIMNO");
        startActivityForResult(intent, 1);
    }

    private boolean validateInputs() {

        Boolean isFilled = false;
        String phoneNo = phoneNoField.getText().toString().trim();
        // The four boxes are trimmed and joined. For example, 12345, 67890, 12345 and 6789 give a
        // 19-digit SIM number.
        String simNo = firstPartField.getText().toString().trim() + secondPartField.getText().toString().trim()
                + thirdPartField.getText().toString().trim() + fourthPartField.getText().toString().trim();
        String tempEtop = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");

        // The checks run in this order and stop at the first failure, which shows one toast and
        // returns false.
        if (phoneNo.isEmpty()) {
            markInvalid("mobile");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_mob_no), Toast.LENGTH_LONG).show();
        } else if (!isValidPhoneNo(phoneNo)) {
            markInvalid("mobile");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
        } else if (phoneNo.equals(tempEtop)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
        } else if (simNo.isEmpty()) {
            markInvalid("sim");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_sim_no), Toast.LENGTH_LONG).show();
        } else if (!isValidSimNo(simNo)) {
            markInvalid("sim");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_sim_no), Toast.LENGTH_LONG).show();
        } else {
            // The normalized fields are filled only here. For example, 98765, tab, dash, tab,
            // 43210 becomes 9876543210.
            normalizedPhoneNo = normalizeNumber(phoneNo);
            normalizedSimNo = normalizeNumber(simNo);
            isFilled = true;
        }
        return isFilled;
    }

    private boolean isValidSimNo(String simNumber) {
        if (simNumber != null) {
            String phoneNo = normalizeNumber(simNumber);
            // Accepts exactly 19 or 20 digits once the separators are stripped. Any letter fails
            // the digit pattern.
            if (matchesDigits(phoneNo, 19) || matchesDigits(phoneNo, 20)) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidPhoneNo(String phoneNo) {
        return phoneNo != null && matchesDigits(normalizeNumber(phoneNo), 10);
    }

    private boolean matchesDigits(final String phoneNo, final int digitCount) {
        // Builds a pattern of exactly digitCount digits after stripping spaces and dashes again. A
        // count of 0 is rejected outright instead of matching an empty string.
        return phoneNo != null && digitCount != 0 && phoneNo.trim().replace(" ", "").replace("-", "").matches("\\d{" + digitCount + "}");
    }

    /**
     * Removes spaces, dashes and runs of tabs. It throws on null, and every caller here passes a
     * non-null string.
     */
    private String normalizeNumber(String number) {
        number = number.replace(" ", "");
        number = number.replace("-", "");
        number = number.replaceAll("[\\t]+", "");
        return number;
    }

    private void markInvalid(String type) {
    }

    private void submitPhoneRequest() {
        // Uses the normalized phone number from validateInputs, so validation must run first.
        String phoneNo = normalizedPhoneNo;
        new HomeCircleTask(this, getActivity(), phoneNo).execute();
    }

    final void submitSimRequest() {
        // Re-reads the boxes without trimming, which replaces the trimmed value that
        // validateInputs stored.
        normalizedSimNo = firstPartField.getText().toString() + secondPartField.getText().toString() + thirdPartField.getText().toString() + fourthPartField.getText()
                .toString();
        // homeCircle is refreshed only when the config has a SimexRoamingCircle value; otherwise
        // it keeps its previous value.
        if (activationInfo.hasValue("SimexRoamingCircle")) {

            homeCircle = SecurePreferenceHelper.getSecureString(getActivity(), "homeCircle");
        }
        if (requestHandler != null) {
            // The phone number goes into setPin and the SIM number into setEntityType before the
            // task starts.
            requestHandler.setPin(normalizedPhoneNo);
            requestHandler.setEntityType(normalizedSimNo);
            String phoneNo = normalizedPhoneNo;
            String simNo = normalizedSimNo;
            new ConnectionDetailsTask(this, getActivity(), phoneNo, simNo).execute();

        }
    }

    final void showMessageDialog(String message, Boolean isSuccess, String scanType) {

        DialogButton[] buttons = new DialogButton[1];
        buttons[0] = DialogButton.OK;
        // The dialog listener receives the message, the scan type and the success flag, alongside
        // a single OK button.
        FaultyCheckListener dialogListener = new FaultyCheckListener(this, message, scanType, isSuccess);
        CustomAlertDialog materialDialog = new CustomAlertDialog(getActivity(), "", message, dialogListener, buttons);
        materialDialog.show();

    }

    final void openRetailerAuthentication() {
        // Replaces the main container with RetailerVerificationFragment and adds the change to the
        // back stack under the SIMEX tag, so Back returns to this screen.
        transaction = getFragmentManager().beginTransaction();
        RetailerVerificationFragment retailerVerificationFragment = new RetailerVerificationFragment();
        getActivity().setTitle("Retailer Authentication");
        transaction.replace(R.id.framelayout_main_container, retailerVerificationFragment).addToBackStack(backStackTag);
        transaction.commit();
    }

    final void openRetailerVerification() {
        // Follows the same pattern but opens SimexRegistrationFragment under the
        // retailer-verification title.
        transaction = getFragmentManager().beginTransaction();
        SimexRegistrationFragment simexRegistrationFragment = new SimexRegistrationFragment();
        getActivity().setTitle(getResources().getString(R.string.retailer_verification_screen_title));
        transaction.replace(R.id.framelayout_main_container, simexRegistrationFragment).addToBackStack(backStackTag);
        transaction.commit();
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawbale to use a single color instead of a gradient
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        // Only the phone field gaining focus outlines its row. Any other focus change, including
        // the phone field losing focus, flattens the phone row and all four SIM boxes. The helpers
        // paint their outline after moving focus, so their highlight survives this reset.
        if ((arg0.getId() == R.id.et_enter_phone_no) && arg1 == true) {
            rootView.findViewById(R.id.rl_enter_phone_no).setBackgroundDrawable(gd);
        } else {
            rootView.findViewById(R.id.rl_enter_phone_no).setBackgroundResource(R.color.aadhar_grey);
            firstPartField.setBackgroundResource(R.color.aadhar_grey);
            secondPartField.setBackgroundResource(R.color.aadhar_grey);
            thirdPartField.setBackgroundResource(R.color.aadhar_grey);
            fourthPartField.setBackgroundResource(R.color.aadhar_grey);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                rootView.findViewById(R.id.ll_scan_sim_number).setBackgroundResource(R.color.aadhar_grey);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(getResources().getColor(R.color.submit_btn_color)); // Changes this drawbale to use a single color instead of a gradient
                gd.setStroke(2, getResources().getColor(R.color.button_stroke));
                String enteredMobileNumber = phoneNoField.getText().toString().trim();
                String enteredSerialNumber = serialField.getText().toString().trim();
                // 13 matches the formatted phone text. When both lengths match, the Next button
                // gets the filled, stroked background and the SIM row loses its padding.
                if (enteredMobileNumber.length() == 13 && enteredSerialNumber.length() == 28) {
                    nextButton.setBackgroundDrawable(gd);
                    rootView.findViewById(R.id.ll_scan_sim_number).setPadding(0, 0, 0, 0);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        // Returns false so touches are never consumed here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainSimexActivity) getActivity()).highlightStep("first_step");
    }

    /**
     * Builds a lookup body of the form {"sRVkeySubscriberLookupReq": {"msisdn": phone,
     * "reqParameters": {}}, "metaInfo": {"consumerReqInfo": {}}, "entityType": ..., "circleCode":
     * ...}. The last two values are read from secure preferences.
     */
    JSONObject buildLookupRequest(String phoneNo) {
        JSONObject requestObject = new JSONObject();

        try {
            JSONObject simexRequest = new JSONObject();
            JSONObject metaInfo = new JSONObject();
            metaInfo.put("consumerReqInfo", new JSONObject());
            simexRequest.put("msisdn", phoneNo);
            simexRequest.put("reqParameters", new JSONObject());

            requestObject.put("sRVkeySubscriberLookupReq", simexRequest);
            requestObject.put("metaInfo", metaInfo);
            requestObject.put("entityType", SecurePreferenceHelper.getSecureString(context, "entityTypeName"));
            requestObject.put("circleCode", SecurePreferenceHelper.getSecureString(context, "circleCode"));
        } catch (Exception e) {
            // A failure is logged, and the object built so far is still returned, so the caller
            // never gets null.
            AppLogger.errorWithThrowable(e);
        }
        return requestObject;

    }
}
