/*
 * Runs the first activation step: the user types or scans a 10-digit mobile number and a 19- or
 * 20-digit SIM number, or searches for a number by pattern and picks one from a result list.
 * initServices reads the services and stored config first, then initViews wires the fields, the
 * ten digit slots with their wheel pickers, the result list and, when frcMandatoryCircles is set,
 * the FRC plan field. Next calls validateInputs, which prefers a number chosen from the list over
 * the typed one. On success it either starts a RetryTask or calls goToRetailerAuth, which stores
 * the numbers and plan in the shared customer model and replaces this screen with retailer
 * verification. The inProgress flag is set on Next and cleared on failed validation, onViewCreated
 * and onResume, so one tap is not handled twice.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jeesoft.widget.pickerview.CharacterPickerView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.adapter.ActivationNumberAdapter;
import com.dratevan.vodafone.ekyc.client.activations.adapter.OnNumberSelectedListener;
import com.dratevan.vodafone.ekyc.client.activations.adapter.OnPositionChangedListener;
import com.dratevan.vodafone.ekyc.client.activations.view.ActivationItem;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.activations.view.PlanListAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.api.ApplicationRecord;
import com.dratevan.vodafone.ekyc.core.api.IdentityDetails;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.impl.ConnectionDetails;
import com.dratevan.vodafone.ekyc.core.impl.PlanDetails;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* This fragment class provides the ui for the Number Selection step of activation process.User can select his choice of number according to setting.cyn_mode
* according to that setting adapter will fetch list of numbers.it shows the Sim Number and Phone Number text fields with Scan Button to scan Sim Number and
* Phone Number.
*
* We validate all inputs to ensure that they are in valid format.
*/

