/*
 * Runs the SIM-entry screen hosted by a SimexFragment. The constructor reads stored session values
 * and service facades, wires the listeners and prefills the phone and user-id fields from secure
 * preferences or the launching intent. Scans are started through the host with request code 0
 * (phone) or 1 (SIM), and their results come back through onActivityResult, which formats them
 * into the fields. validateInputs stores digits-only copies of the numbers in mobileNumber and
 * simNumber, and openPoiPoaFragment saves those to preferences before it swaps in a
 * CafFormFragment. processSimResponse either fills and locks the SIM field from an ICCID reply or
 * clears the fields.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.CafFormFragment;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.ExtendedDateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class SimEntryHandler implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener
{
    private AnalyticsTracker sessionManager;

    /**
     * Null until initServices looks it up from the postpaid service locator.
     */
    FlexiPackServiceFacade cafFacade = null;

    /**
     * initViews asks it for the isOnlineSim flag, which decides whether the bought-online row is
     * shown.
     */
    KycService activationFacade;

    EditText phoneNoField;

    EditText simNoField;
    
    private EditText userIdField;


    CheckBox boughtOnlineCheckBox;

    /**
     * Digits-only mobile number, written only when validateInputs passes and saved by
     * openPoiPoaFragment; locals of the same name in initViews and validateInputs shadow it.
     */
    String mobileNumber = "";

    /**
     * Digits-only SIM number, written only when validateInputs passes and saved by
     * openPoiPoaFragment as itrSIMNumber.
     */
    String simNumber = "";

    String circleCode = "";

    String retailerCode = "";

    String entityTypeName = "";

    /**
     * The constructor sets this to "N" before initViews, and initViews blanks it when the
     * isOnlineSim flag is absent.
     */
    String sourceType = "";

    /**
     * Logged by checkMultipleHits.
     */
    boolean multipleHits = false;

    private String retailerValue = "";

    private String pendingValue = "";

    private static final DialogButton[] dialogButtons = new DialogButton[]
    {
            DialogButton.OK
    };

    Activity activity;

    SessionTimer appUtils;

    private View rootView;

    Drawable unableBackground;

    Drawable disabledBackground;

    Drawable highlightBackground;

    private RelativeLayout scanSimLayout;

    private RelativeLayout scanPhoneLayout;

    private RelativeLayout boughtOnlineLayout;

    private RelativeLayout simMainPanel;

    private static final String TAG = SimEntryHandler.class.getSimpleName();

    /**
     * Takes the launching intent's "from" extra, which may be null; it stays empty when the
     * activity is a PostpaidNeoNonEkycActivity.
     */
    String fromScreen = "";

    /**
     * processSimResponse overwrites this only when the first reply object has an ICCID key, so a
     * reply without one reuses the previous value.
     */
    private String iccid = "";

    /**
     * Starts true and is set back to true on every failure path of processSimResponse; nothing in
     * this class sets it false.
     */
    boolean simNumberPending = true;

    /**
     * A new transaction is begun on each openPoiPoaFragment call.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Scanner activities are started through this fragment, so their results reach the fragment,
     * and it has to pass them on to onActivityResult.
     */
    private SimexFragment host;

    /**
     * The fields must be set before initServices, which reads activity. sourceType is set to "N"
     * before initViews so that initViews can blank it. applyFonts runs last because it needs the
     * fields that initViews finds.
     */
    public SimEntryHandler(Activity activity, SimexFragment host, View view)

    {
        this.rootView = view;
        this.activity = activity;
        this.host = host;
        initServices();
        sourceType = "N";
        initViews();
        applyFonts();

    }

    /**
     * Loads the circle, retailer and entity-type values from secure preferences, then looks up
     * both service facades and the session timer.
     */
    private void initServices()
    {
        circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
        entityTypeName = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
        sessionManager = AnalyticsTracker.getInstance(activity);

        if (!(activity instanceof PostpaidNeoNonEkycActivity))
        {
            fromScreen = activity.getIntent().getStringExtra("from");
        }
        // The lookup key string must match the name the service locator registered.
        activationFacade = (KycService) ServiceLocator.getInstance(activity).getService("SER_ACTIVATION_FACDE");
        if (cafFacade == null)
        {
            cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService("SER_CAF_FACADE");

        }
		appUtils = SessionTimer.getInstance();
    }

    private void initViews()
    {
        phoneNoField = (EditText) rootView.findViewById(R.id.et_enter_phone_no);
        boughtOnlineCheckBox = (CheckBox) rootView.findViewById(R.id.ck_this_sim_is_bought_online);
        userIdField = (EditText) rootView.findViewById(R.id.et_userId);
        // the stored value under "retailerEtopNo" is itself the key of the saved user id
        String etopRetailerId = "retailerEtopNo";
        String etopkey = SecurePreferenceHelper.getSecureString(activity, etopRetailerId);
        // A missing or empty saved id leaves the field blank. checkMultipleHits later saves the
        // typed id back under the same looked-up key.
        String etopvalue = SecurePreferenceHelper.getSecureString(activity, etopkey);
        if(etopvalue==null || etopvalue.equalsIgnoreCase("")){
		}else
		{
            userIdField.setText(etopvalue);
		}
        phoneNoField.setOnEditorActionListener(this);
        phoneNoField.setCursorVisible(true);
        simNoField = (EditText) rootView.findViewById(R.id.et_enter_sim);
        simNoField.setOnEditorActionListener(this);
        scanSimLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_sim_no);
        scanPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_phone_no);
        simMainPanel = (RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel);
        boughtOnlineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_this_sim_is_bought_online);

        scanSimLayout.setOnClickListener(this);
        scanPhoneLayout.setOnClickListener(this);
        simMainPanel.setOnFocusChangeListener(this);

        phoneNoField.setOnFocusChangeListener(this);
        simNoField.setOnFocusChangeListener(this);

        // The entry animation runs only inside PostpaidNeoActivity, and one Animation object is
        // shared by all three fields.
        if (activity instanceof PostpaidNeoActivity)
        {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.animation_enter);
            phoneNoField.setAnimation(animation);
            userIdField.setAnimation(animation);
            simNoField.setAnimation(animation);
        }

        unableBackground = activity.getResources().getDrawable(R.drawable.selector_unable_rectangle);
        disabledBackground = activity.getResources().getDrawable(R.drawable.selector_disable_rectangle);
        highlightBackground = activity.getResources().getDrawable(R.drawable.selector_highlight_rectangle);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
        gradientDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

        // The phone field is focused first and then the main panel, so the panel ends up holding
        // focus.
        phoneNoField.requestFocus();
        simMainPanel.requestFocus();

        phoneNoField.addTextChangedListener(new CustomerNumberWatcher(this));
        // An EditText keeps only one editor-action listener, so this replaces the one set earlier:
        // the phone field's actions go to FosEditorActionListener, while the SIM field keeps this
        // class's onEditorAction.
        phoneNoField.setOnEditorActionListener(new FosEditorActionListener(this));
        phoneNoField.addTextChangedListener(new DateTextWatcher(phoneNoField));
        simNoField.addTextChangedListener(new ExtendedDateTextWatcher(simNoField));
        // Every condition must hold: the isPreToPost flag equals Y (case-insensitive) and a verify
        // MSISDN is stored and non-empty.
        if (SecurePreferenceHelper.getSecureString(activity, "isPreToPost") != null && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("")
                && SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureString(activity, "pretopostverifyMSISDN") != null
                && !SecurePreferenceHelper.getSecureString(activity, "pretopostverifyMSISDN").isEmpty()
                && !SecurePreferenceHelper.getSecureString(activity, "pretopostverifyMSISDN").equals(""))
        {
            String verifyMsisdn = SecurePreferenceHelper.getSecureString(activity, "pretopostverifyMSISDN");
            if (verifyMsisdn.contains("+"))
            {
                verifyMsisdn = verifyMsisdn.replace("+", "");
            }

            // This local shadows the field, so the mobileNumber field itself is left unchanged
            // here.
            String mobileNumber = verifyMsisdn.trim();
            // The field is locked before formatting, so a number of an unexpected length still
            // leaves it disabled, with its text unchanged.
            phoneNoField.setEnabled(false);
            scanPhoneLayout.setOnClickListener(null);
            // Ten digits 1234567890 show as "12345 - 67890". With 12 digits the first two are
            // dropped, so 001234567890 shows the same.
            if (mobileNumber.length() == 10)
            {
                String mobNo = mobileNumber.substring(0, 5) + " - " + mobileNumber.substring(5, 10);
                phoneNoField.setText(mobNo);
            }
            else if (mobileNumber.length() == 12)
            {
                String mobNo = mobileNumber.substring(2, 7) + " - " + mobileNumber.substring(7, 12);
                phoneNoField.setText(mobNo);
            }

        }

        // The lead JSON is parsed only to prefill the phone field in the MNP flow.
        if (SecurePreferenceHelper.getSecureString(activity, "leadData") != null && !SecurePreferenceHelper.getSecureString(activity, "leadData").equals(""))
        {
            Gson gson = new Gson();
            Lead leadDetails = gson.fromJson(SecurePreferenceHelper.getSecureString(activity, "leadData"), Lead.class);
            if (SecurePreferenceHelper.getSecureString(activity, "postpaidMNP") != null && !SecurePreferenceHelper.getSecureString(activity, "postpaidMNP").isEmpty()
                    && SecurePreferenceHelper.getSecureString(activity, "postpaidMNP").equalsIgnoreCase("MNPFlow"))
            {
                phoneNoField.setText(leadDetails.getMobileNumber());
                // Clearing the flag keeps a later screen from prefilling from the lead again
                // unless the flag is set anew.
                SecurePreferenceHelper.saveSecureString(activity, "postpaidMNP", "");
            }
        }

        AppLogger.debug(TAG, " flow before query isOnlineSim-----");
        if (activationFacade.hasValue("isOnlineSim"))
        {
            boughtOnlineLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // Without the isOnlineSim flag the row is hidden and sourceType loses its "N".
            sourceType = "";
            boughtOnlineLayout.setVisibility(View.GONE);
        }

        boughtOnlineCheckBox.setOnCheckedChangeListener(new OnlineToggleListener(this));

        if (activity.getIntent() != null)
        {
            // An order detail in the intent overrides any phone number prefilled above, with the
            // same plus-stripping and 10/12-digit formatting.
            if (activity.getIntent().getStringExtra("orderDetailResponseDTO") != null && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())
            {
                try
                {
                    JSONObject orderDetail = new JSONObject(activity.getIntent().getStringExtra("orderDetailResponseDTO"));
                    String mobileNumber = orderDetail.getString("msisdn");

                    if (mobileNumber.contains("+"))
                    {
                        mobileNumber = mobileNumber.replace("+", "");
                    }

                    mobileNumber = mobileNumber.trim();
                    phoneNoField.setEnabled(false);
                    scanPhoneLayout.setOnClickListener(null);
                    if (mobileNumber.length() == 10)
                    {
                        String mobNo = mobileNumber.substring(0, 5) + " - " + mobileNumber.substring(5, 10);
                        phoneNoField.setText(mobNo);
                    }
                    else if (mobileNumber.length() == 12)
                    {
                        String mobNo = mobileNumber.substring(2, 7) + " - " + mobileNumber.substring(7, 12);
                        phoneNoField.setText(mobNo);
                    }

                    // prefill and lock the CPOS id for PostpaidNeoActivity
                    if (activity instanceof PostpaidNeoActivity)
                    {
                        String cposId = SecurePreferenceHelper.getSecureString(activity, "userId");
                        // A null, empty or literal "null" stored id leaves the CPOS field
                        // editable.
                        if (cposId != null && !cposId.isEmpty() && !cposId.equalsIgnoreCase("null"))
                        {
                            userIdField.setText(cposId);
                            userIdField.setEnabled(false);
                        }
					}
				}
				catch (Exception e)
				{
					// A JSON parse error or a missing msisdn key ends up here. It is only logged,
					// and the steps after the failing one are skipped.
					AppLogger.errorWithThrowable(e);
				}

			}
		}

	}


	/**
	 * The font is loaded from the app assets on every construction and applied to the phone and
	 * SIM fields only.
	 */
	private void applyFonts()
	{
		Typeface face = Typeface.createFromAsset(activity.getAssets(), "Fonts/Roboto-Regular.ttf");

		phoneNoField.setTypeface(face);
		simNoField.setTypeface(face);
	}

	/**
	 * Any result other than RESULT_OK is ignored. The SCAN_RESULT extra is read before the request
	 * code is checked.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			String barCodeScanResult = data.getStringExtra("SCAN_RESULT");

			if (requestCode == 0)
			{

				// Request code 0 is the phone scan. A valid result's first five and next five
				// characters are joined by tab-dash-tab, so 1234567890 becomes "12345\t-\t67890",
				// and normalizeNumber strips the tabs again.
				if (barCodeScanResult != null && !barCodeScanResult.isEmpty() && AadhaarValidator.isValidMobileNumber(barCodeScanResult))
				{
					String mobNo = barCodeScanResult.substring(0, 5) + "\t-\t" + barCodeScanResult.substring(5, 10);
					phoneNoField.setText(mobNo);

				}
				else
				{
					showErrorDialog(activity.getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "mobile");
				}

			}
			else if (requestCode == 1)
			{
				AppLogger.debug(new String[]
				{
					"barCodeScanResult :" + barCodeScanResult
				});

				// Request code 1 is the SIM scan; a valid result longer than 23 characters clears
				// the field instead of formatting it.
				if (barCodeScanResult != null && !barCodeScanResult.isEmpty() && AadhaarValidator.isValidSimNumber(barCodeScanResult))
				{
					if (!barCodeScanResult.isEmpty() && barCodeScanResult.length() <= 23)
					{
						AppLogger.debug(new String[]
						{
							"barCodeScanResult 2 :" + barCodeScanResult
						});
						// Inserts " - " after every five characters except at the end. For
						// example, a 20-character result becomes four groups with three
						// separators: "12345 - 67890 - 12345 - 67890".
						StringBuilder stringBuilder = new StringBuilder(barCodeScanResult.replaceAll(".{5}(?!$)", "$0 - "));

						// Only lengths 5, 10 and 15 match here; for example, 1234567890 becomes
						// "12345 - 67890 - ", with a trailing separator.
						if ((barCodeScanResult.length() % 5 == 0) && barCodeScanResult.length() < 16)
						{
							stringBuilder.append(" - ");
							AppLogger.debug(new String[]
							{
								"barCodeScanResult stringBuilder :" + stringBuilder
							});

						}

						simNoField.setText(stringBuilder);
					}
					else
					{
						simNoField.setText("");
					}

				}
				else
				{
					showErrorDialog(activity.getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{

		// Only the two scan rows are registered with this listener; any other id does nothing.
		switch (v.getId())
		{
		case R.id.rl_scan_phone_no:

			launchPhoneScanner();
			break;

		case R.id.rl_scan_sim_no:

			launchSimScanner();
			break;
		default:
			break;
		}

	}

	/**
	 * An empty user id skips both saves. Otherwise the id is saved lowercased under "userId", but
	 * in its typed case under the key stored at retailerEtopNo. cafNumber is then cleared before
	 * CafDetailsTask starts with this handler.
	 */
	public void checkMultipleHits()
	{

		String userId = userIdField.getText().toString().trim().toLowerCase();
		if(userId != null && !userId.isEmpty()){
            SecurePreferenceHelper.saveSecureString(activity, "userId", userId);

			String etopRetailerId = "retailerEtopNo";
			String etopKey = SecurePreferenceHelper.getSecureString(activity, etopRetailerId);

			SecurePreferenceHelper.saveSecureString(activity, etopKey, userIdField.getText().toString().trim());
		}

		SecurePreferenceHelper.saveSecureString(activity, "cafNumber", "");

		AppLogger.debug(new String[]
		{
			"Log on click checkMultipleHits" + multipleHits
		});
		new CafDetailsTask(this, activity, true).execute();

	}

	final void launchPhoneScanner()
	{
		// Both launchers use the same scan action and differ only in the SCAN extra and the
		// request code, which must match the branches in onActivityResult.
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "ONLYMOBILENO");
		host.startActivityForResult(intent, 0);

	}

	final void launchSimScanner()
	{
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "SIMNO");
		// Request code 1 routes the result to the SIM branch of onActivityResult.
		host.startActivityForResult(intent, 1);
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and returns false.
	 * The order is: an empty user id, an empty mobile number or one that is not 10 digits, a
	 * mobile number equal to the value under retailerEtopNo, then an empty SIM number or one that
	 * is not 19 or 20 digits.
	 */
	public boolean validateInputs()
	{
		boolean result = false;

		String mobileNumber = phoneNoField.getText().toString().trim();
		String simNumber = simNoField.getText().toString().trim();
		String etopRetailerId = "retailerEtopNo";
		String retailerId = SecurePreferenceHelper.getSecureString(activity, etopRetailerId);
		if(userIdField != null && userIdField.getText().toString().trim().equals("") ){
			userIdField.requestFocus();
			Toast.makeText(activity, "CPOS Id cannot be empty.", Toast.LENGTH_SHORT).show();
		}else if (mobileNumber.isEmpty())
		{
			clearError("mobile");
			Toast.makeText(activity, activity.getResources().getString(R.string.pls_enter_mob_no), Toast.LENGTH_LONG).show();
		}
		else if (!isValidMobileNumber(mobileNumber))
		{
			clearError("mobile");
			Toast.makeText(activity, activity.getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
		}
		else if (mobileNumber.equals(retailerId)){
			Toast.makeText(activity, activity.getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
		}
		else if (simNumber.isEmpty())
		{
			clearError("sim");
			Toast.makeText(activity, activity.getResources().getString(R.string.pls_enter_sim_no_1), Toast.LENGTH_SHORT).show();
		}

		else if (!isValidSimNumber(simNumber))
		{
			clearError("sim");
			Toast.makeText(activity, activity.getResources().getString(R.string.pls_enter_valid_sim_no_1), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Only a passing check writes the fields, with separators removed; for example, "12345
			// - 67890" is stored as 1234567890.
			mobileNumber = normalizeNumber(mobileNumber);
			this.mobileNumber = mobileNumber;
			simNumber = normalizeNumber(simNumber);
			this.simNumber = simNumber;
			result = true;
		}
		return result;
	}

	/**
	 * Accepts exactly 19 or 20 digits once spaces, dashes and tabs are stripped; null gives false.
	 */
	private boolean isValidSimNumber(String mobileNumber)
	{
		boolean result = false;
		if (mobileNumber != null)
		{
			mobileNumber = normalizeNumber(mobileNumber);
            if (hasDigits(mobileNumber, 19) || hasDigits(mobileNumber, 20))
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Accepts exactly 10 digits after stripping; null gives false.
     */
    private boolean isValidMobileNumber(String mobileNumber)
    {

        boolean result = false;
        if (mobileNumber != null)
        {
            mobileNumber = normalizeNumber(mobileNumber);
            if (hasDigits(mobileNumber, 10))
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds a regex such as \d{10} and matches it against the whole string, so "12345 - 67890"
     * passes for 10 but "123456789" does not. A null number or a zero count returns false.
     */
    private boolean hasDigits(String number, int digitCount)
    {
        boolean result = false;

        if ((number != null) && (digitCount != 0))
        {
            number = number.trim().replace(" ", "").replace("-", "");
            final String DIGIT_COUNT_REGEX = "\\d{" + digitCount + "}";
            result = number.matches(DIGIT_COUNT_REGEX);
        }

        return result;
    }

    /**
     * Removes spaces, dashes and runs of tabs. A null value throws NullPointerException.
     */
    final String normalizeNumber(String value)
    {
        return value.replace(" ", "").replace("-", "").replaceAll("[\\t]+","");
    }

    private void clearError(String type)
    {
    }

    /**
     * Saves the fields written by validateInputs, so calling this before a successful validation
     * stores empty strings. Both branches replace the main container with a new CafFormFragment
     * and commit; they differ only in the title text.
     */
    final void openPoiPoaFragment()
    {
        SecurePreferenceHelper.saveSecureString(activity, "itrSIMNumber", simNumber);
        SecurePreferenceHelper.saveSecureString(activity, "lngMobileNumber", mobileNumber);

        if (activity instanceof PostpaidNeoActivity)
        {
            fragmentTransaction = host.getFragmentManager().beginTransaction();
            CafFormFragment fragment = new CafFormFragment();
            activity.setTitle("POI / POA details");
            fragmentTransaction.replace(R.id.framelayout_main_container, fragment);
            fragmentTransaction.commit();
        }
        else
        {
            fragmentTransaction = host.getFragmentManager().beginTransaction();
            CafFormFragment fragment = new CafFormFragment();
            activity.setTitle("POI/POA details");
            fragmentTransaction.replace(R.id.framelayout_main_container, fragment);
            fragmentTransaction.commit();
        }

    }

    /**
     * Shows an OK-only dialog whose ScanRetryListener receives the message and the field type,
     * "mobile" or "sim".
     */
    private void showErrorDialog(String message, Boolean isPoa, String type)
    {
        DialogButton[] dialogButtons = new DialogButton[]
        {
                DialogButton.OK
        };

        ScanRetryListener buttonListener = new ScanRetryListener(this, message, type);
        CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "", message, buttonListener, dialogButtons);
        alertDialog.show();

    }

    /**
     * When the phone field gains focus, its row gets a grey fill with a 2-pixel stroke. Any other
     * change, including the phone field losing focus or any event from the SIM field or main
     * panel, resets both the phone row and the SIM field to plain grey.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
        gradientDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));
        if (v.getId() == R.id.et_enter_phone_no && hasFocus)
        {
            rootView.findViewById(R.id.rl_enter_phone_no).setBackgroundDrawable(gradientDrawable);

        }
        else
        {
            rootView.findViewById(R.id.rl_enter_phone_no).setBackgroundResource(R.color.aadhar_grey);
            simNoField.setBackgroundResource(R.color.aadhar_grey);
        }

    }

    /**
     * Returns false so the default editor handling still runs. On Done it resets the panel
     * background, and removes the panel padding when the phone text is 13 characters (such as
     * "12345 - 67890") and the SIM text is 28.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            rootView.findViewById(R.id.rl_sim_main_panel).setBackgroundResource(R.color.aadhar_grey);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(activity.getResources().getColor(R.color.submit_btn_color));
            gradientDrawable.setStroke(2, activity.getResources().getColor(R.color.button_stroke));

            String mobileNumber = phoneNoField.getText().toString().trim();
            String simNumber = simNoField.getText().toString().trim();

            if (mobileNumber.length() == 13 && simNumber.length() == 28)
            {
                rootView.findViewById(R.id.rl_sim_main_panel).setPadding(0, 0, 0, 0);
            }

        }
        return false;
    }

    /**
     * Returning false leaves the touch event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }

     /**
      * ConfirmActionListener receives isPoa and the message. Any exception while building or
      * showing the dialog is only logged.
      */
     void showAlert(String msg, boolean isPoa)
    {
        try
        {
            DialogButton[] dialogButtons = new DialogButton[]
            {
                    DialogButton.OK
            };

            ConfirmActionListener confirmActionListener = new ConfirmActionListener(this, isPoa, msg);

            CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "", msg, confirmActionListener, dialogButtons);
            alertDialog.show();
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * TermsPopupListener receives isPrepaid and the message. Any exception while showing the
     * dialog is logged.
     */
    private void showSimAlert(String msg, boolean isPrepaid, boolean fromResponse)
    {
        try
        {
            DialogButton[] dialogButtons = new DialogButton[]
            {
                    DialogButton.OK
            };

            TermsPopupListener termsPopupListener = new TermsPopupListener(this, isPrepaid, msg);
            CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "", msg, termsPopupListener, dialogButtons);
            alertDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Processes the reply for its effect on the fields and hands back the same object.
     */
    public Response handleResponse(Response response)
    {
        processSimResponse(response);
        return response;
    }

    /**
     * Every failure path sets simNumberPending back to true, including a null reply or a thrown
     * exception. The success and failure replies differ in which alert they show.
     */
    private void processSimResponse(Response response)
    {
        try
        {
            if (response != null)
            {
                // A null data object throws here, and the outer catch marks the SIM as pending.
                String data = response.getData().toString();
                String message = response.getMessage();
                if (data != null)
                {
                    if (response.isSuccess())
                    {
                        try
                        {
                            JSONArray jsonArray = new JSONArray(data);
                            // Only the first element is read; an empty array or non-array data
                            // throws and is caught below.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.has("ICCID"))
                            {
                                iccid = jsonObject.getString("ICCID");
                            }
                            String formatICCID = NumberUtil.formatSimNumber(iccid.trim());
                            // The formatted ICCID must be non-null, non-empty and not the text
                            // "null" to fill the field.
                            if (formatICCID != null && !formatICCID.equalsIgnoreCase("null") && !formatICCID.isEmpty())
                            {
                                // Locks the SIM field and the scan row so the ICCID from the reply
                                // can't be changed, then shows the server message.
                                simNoField.setText(formatICCID);
                                simNoField.setEnabled(false);
                                simNoField.setClickable(false);
                                scanSimLayout.setClickable(false);

                                showSimAlert(message, true, true);
                            }
                            else
                            {
                                // With no usable ICCID, both fields are cleared and scanning is
                                // re-enabled before the "not received" message appears.
                                simNumberPending = true;
                                simNoField.setText("");
                                phoneNoField.setText("");
                                scanSimLayout.setClickable(true);
                                String msg = activity.getResources().getString(R.string.sim_number_not_recieved_msg);
                                showSimAlert(msg, true, true);
                            }
                        }
                        catch (Exception e)
                        {
                            simNumberPending = true;
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // A failed reply gets the same reset, but the server message goes through
                        // showAlert with isPoa false.
                        scanSimLayout.setClickable(true);
                        simNumberPending = true;
                        simNoField.setText("");
                        phoneNoField.setText("");
                        showAlert(message, false);
                    }
                }
                else
                {
                    simNumberPending = true;
                }
            }
            else
            {
                simNumberPending = true;
            }
        }
        catch (Exception e)
        {
            simNumberPending = true;
            AppLogger.errorWithThrowable(e);
		}

	}


}
