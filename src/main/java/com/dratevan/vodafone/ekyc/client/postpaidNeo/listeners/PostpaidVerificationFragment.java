/*
 * Drives the CAF validation form of the postpaid screen. It binds the views under a supplied root
 * view and shows or hides sections by activation type and by flags in configuration and secure
 * preferences. It then checks the entered values and assembles them into a JSON request that
 * ValidateCafTask receives. Selected ids and captured images pass between steps through secure
 * preferences, so buildCafJson reads back what earlier selections stored. The lists and maps are
 * package-visible and shared with the tasks and listeners built with this instance. When isNewCaf
 * is false the form is prefilled from the intent's order details and most inputs are locked.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.camera.app.imageprocesssing.ImageActivity;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.DatePickerFragment;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.adapter.StatusHolder;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.TariffDetailsDialog;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.MultiSelectSpinner3To6;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FlexiPackData;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;
import com.dratevan.vodafone.ekyc.core.flexipack.data.OrderRequestData;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackView;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Handles the CAF validation section of the postpaid neo screen.
 */
public class PostpaidVerificationFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, ResultCallback
{
    
    
    /**
     * Each child of flexiPacksContainer is one inflated flexi pack row. buildFlexiJson and
     * validateFlexiPacks reach the row widgets by child position, so changing the row layout's
     * nesting changes what those methods read.
     */
    LinearLayout                            flexiPacksContainer, tariffParamsContainer;
    private LinearLayout                    waiversLayout, valueAddedLayout;
    Spinner                                 schemeSpinner, fosSpinner, billServicesSpinner;
    MultiSelectSpinner3To6                  waiversSpinner;
    private MultiSelectSpinner3To6          vasSpinner;
    EditText                                panNumberField, fosCodeField, noOfConnectionField;
    EditText                                tariffPlanField, existingCreditLimitField, competitorCreditLimitField;
    RadioGroup                              billOptionGroup, subscriberTypeGroup, form60Group;
    CustomSpinnerAdapter                    schemeAdapter, billServicesAdapter, authSignatoryAdapter, fosAdapter;
    /**
     * Despite its name, validateTariffParams uses this as its result flag. It is reset to true at
     * the start of each call and set to false when a parameter is empty or a delivery email is
     * invalid.
     */
    private boolean                         isFirstLoad             = true;
    /**
     * Tariff plan names by kind. isTariffPlanValid and onFocusChange pick the flexi, consumer or
     * corporate list from the isFlexi and isCorporate preferences, and only text found in the
     * chosen list counts as a valid plan.
     */
    ArrayList<String>                       allTariffPlanNames, consumerTariffPlanNames, corporateTariffPlanNames, flexiTariffPlanNames;
    ArrayList<String>                       schemeNames, flexiTypeNames, vasNames, billServicesNames, billServicesParamNames;
    /**
     * flexiPackSelections holds one entry per flexi row, keyed by row index.
     * validateFlexiSelection compares the 2G and 3G prefixes of these entries and blanks an entry
     * when its row's choice conflicts.
     */
    ArrayList<String>                       authSignatoryList, flexiPackSelections;
    ArrayList<String>                       tariffParamNames;
    ArrayList<String>                       fosNames;
    /**
     * Raw lists of the waiver and VAS names kept as selected. getWaiverIdsSelected and
     * getVasIdsSelected map them through waiverIds and vasIds when a deal id is present.
     */
    ArrayList                               waiverSelectedNames, vasSelectedNames;
    /**
     * Maps each FOS display name to its code. The sp_fos_field selection handler reads it to set
     * fosCode.
     */
    HashMap<String, String>                 fosCodes;
    private String                          fosCode, fosName;
    /**
     * Name-to-id maps for the lists above. A name missing from its map gives null, and the joining
     * helpers turn that null into the text null inside the comma-separated result.
     */
    HashMap<String, String>                 tariffPlanIds, corporateTariffPlanIds, flexiTariffPlanIds, schemeIds, waiverIds, vasIds, promoIds,
            flexiTypeIds, tariffParamIds, authSignatoryEmails, authSignatoryContacts, billServicesIds;
    FragmentTransaction                     fragmentTransaction;
    String                                  circleCode, retailerCode;
    String                                  pendingSearchText       = "";
    /**
     * Read from the postpaidMnpUpcDateValidation configuration. validateForm parses it as the
     * largest allowed number of days between the UPC date and the UPC validity date, and skips
     * that check when it is null or empty.
     */
    private String                          upcMaxDays;
    private EditText                        currentBillValueField, lastBillValueField, portInCodeField, subscriberAonField, upcDateField,
            upcValidityDateField;
    private RelativeLayout                  deleteFlexiLayout, upcValidityLayout, upcDateLayout, searchFosLayout;
    private TextView                        tariffDetailsLink, officialEmailMandatoryView, existingCreditLabel, personalEmailMandatoryView;
    TextView                                reasonMandatoryView, creditMandatoryView;
    private ImageView                       addFlexiButton, upcDateCalendarButton, upcValidityCalendarButton, previousOperatorBillView,
            otherImagesView, employeeIdView, authorizationLetterView, tariffFormImage;
    private LinearLayout                    authSignatoryLayout, imageTextLayout, 
	    jAndKLayout, currentBillLayout, lastBillLayout, lastPaidLayout, upcValidityDateLayout, tariffImageLayout, fosLayout, fosSearchLayout, form60Layout, tariffDetailsLayout, billServicesLayout;
    LinearLayout                            billServicesParamsLayout;
                                            
    private TextView                        tariffFormLabel, previousOperatorBillLabel, authorizationLetterLabel, employeeIdLabel, otherImagesLabel,
            termsText;
    private EditText                        personalEmailField, officialEmailField, authorizedSignatoryEmailField, authorizedContactField, 
            lastPaidValueField, newConnectionReasonField;
    
    ImageView       fosSearchButton;
    private LinearLayout                    mnpLayout, authSignatoryContainer, flexiLabelLayout, flexiDetailsLayout;
    private FlexiPackView                   flexiPackView;
    private Button                          printJsonButton, validateButton;
    /**
     * Prefixes matched against flexiPackSelections entries. An entry such as "3G/4G Pack" starts
     * with the 3G prefix, so it counts as a 3G selection.
     */
    private final String                         _3G_                    = "3G";
    private final String                         _2G_                    = "2G";
    /**
     * Hold the parsed parameter arrays last given to populateTariffParams and
     * populateBillServices. Each call replaces them.
     */
    JSONArray                               tariffPlanJson, billServicesJson;
    private Spinner                         authSignatorySpinner;
    
    private View                            rootView;
    Context                                 context;
    SimexFragment           fragment;
    
    String                                  screenTag               = "PostPaidCAFValidationFragment3To6";
    FlexiPackServiceFacade                  cafFacade               = null;
    /**
     * Bounds on the total flexi pack quantity. validateFlexiPacks parses them with
     * Integer.parseInt once at least one row exists, so by then they must hold digits.
     */
    String                                  minFlexiCount = "", maxFlexiCount = "";
    
    TextView                                minFlexiPacksView, maxFlexiPacksView;
    /**
     * Available flexi pack types. The add button creates a row only when this array is non-empty.
     */
    JSONArray                               flexiPackTypes          = new JSONArray();
    /**
     * Pack objects carrying packTypeId, packName and packId. getPackNamesByType and findPack
     * search them linearly.
     */
    JSONArray                               flexiPackDetails        = new JSONArray();
    
    /**
     * Set once in bindViews from isForm60Circle. It decides whether the PAN is required outright
     * or only when the PAN radio is chosen, and whether an itrForm60Number element is sent.
     */
    private boolean                         form60Enabled           = false;
    private String                          pendingBillText = "";
    
    /**
     * Bill preference taken from the order details in the prefill path. fillFormFromJson turns it
     * into the only bill service choice and its id.
     */
    String                                  billPreferenceId = "";
    String                                  billPreferenceName = "";
    /**
     * In the prefill path, onItemSelected ignores a bill service selection equal to this value.
     * Re-selecting the prefilled choice therefore does not clear and refetch its parameters.
     */
    private String                          lastBillPreference      = "";
    /**
     * Green bill email from the order details. When non-empty, populateBillServices writes it into
     * the Delivery email ID parameter row, replacing the server value.
     */
    String                                  greenBillEmail   = "";
    
    private String                          isCorporate           = "";
    
    private String                           lastImageName        = "";
    
    /**
     * Id and name of the current bill service. buildCafJson sends the id as itrBillServiceCode,
     * and populateBillServices tags every parameter row with it.
     */
    private String                          billServiceId = "";
    private String                          billServiceName      = "";
    
    /**
     * Base64 JPEG data for each captured image, where an empty string means not captured.
     * validateForm checks these fields, while buildCafJson sends the copies saved to preferences
     * by saveImageExtras.
     */
    private String                          encodedTariffImage      = "";
    private String                          encodedEmployeeImage    = "";
    private String                          encodedOtherImages      = "";
    private String                          encodedPreviousOperatorBill = "";
    private String                          encodedAuthorizationLetter  = "";
    /**
     * Scratch output of compressImage. onImageResult clears it before compressing and then copies
     * it into the encoded field that matches imageAction.
     */
    private String                          encodedImage;
    
    /**
     * Activation type read from preferences in bindViews. validateForm, onBillServiceSelected and
     * buildCafJson compare it against exact strings such as "COIP" and the three MNP IOIP
     * spellings.
     */
    String                                  activationTypeCategory  = "";
    /**
     * True for the three MNP IOIP spellings. It changes the credit limit wording and relaxes the
     * competitor limit rule for postpaid subscribers without a bill.
     */
    Boolean                                 isMnp_IoIp              = false;
    /**
     * Blocks a second submitValidation run while one is in progress. submitValidation clears it on
     * a failed check, and showMessage clears it after handling a tariff selection.
     */
    boolean                                 isSubmitting            = false;
    /**
     * Must be true for validateForm to pass while the tariff details layout is visible. bindViews
     * presets it when the circle lacks postpaidTariffDetailsCircle, showMessage resets it when a
     * new plan is picked there, and setSuccess stores the dialog's answer.
     */
    private Boolean                         tariffDetailsConsent    = false;
    
    private Boolean                         consentFlag             = false;

    String emailPattern ="[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)";
    
    /**
     * Default ids sent for the existing subscriber type and bill option. fillFormFromJson replaces
     * them with the ids from the order details, so buildCafJson sends the order's ids when the
     * form is prefilled.
     */
    private String                           prepaidSubscriberTypeId = "226";
    private String                           postpaidSubscriberTypeId = "227";
    private String                           withBillOptionId = "13004";
    private String                           withoutBillOptionId = "13005";
    
    AnalyticsTracker                        errorHandler;
    
    /**
     * The request built by the most recent successful buildCafJson run. It is assigned only at the
     * end of that method, so a failure earlier in the build leaves the previous value, null at
     * first, in place.
     */
    private JSONObject                      cafResultJson;
    private KycService                      activationFacade;
    
    private KycService                      kycService;
    
    /**
     * Read from kycService in bindViews. It controls whether the bill services section appears,
     * whether the 40-character email limits apply (only when false), and which of the five images
     * are saved and sent.
     */
    private boolean                        crImageAndGreenBill          = false;
     boolean                         neoCrunchCircle;
    /**
     * Target path handed to ImageActivity for the next capture. startImageCapture names it with
     * the current time in milliseconds.
     */
    private File                            tempImageFile;
    
    /**
     * Records which image the pending capture fills: 1 tariff form, 2 previous operator bill, 3
     * authorization letter, 4 employee id, 5 other images. onImageResult switches on it.
     */
    private int                             imageAction;

    /**
     * isNewCaf comes from the activity in loadServices. onSubmitConfirmed sets isResubmit, and
     * buildCafJson sends isResubmission "Resubmit" when isResubmit is false and "New" otherwise,
     * but only when order details are present.
     */
    Boolean                                 isNewCaf           = true, isResubmit= true;
    
    /**
     * Private and empty, so code outside the class must use the three-argument constructor, which
     * loads services and binds views.
     */
    private PostpaidVerificationFragment()
    {
    }
    
    /**
     * context must be a PostpaidNeoActivity, because isNewCaf comes from its isViewEnabled.
     */
    private void loadServices()
    {
    	// A fresh request holder is created on every load; onSubmitConfirmed replaces it again
    	// when isResubmit is false, which discards header values set by earlier builds.
    	flexiPackView = new OrderRequestData();
    	// Both facades are fetched only when still null, so a facade already assigned is kept.
    	if (cafFacade == null)
    	{
            cafFacade = (FlexiPackServiceFacade)  PostpaidServiceLocator.getInstance(context).getService("SER_CAF_FACADE");
    	}
    	if(activationFacade == null){
    		activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
    	}
    	
    	// May be null or empty; validateForm then skips the UPC day-limit check.
    	upcMaxDays = activationFacade.getConfig("postpaidMnpUpcDateValidation");
    	circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        // Fetched under the same key as activationFacade. bindViews reads crImageAndGreenBill
        // through it, and validateForm checks postpaidTariffDetailsCircle through it.
        kycService = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        
        // Clears the stored tariff enrolment image. buildCafJson reads that image from
        // preferences, so without this a capture from an earlier session could be sent.
        SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage", "");
        
        // Must be set before bindViews runs, because populateFromIntentOrNew and
        // applyActivationVisibility branch on it.
        isNewCaf = ((PostpaidNeoActivity)context).isViewEnabled();
        neoCrunchCircle = activationFacade.hasValue("neoCrunchCircle");
    }
    
    /**
     * The order clearTariffPrefs, loadServices, bindViews matters. bindViews needs
     * activationFacade, kycService and circleCode from loadServices, and errorHandler needs the
     * fragment to be attached to an activity.
     */
    public PostpaidVerificationFragment(SimexFragment fragment, Context context, View rootView)
    {
    	this.fragment = fragment;
    	this.context = context;
    	this.rootView = rootView;
        errorHandler  = AnalyticsTracker.getInstance(fragment.getActivity());
        // Runs before any view is bound, so tariff, scheme, promo and waiver ids from a previous
        // form never reach buildCafJson.
        clearTariffPrefs();
        loadServices();
        // bindViews also starts the first background loads, so the constructor returns with fetch
        // tasks already running.
        bindViews();
    }
    
    /**
     * Later calls that reach the activity, the fragment manager or the camera go through the
     * fragment set here, so replacing it redirects where results and dialogs are attached.
     */
    public void setFragment(SimexFragment fragment)
    {
    	this.fragment = fragment;
    }
    
    /**
     * New forms fetch tariff plans. Otherwise the order JSON in the intent extra
     * orderDetailResponseDTO fills and locks the form, and any exception stops the prefill at that
     * point with only a log entry.
     */
    private void populateFromIntentOrNew()
    {
    	if (isNewCaf)
            {
                // fetchTariffPlans picks the list to fetch from the isFlexi and isCorporate
                // preferences.
                fetchTariffPlans();
            }
            else
            {
                try
                {
                    tariffFormLabel.setText("tarrif Enrollment Form");
                    
                    // The order JSON is parsed here and again in buildCafJson, which reads its
                    // order code.
                    JSONObject neoDataJsonObject = new JSONObject(fragment.getActivity().getIntent()
                                    .getStringExtra("orderDetailResponseDTO"));
                    String esimTariffPlanId = null;
                    String esimTariffPlanName = null;
                
                    // The consumer list and id map are replaced with one entry for the order's
                    // plan. The plan name placed in the field then maps to its id.
                    tariffPlanIds = new HashMap<String, String>();
                    consumerTariffPlanNames = new ArrayList<String>();
                    esimTariffPlanId = neoDataJsonObject.getString("tarrif_Plan_Id");
                    esimTariffPlanName = neoDataJsonObject.getString("tarrif_Plan_Name");
                    consumerTariffPlanNames.add(esimTariffPlanName);
                
                    tariffPlanIds.put(esimTariffPlanName, esimTariffPlanId);
                    tariffPlanField.setText(esimTariffPlanName);
                    // Stores the order's plan id as tariffPlanId, which buildCafJson sends as
                    // lngTariffPlanId.
                    if (consumerTariffPlanNames.contains(esimTariffPlanName))
                    {
                        String tariffPlanId = tariffPlanIds
                                .get(esimTariffPlanName);
                        SecurePreferenceHelper.saveSecureString(context,
                                        "tariffPlanId", tariffPlanId);
                    }
                    Collections.sort(consumerTariffPlanNames);
                    // The plan field is locked so the prefilled plan cannot be replaced before
                    // submission.
                    tariffPlanField.setEnabled(false);
                    
                    // getString is used here, so an order without these bill preference keys
                    // throws and skips populateNeoData.
                    billPreferenceId = neoDataJsonObject.getString("billpreferenceId");
                    billPreferenceName = neoDataJsonObject.getString("billpreferenceName");
                    lastBillPreference = billPreferenceName;
                    if (neoDataJsonObject.has("green_Bill_Email"))
                    {
                        greenBillEmail = neoDataJsonObject.getString("green_Bill_Email");
                    }
                    // Passing true makes populateNeoData fill the widgets from the JSON as well as
                    // lock them.
                    populateNeoData(neoDataJsonObject, true);
                }
                catch (Exception e)
                {
                    AppLogger.errorWithThrowable(e);
                }
            }
    }
    