public class NumberSelectionFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener,
        OnNumberSelectedListener {

    private static final String TAG = NumberSelectionFragment.class.getSimpleName();
    private View rootView;
    /**
     * SIM number read from activation config; formatSimNumber shows it when no usable scanned SIM
     * was passed in the arguments.
     */
    private String simNumber;
    KycService activationFacade;
    EditText phoneField, simField;
    private RelativeLayout scanSimPanel, scanPhonePanel;
    private KycApplication activationFlow;
    private Button nextButton;
    private FragmentTransaction transaction;
    private TextView availabilityText;
    private ArrayList<IdentityDetails> planList;
    /**
     * Plan built empty by prepareActivation on each valid Next; goToRetailerAuth attaches its
     * request map to the connection details.
     */
    IdentityDetails selectedActivation;
    private PlanListAdapter planAdapter = null;
    private ArrayList<ActivationItem> planItems = new ArrayList<ActivationItem>();
    private AnalyticsTracker settingsHelper;
    private TimingHelper progressTracker;
    /**
     * Back stack name used when retailer verification replaces this fragment.
     */
    private String backStackTag = "activation";
    /**
     * Mobile and SIM numbers with spaces, hyphens and tabs removed, set by validateInputs and read
     * by goToRetailerAuth.
     */
    String mobileNo = "";
    String simNo = "";
    private com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationErrorPromptDialog guideDialog;
    String frcMandyFlag;

    /**
     * Holds id of per number options ui
     */
    private int[] numberViewIds = new int[]{R.id.tv_choose_first_number, R.id.tv_choose_second_number,
            R.id.tv_choose_third_number, R.id.tv_choose_forth_number, R.id.tv_choose_fifth_number,
            R.id.tv_choose_sixth_number, R.id.tv_choose_seventh_number, R.id.tv_choose_eight_number,
            R.id.tv_choose_ninth_number, R.id.tv_choose_tenth_number};
    /**
     * Holds per number options ui
     */
    private TextView[] numberViews = new TextView[10];

    /**
     * Wheel holders matched by index to numberViews: slot i opens its picker in the i-th holder,
     * and a click on pickerPanel hides all ten.
     */
    private RelativeLayout firstNumberPicker, secondNumberPicker, thirdNumberPicker, fourthNumberPicker, fifthNumberPicker,
            sixthNumberPicker, seventhNumberPicker, eighthNumberPicker, ninthNumberPicker, tenthNumberPicker;
    /**
     * Overlay shown while a wheel is open; a click on it closes every wheel and restores the panel
     * background.
     */
    private FrameLayout pickerPanel;
    private LinearLayout chooseNumberPanel;
    ImageView searchNumberIcon;
    private LinearLayout chooseNumberActivation;
    /**
     * Result list panel; while it is visible showNumberPicker does nothing, so slots can't be
     * edited over shown results.
     */
    LinearLayout numberListPanel;
    LinearLayout numberContainer;

    /**
     * Seacrh any where field
     */
    EditText searchAnywhereField;
    /**
     * Entire match checkbox
     */
    RelativeLayout entireMatchContainer;

    /** Holds the appconfig store instance */
    BannerOfferStore appConfig;
    /**
     * Starts unchecked; inAlignment then decides whether a search uses the free text field or the
     * ten slots.
     */
    CheckBox alignmentCheckBox;
    private TextView checkLabel;
    /**
     * True when the number sent on came from the result list rather than the phone field; set in
     * validateInputs and saved as IS_CYN.
     */
    boolean isCyn;
    /**
     * A new search starts only when this task is null or not RUNNING, and a typed-number Next
     * cancels it if it is still running.
     */
    CynSearchTask checkTask;
    String selectedNumbers = "";
    TextView checkLabelView;
    /**
     * When true a search sends searchAnywhereField text of at least 3 characters; when false it
     * sends the slot pattern, which needs at least 3 digits, no 0 in the first slot and one
     * unbroken digit run.
     */
    boolean inAlignment;
    /**
     * Search results shared with numberAdapter; onCreateView keeps an existing list, so results
     * survive the view being rebuilt from the back stack.
     */
    ArrayList<String> numbers;
    /**
     * Set by onNumberSelected; while true the phone scan button shows a toast instead of scanning.
     */
    private boolean inputDisabled;
    private LinearLayout browsePlanPanel;
    EditText browsePlanField;
    /**
     * Guard against handling Next twice; cleared only on failed validation, in onViewCreated and
     * in onResume.
     */
    boolean inProgress = false;
    /**
     * FRC offers from the banner store; when the list is not empty, validateFrcPlan accepts only
     * their prices as plan amounts.
     */
    List<OfferModel> frcOffers;
    private boolean nonMandatoryFrc, frcMandatory;
    /**
     * Balance compared with the FRC amount; the text nil, in any case, skips the balance checks.
     */
    String frcBalance = "";
    String lastBalanceUpdateDate;
    private OnPositionChangedListener browseListener;
    String frcPlanName;
    RequestService offerFacade;
    private Button browsePlanButton;
    Context context;
    Drawable highlightDrawable, disableDrawable, unableDrawable;
    String digitsPattern = ".*[a-zA-Z]+.*";
    LinearLayoutManager layoutManager;
    ActivationNumberAdapter numberAdapter;
    private RecyclerView numberList;


    /**
     * Order matters: context and appConfig are needed by hideNumberChooser, and initServices must
     * run before initViews because initViews reads activationFacade and simNumber.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lay_fragment_activate_plan, container, false);
        context = getActivity();
        appConfig = new BannerOfferStore(getActivity());
        hideNumberChooser(rootView);

        // An existing list is kept so earlier search results outlive a destroyed view while the
        // fragment sits on the back stack.
        if (numbers == null) {
            numbers = new ArrayList<>();
        }
        initServices();
        initViews();
        applyTypeface();
        return rootView;
    }

    /**
     * Runs after initViews: puts * back in every slot, reopens the result list when earlier
     * results exist, and clears the Next guard.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        resetNumbers();

        if (numbers != null && numbers.size() != 0) {
            numberListPanel.setVisibility(View.VISIBLE);

        }

        inProgress = false;
    }

    /**
     * Opens a wheel for one digit slot inside the given holder, only while no result list is
     * shown. The wheel is cyclic, starts on the index of the slot's current text, and
     * PickerSelectListener receives the data list and the slot view.
     */
    private void showNumberPicker(final TextView textView, RelativeLayout relativeLayout) {
        if (numberListPanel.getVisibility() != View.VISIBLE) {
            relativeLayout.setVisibility(View.VISIBLE);
            // Darkens the panel behind the wheel; the overlay's click handler sets it back to
            // grey.
            chooseNumberPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.wheel_picker_shadow));
            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            linearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            CharacterPickerView picker = new CharacterPickerView(context);
            picker.setPressed(true);
            picker.setScrollContainer(true);
            picker.performClick();
            picker.setClickable(true);
            relativeLayout.addView(picker);
            ArrayList<String> data = new ArrayList<String>();
            data.add("*");
            // Data becomes *, 9, 8 and so on down to 0: eleven entries, with * being the same
            // value resetNumbers writes into every slot.
            for (int i = 9; i >= 0; i--) {
                data.add(i + "");
            }
            picker.setPicker(data);
            picker.setSelectOptions(data.indexOf(textView.getText()));
            picker.setOnOptionChangedListener(new PickerSelectListener(this, data, textView));
            picker.setCyclic(true);
            picker.setEnabled(true);
        }
    }

    /**
     * Fetches the activation and offer services from the ServiceLocator only when not already set,
     * then loads stored profiles, the config SIM number, the shared customer model and the
     * analytics and timing helpers.
     */
    private void initServices() {

        if (null == activationFacade) {
            this.activationFacade = (KycService) ServiceLocator.getInstance(getActivity())
                    .getService("SER_ACTIVATION_FACDE");
        }
        // Writes true or false on every call, so a value saved by an earlier screen never survives
        // a change in the vidPrepaid setting.
        if (activationFacade.hasValue("vidPrepaid")) {
            SecurePreferenceHelper.saveSecureBoolean(context, "isVidEnable", true);
        } else {
            SecurePreferenceHelper.saveSecureBoolean(context, "isVidEnable", false);
        }

        if (null == offerFacade) {
            this.offerFacade = (RequestService) ServiceLocator.getInstance(getActivity()).getService(
                    "SER_OFFER_FACDE");
        }
        this.planList = activationFacade.loadStoredProfiles();
        this.simNumber = activationFacade.getConfig("simNumber");
        this.activationFlow = AppState.customerModel;
        this.settingsHelper = AnalyticsTracker.getInstance(context);
        this.progressTracker = TimingHelper.getInstance(context);
    }


    /**
     * Finds and wires every view, fills the fields from scan arguments or config, and connects the
     * result list to numberAdapter. getArguments() is read without a null check, so the fragment
     * must be created with an arguments bundle.
     */
    private void initViews() {
        ((MainActivationsActivity) getActivity()).updateSteps(101);
        ((MainActivationsActivity) getActivity()).updateSteps(1);
        this.phoneField = (EditText) rootView.findViewById(R.id.et_enter_phone);
        this.phoneField.setOnEditorActionListener(this);
        this.phoneField.setCursorVisible(true);
        this.simField = (EditText) rootView.findViewById(R.id.et_enter_sim);
        this.simField.setOnEditorActionListener(this);
        // The fixedLineCircles setting selects the alternate hint strings for both fields.
        if (this.activationFacade.hasValue("fixedLineCircles")) {
            this.phoneField.setHint(getResources().getString(R.string.enter_mobile_number));
            this.simField.setHint(getResources().getString(R.string.enter_or_scan_sim_no_new));
        } else {
            this.phoneField.setHint(getResources().getString(R.string.enter_mobile_no));
            this.simField.setHint(getResources().getString(R.string.enter_or_scan_sim_no));
        }

        searchAnywhereField = (EditText) rootView.findViewById(R.id.etSearchAnywhere);
        checkLabel = (TextView) rootView.findViewById(R.id.tvCheckLabel);
        checkLabel.setOnClickListener(this);
        this.scanSimPanel = (RelativeLayout) rootView.findViewById(R.id.rl_scan_sim);
        this.scanPhonePanel = (RelativeLayout) rootView.findViewById(R.id.rl_scan_phone);
        this.scanSimPanel.setOnClickListener(this);
        this.scanPhonePanel.setOnClickListener(this);
        this.phoneField.setOnFocusChangeListener(this);
        this.simField.setOnFocusChangeListener(this);
        this.availabilityText = (TextView) rootView.findViewById(R.id.tv_check_availability);
        this.nextButton = (Button) rootView.findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(this);

        //cyn
        /**
         * Holds per alignment number options ui
         */
        this.numberContainer = (LinearLayout) rootView.findViewById(R.id.llNumberContainer);
        /**
         * Hold the entire patter search mode checkbox
         */
        entireMatchContainer = (RelativeLayout) rootView.findViewById(R.id.rlEntireMatchContainer);

        /**
         * Aligment label view to hold text for alignment
         */
        checkLabelView = (TextView) rootView.findViewById(R.id.tvCheckLabel);
        /** Hold the Aligment check box */
        alignmentCheckBox = (CheckBox) rootView.findViewById(R.id.cbInaligment);

        alignmentCheckBox.setChecked(false);

        browsePlanPanel = (LinearLayout) rootView.findViewById(R.id.ll_browse_plan);
        browsePlanField = (EditText) rootView.findViewById(R.id.et_browse_plan);
        browsePlanButton = (Button) rootView.findViewById(R.id.btn_browse_plan);
        browsePlanButton.setOnClickListener(this);
        frcOffers = appConfig.getFrcOffers("FRC");
        nonMandatoryFrc = activationFacade.hasValue("nonMandatoryFRCircles");
        frcMandatory = activationFacade.hasValue("frcMandatoryCircles");
        // With FRC mandatory the plan panel is shown and a BalanceFetchTask starts at once;
        // validateInputs checks the plan only while this panel is visible.
        if (frcMandatory) {
            browsePlanPanel.setVisibility(View.VISIBLE);
            BalanceFetchTask fetchTask = new BalanceFetchTask(this, getActivity(), false);
            fetchTask.execute();
        } else {
            browsePlanPanel.setVisibility(View.GONE);
        }

        inAlignment = alignmentCheckBox.isSelected();


        alignmentCheckBox.setOnCheckedChangeListener(new ConsentCheckedListener(this));

        // The Handler is created on the main thread here, so AutoSubmitRunnable runs there about
        // 400 ms after setup, once this method has returned.
        new Handler().postDelayed(new AutoSubmitRunnable(this), 400);


        unableDrawable = getActivity().getResources().getDrawable(R.drawable.selector_unable_rectangle);
        disableDrawable = getActivity().getResources().getDrawable(R.drawable.selector_disable_rectangle);
        highlightDrawable = getActivity().getResources().getDrawable(R.drawable.selector_highlight_rectangle);
        String MSISDN_NO = this.getArguments().getString("SCANED_MOBILENO");
        String simNo = this.getArguments().getString("SCANED_SIMNO");
        // A 10-character scanned mobile is shown as two groups of five joined by tab-hyphen-tab,
        // e.g. 1234567890 becomes 12345\t-\t67890.
        if (MSISDN_NO != null && !MSISDN_NO.equals("") && MSISDN_NO.toString().length() == 10) {
            String mobileNo = MSISDN_NO.substring(0, 5) + "\t-\t" + MSISDN_NO.substring(5, 10);
            this.phoneField.setText(mobileNo);
        }
        if (simNo != null && !simNo.equals("") && simNo.toString().length() > 10) {
            // A 19- or 20-character SIM is split into groups of five with the same separator, the
            // last group holding 4 or 5 digits; any other length above 10 is shown as given.
            if (simNo.length() == 19) {
                simNo = simNo.substring(0, 5) + "\t-\t" + simNo.substring(5, 10) + "\t-\t" + simNo.substring(10, 15) + "\t-\t" + simNo.substring(15, 19);
            } else if (simNo.length() == 20) {
                simNo = simNo.substring(0, 5) + "\t-\t" + simNo.substring(5, 10) + "\t-\t" + simNo.substring(10, 15) + "\t-\t" + simNo.substring(15, 20);
            }
            this.simField.setText(simNo);
        } else {
            // No usable scanned SIM, so the config SIM number is shown instead.
            formatSimNumber();
        }
        phoneField.addTextChangedListener(new DateTextWatcher(phoneField));
        simField.addTextChangedListener(new DateTextWatcher(simField));

        this.planAdapter = new PlanListAdapter(getActivity(), R.layout.plan_list_item, this.planItems);

        // numberViews[i] is the view with id numberViewIds[i], so slot order, and the pattern
        // built from it, follows the id list.
        for (int i = 0; i < numberViews.length; i++) {
            int id = numberViewIds[i];

            TextView textView = (TextView) rootView.findViewById(id);
            numberViews[i] = textView;

        }

        firstNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_first_number_picker);
        secondNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_second_number_picker);
        thirdNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_third_number_picker);
        fourthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_fourth_number_picker);
        fifthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_fifth_number_picker);
        sixthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_sixth_number_picker);
        seventhNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_seventh_number_picker);
        eighthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_eight_number_picker);
        ninthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_nineth_number_picker);
        tenthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_tenth_number_picker);

        pickerPanel = (FrameLayout) rootView.findViewById(R.id.fl_choose_number_picker_panel);
        chooseNumberPanel = (LinearLayout) rootView.findViewById(R.id.ll_choose_number_panel);
        searchNumberIcon = (ImageView) rootView.findViewById(R.id.iv_search_number);
        chooseNumberActivation = (LinearLayout) rootView.findViewById(R.id.ll_choose_number_activation);
        numberListPanel = (LinearLayout) rootView.findViewById(R.id.ll_choose_number_list);

        for (TextView textView : numberViews) {
            textView.setOnClickListener(this);
        }
        pickerPanel.setOnClickListener(this);
        searchNumberIcon.setOnClickListener(this);


        numberList = (RecyclerView) rootView.findViewById(R.id.rvNumberList);

        // The adapter holds this same numbers list, so clearing or filling it changes what the
        // list shows; this fragment is its selection listener.
        numberAdapter = new ActivationNumberAdapter(context, numbers, this);
        layoutManager = new LinearLayoutManager(context);

        numberList.setLayoutManager(layoutManager);
        numberList.setAdapter(numberAdapter);

        resetNumbers();


    }

    /**
     * Shows the slot row, hides the entire-match option and sets every slot to *; the resulting
     * pattern of ten * fails validateNumbers until at least three slots hold digits.
     */
    final void resetNumbers() {
        numberContainer.setVisibility(View.VISIBLE);
        entireMatchContainer.setVisibility(View.GONE);

        for (TextView title : numberViews) {
            title.setText("*");
        }
    }

    /**
     * Empty or over-20 values clear the field. Otherwise each 5-character run not at the end gets
     * " - " appended, so 1234567890 becomes 12345 - 67890; a length that is a multiple of 5 and
     * under 16 gets one more " - ", giving 12345 - 67890 - , while 20 characters end with no
     * trailing separator.
     */
    private void formatSimNumber() {
        if (simNumber.isEmpty() || simNumber.length() > 20) {
            this.simField.setText("");
        } else {
            StringBuilder simNumberBuilder = new StringBuilder(simNumber.replaceAll(".{5}(?!$)", "$0 - "));
            if (simNumber.length() % 5 == 0) {
                if (simNumber.length() < 16) {
                    simNumberBuilder.append(" - ");
                }
            }
            this.simField.setText(simNumberBuilder);
        }
    }

    /**
     * Loads Roboto Regular from the asset path and applies it to both fields and Next;
     * createFromAsset fails if the file is not in the assets.
     */
    private void applyTypeface() {
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        this.phoneField.setTypeface(myFont);
        this.simField.setTypeface(myFont);
        this.nextButton.setTypeface(myFont);
    }

    /**
     * Handles results of launchPhoneScan (request 0) and launchSimScan (request 1); non-OK results
     * are ignored. A result too long for one number, over 10 characters for phone or over 20 for
     * SIM, goes to handleScanResult as mobile plus SIM; otherwise AadhaarValidator checks it and
     * the alert carries the value on success or the scan type on failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            String result = intent.getStringExtra("SCAN_RESULT");

            if (requestCode == 0) {
                if (result.length() > 10) {
                    handleScanResult(result, "mobile");
                } else {
                    if (result != null && !result.isEmpty() && AadhaarValidator.isValidMobileNumber(result)) {
                        showAlert("Mobile Number Scan Successful", false, result);
                    } else {
                        showAlert(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "mobile");
                    }

                }

            } else if (requestCode == 1) {
                if (result.length() > 20) {
                    handleScanResult(result, "sim");
                } else {
                    if (result != null && !result.isEmpty() && AadhaarValidator.isValidSimNumber(result)) {
                        showAlert("SIM Number Scan Successful", false, result);
                    } else {
                        showAlert(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
                    }
                }

            }

        }
    }


    /**
     * Splits a combined scan: the first 10 characters are the mobile number and the rest the SIM,
     * so a 30-character result gives 10 + 20. Both parts must pass AadhaarValidator for the
     * success alert, which carries the whole string; otherwise the retry alert carries the scan
     * type.
     */
    public void handleScanResult(String mobileResult, String scanType) {
        int mobileNoLength = 10;
        int simNoLength = mobileResult.length();
        if (mobileResult != null && !mobileResult.isEmpty()) {
            String mobileNo = mobileResult.substring(0, mobileNoLength);
            String simNo = mobileResult.substring(mobileNoLength, simNoLength);
            if (AadhaarValidator.isValidMobileNumber(mobileNo) && AadhaarValidator.isValidSimNumber(simNo)) {
                showAlert("Mobile Number and Sim Number Scan Successful", false, mobileResult);
            } else {
                showAlert(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, scanType);
            }
        }
    }

    /**
     * Dispatches, by view id, every click listener set in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // inProgress blocks a second Next until validation fails or onResume clears it;
                // after a valid entry it stays set while the next step loads.
                if (!inProgress) {
                    inProgress = true;
                    this.nextButton.setEnabled(false);
                    if (this.validateInputs()) {

                        AppLogger.debug("Log checkMultipleHits after  cyn" + inProgress);

                        frcMandyFlag = SecurePreferenceHelper.getSecureString(getActivity(), "isFrcMandy");
                        // Builds the empty plan before either route, so goToRetailerAuth has a
                        // plan request to attach.
                        prepareActivation();
                        if (this.selectedActivation != null) {

                            SecurePreferenceHelper.saveSecureBoolean(context, "IS_CYN", isCyn);
                            // A number picked from the list goes through RetryTask; a typed number
                            // goes straight to retailer authentication after any running search is
                            // cancelled.
                            if (isCyn) {
                                RetryTask task = new RetryTask(this, getActivity(), true);
                                task.execute();
                            } else {
                                if (checkTask == null || checkTask.getStatus() != AsyncTask.Status.RUNNING) {
                                } else {
                                    checkTask.cancel(true);
                                }

                                goToRetailerAuth();
                            }
                        }
                    } else {
                        inProgress = false;
                    }
                    // Re-enabled in every case; inProgress, not the enabled state, is what stops
                    // repeat handling.
                    this.nextButton.setEnabled(true);
                }
                break;

            case R.id.rl_scan_phone:
                // Phone scanning is refused while a listed number is in display mode, because
                // onNumberSelected has cleared and disabled the phone field.
                if (!inputDisabled) {
                    launchPhoneScan();
                } else {
                    Toast.makeText(context, getString(R.string.no_selected_in_cyn), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_scan_sim:
                launchSimScan();
                break;
            case R.id.tvCheckLabel:
                alignmentCheckBox.performClick();
                break;

            // Each slot shows the shared overlay and opens the wheel in the holder with the same
            // index.
            case R.id.tv_choose_first_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[0], firstNumberPicker);
                break;
            case R.id.tv_choose_second_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[1], secondNumberPicker);
                break;
            case R.id.tv_choose_third_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[2], thirdNumberPicker);
                break;
            case R.id.tv_choose_forth_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[3], fourthNumberPicker);
                break;
            case R.id.tv_choose_fifth_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[4], fifthNumberPicker);
                break;
            case R.id.tv_choose_sixth_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[5], sixthNumberPicker);
                break;
            case R.id.tv_choose_seventh_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[6], seventhNumberPicker);
                break;
            case R.id.tv_choose_eight_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[7], eighthNumberPicker);
                break;
            case R.id.tv_choose_ninth_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[8], ninthNumberPicker);
                break;
            case R.id.tv_choose_tenth_number:
                pickerPanel.setVisibility(View.VISIBLE);
                showNumberPicker(numberViews[9], tenthNumberPicker);
                break;


            // The search button toggles: with results present it clears them; otherwise it
            // validates the pattern and starts a CynSearchTask.
            case R.id.iv_search_number:

                String patterSearch = getDialedNumbers();
                if (!validateNumbers(patterSearch)) {
                    String message = "";
                    if (inAlignment) {
                        message = "Please Input atleast 3 number!";
                    } else {
                        message = "Please Select atleast 3 number!";
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    // Slot rules apply only without alignment: 0**123**** passes the star count
                    // but fails the first-slot check, and *12**34*** fails the single-group check.
                    if (!inAlignment) {
                        //if alignment is disabled/ not enabled we will not allow search number starting with 0.
                        int firstPosition = patterSearch.indexOf('0');
                        if (firstPosition == 0) {
                            Toast.makeText(context, "First Number cannot start with 0!", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        //without alignment the digits must form one continuous group (like 639444 for the case *639444*).
                        if (!isSingleNumberGroup(patterSearch)) {
                            showAlert(getString(R.string.error_continous_pattern), false, "");
                            break;
                        }
                    }

                    // Any existing results mean this click is a reset, not a new search.
                    if (numbers.size() > 0) {
                        //reset
                        clearNumbers();
                    } else {
                        // Skips starting when a search is already running, so only one
                        // CynSearchTask is active.
                        if (checkTask == null || checkTask.getStatus() != AsyncTask.Status.RUNNING) {

                            String pattern = getDialedNumbers();

                            String querry = "";
                            // Alignment mode sends the free text; otherwise the ten-character slot
                            // pattern, such as *639444***, is sent.
                            if (inAlignment) {
                                querry = searchAnywhereField.getText().toString();
                            } else {
                                querry = pattern;
                            }
                            checkTask = new CynSearchTask(this, getActivity(), false, querry);
                            checkTask.execute();
                        }
                    }
                }
                break;
            // Closes the wheels; the holders go INVISIBLE rather than GONE, so they keep their
            // space in the layout.
            case R.id.fl_choose_number_picker_panel:

                chooseNumberPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.aadhar_grey));
                pickerPanel.setVisibility(View.GONE);
                firstNumberPicker.setVisibility(View.INVISIBLE);
                secondNumberPicker.setVisibility(View.INVISIBLE);
                thirdNumberPicker.setVisibility(View.INVISIBLE);
                fourthNumberPicker.setVisibility(View.INVISIBLE);
                fifthNumberPicker.setVisibility(View.INVISIBLE);
                sixthNumberPicker.setVisibility(View.INVISIBLE);
                seventhNumberPicker.setVisibility(View.INVISIBLE);
                eighthNumberPicker.setVisibility(View.INVISIBLE);
                ninthNumberPicker.setVisibility(View.INVISIBLE);
                tenthNumberPicker.setVisibility(View.INVISIBLE);
                break;

            // Opens PlanBrowseDialog as a fragment added over the main container with its own back
            // stack entry, so Back returns here; it is given OfferSelectListener as its position
            // listener.
            case R.id.btn_browse_plan:

                this.browseListener = new OfferSelectListener(this);
                ((MainActivationsActivity) getActivity()).updateSteps(1);
                getActivity().setTitle("FRC");
                PlanBrowseDialog dialogFragment = new PlanBrowseDialog(getActivity(), this, "Activation", this.browseListener);
                getFragmentManager().beginTransaction().add(R.id.framelayout_main_container, dialogFragment).addToBackStack("DialogFragment").commit();
                break;
        }
    }

    /**
     * Counts maximal digit runs with \d+ and returns true only for exactly one: **639444** has one
     * run, *12**34*** has two and an all-* pattern has none. Each match and the count are printed
     * to standard output.
     */
    private boolean isSingleNumberGroup(String patterSearch) {
        boolean singleGroup = true;
        System.out.println("length " + patterSearch.length());
        int count = 0;

        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(patterSearch);
        while (matcher.find()) {
            count++;
            System.out.println("Match : " + matcher.group() + " " + matcher.start() + " " + matcher.end());

        }
        System.out.println("Number count " + count);

        if (count == 1) singleGroup = true;
        else
            singleGroup = false;

        return singleGroup;
    }


    /**
     * Undoes a search: onNumberSelected(null, false) re-enables the phone field, the overlay click
     * closes any wheel, the list hides, slots or the free text field reset by mode, the shared
     * results empty and the adapter's selected position becomes -1.
     */
    final void clearNumbers() {
        onNumberSelected(null, false);
        pickerPanel.performClick();
        pickerPanel.setVisibility(View.GONE);
        numberListPanel.setVisibility(View.GONE);
        if (!inAlignment) {
            entireMatchContainer.setVisibility(View.GONE);
            resetNumbers();
        } else {
            searchAnywhereField.setText("");
        }

        numbers.clear();
        numberAdapter.setSelectedPosition(-1);
        searchNumberIcon.setImageResource(R.drawable.cyn_search);
    }

    /**
     * Joins the ten slot texts in order; with one character per slot this gives a 10-character
     * string of digits and *.
     */
    private String getDialedNumbers() {
        String patterSearch = "";
        for (TextView pickerText : numberViews) {
            patterSearch += pickerText.getText();
        }
        return patterSearch;
    }

    /**
     * Alignment mode needs at least 3 characters of free text. Slot mode rejects more than 7 *, so
     * at least 3 of the 10 slots must hold digits: ***123**** (7 *) passes, ****12**** (8 *)
     * fails.
     */
    private boolean validateNumbers(String patterSearch) {
        boolean isValid = true;
        if (inAlignment) {
            if (searchAnywhereField.getText().length() < 3) {
                isValid = false;
            }

        } else {
            char[] characters = patterSearch.toCharArray();
            int count = 0;
            for (char sample : characters) {
                if (sample == '*') {
                    count++;
                }
            }
            if (count > 7) {
                isValid = false;
            }

        }

        return isValid;
    }

    /**
     * Starts the custom scan action with SCAN set to ONLYMOBILENO; request code 0 routes the
     * result to the mobile branch of onActivityResult.
     */
    final void launchPhoneScan() {
        Intent intent = new Intent(
                "com.google.zxing.client.android.dratevan.SCAN");
        intent.putExtra("SCAN_MODE", "SCAN_MODE");
        intent.putExtra("SCAN", "ONLYMOBILENO");
        startActivityForResult(intent, 0);
    }

    /**
     * Same scan action with SCAN set to SIMNO; request code 1 routes the result to the SIM branch
     * of onActivityResult.
     */
    final void launchSimScan() {
        Intent intent = new Intent(
                "com.google.zxing.client.android.dratevan.SCAN");
        intent.putExtra("SCAN_MODE", "SCAN_MODE");
        intent.putExtra("SCAN", "SIMNO");
        startActivityForResult(intent, 1);
    }

    /**
     * Creates a fresh PlanDetails with empty id, name, talktime, recharge amount, description and
     * validity, then strips benefit keys from its request map before goToRetailerAuth attaches it.
     */
    final void prepareActivation() {
        selectedActivation = new PlanDetails();
        selectedActivation.setPlanId("");
        selectedActivation.setPlanName("");
        selectedActivation.setTalktime("");
        selectedActivation.setRechargeAmount("");
        selectedActivation.setDescription("");
        selectedActivation.setValidity("");
        clearBenefitInfo();
    }

    /**
     * Takes the mobile number from the list selection when there is one, else from the phone
     * field, and sets isCyn to match. Checks run in order (mobile empty, mobile format, SIM empty,
     * SIM format, then the FRC plan while its panel shows); the first failure shows a guide dialog
     * and a toast and returns false.
     */
    private boolean validateInputs() {
        boolean frcFlag = true;
        boolean valid = false;

        String mobileEntry = numberAdapter.getSelectedNumber();
        if (mobileEntry == null) {
            mobileEntry = phoneField.getText().toString().trim();
            isCyn = false;
        } else {
            isCyn = true;
        }


        String simEntry = simField.getText().toString().trim();

        if (mobileEntry.isEmpty()) {
            showGuideDialog("mobile");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_mob_no), Toast.LENGTH_SHORT).show();
        } else if (!isValidMobile(mobileEntry)) {
            showGuideDialog("mobile");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_SHORT).show();
        } else if (simEntry.isEmpty()) {
            showGuideDialog("sim");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_sim_no), Toast.LENGTH_SHORT).show();
        } else if (!isValidSim(simEntry)) {
            showGuideDialog("sim");
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_sim_no), Toast.LENGTH_SHORT).show();
        } else if ((browsePlanPanel.getVisibility() == View.VISIBLE)) {
            // mobileNo and simNo are stored once the number checks pass, even when the FRC check
            // then fails and false is returned.
            frcFlag = validateFrcPlan();
            if (!frcFlag) {
                this.mobileNo = stripSeparators(mobileEntry);
                this.simNo = stripSeparators(simEntry);
            } else {
                this.mobileNo = stripSeparators(mobileEntry);
                this.simNo = stripSeparators(simEntry);
                valid = true;
            }
        } else {
            this.mobileNo = stripSeparators(mobileEntry);
            this.simNo = stripSeparators(simEntry);
            valid = true;
        }
        return valid;
    }

    /**
     * The plan amount must be entered and, when offers exist, match one offer price. Unless the
     * balance is nil, a constant from the frConstantValue config sets the rule: amounts above it
     * need a balance of at least the amount, others a balance of at least the constant.
     */
    private boolean validateFrcPlan() {
        boolean planValidFlag = false;
        try {
            if (browsePlanField.getText().toString().trim().isEmpty()) {
                browsePlanField.requestFocus();
                showPlanDialog(getResources().getString(R.string.frc_browse_plan_error));
                return false;
            } else if ((!browsePlanField.getText().toString().trim().isEmpty() && frcOffers.size() != 0)) {
                List<String> frcPlans = new ArrayList<>();
                for (int f = 0; f < frcOffers.size(); f++) {
                    frcPlans.add(frcOffers.get(f).getPrice());
                }
                if (frcPlans.size() != 0) {
                    if (!frcPlans.contains(browsePlanField.getText().toString().trim())) {
                        showPlanDialog(getResources().getString(R.string.valid_frc_plan));
                        return false;
                    }
                }
            }

            // Balance and amount are parsed as ints; a non-numeric amount refocuses the field and
            // shows the invalid plan dialog.
            if (!frcBalance.equalsIgnoreCase("nil")) {
                int fr_bal = Integer.parseInt(frcBalance);
                int fr_amount;
                try {
                    fr_amount = Integer.parseInt(browsePlanField.getText().toString().trim());
                } catch (NumberFormatException nfe) {
                    browsePlanField.requestFocus();
                    showPlanDialog(getResources().getString(R.string.valid_frc_plan));
                    return false;
                }
                String frConstantValue = "";
                int constantValue = 0;
                String fr_constant = activationFacade.getConfig("frConstantValue");
                if (fr_constant != null && !fr_constant.isEmpty()) {
                    org.json.me.JSONArray jsonArrayData = JsonUtils.parseArray(fr_constant);
                    if (jsonArrayData != null) {
                        // Each element overwrites the previous one, so the last element of the
                        // JSON array becomes the constant.
                        for (int j = 0; j < jsonArrayData.length(); j++) {
                            frConstantValue = jsonArrayData.getString(j);
                        }
                    }
                }
                AppLogger.debug("Log--- constant value:" + frConstantValue + "-");
                // With no configured value the constant falls back to 250.
                if (frConstantValue != null && !frConstantValue.isEmpty()) {
                    constantValue = Integer.parseInt(frConstantValue);
                } else {
                    constantValue = 250;
                }
                AppLogger.info("Log : balance---->" + fr_bal + " recharge---->" + fr_amount + "FR constant value-->" + constantValue);
                // With constant 250: amount 300 and balance 280 fail, balance 300 passes; amount
                // 200 needs a balance of 250 or more.
                if (fr_amount > constantValue) {
                    if (fr_bal < fr_amount) {
                        browsePlanField.requestFocus();
                        showFrcDialog(getResources().getString(R.string.frc_amnt_error_msg));
                    } else {
                        planValidFlag = true;
                    }
                } else {
                    if (fr_bal < constantValue) {
                        browsePlanField.requestFocus();
                        showFrcDialog(getResources().getString(R.string.frc_amnt_less_msg1) + constantValue + getResources().getString(R.string.frc_amnt_less_msg2));
                    } else {
                        planValidFlag = true;
                    }
                }
            } else {
                planValidFlag = true;
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            AppLogger.error("Log error______________>" + ex);
            planValidFlag = true;
        }
        return planValidFlag;
    }

    /**
     * After stripping separators the SIM must be exactly 19 or 20 digits, e.g.
     * 12345\t-\t67890\t-\t12345\t-\t6789 passes with 19.
     */
    private boolean isValidSim(String simEntry) {
        boolean validSim = false;
        if (simEntry != null) {
            simEntry = stripSeparators(simEntry);
            if (isDigitsOfLength(simEntry, 19) || isDigitsOfLength(simEntry, 20)) {
                validSim = true;
            }
        }
        return validSim;
    }

    /**
     * After stripping separators the mobile number must be exactly 10 digits, so 12345\t-\t67890
     * passes.
     */
    private boolean isValidMobile(String mobileEntry) {
        boolean validMobile = false;
        if (mobileEntry != null) {
            mobileEntry = stripSeparators(mobileEntry);
            if (isDigitsOfLength(mobileEntry, 10)) {
                validMobile = true;
            }
        }
        return validMobile;
    }

    /**
     * Removes spaces, hyphens and tab runs, undoing both the " - " and tab-hyphen-tab formats:
     * 12345 - 67890 becomes 1234567890.
     */
    private String stripSeparators(String input) {
        return input.replace(" ", "").replace("-", "").replaceAll("[\\t]+", "");

    }

    /**
     * Shows the guide prompt for the failed field type, mobile or sim, unless the activity is
     * finishing; a tap outside closes it.
     */
    private void showGuideDialog(String status) {
        if (this != null && !getActivity().isFinishing()) {
            guideDialog = new com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationErrorPromptDialog(getActivity(), status);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();

        }
    }

    /**
     * Removes the benefit, validity and speed keys from the plan request map so none of them
     * travel with the plan.
     */
    private void clearBenefitInfo() {
        selectedActivation.getRequest().remove("dataBenefit");
        selectedActivation.getRequest().remove("localValidity");
        selectedActivation.getRequest().remove("localBenefit");
        selectedActivation.getRequest().remove("dataValidity");
        selectedActivation.getRequest().remove("talktimeBenefit");
        selectedActivation.getRequest().remove("talktimeValidity");
        selectedActivation.getRequest().remove("stdBenefit");
        selectedActivation.getRequest().remove("stdValidity");
        selectedActivation.getRequest().remove("dataSpeed");
    }

    /**
     * Packs mobileNo and simNo into ConnectionDetails and, when a customer model exists, stores
     * them and the plan request on it. It then ends the step 1 timer, starts the step 2 timer, and
     * replaces this fragment with RetailerVerificationFragment under the activation back stack
     * name.
     */
    final void goToRetailerAuth() {
        ApplicationRecord connectionRecord = new ConnectionDetails();
        connectionRecord.setMobileNumber(mobileNo);
        connectionRecord.setSimNumber(simNo);

        if (activationFlow != null) {
            activationFlow.setNewConnectionDetails(connectionRecord.getRequest());
            activationFlow.getNewConnectionDetails().setPlanDetails(selectedActivation.getRequest());
        }
        this.progressTracker.markEnd("Step1-NumberSelection");
        this.progressTracker.markStart("Step2-RetailerVerification");
        ((MainActivationsActivity) getActivity()).updateSteps(2);
        transaction = getFragmentManager().beginTransaction();
        RetailerVerificationFragment simAuthFrag = new RetailerVerificationFragment();
        getActivity().setTitle("Retailer Authentication");
        transaction.replace(R.id.framelayout_main_container, simAuthFrag).addToBackStack(backStackTag);
        transaction.commit();
    }

    /**
     * Listener callback given to numberAdapter and also called by clearNumbers with (null, false).
     * In display mode the phone field is emptied, loses focus and is disabled, and inputDisabled
     * blocks phone scanning; otherwise the field is enabled again.
     */
    @Override
    public void onNumberSelected(String number, boolean inDisplayMode) {
        inputDisabled = inDisplayMode;
        if (inDisplayMode) {
            phoneField.setText("");
            phoneField.clearFocus();
        }

        phoneField.setEnabled(!inDisplayMode);
    }

    /**
     * Loads the cached entry for response_type to get the description and upgrade type. A
     * new-version message shows the major dialog with the description, or the minor upgrade
     * dialog, and nothing for any other upgrade value; every other message goes to showAlert with
     * the result's success flag.
     */
    void handleResponse(String response_type, Response result) {

        SharedCacheStore cache = SharedCacheStore.getInstance();
        cache.load(response_type);
        String versionInfo = cache.getString("description");

        if ((result.getMessage().toString()).contains("There is a new version available.")) {

            String upgradeType = cache.getString("upgrade");
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(getActivity(), response_type, result.getMessage(), versionInfo);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager alert = new UpgradeManager();
                alert.showUpgradeDialog(getActivity(), response_type, result.getMessage());
            }
        } else if (result.getMessage().toString().equals(getActivity().getResources().getString(R.string.plan_selection_is_mandatory))) {
            showAlert(result.getMessage().toString(), result.isSuccess(), "");
        } else {
            showAlert(result.getMessage().toString(), result.isSuccess(), "");
        }
    }

    /**
     * Shows a single-OK alert; ScanResultCallback is built with the message and the scanned value
     * or scan type passed in by the caller.
     */
    final void showAlert(String content, Boolean isSuccess, String scannedNumber) {

        DialogButton[] buttons = new DialogButton[]{DialogButton.OK};
        ScanResultCallback callback = new ScanResultCallback(this, content, scannedNumber);
        CustomAlertDialog alert = new CustomAlertDialog(getActivity(), "", content, callback, buttons);

        alert.show();

    }

    /**
     * The four listed messages get only OK, any other message also gets Cancel;
     * SimActivationCallback receives the message, and any failure building or showing the dialog
     * is logged.
     */
    private void showPlanDialog(String content) {

        try {
            DialogButton[] buttons;
            if (content.equalsIgnoreCase("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.") ||
                    content.equalsIgnoreCase(getString(R.string.frc_browse_plan_error)) ||
                    content.equalsIgnoreCase(getResources().getString(R.string.valid_frc_plan)) ||
                    content.equalsIgnoreCase(getResources().getString(R.string.frc_amnt_error))) {
                buttons = new DialogButton[]{DialogButton.OK};
            } else {
                buttons = new DialogButton[]{DialogButton.OK, DialogButton.CANCEL};
            }

            SimActivationCallback callback = new SimActivationCallback(this, content);
            CustomAlertDialog alert = new CustomAlertDialog(getActivity(), "", content, callback, buttons);

            alert.show();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Grey fill with a 2 px stroke; the focused field's panel gets it with 2 px padding so the
        // stroke shows, and the other panel returns to plain grey with no padding. Each call
        // restyles both panels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.aadhar_grey));
        drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        if ((view.getId() == R.id.et_enter_phone) && hasFocus) {
            ((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setBackgroundDrawable(drawable);
            ((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setPadding(2, 2, 2, 2);
        } else {
            ((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setBackgroundResource(R.color.aadhar_grey);
            ((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setPadding(0, 0, 0, 0);
        }

        if ((view.getId() == R.id.et_enter_sim) && hasFocus) {
            ((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundDrawable(drawable);
            ((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(2, 2, 2, 2);
        } else {
            ((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
            ((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(0, 0, 0, 0);
        }


    }

    /**
     * Action for return in the phone and sim no fields
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE resets the SIM panel and, when the texts have the formatted lengths, marks Next as
        // ready: 13 is a 10-digit mobile plus one 3-character separator, 28 a 19-digit SIM plus
        // three. NEXT moves focus to the SIM field. Returning false lets the keyboard's default
        // action run as well.
        GradientDrawable gd = new GradientDrawable();
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
            gd.setColor(getResources().getColor(R.color.submit_btn_color));
            gd.setStroke(2, getResources().getColor(R.color.button_stroke));
            String mobileEntry = phoneField.getText().toString().trim();
            String simEntry = simField.getText().toString().trim();
            if (mobileEntry.length() == 13 && simEntry.length() == 28) {
                nextButton.setBackgroundDrawable(gd);
                ((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(0, 0, 0, 0);
            }
        }
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            simField.performClick();
            simField.requestFocus();
            simField.setFocusable(true);
            simField.setCursorVisible(true);
            simField.setBackgroundDrawable(gd);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches are never consumed here.
        return false;
    }

    /**
     * Each return to this screen, such as Back from retailer verification, marks step 1 in the
     * activity, clears the Next guard and re-enables the button.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivationsActivity) getActivity()).updateSteps(1);
        inProgress = false;
        this.nextButton.setEnabled(true);
    }

    /**
     * When the banner store reports CYN mode off, hides the choose-number label, the or panel, the
     * desired-number label and the pattern container, and makes the choose-number panel
     * transparent; it uses context, so it runs after context is set.
     */
    private void hideNumberChooser(View root) {

        if (!appConfig.isCynOnMode()) {
            root.findViewById(R.id.tv_choose_your_number_field).setVisibility(View.GONE);
            root.findViewById(R.id.ll_or_panel).setVisibility(View.GONE);
            root.findViewById(R.id.tv_your_desired_number).setVisibility(View.GONE);
            root.findViewById(R.id.rlPatternContainern).setVisibility(View.GONE);
            root.findViewById(R.id.ll_choose_number_panel).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }

    /**
     * Trims, drops spaces and hyphens, then matches the whole string against \d{n}; null input or
     * a length of 0 returns false. Tabs are not removed here, so callers strip them first.
     */
    private boolean isDigitsOfLength(String input, int digits) {
        if (input == null || digits == 0) {
            return false;
        }
        input = input.trim();
        input = input.replace(" ", "").replace("-", "");
        String expr = "\\d{" + digits + "}";
        return input.matches(expr);
    }

    /**
     * Builds the retailer JSON with msisdn taken from the saved retailerEtopNo and empty login id
     * and ext code; a put failure is logged and the partly filled object returned.
     */
    final org.json.me.JSONObject buildRetailerRequest() {
        org.json.me.JSONObject retailerObj = new org.json.me.JSONObject();

        try {

            retailerObj.put("msisdn", "" + SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo"));
            retailerObj.put("userLoginId", "");
            retailerObj.put("userExtCode", "");
        } catch (Exception e) {

            AppLogger.errorWithThrowable(e);
        }
        return retailerObj;
    }

    /**
     * Shows the FRC message in a custom layout with no title, a transparent window and
     * setCancelable(false), so Back does not close it; OK is wired to DialogDismissListener with
     * this dialog.
     */
    private void showFrcDialog(String frcMessage) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_for_frc);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        FontTextView okButton = (FontTextView) dialog.findViewById(R.id.id_btn_dialog_ok_frc);
        FontTextView msg = (FontTextView) dialog.findViewById(R.id.id_txt_alert_dialog_msg_frc);
        msg.setText(frcMessage);
        okButton.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

}