    /**
     * Chooses the list key in this order. isFlexi "Y" gives TarrifPlanFlexi; otherwise isCorporate
     * "N" gives TarrifPlanConsumer, and isCorporate "Y" gives "tarrif" with a deal id or
     * TarrifPlanEnterprise without one. When neither flag matches, nothing is fetched.
     */
    private void fetchTariffPlans()
    {
        if (SecurePreferenceHelper.getSecureString(context, "isFlexi").equals("Y"))
        {
        	// Each FetchLovsTask receives this instance, so it can fill the shared lists and maps
        	// of this class.
        	new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "TarrifPlanFlexi").execute();
        }
        else if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("N"))
        {
        	new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "TarrifPlanConsumer").execute();
        }
        else if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equals("Y"))
        {
            // Example: isFlexi "N", isCorporate "Y" and a non-empty dealId select the "tarrif"
            // list; an empty dealId selects TarrifPlanEnterprise.
            if (SecurePreferenceHelper.getSecureString(context, "dealId") != null && !SecurePreferenceHelper.getSecureString(context, "dealId").equals(""))
            {
            	new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "tarrif").execute();
            }
            else
            {
            	new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "TarrifPlanEnterprise").execute();
            }
        }
    }
    
    private void bindFosViews()
    {
        fosCodeField = (EditText) rootView.findViewById(R.id.et_fos);
        
        fosSearchButton = (ImageView) rootView
                .findViewById(R.id.fos_search_btn);
        fosSearchButton.setOnClickListener(this);
        
        fosSpinner = (Spinner) rootView.findViewById(R.id.sp_fos_field);
        fosNames = new ArrayList<String>();
        // The "Select" placeholder at index 0 keeps the spinner from starting on a real FOS entry,
        // and validateForm rejects it as the chosen item.
        fosNames.add(0, "Select");
        fosCodes = new HashMap<String, String>();
        fosAdapter = new CustomSpinnerAdapter(context,
                R.layout.layout_custom_spinner, fosNames, fosSpinner);
        fosAdapter
                .setDropDownViewResource(R.layout.layout_custom_spinner);
        fosSpinner.setAdapter(fosAdapter);
        
        // Selecting an entry stores fosName and fosCode. buildCafJson sends fosName, not the code,
        // as flexField 12.
        fosSpinner.setOnItemSelectedListener(this);
    }
    
    private void bindViews()
    {
    	pendingSearchText = "";
        printJsonButton = (Button) rootView
                .findViewById(R.id.btn_print_json);
        printJsonButton.setOnClickListener(this);
        
        upcDateField = (EditText) rootView
                .findViewById(R.id.tv_upc_date_field);
        
        upcValidityDateField = (EditText) rootView
                .findViewById(R.id.tv_upc_date_validity_field);
        
        termsText = (TextView) rootView.findViewById(R.id.tv_cif_terms_condition_txt);
        
        // onFocusChange ignores which view changed focus, so focus moving on these date fields
        // also runs the tariff plan check.
        upcDateField.setOnFocusChangeListener(this);
        upcValidityDateField.setOnFocusChangeListener(this);
        
        tariffFormImage = (ImageView) rootView
                .findViewById(R.id.iv_tarrif_enrollment_form);
        tariffFormImage.setOnClickListener(this);
        
        previousOperatorBillView = (ImageView) rootView
                .findViewById(R.id.iv_previous_operator_bill);
        previousOperatorBillView.setOnClickListener(this);
        
        authorizationLetterView = (ImageView) rootView
                .findViewById(R.id.iv_authorization_letter);
        authorizationLetterView.setOnClickListener(this);
        
        employeeIdView = (ImageView) rootView
                .findViewById(R.id.iv_employee_id);
        employeeIdView.setOnClickListener(this);
        
        otherImagesView = (ImageView) rootView
                .findViewById(R.id.iv_other_images);
        otherImagesView.setOnClickListener(this);
        
        validateButton = (Button) rootView.findViewById(R.id.btn_validate_caf);
        validateButton.setOnClickListener(this);
        
        upcValidityCalendarButton = (ImageView) rootView
                .findViewById(R.id.ib_upc_validity_date_calendar);
        upcValidityCalendarButton.setOnClickListener(this);
        
        upcDateCalendarButton = (ImageView) rootView
                .findViewById(R.id.ib_upc_date_calendar);
        upcDateCalendarButton.setOnClickListener(this);
        
        officialEmailMandatoryView = (TextView) rootView
                .findViewById(R.id.tv_email_address_official_mandatory);
        
        creditMandatoryView = (TextView) rootView
        		.findViewById(R.id.tv_credit_mandatory_mnp);

        personalEmailField = (EditText) rootView
                .findViewById(R.id.et_email_address_personal);
        
        officialEmailField = (EditText) rootView
                .findViewById(R.id.et_email_address_official);
        
        panNumberField = (EditText) rootView.findViewById(R.id.et_pan_no);
        existingCreditLimitField = (EditText) rootView
                .findViewById(R.id.et_existing_credit_limit);
        
        competitorCreditLimitField = (EditText) rootView
                .findViewById(R.id.et_competitor_credit_limit_mnp);

        lastPaidValueField = (EditText) rootView
                .findViewById(R.id.et_last_paid_value_mnp);
        billOptionGroup = (RadioGroup) rootView.findViewById(R.id.rg_bill_option);
        subscriberTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_subscriber_type);
        
        form60Group = (RadioGroup) rootView
                .findViewById(R.id.rg_form_60_pan_no);
        form60Layout = (LinearLayout) rootView
                .findViewById(R.id.ll_form_60_pan_no);
        
        // The radio listeners receive this instance, so they can change the visibility of the MNP
        // fields that validateForm later reads.
        subscriberTypeGroup.setOnCheckedChangeListener(new PostpaidTypeListener(this));
        
        billOptionGroup.setOnCheckedChangeListener(new BillOptionListener(this));

        // When Form 60 applies, the PAN row starts hidden or shown by the radio already checked in
        // the layout. If neither radio is checked, the row keeps its layout visibility.
        form60Enabled = isForm60Circle();
        if (form60Enabled)
        {
            form60Layout.setVisibility(View.VISIBLE);
            form60Group.setOnCheckedChangeListener(new IdProofOptionListener(this));
            
            LinearLayout panNoLayout = (LinearLayout) panNumberField
                    .getParent();
            // The PAN field's parent is cast to LinearLayout here, so the layout must keep the
            // field directly inside a LinearLayout.
            if (form60Group.getCheckedRadioButtonId() == R.id.rb_form_60)
            {
                panNoLayout.setVisibility(View.GONE);
            }
            else if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no)
            {
                panNoLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            LinearLayout panNoLayout = (LinearLayout) panNumberField
                    .getParent();
            panNoLayout.setVisibility(View.VISIBLE);
            form60Layout.setVisibility(View.GONE);
        }

        tariffPlanField = (EditText) rootView
                .findViewById(R.id.et_tariff_plan);
        // Leaving the tariff field runs onFocusChange, which clears any text not in the active
        // plan list.
        tariffPlanField.setOnFocusChangeListener(this);
        
        schemeSpinner = (Spinner) rootView.findViewById(R.id.sp_scheme);

        waiversSpinner = (MultiSelectSpinner3To6) rootView
                .findViewById(R.id.sWaivers);
        vasSpinner = (MultiSelectSpinner3To6) rootView
                .findViewById(R.id.sValue_added_services);

        // Both multi-select spinners start with empty lists. The setup loop does not run, so the
        // spinner title stays a single space until items arrive.
        waiverSelectedNames = new ArrayList();
        setupWaiverSpinner(waiverSelectedNames, false);
        vasSelectedNames = new ArrayList();
        setupVasSpinner(vasSelectedNames, false);
        
        authSignatorySpinner = (Spinner) rootView.findViewById(R.id.sp_authorized_signatory_field);
        
        // These lists are created before the adapters that use them. fillFormFromJson later clears
        // and refills schemeNames and billServicesNames in place and then notifies these adapters.
        allTariffPlanNames = new ArrayList<String>();
        consumerTariffPlanNames = new ArrayList<String>();
        corporateTariffPlanNames = new ArrayList<String>();
        flexiTariffPlanNames = new ArrayList<String>();
        schemeNames = new ArrayList<String>();
        flexiTypeNames = new ArrayList<String>();
        authSignatoryList = new ArrayList<String>();
        flexiPackSelections = new ArrayList<String>();
        vasNames = new ArrayList<String>();
        billServicesNames = new ArrayList<String>();

        // The scheme spinner shares onItemSelected, which saves the scheme id and may fetch
        // waivers.
        schemeAdapter = new CustomSpinnerAdapter(context,
                R.layout.layout_custom_spinner, schemeNames,schemeSpinner);
        schemeAdapter
                .setDropDownViewResource(R.layout.layout_custom_spinner);
        schemeSpinner.setAdapter(schemeAdapter);

        schemeSpinner.setOnItemSelectedListener(this);

        authSignatoryContainer = (LinearLayout) rootView
                .findViewById(R.id.ll_coip_mnp_coip);
        tariffParamsContainer = (LinearLayout) rootView
                .findViewById(R.id.ll_TariffPlan);

        waiversLayout = (LinearLayout) rootView.findViewById(R.id.ll_waivers);
        valueAddedLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_value_added_services);

        authorizedSignatoryEmailField = (EditText) rootView
                .findViewById(R.id.et_authorized_signatory_email_field);
        authorizedContactField = (EditText) rootView
                .findViewById(R.id.et_authorized_contact_field);
        
        mnpLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_mnp);
        
        existingCreditLabel = (TextView) rootView
                .findViewById(R.id.tv_existing_credit_limit);
        
        authSignatoryLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_authorized_signatory);
        flexiLabelLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_label_flexi);
        flexiDetailsLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_flexi_details);

        currentBillValueField = (EditText) rootView
                .findViewById(R.id.et_current_bill_value);
        
        lastBillValueField = (EditText) rootView
                .findViewById(R.id.et_last_bill_value);
        
        portInCodeField = (EditText) rootView
                .findViewById(R.id.et_port_in_code);
        
        subscriberAonField = (EditText) rootView
                .findViewById(R.id.et_subscriber_aon);
        
        minFlexiPacksView = (TextView) rootView
                .findViewById(R.id.tv_minflexi_packs_field);
        
        maxFlexiPacksView = (TextView) rootView
                .findViewById(R.id.tv_maxflexi_packs_field);
        
        addFlexiButton = (ImageView) rootView
                .findViewById(R.id.iv_add);
        addFlexiButton.setOnClickListener(this);
        
        flexiPacksContainer = (LinearLayout) rootView
                .findViewById(R.id.ll_flexi_packs_container);

        // The signatory spinner shares onItemSelected, which copies the signatory's email and
        // contact into their fields and locks them.
        authSignatoryAdapter = new CustomSpinnerAdapter(context,
                R.layout.layout_custom_spinner,
                authSignatoryList,authSignatorySpinner);
        authSignatoryAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        authSignatorySpinner.setAdapter(authSignatoryAdapter);
        
        authSignatorySpinner.setOnItemSelectedListener(this);
        

        billServicesLayout =  (LinearLayout)  rootView.findViewById(R.id.ll_bill_services);

        billServicesSpinner = (Spinner) rootView
                .findViewById(R.id.sp_bill_services);
        
        billServicesAdapter = new CustomSpinnerAdapter(context,
                R.layout.layout_custom_spinner, billServicesNames,billServicesSpinner);
        billServicesAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        billServicesSpinner.setAdapter(billServicesAdapter);

        // The bill services spinner shares onItemSelected, which clears and reloads the bill
        // service parameter rows.
        billServicesSpinner.setOnItemSelectedListener(this);
        tariffImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_tarrif);
        imageTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_image_text);
        
        tariffFormLabel = (TextView) rootView
                .findViewById(R.id.tv_tarrif_enr_img);
        previousOperatorBillLabel = (TextView) rootView
                .findViewById(R.id.tv_prevoious_operator_bill_img);
        authorizationLetterLabel = (TextView) rootView
                .findViewById(R.id.tv_authorization_letter_img);
        employeeIdLabel = (TextView) rootView
                .findViewById(R.id.tv_employee_id_img);
        otherImagesLabel = (TextView) rootView
                .findViewById(R.id.tv_other_img);
        
        billServicesParamsLayout = (LinearLayout)rootView.findViewById(R.id.ll_bill_services_params);
        
        fosLayout = (LinearLayout)rootView.findViewById(R.id.ll_fos);
        fosSearchLayout = (LinearLayout)rootView.findViewById(R.id.ll_foslayout);
        lastBillLayout = (LinearLayout)rootView.findViewById(R.id.ll_last_bill_value);
        lastPaidLayout = (LinearLayout)rootView.findViewById(R.id.ll_last_paid_value);
        currentBillLayout = (LinearLayout)rootView.findViewById(R.id.ll_current_bill_value);
        upcValidityDateLayout = (LinearLayout)rootView.findViewById(R.id.ll_upc_validity_date);
        
        personalEmailMandatoryView = (TextView) rootView.findViewById(R.id.tv_email_address_personal_mandatory);
        
        // Circles without postpaidTariffDetailsCircle get these fixed label texts.
        if (!activationFacade.hasValue("postpaidTariffDetailsCircle"))
        {
            tariffFormLabel.setText("tarrif Enrollment Form");
            otherImagesLabel.setText("Other Images");
        }
        
        upcValidityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_validity_date);
        upcDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_date);
        searchFosLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_fos);
        
        // Must be read before applyActivationVisibility and before any validation, since both
        // branch on it.
        crImageAndGreenBill = kycService.hasValue("crImageAndGreenBill");
       
        // Read here for validateForm, buildCafJson and the MNP check below; applyActivationType
        // reads the same preference on its own.
        activationTypeCategory = SecurePreferenceHelper.getSecureString(context, "activationTypeCategory");
    	
    	// For the COIP types this also starts the AuthSignatory fetch.
    	applyActivationType();
    	
    	// With isFlexi "N" both flexi layouts are hidden, and validateForm checks flexi packs only
    	// when both are visible.
    	if (SecurePreferenceHelper.getSecureString(context, "isFlexi")
                .equals("N"))
        {
            flexiDetailsLayout.setVisibility(View.GONE);
            flexiLabelLayout.setVisibility(View.GONE);
        }

        // The watcher receives this instance and reacts to each text change in the tariff field.
        tariffPlanField.addTextChangedListener(new AutoCompleteWatcher(this));
        AppLogger.debug("Log bill circle" + crImageAndGreenBill);
        
        // Kept for reference only; the tariff list choices re-read isCorporate from preferences
        // each time.
        isCorporate = SecurePreferenceHelper.getSecureString(context, "isCorporate");
        
        tariffDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif_details);
        
        tariffDetailsLink = (TextView) rootView.findViewById(R.id.tv_tariff_plan_details);
        tariffDetailsLink.setOnClickListener(this);
        
        // Without the tariff details circle, the consent step is hidden and the flag preset, so
        // the consent check in validateForm passes.
        if (!activationFacade.hasValue("postpaidTariffDetailsCircle"))
        {
            tariffDetailsLayout.setVisibility(View.GONE);
            tariffDetailsConsent = true; 
        }
        
        // bindFosViews and bindJAndKViews must run before populateFromIntentOrNew, because the
        // prefill path disables and fills the FOS and connection fields they bind.
        bindFosViews();
        
        bindJAndKViews();

        // For a prefilled form this runs populateNeoData, which shows billServicesLayout.
        // applyActivationVisibility runs after it and hides the layout again when
        // crImageAndGreenBill is false.
        populateFromIntentOrNew();
        
        applyTypefaces();
        
        // Runs after the prefill, so its visibility choices override those set by populateNeoData.
        applyActivationVisibility();
        
        // Set only here, after the earlier setup calls, so isMnp_IoIp is still false while those
        // calls run.
        if(activationTypeCategory.equals("MNP IOIP")|| activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"))
        {
        	isMnp_IoIp = true;
        }
        
        if(isMnp_IoIp)
        {
        	existingCreditLabel.setText("Previous Operator credit limit.");
        	creditMandatoryView.setVisibility(View.GONE);
        	// Only MNP IOIP forms get the credit limit watcher and the previous operator wording.
        	existingCreditLimitField.addTextChangedListener (new CreditLimitWatcher(this));
        }
        
    }

    /**
     * Shows or hides the bill services section and the image inputs by crImageAndGreenBill and
     * activation type. An exception stops the remaining visibility steps and is only logged.
     */
    private void applyActivationVisibility()
    {
    	try
	    {
	        // When the flag is false the bill services section is hidden for every activation
	        // type.
	        if (!crImageAndGreenBill)
	        {
	        	billServicesLayout.setVisibility(View.GONE);
	        } 
	        else
	        {
	        	// With the flag set, a new form shows the section and fetches bill services. A
	        	// prefilled form keeps the visibility populateNeoData gave it.
	        	if(isNewCaf)
	        	{
	        		billServicesLayout.setVisibility(View.VISIBLE);
	        		new BillServicesTask(this, (Activity)context, circleCode).execute();
	        	}
	        }
	    
	        // COIP types hide the tariff image and image text layouts when the flag is false.
	        if (activationTypeCategory.equals("COIP") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National"))
	        {
	            if(!crImageAndGreenBill)
	            {
	                tariffImageLayout.setVisibility(View.GONE);
	                imageTextLayout.setVisibility(View.GONE);
	            }
	        }
	        else if (activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP") || activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"))
	        {
	            // The individual and IOIP types also hide the employee id image in this case,
	            // since validateForm asks for an employee id image only for the COIP types.
	            if (!crImageAndGreenBill)
	            {
	                employeeIdView.setVisibility(View.GONE);
	                employeeIdLabel.setVisibility(View.GONE);
	                tariffImageLayout.setVisibility(View.GONE);
	                imageTextLayout.setVisibility(View.GONE);
	            }
	        } 
	    }
	    catch (Exception ex)
	    {
	        AppLogger.errorWithThrowable(ex);
	    }
    }
    
    /**
     * Binds the extra fields used when the circle code is "23". Those fields are shown only for
     * that code and otherwise keep their layout visibility.
     */
    private void bindJAndKViews()
    {
    	jAndKLayout = (LinearLayout) rootView
    			.findViewById(R.id.ll_JAndK);
    	noOfConnectionField = (EditText) rootView
    			.findViewById(R.id.et_no_Connection);
    	newConnectionReasonField = (EditText) rootView
    			.findViewById(R.id.et_reasonforNewConnection);
    	reasonMandatoryView = (TextView) rootView
                .findViewById(R.id.iv_mandatory_reasonforNewConnection);
    	// circleCode was loaded in loadServices, and the comparison ignores case.
    	if ((circleCode.equalsIgnoreCase("23")))
    	{
    		jAndKLayout.setVisibility(View.VISIBLE);
    	}
    	
    	// circleCode is re-read from preferences after the visibility decision, so the check above
    	// used the value from loadServices.
    	circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
    	
    	// The watcher receives this instance and reacts to each change in the connection count.
    	noOfConnectionField.addTextChangedListener(new ConnectionCountWatcher(this));
    }
    
    /**
     * Returns true when the stored circle code appears in the form60Postpaid configuration, a JSON
     * array of circle codes. Example: with ["05","17"] and circle "17" the result is true. An
     * empty setting, a parse failure or any exception gives false.
     */
    private boolean isForm60Circle()
    {
        boolean isForm60Circle = false;
        try
        {
            String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
            String circleList = activationFacade.getConfig("form60Postpaid");
            if (circleList != null && !circleList.isEmpty())
            {
            	JSONArray circleArr = JsonUtils.parseArray(circleList);
                if (circleArr != null)
                {
                    for (int i = 0; i < circleArr.length(); i++)
                    {
                        // The match is an exact, case-sensitive string comparison against each
                        // array element.
                        if (circle.equals(circleArr.getString(i)))
                        {
                            isForm60Circle = true;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
        return isForm60Circle;
    }

	/**
	 * Appends one flexi pack row whose index is the container's current child count. The index is
	 * recorded in flexiPackSelections and set as the tag on both spinners and the delete button.
	 * Any exception is logged, and no row is added if it occurs before addView.
	 */
	private void addFlexiPackRow()
    {
        try
        {
            // Example: with two rows present the new row gets index 2, and the entry "2" is
            // inserted at position 2 of flexiPackSelections.
            int rowCount = flexiPacksContainer.getChildCount();
            flexiPackSelections.add(rowCount, "" + String.valueOf(rowCount));
            // Each row gets its own copy of the type names, so inserting the "Select" placeholder
            // does not change the shared flexiTypeNames list.
            ArrayList<String> tempFlexiTypeNames = new ArrayList<String>();
            tempFlexiTypeNames.clear();
            tempFlexiTypeNames.addAll(flexiTypeNames);
            
            RelativeLayout rowHolder = (RelativeLayout) fragment.getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.layout_flexi_packs, null);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            rowParams.setMargins(0, 10, 0, 10);
            
            Spinner flexiPackSpinner = (Spinner) rowHolder
                    .findViewById(R.id.sp_flexi_packs);
            Spinner flexiPackTypeSpinner = (Spinner) rowHolder
                    .findViewById(R.id.sp_flexi_types);
            EditText flexiMaxInstanceField = (EditText) rowHolder
                    .findViewById(R.id.et_max_instance);
            
            // The max instance field is read-only. validateFlexiPacks requires it to be filled and
            // caps the row quantity with it.
            flexiMaxInstanceField.setEnabled(false);
            
            // Spinner tags carry the row index as text, which lets the shared listeners tell rows
            // apart.
            flexiPackSpinner.setTag(String.valueOf(rowCount));
            flexiPackTypeSpinner.setTag(String.valueOf(rowCount));
            
            CustomSpinnerAdapter typesAdapter = new CustomSpinnerAdapter(
                    context, R.layout.layout_custom_spinner, tempFlexiTypeNames,flexiPackTypeSpinner);
            typesAdapter
                    .setDropDownViewResource(R.layout.layout_custom_spinner);
            flexiPackTypeSpinner.setAdapter(typesAdapter);
            tempFlexiTypeNames.add(0, "Select");
            
            // The listener receives this row's max instance field and both spinners, so a type
            // choice can update only this row.
            flexiPackTypeSpinner
                    .setOnItemSelectedListener(new SpinnerSelectListener(this, flexiMaxInstanceField, flexiPackSpinner,
                            flexiPackTypeSpinner));
            
            deleteFlexiLayout = (RelativeLayout) rowHolder
                    .findViewById(R.id.rl_delete_btn);
            deleteFlexiLayout.setVisibility(View.VISIBLE);
            deleteFlexiLayout.setTag(String.valueOf(rowCount));
            // The remove listener receives the whole row holder so it can take it out of the
            // container.
            deleteFlexiLayout.setOnClickListener(new FlexiPackRemoveListener(this, rowHolder));
            
            flexiPacksContainer.addView(rowHolder, rowParams);
            AppLogger.debug(new String[] { "Flexi Packs Count"
                    + flexiPacksContainer.getChildCount() });
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
        
    }

    /**
     * Returns false and resets the row when a 3G or 3G/4G type would join an existing 2G entry, or
     * a 2G type would join an existing 3G entry. Otherwise it returns true when the list has
     * entries and false when it is empty. Example: entries ["2G Pack","1"] with packType "3G/4G"
     * conflict on the first entry.
     */
    final boolean validateFlexiSelection(String packType, AdapterView<?> arg0, AdapterView<?> adapterView, int pos)
    {
        boolean selectionError = false;
        if (flexiPackSelections.size() > 0)
        {
            for (int i = 0; i < flexiPackSelections.size(); i++)
            {
                // packType is compared ignoring case, but the entry prefixes are checked
                // case-sensitively with startsWith.
                if (flexiPackSelections.get(i).startsWith(_2G_) && (packType.equalsIgnoreCase(_3G_) || packType.equalsIgnoreCase("3G/4G")))
                {
                    Toast.makeText(context, "Cannot select 3G Flexi Pack with existing 2G Flexi Pack", Toast.LENGTH_SHORT).show();
                    selectionError = false;
                    // Both spinners go back to the placeholder and this row's entry is blanked, so
                    // the blocked choice no longer counts in later checks.
                    arg0.setSelection(0);
                    adapterView.setSelection(0);
                    flexiPackSelections.set(pos, "");
                    break;
                }
                else if (flexiPackSelections.get(i).startsWith(_3G_) && packType.equalsIgnoreCase(_2G_))
                {
                    Toast.makeText(context, "Cannot select 2G Flexi Pack with existing 3G Flexi Pack", Toast.LENGTH_SHORT).show();
                    selectionError = false;
                    arg0.setSelection(0);
                    adapterView.setSelection(0);
                    flexiPackSelections.set(pos, "");
                    break;
                }
                else
                {
                    // A non-conflicting entry sets the flag to true, and the loop goes on to check
                    // the next entry.
                    selectionError = true;
                }
            }
        }
        return selectionError;
    }
    
    
    /**
     * Returns the names of packs whose packTypeId equals the given id ignoring case, in array
     * order. A null or empty array gives an empty list, and an object without the keys is logged
     * and skipped.
     */
    public ArrayList<String> getPackNamesByType(String packTypeId)
    {
        ArrayList<String> filteredPackNames = new ArrayList<String>();
        String packType = packTypeId;
        if (!(flexiPackDetails == null) && !flexiPackDetails.isEmpty())
        {
            for (int i = 0; i < flexiPackDetails.length(); i++)
            {
                try
                {
                    JSONObject pack = flexiPackDetails.getJSONObject(i);
                    if (pack.get("packTypeId").toString()
                            .equalsIgnoreCase(packType))
                    {
                        filteredPackNames.add(pack.get("packName").toString());
                    }
                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
            }
        }
        return filteredPackNames;
    }
    
    /**
     * Returns the first pack whose name and type match ignoring case, or whose name matches when
     * packType is the empty string. When nothing matches, the loop ends holding the last element
     * it read; an empty array gives an empty object.
     */
    public JSONObject findPack(String packName, String packType)
    {
        JSONObject filteredPack = new JSONObject();
        if (!(flexiPackDetails == null) && !flexiPackDetails.isEmpty())
        {
            for (int i = 0; i < flexiPackDetails.length(); i++)
            {
                try
                {
                    filteredPack = flexiPackDetails.getJSONObject(i);
                    // A null packType matches neither branch, because equalsIgnoreCase(null) and
                    // "".equals(null) are both false.
                    if (filteredPack.get("packName").toString().equalsIgnoreCase(packName) && filteredPack.get("packTypeId").toString().equalsIgnoreCase(packType))
                    {
                        break;
                    }
                    else if (filteredPack.get("packName").toString().equalsIgnoreCase(packName) && "".equals(packType))
                    {
                        break;
                    }
                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
                
            }
        }
        return filteredPack;
    }
    
    /**
     * Blanks the four ids that later selections write and buildCafJson reads, so values from a
     * previous form are not sent with this one.
     */
    public void clearTariffPrefs()
    {
        SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", "");
        SecurePreferenceHelper.saveSecureString(context, "schemeId", "");
        SecurePreferenceHelper.saveSecureString(context, "promoId", "");
        SecurePreferenceHelper.saveSecureString(context, "waiverId", "");
    }
    
    /**
     * Builds {"FlexiElementVO":[...]} with one element per flexi row, holding the pack id,
     * quantity, name and type. The type name is mapped through flexiTypeIds and then findPack.
     * With no rows the result is an empty object, and a failing row is logged and left out.
     */
    public JSONObject buildFlexiJson()
    {
        JSONObject fullFlexiJson = new JSONObject();
        try
        {
            JSONArray flexiArr = new JSONArray();
            if (flexiPacksContainer.getChildCount() > 0)
            {
                for (int i = 0; i < flexiPacksContainer.getChildCount(); i++)
                {
                    // Each row is a RelativeLayout whose first child is a LinearLayout of cells.
                    // Type, pack and quantity are cells 0 to 2, and each cell keeps its widget at
                    // child index 2.
                    LinearLayout packCell = (LinearLayout) ((RelativeLayout) flexiPacksContainer
                            .getChildAt(i)).getChildAt(0);
                    Spinner typeSpinner = (Spinner) ((LinearLayout) packCell
                            .getChildAt(0)).getChildAt(2);
                    Spinner packSpinner = (Spinner) ((LinearLayout) packCell
                            .getChildAt(1)).getChildAt(2);
                    EditText countField = (EditText) ((LinearLayout) packCell
                            .getChildAt(2)).getChildAt(2);
                    
                    // The type id passed to findPack comes from the displayed type name, so names
                    // shared by two types resolve to the id stored last in flexiTypeIds.
                    String packTypeNm = typeSpinner.getSelectedItem().toString();
                    String typeID = flexiTypeIds
                            .get(packTypeNm);
                    JSONObject pack = findPack(
                            packSpinner.getSelectedItem().toString(), typeID);
                    String packID = pack.get("packId").toString();
                    String packTypeID = pack.get("packTypeId").toString();
                    AppLogger.debug("PackId" + packID);
                    AppLogger.debug("packTypeId" + packTypeID);
                    try
                    {
                        FlexiPackData flexiPack = new FlexiPackData();
                        flexiPack.setFlexiPackId(packID.trim());
                        flexiPack.setQuantity(countField.getText().toString()
                                .trim());
                        flexiPack.setFlexiPackName(packSpinner.getSelectedItem().toString()
                                .trim());
                        flexiPack.setFlexiType(packTypeID.trim());
                        // Values are trimmed before they go into the request, so surrounding
                        // spaces in the quantity are not sent.
                        flexiArr.put(flexiPack.getRequest());
                    }
                    catch (Exception e)
                    {
                        AppLogger.errorWithThrowable(e);
                    }
                }
                
                // The key is added only when at least one row exists, which keeps an empty flexi
                // list out of the request.
                fullFlexiJson
                        .put("FlexiElementVO", flexiArr);
            }
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
        return fullFlexiJson;
    }

    /**
     * Sets section visibility from the activation type stored in preferences. Individual and IOIP
     * hide MNP and signatory sections, COIP shows the signatory sections, MNP IOIP shows MNP, and
     * MNP COIP shows both. A null or empty type changes nothing.
     */
    public void applyActivationType()
    {
        String activationType = SecurePreferenceHelper.getSecureString(context, "activationTypeCategory");
        
        AppLogger.debug("***activationTypeCategory: " + activationType);
        
        if (activationType != null && !activationType.equals(""))
        {
            if (activationType.equals("Individual") || activationType.equals("IOIP"))
            {
                mnpLayout.setVisibility(View.GONE);
                authSignatoryContainer.setVisibility(View.GONE);
                authSignatoryLayout.setVisibility(View.GONE);
            }
            else if (activationType.equals("COIP"))
            {
                // Both COIP types start the AuthSignatory fetch each time this runs.
                new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "AuthSignatory").execute();
                authSignatoryContainer.setVisibility(View.VISIBLE);
                authSignatoryLayout.setVisibility(View.VISIBLE);
                mnpLayout.setVisibility(View.GONE);
            }
            else if (activationType.equals("MNP IOIP") || activationType.equals("MNP IOIP National") || activationType.equals("MNP_IOIP"))
            {
                mnpLayout.setVisibility(View.VISIBLE);
                authSignatoryContainer.setVisibility(View.GONE);
                authSignatoryLayout.setVisibility(View.GONE);
                
            }
            else if (activationType.equals("MNP COIP") || activationType.equals("MNP COIP National"))
            {
            	new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "AuthSignatory").execute();
                authSignatoryContainer.setVisibility(View.VISIBLE);
                mnpLayout.setVisibility(View.VISIBLE);
                authSignatoryLayout.setVisibility(View.VISIBLE);
            }

            // Only Individual and IOIP hide the official email marker. Any other non-empty type,
            // including an unlisted one, shows it, matching the official email check in
            // validateForm.
            if (activationType.equals("Individual") || activationType.equals("IOIP"))
            {
                officialEmailMandatoryView.setVisibility(View.GONE);
            }
            else
            {
                officialEmailMandatoryView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Loads the regular font from assets and applies it to the text inputs and the two subscriber
     * type radio buttons. It runs in bindViews after fosCodeField is bound.
     */
    private void applyTypefaces ()
    {
    	Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
    	personalEmailField.setTypeface(typeface);
    	officialEmailField.setTypeface(typeface);
    	panNumberField.setTypeface(typeface);
    	authorizedSignatoryEmailField.setTypeface(typeface);
    	authorizedContactField.setTypeface(typeface);
    	currentBillValueField.setTypeface(typeface);
    	subscriberAonField.setTypeface(typeface);
    	lastBillValueField.setTypeface(typeface);
    	portInCodeField.setTypeface(typeface);
    	fosCodeField.setTypeface(typeface);
    	
    	RadioButton prepaidRadioButton = (RadioButton) rootView.findViewById(R.id.rb_prepaid);
    	RadioButton postpaidRadioButton = (RadioButton) rootView.findViewById(R.id.rb_postpaid);
    	prepaidRadioButton.setTypeface(typeface);
    	postpaidRadioButton.setTypeface(typeface);
    	
    }

    /**
     * Runs each check in a fixed order and stops at the first failure with a toast and, for most
     * checks, focus on the field. It returns true only when every applicable check passes. Hidden
     * sections are skipped by testing view visibility, so the visibility set during binding
     * decides which rules apply.
     */
    public boolean validateForm()
    {
        // For individual and IOIP types with crImageAndGreenBill, choosing any bill service other
        // than "Select" makes the personal email mandatory.
        if (activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP") || activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"))
		{	
        	if(crImageAndGreenBill)
        	{
        		if (billServicesSpinner.getSelectedItem() != null && !billServicesSpinner.getSelectedItem().equals("Select"))
                {
                    if(personalEmailField !=null)
                    {
                    	if(personalEmailField.getText().toString().trim().equals(""))
                        {
                    		personalEmailField.requestFocus();
                            Toast.makeText(context,"Personal Email Address should not empty.", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    	
                    }
                }	
        	}
		}
        
        // A non-empty personal email must match emailPattern. The 40-character cap applies only
        // when crImageAndGreenBill is false, so a valid 45-character address passes when the flag
        // is set.
        if (personalEmailField != null)
        {
            if (!personalEmailField.getText().toString().trim().equals(""))
            {
                if (!personalEmailField.getText().toString().trim().matches(emailPattern))
                {
                    personalEmailField.requestFocus();
                    Toast.makeText(context,"Invalid email address", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            
            if(!crImageAndGreenBill)
            {
            	if (!personalEmailField.getText().toString().trim().equals("") && personalEmailField.getText().toString().trim().length() > 40)
                {
                    personalEmailField.requestFocus();
                    Toast.makeText(context, "Personal email address cannot be greater than 40.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        
        if (officialEmailField != null)
        {
            // Official email is mandatory for every type except Individual and IOIP, and its
            // format is checked whenever it is non-empty.
            if (officialEmailField.getText().toString().trim().equals("") && (!activationTypeCategory.equals("Individual") && !activationTypeCategory.equals("IOIP")))
            {
                officialEmailField.requestFocus();
                Toast.makeText(context, "Official email address cannot be empty.",Toast.LENGTH_SHORT).show();
                return false;
            }
            String officialEmail = officialEmailField.getText().toString().trim();

            if (officialEmail.length() > 0 && !officialEmail.matches(emailPattern))
            {
                officialEmailField.requestFocus();
                Toast.makeText(context,"Invalid email address", Toast.LENGTH_SHORT).show();
                return false;
            }
            
            // As with the personal email, the 40-character limit applies only when
            // crImageAndGreenBill is false.
            if(!officialEmailField.getText().toString().trim().equals("") && !crImageAndGreenBill && officialEmailField.getText().toString().trim().length() > 40)
            {
            	officialEmailField.requestFocus();
                Toast.makeText(context, "Official email address cannot be greater than 40.",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        if (panNumberField != null)
        {
            // With Form 60 enabled, the PAN is checked only when the PAN radio is chosen; choosing
            // Form 60 skips it.
            if (form60Enabled)
            {
                if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no)
                {
                    if (panNumberField.getText().toString().trim().equals(""))
                    {
                        panNumberField.requestFocus();
                        Toast.makeText(context, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    else
                    {
                        // The PAN is uppercased before matching five letters, four digits and one
                        // letter, so "abcde1234f" passes as "ABCDE1234F".
                        String pancard = panNumberField.getText().toString().trim().toUpperCase();
                        if (!Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(pancard).matches())
                        {
                            panNumberField.requestFocus();
                            Toast.makeText(context,"PAN no is not valid.", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
            else
            {
                // Without Form 60 the PAN is always required and is checked against the same
                // pattern.
                if (panNumberField.getText().toString().trim().equals(""))
                {
                    panNumberField.requestFocus();
                    Toast.makeText(context, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else
                {
                    String pancard = panNumberField.getText().toString().trim().toUpperCase();
                    if (!Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(pancard).matches())
                    {
                        panNumberField.requestFocus();
                        Toast.makeText(context,"PAN no is not valid.", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
        }

        // Empty text and the "Select" text both fail while the tariff field is visible.
        if (tariffPlanField.getVisibility() == View.VISIBLE)
        {
            if (tariffPlanField.getText() == null || tariffPlanField.getText().toString().isEmpty() || tariffPlanField.getText().toString().equals("Select"))
            {
                tariffPlanField.requestFocus();
                Toast.makeText(context, "Please select tarrif plan", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        
        // The text must be an exact entry of the active plan list. On failure the field is also
        // cleared, so the user has to pick again.
        if (!isTariffPlanValid())
        {
            Toast.makeText(context, "Please select Valid Tarrif Plan",Toast.LENGTH_SHORT).show();
            
            tariffPlanField.requestFocus();
            tariffPlanField.setText("");
            return false;
        }
        
        // The scheme is required only while its spinner is visible.
        if(schemeSpinner.getVisibility() == View.VISIBLE)
        {
        	if (schemeSpinner.getSelectedItem() == null || schemeSpinner.getSelectedItem().toString().isEmpty() || schemeSpinner.getSelectedItem().equals("Select"))
	        {
	            schemeSpinner.requestFocus();
	            Toast.makeText(context,  "Please select Scheme", Toast.LENGTH_LONG).show();
	            return false;
	        }
        }

        // Bill service parameters are checked only while the section is visible.
        if (billServicesLayout.getVisibility() == View.VISIBLE)
        {
            if (!validateBillServices())
            {
                return false;
            }
        }
        
        // The signatory choice is required only when both its container and its spinner are
        // visible.
        if (authSignatoryContainer.getVisibility() == View.VISIBLE)
        {
        	if(authSignatorySpinner.getVisibility()==View.VISIBLE)
        	{
        		if (authSignatorySpinner.getSelectedItem() == null || authSignatorySpinner.getSelectedItem().toString().isEmpty() || authSignatorySpinner.getSelectedItem().toString().equals("Select"))
		        {
		            authSignatorySpinner.requestFocus();
		            Toast.makeText(context, "Please select authorized signatory", Toast.LENGTH_LONG).show();
		            return false;
		        }
        	}
            
        }
        
        // The signatory email must be non-empty and match emailPattern, and is capped at 40
        // characters when crImageAndGreenBill is false.
        if (authSignatoryContainer.getVisibility() == View.VISIBLE)
        {
        	if (authorizedSignatoryEmailField.getVisibility() == View.VISIBLE)
        	{
        		if (authorizedSignatoryEmailField.getText().toString().trim().isEmpty())
        	    {
        	        authorizedSignatoryEmailField.requestFocus();
        	        Toast.makeText(context, "Please enter authorized signatory email address.", Toast.LENGTH_LONG).show();
        	        return false;
        	    }
        	    else if (!authorizedSignatoryEmailField.getText().toString().trim().matches(emailPattern))
        	    {
        	        authorizedSignatoryEmailField.requestFocus();
        	        Toast.makeText(context,"Invalid authorized signatory email address", Toast.LENGTH_SHORT).show();
        	        return false;
        	    }
        	    if (!crImageAndGreenBill && authorizedSignatoryEmailField.getText().toString().trim().length() > 40)
                {
                    authorizedSignatoryEmailField.requestFocus();
                    Toast.makeText(context, "Authorized signatory email address cannot be greater than 40", Toast.LENGTH_SHORT).show();
                    return false;
                }
        	}
            
        	// The contact check counts characters after trimming, so exactly 10 characters are
        	// required; digits are not checked here.
        	if (authorizedContactField.getVisibility() == View.VISIBLE)
        	{
        		if (authorizedContactField != null && authorizedContactField.getText().toString().trim().equals(""))
        	    {
        	        authorizedContactField.requestFocus();
        	        Toast.makeText(context,"Authorized Contact number cannot be empty.", Toast.LENGTH_SHORT).show();
        	        return false;
        	    }
        	    else if (authorizedContactField.getText().toString().trim().length() != 10)
        	    {
        	        authorizedContactField.requestFocus();
        	        Toast.makeText(context, "Please enter 10 digit Authorized Contact number.", Toast.LENGTH_SHORT).show();
        	        return false;
        	    }
        	}
        }
        
        // The current bill value is required when the MNP layout and the field's own parent row
        // are both visible.
        View parentCurrentBillValueView = (View) currentBillValueField.getParent();
        if((mnpLayout.getVisibility() == View.VISIBLE) && parentCurrentBillValueView.getVisibility() == View.VISIBLE)
        {
            if (currentBillValueField.getText().toString() == null || currentBillValueField.getText().toString().trim().isEmpty())
            {
                currentBillValueField.requestFocus();
                Toast.makeText(context,"Please enter current bill value", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        
        // The existing or previous operator credit limit is required while its row is visible in
        // the MNP layout, with wording chosen by isMnp_IoIp.
        View parentExistingCreditLimitView = (View) existingCreditLimitField.getParent();
        if ((mnpLayout.getVisibility() == View.VISIBLE) && (parentExistingCreditLimitView.getVisibility() == View.VISIBLE))
		{
			if( existingCreditLimitField.getText().toString() == null || existingCreditLimitField.getText().toString().trim().isEmpty())
			{
				existingCreditLimitField.requestFocus();
                if(isMnp_IoIp)
                {
                	Toast.makeText(context,"Please enter Previous Operator credit limit.", Toast.LENGTH_LONG).show();
                }
                else
                {
                	Toast.makeText(context,"Please enter Existing credit limit.", Toast.LENGTH_LONG).show();
                }
				return false;
			}
			else if (existingCreditLimitField.getText().toString() != null || !existingCreditLimitField.getText().toString().trim().isEmpty())
			{
                // The value is parsed with Long.parseLong, so it is expected to hold digits only.
                // The test is less than 100, so exactly 100 passes.
                if (Long.parseLong(existingCreditLimitField.getText().toString()) < 100)
                {
                    existingCreditLimitField.requestFocus();
                    if(isMnp_IoIp)
                    {
                    	Toast.makeText(context,"Previous Operator credit limit must be greater than 100.", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                    	Toast.makeText(context,"Existing credit limit must be greater than 100.", Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
			}
		}
        
        // An empty competitor limit is allowed only for a postpaid subscriber, without a bill, on
        // an MNP IOIP form; every other visible case requires it.
        View parentCompetitorCreditLimitView = (View) competitorCreditLimitField.getParent();
		if((mnpLayout.getVisibility() == View.VISIBLE) && parentCompetitorCreditLimitView.getVisibility() == View.VISIBLE)
		{
			if(competitorCreditLimitField.getText().toString() == null || competitorCreditLimitField.getText().toString().trim().isEmpty())
			{
			    // This combination only logs and falls through, leaving the field empty.
			    if((subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) && (billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) && (isMnp_IoIp))
                {
                    AppLogger.debug("Case of sub : postpaid , bill : without bill ,activationType : MNP ");
                }
                else
                {
                    competitorCreditLimitField.requestFocus();
                    Toast.makeText(context,"Please enter competitor credit limit.", Toast.LENGTH_LONG).show();
                    return false;
                }
			}
		}
		// When filled, the competitor limit must be at least 100, and exactly 100 passes.
		if((mnpLayout.getVisibility() == View.VISIBLE) && parentCompetitorCreditLimitView.getVisibility() == View.VISIBLE)
		{
		    if(competitorCreditLimitField.getText().toString() != null && !competitorCreditLimitField.getText().toString().trim().isEmpty()
		            && Long.parseLong(competitorCreditLimitField.getText().toString()) < 100)
            {
                competitorCreditLimitField.requestFocus();
                Toast.makeText(context,"Competitor credit limit must be greater than 100.", Toast.LENGTH_LONG).show();
                return false;
            }
		}
		
		// Always runs; an empty parameter container passes.
		if (!validateTariffParams())
        {
            return false;
        }
		
		// The remaining MNP fields are checked only while the MNP layout is visible.
		if (mnpLayout.getVisibility() == View.VISIBLE)
		{
		    if (!validateMnpFields())
            {
                return false;
            }
        }
		
		// A FOS entry is always required; the "Select" placeholder and empty text both fail.
		if (fosSpinner.getSelectedItem().toString().isEmpty() || fosSpinner.getSelectedItem().equals("Select"))
        {
            fosSpinner.requestFocus();
            Toast.makeText(context, "Please Select Fos Code .",Toast.LENGTH_SHORT).show();
            return false;
        }
		
		// Flexi packs are validated only when both flexi layouts are visible, which bindViews
		// arranges only when isFlexi is not "N".
		if (flexiDetailsLayout.getVisibility() == View.VISIBLE && flexiLabelLayout.getVisibility() == View.VISIBLE)
		{
		    if ( !validateFlexiPacks())
	        {
	            return false;
	        }
		}
		
		// COIP types need the tariff enrolment image unless the circle has
		// postpaidTariffDetailsCircle, and always need the employee id image.
		if(activationTypeCategory.equals("COIP") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National"))
		{
		    if ((!kycService.hasValue("postpaidTariffDetailsCircle")) && encodedTariffImage.equals(""))
            {
                
        	    Toast.makeText(context, "Please Capture Tarrif enrollment form image.", Toast.LENGTH_SHORT).show();
        	    return false;
            }
		    
		    if (encodedEmployeeImage.equals(""))
            {
                Toast.makeText(context, "Please Capture Employee ID image.",Toast.LENGTH_SHORT).show();
                return false;
            }
		}
		
		// Individual and IOIP types need the tariff enrolment image when the circle lacks
		// postpaidTariffDetailsCircle.
		if (((activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP") || activationTypeCategory.equals("MNP IOIP") ||
		        activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP")) && (!kycService.hasValue("postpaidTariffDetailsCircle"))) && encodedTariffImage.equals(""))
        {
            Toast.makeText(context, "Please Capture tarrif enrollment form image.", Toast.LENGTH_SHORT).show();
            return false;
        }
		
		// Prefilled orders on the neo activity always need a tariff enrolment image, whatever the
		// circle flags.
		if (!isNewCaf && fragment.getActivity() instanceof PostpaidNeoActivity && encodedTariffImage.equals(""))
        {
            Toast.makeText(context, "Please Capture tarrif enrollment form image.", Toast.LENGTH_SHORT).show();
            return false;
        }
		
		if (jAndKLayout.getVisibility() == View.VISIBLE)
		{
		    // The connection count must be an integer from 0 to 5, and a non-zero count also needs
		    // a reason. Example: "3" with an empty reason fails, while "0" passes without one.
		    String connection = noOfConnectionField.getText().toString();
		    if (noOfConnectionField.getText().toString().trim().isEmpty())
		    {
		        noOfConnectionField.requestFocus();
		        Toast.makeText(context, "Please Enter No of Connection .", Toast.LENGTH_SHORT).show();
                return false;
            }
		    else if ((Integer.parseInt(connection) < 0) || (Integer.parseInt(connection) >= 6))
		    {
		        noOfConnectionField.requestFocus();
                Toast.makeText(context,"No of connection should be between 0 to 5.", Toast.LENGTH_SHORT).show();
                return false;
            }
		    else
		    {
		        // Integer.parseInt runs on the untrimmed text here, so the field is expected to
		        // hold digits only.
		        if (((Integer.parseInt(connection) != 0)) && newConnectionReasonField.getText().toString().trim().isEmpty())
		        {
		            newConnectionReasonField.requestFocus();
	                Toast.makeText(context, "Please enter Reason for new connection", Toast.LENGTH_SHORT).show();
	                return false;
		        }
		    }
		}
		
		// Dates use dd/MM/yyyy in GMT and are converted to seconds since the epoch. A parse
		// failure is logged and leaves that value at 0.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Long currentTimeVal = 0L, upcDateVal = 0L, upcValidityDateVal = 0L, datediff = 0L;
        try
        {
        	// Current time in seconds, compared against the parsed dates in the checks below.
        	currentTimeVal = System.currentTimeMillis() / 1000;
            AppLogger.debug("current date", ""+currentTimeVal);
            
            if(!upcDateField.toString().equals(""))
            {
                Date pickedUpcDate = dateFormat.parse(upcDateField.getText().toString());
                upcDateVal =pickedUpcDate.getTime() / 1000;
                
                // For prefilled forms the validity date is rewritten as the UPC date plus 15 days,
                // so day 10 of a 30-day month becomes day 25.
                if(!isNewCaf)
                {
                	Calendar calendar = Calendar.getInstance();
                	calendar.setTime(pickedUpcDate);
                	calendar.add(Calendar.DAY_OF_MONTH, 15);
                	upcValidityDateField.setText(dateFormat.format(calendar.getTime()));
                }
            }
            
            // An empty validity date leaves its value at 0.
            if(!upcValidityDateField.getText().toString().equals(""))
            {
            	upcValidityDateField.requestFocus();
                Date upcValidityDate = dateFormat.parse(upcValidityDateField.getText().toString());
                upcValidityDateVal = upcValidityDate.getTime() / 1000;
            }
            
        }
        catch (ParseException e)
        {
            AppLogger.errorWithThrowable(e);
        }
        
        // The difference is in whole days, using integer division of seconds by 86400. Example: a
        // UPC date on the 1st and validity on the 20th give 19.
        datediff = (upcValidityDateVal - upcDateVal) / 60 / 60 / 24;
		
        // Only the first failing date rule is reported, in this order: missing UPC date, missing
        // validity date while its layout is visible, UPC date in the future, validity date in the
        // past, then the day limit.
        if ((mnpLayout.getVisibility() == View.VISIBLE) && (upcDateField.getText().toString().equals("")))
        {
            upcDateField.requestFocus();
            Toast.makeText(context, "Please enter upc date",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if ((mnpLayout.getVisibility() == View.VISIBLE) && (upcValidityDateLayout.getVisibility() == View.VISIBLE) && (upcValidityDateField.getText().toString().equals("")))
        {
            upcValidityDateField.requestFocus();
            Toast.makeText(context, "Please enter upc validity date",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if ((mnpLayout.getVisibility() == View.VISIBLE) && (upcDateVal > currentTimeVal))
        {
            upcDateField.requestFocus();
            Toast.makeText(context, "Future date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if ((mnpLayout.getVisibility() == View.VISIBLE) && ((upcValidityDateVal < currentTimeVal)))
        {
            upcValidityDateField.requestFocus();
            Toast.makeText(context, "Past validity date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if ((mnpLayout.getVisibility() == View.VISIBLE) && (upcMaxDays != null) && !upcMaxDays.isEmpty())
        {
            // The limit comes from upcMaxDays. The message always says 15 days, whatever the
            // configured value.
            if (datediff > (Long.parseLong(this.upcMaxDays)))
            {
                Toast.makeText(context, "Date should not greater than 15 days", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
		
		// Tariff details must be accepted through the dialog while that layout is visible.
		if ((!tariffDetailsConsent) && tariffDetailsLayout.getVisibility() == View.VISIBLE)
        {
            Toast.makeText(context, "Please view and accept tarrif Plan details ", Toast.LENGTH_SHORT).show();
            return false;
        }
		
		return true;
	}

    
    /**
     * Returns true only when every MNP field passes. Each failing rule shows its toast and leaves
     * the result false. Any exception, such as an AON that is not a number, is logged and also
     * gives false.
     */
    private boolean validateMnpFields()
    {
        boolean valid = false;
        long aon = 0;
        
        try
        {
            String aonStr = subscriberAonField.getText().toString();
            if (aonStr != null && !aonStr.isEmpty())
            {
                // The AON must parse to at least 1, so "0" fails with its own message.
                aon = Long.parseLong(aonStr);
            }
            if (subscriberAonField.getText().toString() == null || subscriberAonField.getText().toString().trim().isEmpty())
            {
                subscriberAonField.requestFocus();
                Toast.makeText(context, "Please enter subscriber AON", Toast.LENGTH_LONG).show();
            }
            else if (aon < 1)
            {
                subscriberAonField.requestFocus();
                Toast.makeText(context, "Please enter subscriber AON must be greater than 0", Toast.LENGTH_LONG).show();
            }
            else if (lastBillLayout.getVisibility() == View.VISIBLE && (lastBillValueField.getText().toString() == null || lastBillValueField.getText().toString().trim().isEmpty()))
            {
                lastBillValueField.requestFocus();
                Toast.makeText(context, "Please enter last bill value", Toast.LENGTH_LONG).show();
            }
            else if ((lastPaidLayout.getVisibility() == View.VISIBLE) && (lastPaidValueField.getText().toString() == null || lastPaidValueField.getText().toString().trim().isEmpty()))
            {
                lastPaidValueField.requestFocus();
                Toast.makeText(context, "Please enter last paid value", Toast.LENGTH_LONG).show();
            }
            else
            {
                // The port-in code is matched untrimmed and case-sensitively. It needs two
                // characters from A-Z or 1-9 followed by six digits from 1 to 9, so "AB123456"
                // passes while "AB102345" and lowercase letters fail.
                String portInCode = portInCodeField.getText().toString();
    
                if (portInCodeField.getText().toString() == null || portInCodeField.getText().toString().trim().isEmpty())
                {
                    portInCodeField.requestFocus();
                    Toast.makeText(context, "Please enter port in code", Toast.LENGTH_LONG).show();
                }
                else if(!portInCode.matches("^[A-Z1-9]{2}[1-9]{6}$"))
                {
                	portInCodeField.requestFocus();
                	Toast.makeText(context, "Please enter valid port in code", Toast.LENGTH_SHORT).show();
                }
                else if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid && (billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) && (encodedPreviousOperatorBill.trim().equals("")) && (isMnp_IoIp))
                {
                    // A postpaid subscriber with a bill on an MNP IOIP form also needs the
                    // previous operator bill image.
                    Toast.makeText(context, "Please select previous operator bill image", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    valid = true;
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
        
        return valid;
    }

    /**
     * Each tariff parameter row needs a value. A row named "Delivery email ID" (any case) must
     * also be at most 100 characters and match emailPattern. An empty container passes.
     */
    private boolean validateTariffParams()
    {
        boolean valid = false;
        // The flag is reset on every call, so a failure in an earlier run does not carry over.
        isFirstLoad = true;

        for (int i = 0; i < tariffParamsContainer.getChildCount(); i++)
        {
            View box = tariffParamsContainer.getChildAt(i);
            EditText paramField = (EditText) box.findViewById(R.id.et_tariffParamDoxCode);
            TextView paramNameView = (TextView) box.findViewById(R.id.tv_tariffParamName);
            
            // The check uses the trimmed text, so a value of spaces counts as empty.
            if (paramField.getText().toString().trim().equalsIgnoreCase(""))
            {
                isFirstLoad = false;
                Toast.makeText(context, "Enter " + paramNameView.getText().toString(), Toast.LENGTH_SHORT).show();
                return valid;
                
            }
            else if (!paramNameView.getText().toString().trim().equalsIgnoreCase("") && (paramNameView.getText().toString().equalsIgnoreCase("Delivery email ID")))
            {
                // The length branch returns false directly without changing the flag.
                if (paramField.getText().toString().trim().length() > 100)
                {
                    paramField.requestFocus();
                    Toast.makeText(context,"Delivery email address cannot be greater than 100", Toast.LENGTH_SHORT).show();
                    return valid;
                }
                else if (!paramField.getText().toString().trim().matches(emailPattern))
                {
                    isFirstLoad = false;
                    Toast.makeText(context,"Invalid Delivery email address", Toast.LENGTH_SHORT).show();
                    return valid;
                }
            }

        }
        valid = isFirstLoad;
        return valid;
    }
    
    /**
     * Applies the same empty and delivery email rules as validateTariffParams to the bill service
     * parameter rows, and returns true when no row fails, including when there are none.
     */
    private boolean validateBillServices()
    {
        boolean validBillServices = false;
        
        for (int i = 0; i < billServicesParamsLayout.getChildCount(); i++)
        {
            View box = billServicesParamsLayout.getChildAt(i);
            EditText paramField = (EditText) box.findViewById(R.id.et_bill_serv_param_dox_code);
            TextView paramNameView = (TextView) box.findViewById(R.id.tv_bill_serv_param_name);
            // Rows are checked in display order and the first failure ends the method.
            if (paramField.getText().toString().trim().equalsIgnoreCase(""))
            {
                Toast.makeText(context, "Enter " + paramNameView.getText().toString(), Toast.LENGTH_SHORT).show();
                return validBillServices;
            }
            else if (!paramNameView.getText().toString().trim().equalsIgnoreCase("") && (paramNameView.getText().toString().equalsIgnoreCase("Delivery email ID")))
            {
                if (paramField.getText().toString().trim().length() > 100)
                {
                    paramField.requestFocus();
                    Toast.makeText(context,"Delivery email address cannot be greater than 100", Toast.LENGTH_SHORT).show();
                    return validBillServices;
                }
                else if (!paramField.getText().toString().trim().matches(emailPattern))
                {
                    Toast.makeText(context,"Invalid Delivery email address", Toast.LENGTH_SHORT).show();
                    return validBillServices;
                }
            }
            
        }
        // Reached only when every row passed.
        validBillServices = true;
        
        return validBillServices;
    }

    /**
     * Fails when both min and max views are empty or when no row exists. Each row needs a type, a
     * pack, a quantity other than empty or "0", and a max instance value at least equal to the
     * quantity. The total quantity must then lie within minFlexiCount and maxFlexiCount.
     */
    private boolean validateFlexiPacks()
	{
        // Empty min and max views mean the chosen plan supplied no flexi limits.
        if(minFlexiPacksView.getText().toString().trim().equals("") && maxFlexiPacksView.getText().toString().trim().equals(""))
        {
        	Toast.makeText(context, "Please Select tarrif plan with valid Flexi Packs", Toast.LENGTH_LONG).show();
            return false;
        }
        
	    if (flexiPacksContainer.getChildCount() > 0)
	    {
	        int totalInstances = 0;
	        
	        for (int i = 0; i < flexiPacksContainer.getChildCount(); i++)
	        {
	            // Rows are read by position as in buildFlexiJson, with the max instance field in
	            // cell 3.
	            LinearLayout packCell = (LinearLayout) ((RelativeLayout) flexiPacksContainer.getChildAt(i)).getChildAt(0);
	            Spinner ftypeSp = (Spinner) ((LinearLayout) packCell.getChildAt(0)).getChildAt(2);
	            Spinner fPacksp = (Spinner) ((LinearLayout) packCell.getChildAt(1)).getChildAt(2);
	            EditText countField = (EditText) ((LinearLayout) packCell.getChildAt(2)).getChildAt(2);
	            EditText maxInstanceField = (EditText) ((LinearLayout) packCell.getChildAt(3)).getChildAt(2);
	            
	            String packCount= countField.getText().toString().trim();
	            String maxInstanceCount = maxInstanceField.getText().toString().trim();
	            
	            if (ftypeSp.getSelectedItem().toString().trim().equals("Select") || ftypeSp.getSelectedItem().toString().trim().equals(""))
	            {
	                ftypeSp.requestFocus();
	                Toast.makeText(context, "Please Select Flexi Types", Toast.LENGTH_LONG).show();
	                return false;
	            }
	            
	            else if (fPacksp.getSelectedItem().toString().trim().equals("Select") || fPacksp.getSelectedItem().toString().trim().equals(""))
	            {
	                fPacksp.requestFocus();
	                Toast.makeText(context, "Please Select Flexi Packs", Toast.LENGTH_LONG).show();
	                return false;
	            }
	            
	            else if(packCount.equals(""))
	            {
	            	countField.requestFocus();
	            	Toast.makeText(context, "Please Enter Quantity", Toast.LENGTH_LONG).show();
	            	return false;
	            }
	            else if(packCount.equals("0"))
	            {
	            	// Only the exact text "0" is caught here, so "00" passes this check.
	            	countField.requestFocus();
	            	Toast.makeText(context, "Please Enter Quantity more than 0", Toast.LENGTH_LONG).show();
	            	return false;
	            }
	            else if (maxInstanceCount.equals(""))
	            {
	                ftypeSp.requestFocus();
	                Toast.makeText(context, "Please select Flexi Type with Max Instance", Toast.LENGTH_LONG).show();
	                return false;
	            }
	            
	            else if(Integer.parseInt(packCount) > Integer.parseInt(maxInstanceCount))
	            {
	            	countField.requestFocus();
	            	Toast.makeText(context, "Please Enter Quantity less than Max Instance", Toast.LENGTH_LONG).show();
	            	return false;
	            }
	            
	            // Example: with min 2 and max 5, quantities 1 and 3 total 4 and pass, while 3 and
	            // 3 total 6 and fail.
	            totalInstances = totalInstances + Integer.parseInt(packCount);
	            
	        }
            
            // Both bounds are inclusive, because the tests use less than and greater than.
            if (totalInstances < Integer.parseInt(minFlexiCount))
            {
            	Toast.makeText(context, "Total Quantity should be more than minimum Flexi Packs to be selected", Toast.LENGTH_LONG).show();
                return false;
            }
            else if (totalInstances > Integer.parseInt(maxFlexiCount))
            {
            	Toast.makeText(context, "Total Quantity should be less than maximum Flexi Packs to be selected", Toast.LENGTH_LONG).show();
                return false;
            }
            else
            {
	            return true;
            }
	    }
	    else
	    {
	        // With no rows the toast is shown and the method falls through to return false.
	        Toast.makeText(context, "Please Add Flexi Packs", Toast.LENGTH_LONG).show();
	    }

	    return false;
	}
    
        
    /**
     * Routes clicks by view id. Each image view passes its own action code to startImageCapture,
     * and the print button only builds the JSON without submitting it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fos_search_btn:
            	 // The search needs a non-empty code, and passes false as the last task argument,
            	 // where the prefill passes true.
            	 if(!(fosCodeField.getText().toString().equals("")))
                 {
                     new FosLoadTask(this, (Activity) context, this.circleCode, this.retailerCode, this.fosCodeField.getText().toString(), false).execute();
                 }
                 else
                 {
                	 Toast.makeText(context,"Please enter Value",Toast.LENGTH_LONG).show();
                 }
                 break;
    			
            case R.id.iv_tarrif_enrollment_form:
                startImageCapture(1);
                break;

            case R.id.iv_add:
            	
                // Rows can be added only after flexi pack types have been loaded.
                if (flexiPackTypes.length() > 0)
                {
                    addFlexiPackRow();
                    Toast.makeText(context, "Flexi Pack Added",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, "No Flexi Pack Types Available.",Toast.LENGTH_SHORT).show();
                }
                break;
            
            case R.id.btn_print_json:
            	
                // Only fills cafResultJson; nothing is sent.
                buildCafJson();
                break;

            case R.id.btn_validate_caf:
            	submitValidation();
                break;
                
            case R.id.tv_tariff_plan_details:
                // The dialog opens only for a plan in the active list, and this instance is passed
                // as its callback; setSuccess is the ResultCallback method that stores the consent
                // flag.
                if (isTariffPlanValid())
                {
                	String transactionId = SecurePreferenceHelper.getSecureString(context, "transactionId");
                	
                	// The stored tariffPlanId is passed to the dialog in the position named
                	// schemeId.
                	String schemeId = SecurePreferenceHelper.getSecureString(context, "tariffPlanId");
                	
                	TariffDetailsDialog tariffDetailsDialog = new TariffDetailsDialog(fragment.getActivity(), this, circleCode, transactionId, schemeId);
                    tariffDetailsDialog.show();
                    tariffDetailsDialog.setCancelable(false);
                }
                else
                {
                    tariffPlanField.requestFocus();
                    Toast.makeText(context, "Please select Valid tarrif Plan to view tarrif details", Toast.LENGTH_SHORT).show();
                }
                break;
                
            case R.id.ib_upc_date_calendar:
                
            	// Each picker writes its chosen date into the field it is given, which
            	// validateForm then parses as dd/MM/yyyy.
            	DatePickerFragment fromDatePicker = new DatePickerFragment(context,this.upcDateField,"fromMNP");
                fromDatePicker.show(fragment.getFragmentManager(), "datePicker");
            
                break;
                
            case R.id.ib_upc_validity_date_calendar:
                
                DatePickerFragment fromDatePicker1 = new DatePickerFragment(context,this.upcValidityDateField, "fromMNP");
                fromDatePicker1.show(fragment.getFragmentManager(), "datePicker");
            
                break;
                
            case R.id.iv_previous_operator_bill:
                startImageCapture(2);
                break;
                
            case R.id.iv_other_images:
                startImageCapture(5);
                break;
                
            case R.id.iv_authorization_letter:
                startImageCapture(3);
                break;
                
            case R.id.iv_employee_id:
                startImageCapture(4);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Validates the form, then builds and submits the CAF json.
     */
    public boolean submitValidation()
    {
        // Returns true when validation passed and submission started.
        boolean valid = false;
        // The flag and the disabled button keep a second tap from validating again while a
        // submission is running.
        if (!isSubmitting)
        {
            isSubmitting = true;
            validateButton.setEnabled(false);
            if (validateForm())
            {
                // onSubmitConfirmed calls buildCafJson again before starting ValidateCafTask, so
                // the request sent is the one built there.
                buildCafJson();
                onSubmitConfirmed(true);
                valid = true;
            }
            else
            {
                // Only a failed check re-enables the button here. After success the flag stays set
                // until showMessage clears it.
                isSubmitting = false;
                validateButton.setEnabled(true);
            }
        }
        return valid;
    }
    

     /**
      * Shows a one-button alert whose callback receives requiredToResync. A failure to show it is
      * logged both to the analytics tracker and to the app log.
      */
     void showErrorDialog(String message, boolean requiredToResync)
    {
        try
        {
            DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
            NavigationCallback doxCallback = new NavigationCallback(this, requiredToResync);
            CustomAlertDialog errorDialog = new CustomAlertDialog(context, "", message, doxCallback, buttons);
            errorDialog.show();
        }
        catch (Exception e)
        {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }
    
    /**
     * One handler serves several spinners, chosen by view id. Any exception in a case is logged
     * and ends the handling of that selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3)
    {
        Spinner spin = (Spinner) arg0;
        
        try
        {
        	switch(spin.getId())
        	{
        	case R.id.sp_tariff_plan:
        		String slRidTariffPlan = (String) spin.getSelectedItem();
	            showMessage(slRidTariffPlan);
	            break;
	            
        	case R.id.sp_scheme:
        		String selRidScheme = (String) spin.getSelectedItem();
	            AppLogger.debug("Selected Scheme: " + selRidScheme);
	            AppLogger.debug(new String[] { "Selected Scheme ID: "
	                    + schemeIds.get(selRidScheme) });
	            
	            // Only new forms react to a scheme choice; in prefilled forms the single scheme is
	            // already stored.
	            if(isNewCaf)
	            {
	            	if (isTariffPlanValid())
		            {
		                if (!selRidScheme.equals("Select"))
		                {
		                    SecurePreferenceHelper.saveSecureString(context,
		                            "schemeId", schemeIds.get(selRidScheme));
		                    // Waivers are fetched for the scheme only when no deal id is stored,
		                    // since deal forms send the stored selected-name lists instead.
		                    if (SecurePreferenceHelper.getSecureString(context,
		                            "dealId") == null || SecurePreferenceHelper.getSecureString(context, "dealId").equals(""))
		                    {
		                    	new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "Waiver").execute();
		                        
		                    }
		                }
		            }
		            else
		            {
		                Toast.makeText(context,"Please select Valid Tarrif Plan", Toast.LENGTH_SHORT).show();
		                // Picking a scheme without a valid plan clears the plan text, forcing a
		                // new plan choice first.
		                tariffPlanField.setText("");
		
		            }
	            }
	            
	            
		            break;
		            
		    case R.id.sp_authorized_signatory_field:
		    	String selRidAuthSignatory = (String) spin.getSelectedItem();
        		
                // When the maps hold a non-empty email or contact for the chosen signatory, it is
                // copied into its field and the field is locked. Otherwise the field stays
                // editable.
                if (!(authSignatoryEmails.get(selRidAuthSignatory) == null) && !authSignatoryEmails.get(selRidAuthSignatory).equalsIgnoreCase(""))
                {
                	authorizedSignatoryEmailField.setText(authSignatoryEmails
                            .get(selRidAuthSignatory));
                    authorizedSignatoryEmailField.setEnabled(false);
                }

                if (!(authSignatoryContacts.get(selRidAuthSignatory) == null) && !authSignatoryContacts.get(selRidAuthSignatory).equalsIgnoreCase(""))
                {
                	authorizedContactField.setText(authSignatoryContacts
                            .get(selRidAuthSignatory));
                	authorizedContactField.setEnabled(false);
                }

                 break;
                 
		    case R.id.sp_fos_field:
		    	String slRidFos = (String) spin.getSelectedItem();
	            AppLogger.debug(new String[] { "Selected FosName: "
	                    + slRidFos });
	            this.fosName = slRidFos;
	            // fosCode may be null when the name has no map entry; buildCafJson sends fosName
	            // either way.
	            this.fosCode = fosCodes.get(slRidFos);
	            AppLogger.debug(new String[] { "Selected fosCode: "
	                    + fosCodes.get(slRidFos) });
	            break;
	            
		    case R.id.sp_bill_services:
		    	// Selections are handled only while the bill services section is visible.
		    	if (billServicesLayout.getVisibility() == View.VISIBLE)
                {
                	String strBillServices = (String) spin.getSelectedItem();
                	
                	if (!isNewCaf)
                	{
                		// In prefilled forms only a change away from the last preference reloads
                		// parameters, and lastBillPreference is updated before the reload.
                		if (!strBillServices.equalsIgnoreCase(lastBillPreference))
                 	    {
                 		    this.lastBillPreference = strBillServices;
                 		    onBillServiceSelected(strBillServices);
                 	    }
                	}
                	else
                	{
                		onBillServiceSelected(strBillServices);
                	}
                    
                }
		    	break;
		   
		    case R.id.sp_flexi_types:
		    	String selRidFlexiTypes = (String) spin.getSelectedItem();
                AppLogger.debug("Selected Promo: "+ selRidFlexiTypes);
                break;
                
		    case R.id.sp_flexi_packs:
		    	String selRidFlexiPacks = (String) spin.getSelectedItem();
                AppLogger.debug("Selected Promo: "+ selRidFlexiPacks);
                AppLogger.debug("Selected Promo ID: "+ (String) promoIds.get(selRidFlexiPacks));
                // The promo id is looked up by pack name and saved for later steps; a name with no
                // entry stores null.
                SecurePreferenceHelper.saveSecureString(context,
                        "promoId", promoIds.get(selRidFlexiPacks));
                break;
                
             default:
            	 break;   
        	}
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
    }

    /**
     * Clears the parameter rows and sets the bill service name and id. For a real choice it starts
     * BillServicesTask2 with that id, after which the rows are rebuilt. For individual and IOIP
     * types it also shows or hides the personal email marker to match validateForm's rule.
     */
    public void onBillServiceSelected(String strBillServices)
    {
    	billServicesParamsLayout.removeAllViews();
    	
    	// The marker shows for any choice except "Select", matching the personal email requirement
    	// in validateForm.
    	if (activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP") || activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"))
		 {
			if(!strBillServices.equalsIgnoreCase("Select"))
			{
				personalEmailMandatoryView.setVisibility(View.VISIBLE);
			}
			else
			{
				personalEmailMandatoryView.setVisibility(View.GONE);
			}
			
		 }
    	
    	// With an empty id map, the name, id and task steps are all skipped, so the previous
    	// billServiceId stays in place.
    	if (!billServicesIds.isEmpty())
        {
    		AppLogger.debug(new String[] { "Log strBillServices : " +
    				strBillServices });
                
    		this.billServiceName = strBillServices;
    		this.billServiceId = billServicesIds.get(billServiceName);
            
            // Empty text and "select" in any case do not start a fetch.
            if (!(strBillServices.isEmpty()) && !(strBillServices.equalsIgnoreCase("select")) )
            {
            	new BillServicesTask2(this, (Activity) context, true, this.billServiceId).execute();
            }

   		    AppLogger.debug(new String[] { "Log Selected Bill : " +
   		    		strBillServices + "\n\bbill id="+this.billServiceId });
        }
    }
    
    private void startImageCapture(int action)
    {
    	// Captures go into a Cam folder under the app's private files directory, which
    	// onImageResult empties after each result.
    	final File cacheDir = new File(
                context
                        .getFilesDir(),
                "Cam");
        if (!cacheDir.exists())
        {
            if (!cacheDir.mkdirs())
            {

            }
            new File(cacheDir, ".nomedia");
            
        }
        // Stored before the camera starts, so onImageResult knows which field the result fills.
        this.imageAction  = action;
        AppLogger.debug("Log action image : " + action);
        // The millisecond timestamp gives each capture its own file name.
        tempImageFile = new File(cacheDir, "CamApp"
        		+ System.currentTimeMillis() + ".jpg");
        
        String imagePath = tempImageFile.toString();
        // Sets the camera source at low quality before ImageActivity starts.
        ImageConfigurator.getInstance().configure(
                ImageSource.CAMERA, Quality.LOW, false, false, false, true);
        Intent intent = new Intent(context,ImageActivity.class);
        intent.putExtra("IMAGE_PATH", imagePath);
        // Started through the fragment with request code 2, so the result is delivered to that
        // fragment.
        fragment.startActivityForResult(intent, 2);
    	
    }
    
	/**
	 * Compresses the returned image into the encoded field chosen by imageAction and shows a
	 * preview. It then saves all encoded images to preferences and deletes the capture folder's
	 * files. A null intent does nothing at all.
	 */
	public void onImageResult(Intent retfromImgAct)
	{
   	 if(retfromImgAct != null)
		
   	    {
		   // Cleared first, so when the file is missing the target field becomes empty and an
		   // earlier capture for that slot is dropped.
		   encodedImage = "";
           String imagePath = retfromImgAct.getStringExtra("IMAGE_PATH");
           AppLogger.debug("imagePath" + imagePath);
       	   Bitmap image;
       	   // An unknown action code leaves every encoded field unchanged, but the save and cleanup
       	   // below still run.
       	   switch(imageAction)
       	   {
       	   case 1:
       		   try
               {
                    image = compressImage(imagePath);
                    encodedTariffImage = encodedImage;
                    
                    if(image != null)
                    {
                    	tariffFormImage.setImageBitmap(image);
                    	tariffFormImage.setBackground(null);
                    }
               }
               catch (Exception e)
               {
                   AppLogger.errorWithThrowable(e);
               }
       		break;
       		
       	   case 2:
       		  try
              {
                   image = compressImage(imagePath);
                   encodedPreviousOperatorBill = encodedImage;
                   
                   if(image != null)
                   {
                   	previousOperatorBillView.setImageBitmap(image);
                   	previousOperatorBillView.setBackground(null);
                   }
              }
              catch (Exception e)
              {
                  AppLogger.errorWithThrowable(e);
              }
        	  break;
       	   case 3:
        		  try
                {
                     image = compressImage(imagePath);
                     encodedAuthorizationLetter = encodedImage;
                     
                     if(image != null)
                     {
                     	authorizationLetterView.setImageBitmap(image);
                     	authorizationLetterView.setBackground(null);
                     }
                }
                catch (Exception e)
                {
                    AppLogger.errorWithThrowable(e);
                }
          	  break;
          	
          	   
       	   case 4:
        		  try
                {
                     image = compressImage(imagePath);
                     encodedEmployeeImage = encodedImage;
                     
                     if(image != null)
                     {
                    	employeeIdView.setImageBitmap(image);
                    	employeeIdView.setBackground(null);
                     }
                }
                catch (Exception e)
                {
                    AppLogger.errorWithThrowable(e);
                }
          	  break;
          	  
          	   
       	   case 5:
        		  try
                {
                     image = compressImage(imagePath);
                     encodedOtherImages = encodedImage;
                     
                     if(image != null)
                     {
                    	otherImagesView.setImageBitmap(image);
                    	otherImagesView.setBackground(null);
                     }
                }
                catch (Exception e)
                {
                    AppLogger.errorWithThrowable(e);
                }
          	  break;
          	  
       	   default:
       		  break;
       	   }
       	   
       	  // buildCafJson reads images from preferences, so they must be saved after every capture.
       	  saveImageExtras();
       	 	final File cacheDir = new File(
                     context
                             .getFilesDir(),
                     "Cam");
             if (cacheDir.exists() && cacheDir.isDirectory())
             {
                 
                 // This deletes every file in the app's private Cam folder after each result,
                 // not only the one just captured.
                 String[] children = cacheDir.list();
                 for (int i = 0; i < children.length; i++)
                 {
                     boolean isFileDeleted = new File(cacheDir, children[i]).delete();
                     AppLogger.debug("isFileDeleted :: " + isFileDeleted);  
                 }
             }
   	  }
   }
	
	/**
	 * Always saves the tariff and employee images. The previous operator bill, authorization
	 * letter and other images are saved only when crImageAndGreenBill is set, matching what
	 * buildCafJson sends.
	 */
	private void saveImageExtras()
	{
		if(crImageAndGreenBill == false)
		{
			SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage", encodedTariffImage);
            SecurePreferenceHelper.saveSecureString(context, "employeeImage", encodedEmployeeImage);
		}
		else
		{
			SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage", encodedTariffImage);
			SecurePreferenceHelper.saveSecureString(context, "employeeImage", encodedEmployeeImage);
	        SecurePreferenceHelper.saveSecureString(context, "previousOperatorBill", encodedPreviousOperatorBill);
	        SecurePreferenceHelper.saveSecureString(context, "authorizationLetter", encodedAuthorizationLetter);
	        SecurePreferenceHelper.saveSecureString(context, "otherImages", encodedOtherImages);
		}
		
	}
    
    /**
     * Reads the file and, when it exceeds 250 KB, re-encodes it as JPEG from quality 50 down in
     * steps of 5. The loop stops once the result is at most 250 KB or after the quality 0 attempt.
     * The result goes Base64-encoded into encodedImage, and the returned preview comes from the
     * file bytes. A missing file returns null and leaves encodedImage unchanged.
     */
    public Bitmap compressImage(String png)
    {

        File file = null;
        Bitmap bm = null;

        file = new File(png);

        if (file.exists())
        {
            // The buffer is sized to the whole file, so one read normally fills it.
            byte[] byteArray = new byte[(int) file.length()];
            try
            {
                ByteArrayOutputStream ous = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(png);
                try
                {
                    int read = 0;
                    while ((read = fis.read(byteArray)) != -1)
                    {
                        ous.write(byteArray, 0, read);
                    }
                }
                catch (IOException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
                finally
                {
                    if (fis != null)
                    {
                        fis.close();
                    }
                }
           

                AppLogger.debug("BYTE ARRAY " + byteArray.length / 1000);

                int compressionQuality = 50;
                // Sizes are counted in units of 1000 bytes. Example: a 600,000-byte file gives
                // 600, which is over 250, so the loop starts at quality 50.
                int sizeInKb = byteArray.length / 1000;
                byte[] compressedBytes = ous.toByteArray();
                Bitmap bitmap = null;

                // Recompress at lower quality until the image is at most 250 KB
                while (sizeInKb > 250 && compressionQuality >= 0)
                {
                    if (bitmap != null)
                    {
                        bitmap.recycle();
                    }

                    bitmap = BitmapFactory.decodeByteArray(ous.toByteArray(), 0,
                            byteArray.length);

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                            compressionQuality, outputStream);

                    compressedBytes = outputStream.toByteArray();
                    sizeInKb = outputStream.toByteArray().length / 1000;
                    // Example: if quality 50 yields 300 KB and 45 yields 240 KB, the loop stops
                    // after the second pass.
                    compressionQuality -= 5;
                }
                
                // Base64.DEFAULT inserts line breaks into the output. A file already at or under
                // 250 KB is encoded as its unchanged bytes.
                encodedImage = Base64.encodeToString(compressedBytes, Base64.DEFAULT);

                // The preview comes from the file bytes, not the compressed bytes.
                bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

            }
            catch (FileNotFoundException e)
            {
                AppLogger.errorWithThrowable(e);
            }
            catch (IOException e)
            {
                AppLogger.errorWithThrowable(e);
            }
        }

        return bm;
    }

    /**
     * Builds the offer parameter array: one object per tariff parameter row, then, while bill
     * services are visible, one per tagged bill service row. A failure in the bill service part is
     * logged and keeps the tariff entries already added.
     */
    private JSONArray buildOfferParamsJson()
    {
    	JSONArray jsonArrayOfferParams = new JSONArray();

        try
        {
            for (int i = 0; i < tariffParamsContainer.getChildCount(); i++)
            {
                JSONObject jsonObjOfferParams = new JSONObject();
                View oParamCell = tariffParamsContainer
                        .getChildAt(i);
                EditText paramField = (EditText) oParamCell
                        .findViewById(R.id.et_tariffParamDoxCode);
                TextView paramNameView = (TextView) oParamCell
                        .findViewById(R.id.tv_tariffParamName);
                
                // The tag holds the dox code set by populateTariffParams, and is sent as offerId
                // only when present.
                if (paramField.getTag() != null)
                {
                	jsonObjOfferParams.put("offerId",
                            paramField.getTag().toString().trim());
                }
                jsonObjOfferParams.put("offerItemName",
                        paramNameView.getText().toString().trim());
                jsonObjOfferParams.put("valueText", paramField.getText()
                        .toString().trim());
                
                jsonArrayOfferParams.put(jsonObjOfferParams);
            }
            
            // Bill service parameters go into the same array as the tariff ones, marked by
            // frmElmtCntrlName.
            if(billServicesLayout.getVisibility() == View.VISIBLE)
        	{
        		try
                {
        			JSONArray jsonArrayBillServicesParams = new JSONArray();
        			try
        			{
                        for (int i = 0; i < billServicesParamsLayout.getChildCount(); i++)
                        {
                            
                            View oParamCell = billServicesParamsLayout.getChildAt(i);
                            EditText paramField = (EditText) oParamCell
                                    .findViewById(R.id.et_bill_serv_param_dox_code);
                            TextView paramNameView = (TextView) oParamCell
                                    .findViewById(R.id.tv_bill_serv_param_name);
                            
                            // Rows without a tag are left out. Tagged rows carry the bill service
                            // id, with spaces normalized before it is sent as offerId.
                            if (paramField.getTag() != null)
                            {
                            	JSONObject jsonObjBillServicesParams = new JSONObject();
                            	
                            	AppLogger.debug("Log  bill services tag = " + paramField.getTag());
                            	String id = paramField.getTag().toString().trim();
                            	String billParamName = paramNameView.getText().toString().trim();
                            	String billParamValue = paramField.getText().toString().trim();
                            	
                            	jsonObjBillServicesParams.put("frmElmtCntrlName","itrBillServiceOfferParameter");
                            	jsonObjBillServicesParams.put("offerId",NameValidator.normalizeSpaces(id));
                            	jsonObjBillServicesParams.put("offerItemName",billParamName);
                            	jsonObjBillServicesParams.put("valueText",billParamValue);
                            	
                            	jsonArrayOfferParams.put(jsonObjBillServicesParams);
                            	
                            	AppLogger.debug(new String[] { "Log bill values :\nID  " + id +
                        				" \ntextview: " +billParamName + "\nedittext : "+ billParamValue });
                            	
                            	AppLogger.debug(new String[] { "Log jsonArrayBillServicesParams: " +
                            			jsonArrayBillServicesParams });
                            }
                        }
        			}
        			catch (Exception e)
        			{
        				AppLogger.errorWithThrowable(e);
        			}
                    AppLogger.debug(new String[] { "Log jsonArrayBillServicesParams: " +
                    		jsonArrayOfferParams });
                   
                }
                catch (Exception e)
                {
                	AppLogger.debug("Log error bill service + " + e);
                }
                
        	}
        }
        catch (Exception e)
        {
        	AppLogger.errorWithThrowable(e);
        }
        return jsonArrayOfferParams;
    }
    
    /**
     * Assembles the CAF request. Form elements come from fields and preferences, offer parameters
     * from buildOfferParamsJson, and flexi rows from buildFlexiJson when isFlexi is "Y". Header
     * values are then set on flexiPackView, and its request is stored in cafResultJson. Elements
     * created near the top but added near the end appear after the conditional ones.
     */
    private void buildCafJson()
    {
        try
        {
            // Build Json form
        	JSONObject formElementVO = new JSONObject();

            // Build Child Json elements
        	JSONArray jsonArraySucImpDetailsPage = new JSONArray();
            
            // Mobile Number

            FormSectionData phoneNumberField = new FormSectionData();
            // The mobile and SIM numbers come from preferences filled by earlier screens, not from
            // this form.
            phoneNumberField.setValueText(
                    SecurePreferenceHelper.getSecureString(context, "lngMobileNumber"));
            phoneNumberField.setFrmElmtCntrlName("lngMobileNumber");
            phoneNumberField.setSectionId("21");
            jsonArraySucImpDetailsPage.put(phoneNumberField.getRequest());

            // SIM Number
            
            FormSectionData simNoField = new FormSectionData();
            simNoField
                    .setValueText(SecurePreferenceHelper.getSecureString(context,
                            "itrSIMNumber"));
            simNoField.setFrmElmtCntrlName("itrSIMNumber");
            simNoField.setSectionId("21");
            jsonArraySucImpDetailsPage.put(simNoField.getRequest());
            
            // POS Tariff Plan

            FormSectionData tarriffPlanField = new FormSectionData();
            // The tariff and scheme elements are built here but added near the end of the array.
            tarriffPlanField.setValueText(SecurePreferenceHelper
            		.getSecureString(context, "tariffPlanId"));
            tarriffPlanField.setFrmElmtCntrlName("lngTariffPlanId");
            tarriffPlanField.setSectionId("32");
            
            //POS Scheme Plan
            
            FormSectionData schemePlanField = new FormSectionData();
            schemePlanField.setValueText(SecurePreferenceHelper.getSecureString(context,
                    "schemeId"));
            schemePlanField.setFrmElmtCntrlName("lngSchemeId");
            schemePlanField.setSectionId("32");
            
            // With a deal id, waivers and VAS come from the stored selected-name lists; without
            // one, from the spinners' current selections.
            if (SecurePreferenceHelper.getSecureString(context,
                    "dealId") != null && !SecurePreferenceHelper.getSecureString(context, "dealId").equals(""))
            {
                
                FormSectionData waiversField = new FormSectionData();
                waiversField.setValueText(this.getWaiverIdsSelected());
                waiversField.setFrmElmtCntrlName("lngWaiverId");
                waiversField.setSectionId("32");
                jsonArraySucImpDetailsPage.put(waiversField.getRequest());
                
                FormSectionData vasField = new FormSectionData();
                vasField.setValueText(this.getVasIdsSelected());
                vasField.setFrmElmtCntrlName("arrVAS");
                vasField.setSectionId("32");
                jsonArraySucImpDetailsPage.put(vasField.getRequest());
                
            }
            else
            {
                // An empty id string is sent as an empty value, so these elements are always
                // present.
                FormSectionData waiversField = new FormSectionData();
                
                if (!getWaiverIds().equals(""))
                {
                    waiversField.setValueText(getWaiverIds());
                }
                else
                {
                    waiversField.setValueText("");
                }
                
                waiversField.setFrmElmtCntrlName("lngWaiverId");
                waiversField.setSectionId("32");
                jsonArraySucImpDetailsPage.put(waiversField.getRequest());
                
                FormSectionData vasField = new FormSectionData();
                if (!getVasIds().equals(""))
                {
                    vasField.setValueText(getVasIds());
                }
                else
                {
                    vasField.setValueText("");
                }
                vasField.setFrmElmtCntrlName("arrVAS");
                vasField.setSectionId("32");
                jsonArraySucImpDetailsPage.put(vasField.getRequest());
                
            }
            
            // POS Bill Services

            if(billServicesLayout.getVisibility() == View.VISIBLE && billServicesSpinner.getSelectedItem() != null && (!(billServicesSpinner.getSelectedItem().equals("Select"))))
            {
            	// Sent only when the section is visible and a real bill service is chosen.
            	FormSectionData billServices = new FormSectionData();
                billServices.setValueText(this.billServiceId);
                billServices.setFrmElmtCntrlName("itrBillServiceCode");
                billServices.setSectionId("33");
                jsonArraySucImpDetailsPage.put(billServices.getRequest());
                
                AppLogger.debug(new String[] { "Log billID : " + this.billServiceId
                		+ " billname : " + this.billServiceName});
            }
            
            
            
            // The personal email element is added only when the field is non-empty.
            if(personalEmailField != null)
            {
            	if(!personalEmailField.getText().toString().trim().equals(""))
                {
            		FormSectionData emailIdPersonalField = new FormSectionData();
	            	emailIdPersonalField.setValueText(NameValidator.normalizeSpaces(personalEmailField.getText().toString().trim()));
	            	emailIdPersonalField.setFrmElmtCntrlName("itrEmailIDPersonal");
	            	emailIdPersonalField.setSectionId("25");
	            	jsonArraySucImpDetailsPage.put(emailIdPersonalField.getRequest());
                }
            	
            }

            // POS Official Email ID

            String officialEmail = officialEmailField.getText().toString();
            AppLogger.debug("Log official email ="+officialEmail+" after ="+NameValidator.normalizeSpaces(officialEmail)+"//");
            // The official email element is always added, even when empty, after space
            // normalization.
            FormSectionData emailIdField = new FormSectionData();
            emailIdField.setValueText(NameValidator.normalizeSpaces(officialEmailField.getText().toString()));
            emailIdField.setFrmElmtCntrlName("itrEmailIdOfficial");
            emailIdField.setSectionId("25");
            
            // POS PAN Num

            FormSectionData panField = new FormSectionData();
            // With Form 60 chosen the PAN is sent empty, with PAN chosen it is sent uppercased,
            // and with neither chosen no value is set.
            if (form60Enabled)
            {
                if (form60Group.getCheckedRadioButtonId() == R.id.rb_form_60)
                {
                    panField.setValueText("");
                }
                else if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no)
                {
                    panField.setValueText(panNumberField.getText().toString().trim()
                            .toUpperCase());
                }
            }
            else
            {
                panField.setValueText(panNumberField.getText().toString().trim()
                        .toUpperCase());
            }
            panField.setFrmElmtCntrlName("itrPanNumber");
            panField.setSectionId("31");
            
            // POS Form 60
            
            if (form60Enabled)
            {
                // The Form 60 element is sent only in Form 60 circles, as "Y" or "N" by the
                // checked radio.
                FormSectionData form60Field = new FormSectionData();
                if (form60Group.getCheckedRadioButtonId() == R.id.rb_form_60)
                {
                    form60Field.setValueText("Y");
                }
                else if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no)
                {
                    form60Field.setValueText("N");
                }
                form60Field.setFrmElmtCntrlName("itrForm60Number");
                form60Field.setSectionId("31");
                jsonArraySucImpDetailsPage.put(form60Field.getRequest());
                
            }

            // The FOS display name, not the code, is sent here.
            FormSectionData fosCodeField = new FormSectionData();
            fosCodeField.setValueText(fosName);
            fosCodeField.setFrmElmtCntrlName("flexField 12");
            fosCodeField.setSectionId("24");
            
            // No signatory or MNP elements are added when the activation type is null or empty.
            if (activationTypeCategory != null && !activationTypeCategory.equals(""))
            {
                
                // POS Authorised Signatory

                if (activationTypeCategory.equals("COIP") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National"))
                {
                    // The signatory name comes from the spinner, or is empty when nothing is
                    // selected.
                    FormSectionData asField = new FormSectionData();

                    if (authSignatorySpinner.getSelectedItem() != null)
                    {
                    	asField.setValueText(authSignatorySpinner.getSelectedItem().toString().trim());
                    }
                    else
                    {
                    	asField.setValueText("");
                    }

                    asField.setFrmElmtCntrlName("itrAuthorizedSignatorName");
                    asField.setSectionId("26");
                    jsonArraySucImpDetailsPage.put(asField.getRequest());
                    
                    // POS Authorised Signatory Email
                                    
                    FormSectionData asEmailField = new FormSectionData();
                    asEmailField.setValueText(authorizedSignatoryEmailField.getText().toString().trim());
                    asEmailField.setFrmElmtCntrlName("itrAuthEmailId");
                    asEmailField.setSectionId("26");
                    jsonArraySucImpDetailsPage.put(asEmailField.getRequest());
                    
                    // POS Authorised Signatory Contact
                    
                    FormSectionData asContactField = new FormSectionData();
                    asContactField.setValueText(authorizedContactField.getText().toString().trim());
                    asContactField.setFrmElmtCntrlName("lngAuthSignContact");
                    asContactField.setSectionId("26");
                    jsonArraySucImpDetailsPage.put(asContactField.getRequest());
                    
                }
                
                // Both MNP IOIP and MNP COIP types send the current bill, subscriber type, last
                // bill, port-in code, AON and last paid values.
                if (activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National") || activationTypeCategory.equals("MNP_IOIP"))
                {
                	FormSectionData currentBillValueField = new FormSectionData();
                	currentBillValueField.setValueText(this.currentBillValueField.getText().toString().trim());
                	currentBillValueField.setFrmElmtCntrlName("lngCurrentBillValue");
                	currentBillValueField.setSectionId("53");
                	jsonArraySucImpDetailsPage.put(currentBillValueField.getRequest());
                	
                	FormSectionData subscriberTypeField = new FormSectionData();
                	if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_prepaid)
                	{
                		subscriberTypeField.setValueText(prepaidSubscriberTypeId);
                	}
                	else if (subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid)
                	{
                		subscriberTypeField.setValueText(postpaidSubscriberTypeId);
                	}
                	subscriberTypeField.setFrmElmtCntrlName("lngExstSubscriberTypeId");
                	subscriberTypeField.setSectionId("53");
                	jsonArraySucImpDetailsPage.put(subscriberTypeField.getRequest());
                	
                	FormSectionData lastBillValueField = new FormSectionData();
                	lastBillValueField.setValueText(this.lastBillValueField.getText().toString().trim());
                	lastBillValueField.setFrmElmtCntrlName("lngLastBillValue");
                	lastBillValueField.setSectionId("53");
                	jsonArraySucImpDetailsPage.put(lastBillValueField.getRequest());
                	
                	FormSectionData portInCodeField = new FormSectionData();
                	portInCodeField.setValueText(this.portInCodeField.getText().toString().trim());
                	portInCodeField.setFrmElmtCntrlName("itrPortInCode");
                	portInCodeField.setSectionId("53");
                	jsonArraySucImpDetailsPage.put(portInCodeField.getRequest());
                	
                	FormSectionData subscriberAonField = new FormSectionData();
                	subscriberAonField.setValueText(this.subscriberAonField.getText().toString().trim());
                	subscriberAonField.setFrmElmtCntrlName("lngSubscriberAON");
                	subscriberAonField.setSectionId("53");
                	jsonArraySucImpDetailsPage.put(subscriberAonField.getRequest());
                	
                	// The bill option is sent only while its group's parent is visible, using the
                	// id of the checked radio.
                	if(((View)billOptionGroup.getParent()).getVisibility() == View.VISIBLE)
                    {
                    	FormSectionData billOption = new FormSectionData();
                		if (billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill)
                		{
                			billOption.setValueText(this.withBillOptionId);
                		}
                		else if (billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill)
                		{
                			billOption.setValueText(this.withoutBillOptionId);
                		}
	                	billOption.setFrmElmtCntrlName("itrBillOption");
	                	billOption.setSectionId("53");
	                	jsonArraySucImpDetailsPage.put(billOption.getRequest());
                    }
                	
                	// The existing credit limit is sent only while its row is visible.
                	if(((View)existingCreditLimitField.getParent()).getVisibility() == View.VISIBLE)
                	{
                		FormSectionData existingCreditlimitField = new FormSectionData();
                		existingCreditlimitField.setValueText(this.existingCreditLimitField.getText().toString().trim());
                		existingCreditlimitField.setFrmElmtCntrlName("lngExistingCreditLimit");
                		existingCreditlimitField.setSectionId("53");
                		jsonArraySucImpDetailsPage.put(existingCreditlimitField.getRequest());
                	}
                	
                	FormSectionData lastPaidValueField = new FormSectionData();
                	lastPaidValueField.setValueText(this.lastPaidValueField.getText().toString().trim());
                	lastPaidValueField.setFrmElmtCntrlName("lngLastPaidValue");
                	lastPaidValueField.setSectionId("53");
                	jsonArraySucImpDetailsPage.put(lastPaidValueField.getRequest());
                	
                	// The competitor limit is sent only when its row is visible and the value is
                	// non-empty, matching the case validateForm allows to stay empty.
                	if(((View)competitorCreditLimitField.getParent()).getVisibility() == View.VISIBLE)
                	{
                		if( !this.competitorCreditLimitField.getText().toString().trim().isEmpty())
                		{
                			FormSectionData competitorCreditLimitField = new FormSectionData();
                        	competitorCreditLimitField.setValueText(this.competitorCreditLimitField.getText().toString().trim());
                        	competitorCreditLimitField.setFrmElmtCntrlName("lngCompetitorsCreditLimit");
                        	competitorCreditLimitField.setSectionId("26");
                           	jsonArraySucImpDetailsPage.put(competitorCreditLimitField.getRequest());
                		}
                	}
                	
                	// UPC dates are sent as typed, and only when the mnpPostpaidDeclarationCircles
                	// configuration is present.
                	if(activationFacade.hasValue("mnpPostpaidDeclarationCircles"))
                	{
                		FormSectionData upcDateField = new FormSectionData();
                    	upcDateField.setValueText(this.upcDateField.getText().toString());
                    	upcDateField.setFrmElmtCntrlName("dtUpcDate");
                    	upcDateField.setSectionId("53");
                    	jsonArraySucImpDetailsPage.put(upcDateField.getRequest());
                    	
                    	FormSectionData upcValidityDateField = new FormSectionData();
                    	upcValidityDateField.setValueText(this.upcValidityDateField.getText().toString());
                    	upcValidityDateField.setFrmElmtCntrlName("dtUpcValidityDate");
                    	upcValidityDateField.setSectionId("53");
                    	jsonArraySucImpDetailsPage.put(upcValidityDateField.getRequest());
                	}
                
                }
            }
            
            // For circle code "23" the connection count is stored in preferences and sent with the
            // reason; otherwise the stored count is blanked.
            if(this.circleCode.equalsIgnoreCase("23"))
            {
            	SecurePreferenceHelper.saveSecureString(context, "itrNoDecConn", noOfConnectionField.getText().toString().trim());
            	FormSectionData connectionCount = new FormSectionData();
            	connectionCount.setValueText(this.noOfConnectionField.getText().toString().trim());
            	connectionCount.setFrmElmtCntrlName("itrNoDecConn");
            	connectionCount.setSectionId("24");
            	jsonArraySucImpDetailsPage.put(connectionCount.getRequest());
            	
            	FormSectionData newConnectionReason = new FormSectionData();
            	newConnectionReason.setValueText(NameValidator.normalizeSpaces(this.newConnectionReasonField.getText().toString().trim()));
            	newConnectionReason.setFrmElmtCntrlName("itrReasNewConn");
            	newConnectionReason.setSectionId("24");
            	jsonArraySucImpDetailsPage.put(newConnectionReason.getRequest());
            	
            }
            else
            {
            	SecurePreferenceHelper.saveSecureString(context, "itrNoDecConn", "");
            }
            
           
            
            // Elements built earlier are added now, so they follow all the conditional ones in the
            // array.
            jsonArraySucImpDetailsPage.put(tarriffPlanField.getRequest());
            jsonArraySucImpDetailsPage.put(schemePlanField.getRequest());
            jsonArraySucImpDetailsPage.put(emailIdField.getRequest());
            jsonArraySucImpDetailsPage.put(panField.getRequest());
            jsonArraySucImpDetailsPage.put(fosCodeField.getRequest());
            
            // Header values come from preferences written by earlier screens.
            flexiPackView.setActTypeId(SecurePreferenceHelper.getSecureString(context,
                    "activationTypeId"));
            flexiPackView.setCustTypeId(SecurePreferenceHelper.getSecureString(context,
                    "customerTypeId"));
            flexiPackView.setCustClassId(SecurePreferenceHelper.getSecureString(context,
                    "customerClassId"));
            flexiPackView.setPrimaryEntId(SecurePreferenceHelper.getSecureString(context,
                    "retailerCode"));
            flexiPackView.setCorpAccountId(SecurePreferenceHelper.getSecureString(context,
                    "corpAccountId"));
            flexiPackView.setOuId(SecurePreferenceHelper.getSecureString(context,
                    "orgUnitId"));
            flexiPackView.setCircleId(SecurePreferenceHelper.getSecureString(context,
                    "circleCode"));
            flexiPackView.setIsCorporate(SecurePreferenceHelper.getSecureString(context,
                    "isCorporate"));
            flexiPackView.setIsFlexi(SecurePreferenceHelper.getSecureString(context,
                    "isFlexi"));
            flexiPackView.setIsRed(SecurePreferenceHelper.getSecureString(context,
                    "isRed"));
            flexiPackView.setIsHybrid(SecurePreferenceHelper.getSecureString(context,
                    "isHybrid"));
            
            // isPreToPost becomes "Y" only when the stored value equals "Y" ignoring case;
            // anything else sends "N".
            if(SecurePreferenceHelper.getSecureString(context, "isPreToPost") != null && !SecurePreferenceHelper.getSecureString(context, "isPreToPost").equals("") && SecurePreferenceHelper.getSecureString(context, "isPreToPost").equalsIgnoreCase("Y"))
            {
            	flexiPackView.setIsPreToPost("Y");
            }
            else
            {
            	flexiPackView.setIsPreToPost("N");
            }
            
            String orderDetailResponseDTOStr = null;
            // Order details in the intent mark this as a digital sale carrying that order's code.
            if(fragment.getActivity().getIntent() != null)
            {
            	orderDetailResponseDTOStr = fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
            }
            
            if (orderDetailResponseDTOStr != null && !orderDetailResponseDTOStr.isEmpty())
            {
                JSONObject orderDetailResponseDTO = new JSONObject(orderDetailResponseDTOStr);
                String orderCode = orderDetailResponseDTO.getString("order_Code");
                
                flexiPackView.setDigitalSale("Y");
                flexiPackView.setOrderCode(orderCode);
                String splashFrom = SecurePreferenceHelper.getSecureString(context, SessionKeys.splashFromKey);
                // The ecom flag is "Y" only for one specific splash source value.
                if ( splashFrom != null && !splashFrom.isEmpty() && splashFrom.equals("Ecomexpress"))
                {
                    flexiPackView.setIsEcom("Y");
                }
                else
                {
                    flexiPackView.setIsEcom("N");
                }
                
                if (orderDetailResponseDTO.has("PaymentMode"))
                {
                    String billMode = orderDetailResponseDTO.getString("PaymentMode");
                    flexiPackView.setPaymentMode(billMode);
                }
                else
                {
                    flexiPackView.setPaymentMode("");
                }
                
                if (orderDetailResponseDTO.has("ChargeType"))
                {
                    String billType = orderDetailResponseDTO.getString("ChargeType");
                    flexiPackView.setChargeType(billType);
                }
                else
                {
                    flexiPackView.setChargeType("");
                }
                
                // isResubmit false sends "Resubmit"; true, the value submitValidation passes,
                // sends "New".
                if(!isResubmit)
                {
                    flexiPackView.setIsResubmission("Resubmit");
                }
                else
                {
                    flexiPackView.setIsResubmission("New");
                }
            }
            else
            {
                // Without order details the digital-sale fields are reset, and the payment keys
                // are taken out of the request.
                flexiPackView.setDigitalSale("N");
                flexiPackView.setOrderCode("");
                flexiPackView.setIsEcom("N");
                flexiPackView.getRequest().remove("PaymentMode");
                flexiPackView.getRequest().remove("ChargeType");
            }
            
            flexiPackView.setTransactionId(SecurePreferenceHelper.getSecureString(context,
                    "transactionId"));
            
            flexiPackView.setUserId(SecurePreferenceHelper.getSecureString(context,
                    "userId"));
            
            // The deal id is sent only for corporate forms.
            if (SecurePreferenceHelper.getSecureString(context,
                    "isCorporate").equals("Y"))
            {
                flexiPackView.setDealId(SecurePreferenceHelper.getSecureString(context,
                        "dealId"));
            }
            
            // Images are read from preferences as saveImageExtras stored them, so the three extra
            // images are sent only when crImageAndGreenBill is set.
            if(crImageAndGreenBill == false)
            {
            	flexiPackView.setTariffEnrolImage(SecurePreferenceHelper.getSecureString(context,
                        "tariffEnrolImage"));
            	
                flexiPackView.setEmployeeImage(SecurePreferenceHelper.getSecureString(context,
                        "employeeImage"));
            }
            else
            {
	            flexiPackView.setTariffEnrolImage(SecurePreferenceHelper.getSecureString(context,
	                    "tariffEnrolImage"));
	            
	            flexiPackView.setEmployeeImage(SecurePreferenceHelper.getSecureString(context,
	                    "employeeImage"));
	            
	            flexiPackView.setOtherImages(SecurePreferenceHelper.getSecureString(context,
	                    "otherImages"));
	            
	            flexiPackView.setPreviousOperatorBill(SecurePreferenceHelper.getSecureString(context,
	                    "previousOperatorBill"));
	            
	            flexiPackView.setAuthorizationLetter(SecurePreferenceHelper.getSecureString(context,
	                    "authorizationLetter"));
            }
            
            
            formElementVO.put("formElementVO",
                    jsonArraySucImpDetailsPage);
            
            JSONObject offerParamsList = new JSONObject();
            offerParamsList.put("formElementVO",
                    buildOfferParamsJson());
            
            try
            {
                // Shape: formElementList and offerParameterList each wrap a formElementVO array,
                // and flexiFormElementList is added only for flexi plans.
                JSONObject fullJsonForm = new JSONObject();
                fullJsonForm.put("formElementList", formElementVO);
                fullJsonForm.put("offerParameterList", offerParamsList);
                
                if (SecurePreferenceHelper.getSecureString(context,
                        "isFlexi").equals("Y"))
                {
                    fullJsonForm
                            .put("flexiFormElementList", buildFlexiJson());
                }
                flexiPackView.setFlexiData(fullJsonForm);
                // Assigned only here, so an exception above leaves the earlier value for
                // ValidateCafTask.
                this.cafResultJson = flexiPackView.getRequest();
                AppLogger.debug(new String[] { "***CAF Validation Form Json"
                        + cafResultJson.toString().trim() });
                
            }
            catch (Exception e)
            {
                AppLogger.errorWithThrowable(e);
            }
            
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
        
    }

    /**
     * Runs for the tariff field and both UPC date fields, without regard to which view changed or
     * in which direction. Whenever the tariff field lacks focus, its text must be in the active
     * plan list, or the user gets a toast and the field is cleared. Empty text is normally not in
     * the list, so it also triggers the toast.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
    	AppLogger.debug("onfocus changed" +schemeSpinner.hasFocus());

        // Example: leaving a partly typed name such as "Plan 4" clears it, and moving focus
        // between the date fields repeats the check.
        if (!tariffPlanField.hasFocus())
        {
            ArrayList<String> tariffPlanNames = new ArrayList<String>();
            if (SecurePreferenceHelper.getSecureString(context, "isFlexi")
                    .equals("Y"))
            {
                tariffPlanNames = flexiTariffPlanNames;
            }
            else if (SecurePreferenceHelper.getSecureString(context,
                    "isCorporate").equals("N"))
            {
                tariffPlanNames = consumerTariffPlanNames;
            }
            else if (SecurePreferenceHelper.getSecureString(context,
                    "isCorporate").equals("Y"))
            {
                tariffPlanNames = corporateTariffPlanNames;
            }
            // The list is chosen the same way as in isTariffPlanValid, and when neither flag
            // matches, the empty list rejects every text.
            if (!tariffPlanNames.contains(tariffPlanField.getText().toString()))
            {
            	Toast.makeText(context, "Please select Valid Tarrif Plan",Toast.LENGTH_SHORT).show();
                tariffPlanField.setText("");
            }
        }
    }
    
    /**
     * Returns whether the field text is an exact, case-sensitive entry of the list chosen by
     * isFlexi and isCorporate, and false when neither flag matches.
     */
    public boolean isTariffPlanValid()
    {
        ArrayList<String> tariffPlanNames = new ArrayList<String>();
        if (SecurePreferenceHelper.getSecureString(context, "isFlexi")
                .equals("Y"))
        {
            tariffPlanNames = flexiTariffPlanNames;
        }
        else if (SecurePreferenceHelper.getSecureString(context, "isCorporate")
                .equals("N"))
        {
            tariffPlanNames = consumerTariffPlanNames;
        }
        else if (SecurePreferenceHelper.getSecureString(context, "isCorporate")
                .equals("Y"))
        {
            tariffPlanNames = corporateTariffPlanNames;
        }
        
        return tariffPlanNames.contains(tariffPlanField.getText().toString());
    }
    
    /**
     * Returning false lets touch events continue to the view's normal handling.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        return false;
    }
    
    /**
     * Returning false leaves editor actions to the default behaviour.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        return false;
    }

    /**
     * Joins the ids of the VAS spinner's current selections with commas and no trailing comma;
     * with ids A→11 and B→12, selecting A and B gives "11,12". Any outer exception returns an
     * empty string.
     */
    final String getVasIds()
    {
        try{
        String vasIdString = "";
        ArrayList ridvasnames = vasSpinner.getSelectedItems();
        JSONArray tempVasNamesArr = new JSONArray();
        
        for (int i = 0; i < ridvasnames.size(); i++)
        {
            tempVasNamesArr.put(ridvasnames.get(i));
        }
        
        for (int i = 0; i < tempVasNamesArr.length(); i++)
        {
            try
            {
                // A name with no id entry adds the text null at its position.
                String id = vasIds.get(tempVasNamesArr.get(i));
                if (i == tempVasNamesArr.length() - 1)
                {
                    vasIdString += id;
                }
                else
                {
                    vasIdString += id + ",";
                }
            }
            catch (Exception e)
            {
                AppLogger.errorWithThrowable(e);
            }
        }
        return vasIdString;
        }catch (Exception e) {
        	// A failure outside the per-item step, such as a missing spinner list, gives an empty
        	// result.
        	AppLogger.errorWithThrowable(e);
        	return "";
		}
    }

    /**
     * Same joining as getVasIds, applied to the waiver spinner's current selections and waiverIds.
     */
    private String getWaiverIds()
    {
        try{
        String waiverIdString = "";
        ArrayList ridwaivernames = waiversSpinner.getSelectedItems();
        JSONArray tempWaiverNamesArr = new JSONArray();
        
        for (int i = 0; i < ridwaivernames.size(); i++)
        {
            tempWaiverNamesArr.put(ridwaivernames.get(i));
        }
        
        for (int i = 0; i < tempWaiverNamesArr.length(); i++)
        {
            try
            {
                String id = waiverIds
                        .get(tempWaiverNamesArr.get(i));
                if (i == tempWaiverNamesArr.length() - 1)
                {
                    waiverIdString += id;
                }
                else
                {
                    waiverIdString += id + ",";
                }
            }
            catch (JSONException e)
            {
                AppLogger.errorWithThrowable(e);
            }
        }
        
        return waiverIdString;
        }catch(Exception e)
        {
        	AppLogger.errorWithThrowable(e);
        	return "";
        }
    }
    
    /**
     * Joins ids for the stored vasSelectedNames list rather than the spinner, and is used when a
     * deal id is present.
     */
    final String getVasIdsSelected()
    {
        ArrayList ridvasnames = vasSelectedNames;
        JSONArray tempVasNamesArr = new JSONArray();
        String vasIdString = "";
        
        for (int i = 0; i < ridvasnames.size(); i++)
        {
            tempVasNamesArr.put(ridvasnames.get(i));
        }
        
        for (int i = 0; i < tempVasNamesArr.length(); i++)
        {
            try
            {
                String id = vasIds.get(tempVasNamesArr.get(i));
                if (i == tempVasNamesArr.length() - 1)
                {
                    vasIdString += id;
                }
                else
                {
                    vasIdString += id + ",";
                }
            }
            catch (Exception e)
            {
                AppLogger.errorWithThrowable(e);
            }
        }
        return vasIdString;
    }

    /**
     * Joins ids for the stored waiverSelectedNames list; used with deal ids, and an outer
     * exception returns an empty string.
     */
    private String getWaiverIdsSelected()
    {
        try{
        String waiverIdString = "";
        ArrayList ridwaivernames = waiverSelectedNames;
        JSONArray tempWaiverNamesArr = new JSONArray();
        
        for (int i = 0; i < ridwaivernames.size(); i++)
        {
            tempWaiverNamesArr.put(ridwaivernames.get(i));
        }
        
        for (int i = 0; i < tempWaiverNamesArr.length(); i++)
        {
            try
            {
                String id = waiverIds
                        .get(tempWaiverNamesArr.get(i));
                if (i == tempWaiverNamesArr.length() - 1)
                {
                    waiverIdString += id;
                }
                else
                {
                    waiverIdString += id + ",";
                }
            }
            catch (JSONException e)
            {
                AppLogger.errorWithThrowable(e);
            }
        }
        
        return waiverIdString;
        }catch(Exception e)
        {
        	AppLogger.errorWithThrowable(e);
        	return "";
        }
    }
    
     /**
      * Gives the waiver spinner one entry per item, all checked or all unchecked by selectedVal,
      * and a title. The title is a leading space plus the names run together when checked, for
      * example " W1W2", and "Select Waiver" when unchecked. An empty list leaves the title as a
      * single space.
      */
     void setupWaiverSpinner(ArrayList ridItems, boolean selectedVal)
    {
        ArrayList<StatusHolder> ridListVOArray = new ArrayList<StatusHolder>();
        String items = " ";
        
        for (int i = 0; i < ridItems.size(); i++)
        {
            StatusHolder ridVO = new StatusHolder();
            ridVO.setText(ridItems.get(i).toString());
            ridVO.setChecked(selectedVal);
            ridListVOArray.add(ridVO);
            // With selectedVal true the names are appended with no separator after the leading
            // space.
            if (selectedVal)
            {
                items = items + ridItems.get(i).toString();
            }
            else
            {
            	items = "Select Waiver";
            }
        }
         
        // The listener receives this instance so selection changes can reach the shared lists.
        waiversSpinner.setItems(ridListVOArray, items,selectedVal, new WaiverSelectListener(this));
    }
    
     /**
      * Same construction as setupWaiverSpinner for the VAS spinner, with "Select VAS" as the
      * unchecked title and DealClearListener as the listener.
      */
     void setupVasSpinner(ArrayList ridItems, boolean selectedVal)
    {
        ArrayList<StatusHolder> ridListVOArray = new ArrayList<StatusHolder>();
        String items = " ";
        
        for (int i = 0; i < ridItems.size(); i++)
        {
            StatusHolder ridVO = new StatusHolder();
            ridVO.setText(ridItems.get(i).toString());
            ridVO.setChecked(selectedVal);
            ridListVOArray.add(ridVO);
            if (selectedVal)
            {
                items = items + ridItems.get(i).toString();
            }
            else
            {
            	items = "Select VAS";
            }
        }
        
        AppLogger.debug(" Title........" + items);
        vasSpinner.setItems(ridListVOArray, items,selectedVal, new DealClearListener(this));
    }
    
     /**
      * Shows a one-button alert with the response message, or "Something went wrong" when the
      * response is null. A failure to show it is logged to the analytics tracker and the app log.
      */
     void showResponseDialog(Response response, boolean requiredToResync)
    {
        try
        {
            String message = "Something went wrong";
            if (response != null)
            {
                message = response.getMessage().toString();
            }
            
            DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
            EmptyCallbackListener doxCallback = new EmptyCallbackListener(this);
            CustomAlertDialog errorDialog = new CustomAlertDialog(context, "", message, doxCallback, buttons);
            errorDialog.show();
        }
        catch (Exception e)
        {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

	/**
	 * ResultCallback entry point whose argument is a chosen tariff plan name. For any name other
	 * than "Select" it stores that plan's id, then loads schemes, tariff parameters and VAS for
	 * the plan, or asks first when flexi rows exist. It always clears isSubmitting at the end,
	 * even after an exception.
	 */
	@Override
	public void showMessage(String selRidTariffPlan)
	{
		try
        {
        	boolean doNotShowMessage = false;
        	String tariffPlanId = "";
        	if(!selRidTariffPlan.equals("Select"))
         	{
			 	// In tariff-details circles a new plan needs fresh consent.
			 	if(activationFacade.hasValue("postpaidTariffDetailsCircle"))
			 	{
			 		tariffDetailsConsent = false;
			 	}
			 	
                // Lists are searched consumer first, then corporate, then flexi, so a name in more
                // than one list takes its consumer id.
                if (consumerTariffPlanNames.contains(selRidTariffPlan))
                {
                    tariffPlanId = tariffPlanIds.get(selRidTariffPlan);
                    SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", tariffPlanId);
                }
                else if (corporateTariffPlanNames.contains(selRidTariffPlan))
                {
                	tariffPlanId = corporateTariffPlanIds.get(selRidTariffPlan);
                	SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", tariffPlanId);
                }
                else if (flexiTariffPlanNames.contains(selRidTariffPlan))
                {
                	tariffPlanId = flexiTariffPlanIds.get(selRidTariffPlan);
                	SecurePreferenceHelper.saveSecureString(context, "tariffPlanId", tariffPlanId);
                	// When flexi rows exist, loading waits for the user to confirm the rows'
                	// deletion in the dialog, whose listener receives this instance.
                	if (flexiPacksContainer.getChildCount() > 0)
                    {
                        
                        try
                        {
                            doNotShowMessage = true;
                            DialogButton[] buttons = new DialogButton[] { DialogButton.BOTH };
                            CustomAlertDialog errorDialog = new CustomAlertDialog(context, "", "Currently added Flexi Packs will be deleted.Would you like to continue?", new ServicesLoadListener(this), buttons);
                            errorDialog.show();
                        }
                        catch (Exception e)
                        {
                            AppLogger.errorWithThrowable(e);
                        }
                        
                    }
                    else
                    {
                    	// On API level HONEYCOMB or later the four loads run in parallel on the
                    	// thread pool; below it they use plain execute.
                    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        {
                            new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "MinMaxCount").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            
                            doNotShowMessage = true;
                            new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "Scheme").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        	new TariffPlanTask(this, (Activity) context, true, this.getVasIds()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        	new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "VasOnPricePlan").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                       
                        }
                        else
                        {
                        	 new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "MinMaxCount").execute();
                        	 
                        	 doNotShowMessage = true;
                             new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "Scheme").execute();
                             new TariffPlanTask(this,(Activity)context, true, this.getVasIds()).execute();
                             new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "VasOnPricePlan").execute();
                       
                        }
                    }
                }
                
                AppLogger.debug("***tariffPlanId : " + tariffPlanId);
                
                // Set when the flexi branch already started its own loads or dialog.
                if (!doNotShowMessage)
                {
                    if (SecurePreferenceHelper.getSecureString(context, "dealId") == null || SecurePreferenceHelper.getSecureString(context,"dealId").equals(""))
                    {
                    	// Non-flexi plans reload only when no deal id is stored. New forms also
                    	// fetch VAS, and both paths clear the old tariff parameter rows first.
                    	if(isNewCaf)
                    	{
                    		new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "Scheme").execute();
                            tariffParamsContainer.removeAllViews();
                            new TariffPlanTask(this,(Activity)context, true, this.getVasIds()).execute();
                            new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "VasOnPricePlan").execute();
                    	}
                    	else
                    	{
                    		new FetchLovsTask(this, (Activity) context, this.circleCode, this.retailerCode, "Scheme").execute();
                            tariffParamsContainer.removeAllViews();
                            new TariffPlanTask(this,(Activity)context, true, this.getVasIds()).execute();
                    	}
                    }
                }
                
         	}
			
			// Clearing here lets submitValidation run again after a plan selection.
			isSubmitting = false;
        }
        catch (Exception e)
        {
        	isSubmitting = false;
            AppLogger.errorWithThrowable(e);
        }
	}

	/**
	 * Stores the tariff details dialog's answer, which validateForm requires to be true while the
	 * details layout is visible.
	 */
	@Override
	public void setSuccess(Boolean success)
	{
		this.tariffDetailsConsent = success;
        AppLogger.debug("checkConsentOfTariffDetails : " + tariffDetailsConsent);
	}
	
	/**
	 * Locks the form for a prefilled order. Identity, email, tariff, scheme, bill service and
	 * connection inputs are disabled, and the validate button and tariff details are hidden. With
	 * isJson true the values are then filled from the order; otherwise the parameter rows, FOS,
	 * MNP inputs and image views are disabled as well.
	 */
	public void populateNeoData(JSONObject neoDataJsonObject, Boolean isJson)
	{
		boolean isMnp = false;
	    // Only the MNP IOIP spellings count here; MNP COIP forms keep their MNP rows and radio
	    // groups editable.
	    isMnp = (activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"));
	    
	    AppLogger.debug("neoDataJsonObject : " + neoDataJsonObject.toString());
	    
    	for (int i = 0; i < form60Group.getChildCount(); i++)
        {
        	form60Group.getChildAt(i).setEnabled(false);
        }
	    
	    this.panNumberField.setEnabled(false);
	    this.panNumberField.setTextColor(Color.GRAY);
	    
	    this.personalEmailField.setEnabled(false);
	    this.personalEmailField.setTextColor(Color.GRAY);
	    this.officialEmailField.setEnabled(false);
	    this.officialEmailField.setTextColor(Color.GRAY);
	    
	    this.tariffPlanField.setEnabled(false);
	    this.tariffPlanField.setTextColor(Color.GRAY);
	    
	    this.schemeSpinner.setEnabled(false);
	    
	    // The section is shown here, and applyActivationVisibility may hide it again when
	    // crImageAndGreenBill is false.
	    billServicesLayout.setVisibility(View.VISIBLE);
	    billServicesSpinner.setEnabled(false);
	    
	    noOfConnectionField.setEnabled(false);
	    noOfConnectionField.setTextColor(Color.GRAY);
	    
	    // Hidden so a prefilled order cannot be validated through this button.
	    validateButton.setVisibility(View.GONE);
	    
	    tariffDetailsLayout.setVisibility(View.GONE);
	    
	    // MNP IOIP orders hide the bill value, paid value and validity rows and lock the
	    // subscriber type, bill option and AON inputs.
	    if (isMnp)
	    {
	    	lastBillLayout.setVisibility(View.GONE);
	    	lastPaidLayout.setVisibility(View.GONE);
	    	currentBillLayout.setVisibility(View.GONE);
	    	upcValidityDateLayout.setVisibility(View.GONE);
	    	
	    	for (int i = 0; i < subscriberTypeGroup.getChildCount(); i++)
	        {
	        	subscriberTypeGroup.getChildAt(i).setEnabled(false);
	        }
	    	
    		for (int i = 0; i < billOptionGroup.getChildCount(); i++)
            {
            	billOptionGroup.getChildAt(i).setEnabled(false);
            }
	    	
	    	subscriberAonField.setEnabled(false);
	    	subscriberAonField.setTextColor(Color.GRAY);
	    }
	    
	    // Waivers and VAS are hidden for every prefilled order.
	    hideFlexiSections();

	    if (isJson)
	    {
		    fillFormFromJson(neoDataJsonObject, isMnp);
	    }
	    else
	    {   	    
	        // These rows lock what already exists in the containers; rows added later stay
	        // editable.
	        for (int i = 0; i < billServicesParamsLayout.getChildCount(); i++)
	        {
	            EditText paramField = (EditText) billServicesParamsLayout.getChildAt(i).findViewById(R.id.et_bill_serv_param_dox_code);
	            
	            paramField.setEnabled(false);
	            paramField.setTextColor(Color.GRAY);
	
	        }
	
	        for (int i = 0; i < tariffParamsContainer.getChildCount(); i++)
	        {
	            EditText paramField = (EditText) tariffParamsContainer.getChildAt(i).findViewById(R.id.et_tariffParamDoxCode);
	            
	            paramField.setEnabled(false);
	            paramField.setTextColor(Color.GRAY);
	        }
	
	    	this.upcDateCalendarButton.setEnabled(false);
	    	this.portInCodeField.setEnabled(false);
	    	this.competitorCreditLimitField.setEnabled(false);
	    	
	    	this.fosCodeField.setEnabled(false);
	    	this.fosSearchButton.setEnabled(false);
	    	this.fosSpinner.setEnabled(false);
	    	
	    	this.otherImagesView.setEnabled(false);
	    	this.previousOperatorBillView.setEnabled(false);
	    	this.authorizationLetterView.setEnabled(false);
	    	this.tariffFormImage.setEnabled(false);
	    	this.employeeIdView.setEnabled(false);
	    }
	    
	}

	/**
	 * Hides only the waiver and VAS sections; flexi pack rows are not affected.
	 */
	private void hideFlexiSections()
	{
		waiversLayout.setVisibility(View.GONE);
        valueAddedLayout.setVisibility(View.GONE);
	}

	/**
	 * Copies order values into the form: Form 60 or PAN, emails, the single scheme and bill
	 * service, tariff and bill service parameters, MNP details and the connection count. It also
	 * stores the ids buildCafJson sends.
	 */
	private void fillFormFromJson(JSONObject neoDataJsonObject, Boolean isMnp)
	{
		String form60, email, officialEmail, schemeName, schemeId, tarrifParamJson, billServiceParamJson ;
		// optString is used so that absent keys do not throw.
		form60 = neoDataJsonObject.optString("form60");
	    email = neoDataJsonObject.optString("email_Id");
	    officialEmail = neoDataJsonObject.optString("OfficialEmailID");
	    
	    schemeName = neoDataJsonObject.optString("scheme_name");
	    schemeId = neoDataJsonObject.optString("scheme_id");
	    
	    tarrifParamJson = neoDataJsonObject.optString("tarrifParameter");
	    billServiceParamJson = neoDataJsonObject.optString("bill_Service_Parameter");
        
        // "Y" selects Form 60 and "N" selects PAN and fills the number, both ignoring case; any
        // other value leaves the radios as they were.
        if (form60.equalsIgnoreCase("Y"))
        {
    		form60Group.check(R.id.rb_form_60);
    		
        }
        else if (form60.equalsIgnoreCase("N"))
        {
    		form60Group.check(R.id.rb_pan_no);
    		
    		String panNumber = neoDataJsonObject.optString("pan_number");
    		this.panNumberField.setText(panNumber);
        }

	    this.personalEmailField.setText(email);
	    this.officialEmailField.setText(officialEmail);
	    
	    // The scheme list becomes the order's single scheme, and its id is stored as schemeId for
	    // buildCafJson.
	    schemeNames.clear();
	    schemeIds = new HashMap<String, String>();
	    schemeNames.add(schemeName);
	    schemeIds.put(schemeName, schemeId);

	    SecurePreferenceHelper.saveSecureString(context, "schemeId", schemeIds.get(schemeName));
	    this.schemeAdapter.notifyDataSetChanged();


	    // The bill service list becomes the single preference read in populateFromIntentOrNew.
	    this.billServicesNames.clear();
	    this.billServicesIds = new HashMap<String, String>();
	    this.billServicesNames.add(this.billPreferenceName);
	    this.billServicesIds.put(this.billPreferenceName, this.billPreferenceId);
	    
	    // Setting the id directly means buildCafJson and the parameter row tags use the order's
	    // bill service without a spinner event.
	    this.billServiceId = this.billPreferenceId;
	    
	    this.personalEmailMandatoryView.setVisibility(View.VISIBLE);
	    
	    this.billServicesAdapter.notifyDataSetChanged();
	    
	    // Loads FOS entries with an empty code and true as the last flag, then hides the search
	    // row so no other FOS can be searched.
	    new FosLoadTask(this, (Activity) context, this.circleCode, this.retailerCode, "", true).execute();

	    searchFosLayout.setVisibility(View.GONE);
	    
	    // Each parameter section is filled only when its text parses as a JSON array.
	    if (JsonUtils.parseArray(tarrifParamJson) != null)
        {
        	populateTariffParams(tarrifParamJson);
        }
        
        if (JsonUtils.parseArray(billServiceParamJson) != null)
        {
        	populateBillServices(billServiceParamJson);
        }
        
        if (isMnp)
        {
        	String subscriberTypeId = neoDataJsonObject.optString("existing_subscriber_typeId");
    		String subscriberTypeName = neoDataJsonObject.optString("existing_subscriber_type_name");
    		String billOptionName = neoDataJsonObject.optString("bill_option_name");
    		String billOptionId = neoDataJsonObject.optString("bill_option_id");
    		String subscriberAon = neoDataJsonObject.optString("subscriber_AON");
    		
    		// The matched radio is checked, and the order's id replaces the default sent for that
    		// option; an unmatched name keeps the defaults.
    		if(subscriberTypeName.equalsIgnoreCase("prepaid"))
	    	{
	    		subscriberTypeGroup.check(R.id.rb_prepaid);
	    		this.prepaidSubscriberTypeId = subscriberTypeId;
	    	}
	    	else if(subscriberTypeName.equalsIgnoreCase("postpaid"))
	    	{
	    		subscriberTypeGroup.check(R.id.rb_postpaid);
	    		this.postpaidSubscriberTypeId = subscriberTypeId;
	    	}
    		
    		// Bill option names are compared ignoring case, so "withbill" also matches.
    		if(billOptionName.equalsIgnoreCase("withBill"))
	    	{
	    		billOptionGroup.check(R.id.rb_with_bill);
	    		this.withBillOptionId = billOptionId;
	    	}
	    	else if(billOptionName.equalsIgnoreCase("withOutBill"))
	    	{
	    		billOptionGroup.check(R.id.rb_without_bill);
	    		this.withoutBillOptionId = billOptionId;
	    	}
	    	
	    	subscriberAonField.setText(subscriberAon);
	
        }
        
        // The count is filled only while the extra connection layout is visible, meaning circle
        // code "23".
        if(jAndKLayout.getVisibility() == View.VISIBLE)
        {
	        String noOfConnection = neoDataJsonObject.optString("no_of_connection");
	        noOfConnectionField.setText(noOfConnection);
	        noOfConnectionField.setTextColor(Color.GRAY);
        }
        
	}

	/**
	 * Builds one locked row per distinct paramName, keeping the first occurrence's value. Repeated
	 * names are collected into billServicesParamNames instead, for example two "A" entries give
	 * one row "A" and one list entry. Every row is tagged with the current billServiceId.
	 */
	private void populateBillServices(String billServiceJsonStr)
	{
		try
        {
            AppLogger.debug(new String[] { "Data Bill Services Plan"
                    + billServiceJsonStr });
            
            billServicesJson = new JSONArray(billServiceJsonStr);
            
            // An existing list is cleared and given a "Select" head; a new list starts empty.
            if (billServicesParamNames != null)
            {
                billServicesParamNames.clear();
                billServicesParamNames.add(0, "Select");
            }
            else
            {
                billServicesParamNames = new ArrayList<String>();
                
            }
            
            ArrayList<String> paramNames = new ArrayList<String>();
            ArrayList<String> paramIds = new ArrayList<String>();
            ArrayList<String> paramValues = new ArrayList<String>();
            
            // The whole array is read before any row is built, so a malformed entry stops the
            // method with no rows added.
            for (int j = 0; j < billServicesJson.length(); j++)
            {
            	
            	if(!(paramNames).
                        contains((billServicesJson.getJSONObject(j).getString("paramName"))))
            	{
            		paramNames.add((billServicesJson.getJSONObject(j)
                            .getString("paramName")));
            		// Every row gets the same tag, the current bill service id, which
            		// buildOfferParamsJson sends as offerId.
            		paramIds.add(this.billServiceId);
            		paramValues.add((billServicesJson.getJSONObject(j)
                            .getString("paramValue")));
            	}
            	else
            	{
            		billServicesParamNames.add((billServicesJson.getJSONObject(j)
                            .getString("paramName")));
            	}
            	
            }
            
            // Rows are appended after any rows already in the layout.
            for (int i = 0; i < paramNames.size(); i++)
            {
                
                View paramBox = LayoutInflater.from(
                        context).inflate(R.layout.bill_services_layout, null);
                
                TextView paramNameField = (TextView) paramBox
                        .findViewById(R.id.tv_bill_serv_param_name);

                paramNameField.setText(paramNames.get(i));

                EditText paramValueField = (EditText) paramBox
                        .findViewById(R.id.et_bill_serv_param_dox_code);

                paramValueField.setTag(paramIds.get(i));
                paramValueField.setText(paramValues.get(i));
                paramValueField.setEnabled(false);
                
                billServicesParamsLayout.addView(paramBox);
                
                // A non-empty green bill email replaces the server value in the Delivery email ID
                // row.
                if (!(greenBillEmail == null) && !greenBillEmail.equalsIgnoreCase("")
                        && paramNameField.getText().toString().equalsIgnoreCase("Delivery email ID"))
                {
                    paramValueField.setText(greenBillEmail);
                }
                
            }
            
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
	}

	/**
	 * Builds one locked row per distinct paramName, keeping the first occurrence's dox code and
	 * value. Each value field is tagged with its dox code, which buildOfferParamsJson sends as
	 * offerId.
	 */
	private void populateTariffParams(String tariffPlanJsonStr)
	{
		try
        {
            AppLogger.debug(new String[] { "Data Tarrif Plan"
                    + tariffPlanJsonStr });
            
            tariffPlanJson = new JSONArray(tariffPlanJsonStr);
            
            // Recreated on every call and collects only the repeated parameter names.
            tariffParamNames = new ArrayList<String>();
            
            ArrayList<String> offerParamNames = new ArrayList<String>();
            ArrayList<String> doxCodes = new ArrayList<String>();
            ArrayList<String> paramValues = new ArrayList<String>();
            
            // getString throws on a missing key, which stops the method before any row is added.
            for (int j = 0; j < tariffPlanJson.length(); j++)
            {
            	if(!(offerParamNames).
                        contains((tariffPlanJson.getJSONObject(j).getString("paramName"))))
            	{
            		offerParamNames.add((tariffPlanJson.getJSONObject(j)
                            .getString("paramName")));
                    doxCodes.add((tariffPlanJson.getJSONObject(j)
                            .getString("paramDoxCode")));
                    paramValues.add((tariffPlanJson.getJSONObject(j)
                            .getString("paramValue")));
            	}
            	else
            	{
            		tariffParamNames.add((tariffPlanJson.getJSONObject(j)
                            .getString("paramName")));
            	}
            	
            }
            
            for (int i = 0; i < offerParamNames.size(); i++)
            {
                
                View paramBox = LayoutInflater.from(
                        context).inflate(R.layout.layout_tariff_item, null);
                
                TextView paramNameField = (TextView) paramBox
                        .findViewById(R.id.tv_tariffParamName);

                paramNameField.setText(offerParamNames.get(i));

                EditText paramValueField = (EditText) paramBox
                        .findViewById(R.id.et_tariffParamDoxCode);

                // The tag has to hold the dox code for buildOfferParamsJson to send an offerId.
                paramValueField.setTag(doxCodes.get(i));
                paramValueField.setText(paramValues.get(i));
                paramValueField.setEnabled(false);
                
                tariffParamsContainer.addView(paramBox);
                
            }
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
		
	}

	/**
	 * Re-enables the inputs populateNeoData locked and shows the FOS search row again. MNP IOIP
	 * forms also unlock the radio groups and AON. With isConfirm true it refetches tariff plans
	 * and, when crImageAndGreenBill is set, bill services.
	 */
	public void setFieldsEnabled(Boolean isConfirm)
	{
		boolean isMnp = false;
	    isMnp = (activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP_IOIP"));
	    
    	for (int i = 0; i < form60Group.getChildCount(); i++)
        {
        	form60Group.getChildAt(i).setEnabled(true);
        }
    	
	    this.panNumberField.setEnabled(true);
	    this.panNumberField.setTextColor(Color.BLACK);
	    
	    this.personalEmailField.setEnabled(true);
	    this.personalEmailField.setTextColor(Color.BLACK);
	    this.officialEmailField.setEnabled(true);
	    this.officialEmailField.setTextColor(Color.BLACK);
	    
	    this.tariffPlanField.setEnabled(true);
	    this.tariffPlanField.setTextColor(Color.BLACK);
	    
	    this.schemeSpinner.setEnabled(true);
	    this.billServicesSpinner.setEnabled(true);
	    
	    noOfConnectionField.setEnabled(true);
	    noOfConnectionField.setTextColor(Color.BLACK);
	    
	    searchFosLayout.setVisibility(View.VISIBLE);
	    fosCodeField.setEnabled(true);
	    fosCodeField.setTextColor(Color.BLACK);
	    
	    fosSearchButton.setEnabled(true);
	    fosSpinner.setEnabled(true);
	    
	    for (int i = 0; i < billServicesParamsLayout.getChildCount(); i++)
        {
            EditText paramField = (EditText) billServicesParamsLayout.getChildAt(i).findViewById(R.id.et_bill_serv_param_dox_code);
            
        	paramField.setEnabled(true);
            paramField.setTextColor(Color.BLACK);

        }

        for (int i = 0; i < tariffParamsContainer.getChildCount(); i++)
        {
            EditText paramField = (EditText) tariffParamsContainer.getChildAt(i).findViewById(R.id.et_tariffParamDoxCode);
            
            paramField.setEnabled(true);
            paramField.setTextColor(Color.BLACK);
        }
        
        if (isMnp)
	    {
			subscriberAonField.setEnabled(true);
        	subscriberAonField.setTextColor(Color.BLACK);
		    
		    for (int i = 0; i < subscriberTypeGroup.getChildCount(); i++)
	        {
	        	subscriberTypeGroup.getChildAt(i).setEnabled(true);
	        }
		    
		    for (int i = 0; i < billOptionGroup.getChildCount(); i++)
	        {
	        	billOptionGroup.getChildAt(i).setEnabled(true);
	        }
	    }
        
        // The refetch lets the user replace the single prefilled plan and bill service.
        if (isConfirm)
        {
        	fetchTariffPlans();
        	if (crImageAndGreenBill)
        	{
        		new BillServicesTask(this, (Activity) context, circleCode).execute();
        	}
        }
        
	}

	/**
	 * Stores isResubmit, rebuilds the request, and starts ValidateCafTask with it and the tariff
	 * plan text.
	 */
	public void onSubmitConfirmed(Boolean isResubmit)
    {
    	this.isResubmit = isResubmit;
    	
    	// A fresh request holder drops header values set by earlier builds before the rebuild.
    	if(isResubmit == false)
    	{
    	   flexiPackView = new OrderRequestData();
    	   
    	}
 	    // The rebuild reads the new isResubmit, so the resubmission flag in the request matches
 	    // this call.
 	    buildCafJson();
    	new ValidateCafTask(this, fragment.getActivity(), cafResultJson, true, tariffPlanField.getText().toString()).execute();
    }
}
