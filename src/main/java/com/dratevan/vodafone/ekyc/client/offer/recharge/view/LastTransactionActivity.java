/*
 * Reports screen that loads recent recharge or transaction history into one RecyclerView. onCreate
 * runs initServices, which reads circle and retailer values from secure preferences, looks up the
 * two services and blanks stored counters. It then runs initViews, which picks the tab layout from
 * activationFacade flags and triggers the first load. Results are rendered by populateRecharge
 * into rechargeItems with WrongRechargeAdapter, or by showTransactions into transactions with
 * AllTransactionsAdapter; each swaps the adapter and toggles the empty view. onResult starts a
 * LastTransactionTask for a reversal request built from the payee details.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.GuideScreens.LastTransactionGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.AllTransactionsAdapter;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferDetails;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeOption;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.WrongRechargeAdapter;
import com.dratevan.vodafone.ekyc.client.util.JsonResultListener;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class LastTransactionActivity extends ActivityBase implements JsonResultListener {

	/**
	 * One shared OK-only button set, reused by every alert from showAlert.
	 */
	private static final DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };

	private AnalyticsTracker exceptionReporter;

	/**
	 * Set to noCheck in initServices. While it equals noCheck, populateRecharge uses each row's
	 * subscriberId; any other value is shown on every row instead.
	 */
	String subscriberNumber;

	EditText mobileNumberInput;

	TextView emptyView;

	Button vodafoneButton;

	Button allButton;

	KycService activationFacade;

	RelativeLayout searchByMobileLayout;

	LinearLayout wrrCounterLayout;

	LinearLayout wrrAmountCounterLayout;

	private TextView wrrCounterValues;

	private TextView wrrAmountValues;

	List<RechargeOption> rechargeItems;

	List<OfferDetails> transactions;

	private RecyclerView recyclerView;

	private RecyclerView.Adapter rechargeAdapter;

	private RecyclerView.Adapter wrrAdapter;

	private RecyclerView.LayoutManager layoutManager;

	RequestService offerFacade;

	private String circleCode;

	private String etopNumber;

	/**
	 * Set from circleCode by updateAmountFlag. When true, populateRecharge divides the parsed
	 * mrpValue by 100 with integer division, so "1999" is shown as 19.
	 */
	private boolean amountInPaise = false;

	/**
	 * Sent as "msisdn" by buildTransactionParams, but only when wrrCirclesLive is set.
	 */
	String msisdn = "";

	String noCheck = "NOCHECK";

	private ImageButton searchButton;

	/**
	 * Limits the onboarding check to the first populateRecharge call that reaches it in this
	 * activity instance.
	 */
	private boolean showOnboardingGuide = true;

	/**
	 * Compared case-insensitively with "ALL" in addTransactions.
	 */
	String serviceFilter = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout is inflated into containerLayout from ActivityBase, and the returned view is
		// used to find the child views.
		final View view = getLayoutInflater().inflate(R.layout.activity_last_transactions, containerLayout);

		// Must run before initViews. initViews calls activationFacade.hasValue, and
		// activationFacade is only assigned in initServices, so reversing the order throws
		// NullPointerException.
		initServices();
		initViews(view);

	}

	private void showGuide() {

		final LastTransactionGuideDialog customDialog = new LastTransactionGuideDialog(this);

		customDialog.setCanceledOnTouchOutside(true);
		customDialog.show();
	}

	/**
	 * There are four setups, depending on two activationFacade flags: both set, only
	 * cbRechargeReportsCirclesLive, only wrrCirclesLive, or neither. In the first three, the two
	 * buttons get visible tab listeners and the first button is clicked programmatically so its
	 * listener performs the initial load. With neither flag set, the transactions task is started
	 * directly with true as its last argument.
	 */
	void initViews(final View view) {

		rechargeItems = new ArrayList<>();
		transactions = new ArrayList<>();
		recyclerView = view.findViewById(R.id.rvLastTransaction);
		searchButton = view.findViewById(R.id.ib_search_btn);
		mobileNumberInput = view.findViewById(R.id.et_mobile_number);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		emptyView = view.findViewById(R.id.tvEmptyView);
		vodafoneButton = view.findViewById(R.id.button_vodafone);
		allButton = view.findViewById(R.id.button_all);
		searchByMobileLayout = view.findViewById(R.id.rl_search_by_mobile_no);
		wrrCounterLayout = view.findViewById(R.id.ll_wrr_counter);
		wrrCounterValues = view.findViewById(R.id.tv_wrr_counter_values);
		wrrAmountCounterLayout = view.findViewById(R.id.ll_wrr_amount_counter);
		wrrAmountValues = view.findViewById(R.id.tv_wrr_counter_amount_values);
		setTitle("Reports");

		final String circlecode = SecurePreferenceHelper.getSecureString(this, "circleCode");
		if (activationFacade.hasValue("cbRechargeReportsCirclesLive") &&
				activationFacade.hasValue("wrrCirclesLive")) {
			vodafoneButton.setVisibility(View.VISIBLE);
			vodafoneButton.setText(R.string.recharge);
			allButton.setVisibility(View.VISIBLE);
			allButton.setText(R.string.wrr);
			vodafoneButton.setOnClickListener(new AllTypeClickListener(this));
			// performClick runs the first button's listener immediately, so that tab is loaded
			// when the screen opens.
			vodafoneButton.performClick();
			allButton.setOnClickListener(new RcrevTypeClickListener(this));
		} else if (activationFacade.hasValue("cbRechargeReportsCirclesLive")) {
			vodafoneButton.setVisibility(View.VISIBLE);
			allButton.setVisibility(View.VISIBLE);
			vodafoneButton.setOnClickListener(new VodafoneTabClickListener(this));
			vodafoneButton.performClick();
			allButton.setOnClickListener(new AllTabClickListener(this));
		} else if (activationFacade.hasValue("wrrCirclesLive")) {
			vodafoneButton.setVisibility(View.VISIBLE);
			vodafoneButton.setText(R.string.recharge);
			allButton.setVisibility(View.VISIBLE);
			allButton.setText(R.string.wrr);
			vodafoneButton.setOnClickListener(new AllServiceClickListener(this));
			vodafoneButton.performClick();
			allButton.setOnClickListener(new RcrevServiceClickListener(this));
		} else {
			new VodafoneTransactionsTask(this, this, true).execute();
		}
		// The search listener is set in every branch, including the one with no tabs.
		searchButton.setOnClickListener(new MobileNumberSearchListener(this));

	}

	/**
	 * Detaching the adapter blanks the list at once. The empty view is hidden too, so neither
	 * shows until a new result sets an adapter or the empty view.
	 */
	final void clearList() {

		recyclerView.setAdapter((RecyclerView.Adapter) null);
		emptyView.setVisibility(View.GONE);

	}

	@Override
	protected void onPause() {

		super.onPause();

		// Both stored response strings are blanked whenever the activity pauses.
		SecurePreferenceHelper.saveSecureString(this, "JsonResponseAll",
				"");
		SecurePreferenceHelper.saveSecureString(this, "JsonResponseVodafone",
				"");
	}

	/**
	 * Each service is fetched from ServiceLocator only when the field is still null, so an
	 * instance assigned earlier is kept. subscriberNumber is reset to noCheck on every call.
	 */
	void initServices() {

		subscriberNumber = noCheck;
		exceptionReporter = AnalyticsTracker.getInstance(getApplicationContext());

		circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
		// Needs circleCode from the line above, and decides amountInPaise before any recharge row
		// is parsed.
		updateAmountFlag(circleCode);
		etopNumber = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");

		if (offerFacade == null) {
			final ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
			offerFacade = (RequestService) serviceLocator.getService("SER_OFFER_FACDE");
		}

		if (activationFacade == null) {
			final ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
			activationFacade = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
		}
		clearStoredCounts();
	}

	/**
	 * Reads the "values" array. When it is null or empty, the "discription" text is shown in an
	 * alert with the empty view, and the existing items and adapter are left untouched. An
	 * exception during parsing is printed and control falls through to the adapter step, so rows
	 * built before the failure are still shown.
	 */
	public void populateRecharge(final JSONObject jsonObject) {

		try {
			final JSONArray jsonArray = jsonObject.getJSONArray("values");

			if (jsonArray == null || jsonArray.isEmpty()) {
				showAlert(jsonObject.getString("discription"));
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			// Cleared only after the empty check, so a failed response keeps the earlier rows in
			// the list.
			rechargeItems.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				final RechargeOption item = new RechargeOption();
				if (jsonObject2.has("date")) {
					String dateNTime = jsonObject2.getString("date");
					if (jsonObject2.has("time")) {
						dateNTime = jsonObject2.getString("time");
					}
					item.setPlanName(dateNTime);
				}
				if (jsonObject2.has("requestId")) {
					item.setPlanId(jsonObject2.getString("requestId"));
				}
				if (jsonObject2.has("subscriberId")) {
					if (!subscriberNumber.equalsIgnoreCase(noCheck)) {
						item.setPlanType(subscriberNumber);
					} else {
						item.setPlanType(jsonObject2.getString("subscriberId"));
					}
				}
				if (jsonObject2.has("mrpValue")) {
					final String amount = jsonObject2.getString("mrpValue").trim();
					if (amount != "") {
						try {
							// With amountInPaise, "1999" becomes 19 through integer division. A
							// value like "19.99" throws NumberFormatException here and leaves the
							// price empty.
							final int rechargeAmount = amountInPaise ? Integer.parseInt(
									amount) / 100 : Integer.parseInt(amount);
							item.setPlanPrice("" + rechargeAmount);
						} catch (final Exception e) {
							item.setPlanPrice("");
						}
					}
				}
				// This sets planName to date again, so a row with date ends up with the date, not
				// the time picked above.
				if (jsonObject2.has("date")) {
					item.setPlanName(jsonObject2.getString("date"));
				}
				rechargeItems.add(item);
			}

			// The count is stored as a string and raised once per shown guide; a stored "4" shows
			// the guide and saves "5".
			if (showOnboardingGuide) {

				final String onboardingcomplete =
						SecurePreferenceHelper.getSecureString(
								getApplicationContext(), "reprtsOnboardingComplete");

				int onboardingcompletecount = 0;
				if (onboardingcomplete != null) {
					onboardingcompletecount = Integer.parseInt(onboardingcomplete);
				}
				// The guide is shown for the first five report loads only
				if (onboardingcomplete == null || onboardingcompletecount < 5) {
					showGuide();
					onboardingcompletecount++;
					SecurePreferenceHelper.saveSecureString(getApplicationContext(),
							"reprtsOnboardingComplete",
							"" + onboardingcompletecount);
				}
				// Set to false whether or not the guide was shown, so preferences are read at most
				// once here per instance.
				showOnboardingGuide = false;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Runs after the catch as well, so a partial parse still gets an adapter when at least one
		// row was added.
		if (rechargeItems.size() > 0) {

			rechargeAdapter = new WrongRechargeAdapter(this, rechargeItems, offerFacade, circleCode, etopNumber);
			recyclerView.setAdapter(rechargeAdapter);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses the raw response as a JSON array and rebuilds transactions. With wrrCirclesLive set,
	 * the rows go through addTransactions; otherwise they are mapped here. Mapping: txnDate up to
	 * its first space goes to amount, transactionId to offerName, msisdn2 to offerCode, trimmed
	 * trfValue to description, and status to validity.
	 */
	public void showTransactions(final String response) {

		try {
			final JSONArray array = JsonUtils.parseArray(response);
			transactions.clear();
			if (activationFacade.hasValue("wrrCirclesLive")) {
				addTransactions(array);
			} else {
				for (int i = 0; i < array.length(); i++) {
					final JSONObject object = array.getJSONObject(i);
					final OfferDetails tranObj = new OfferDetails();
					if (object.has("txnDate")) {
						// Only the part before the first space is kept, so a value of the form
						// "<day> <time>" keeps just the day.
						tranObj.setAmount(object.getString("txnDate").split(" ")[0]);
					}
					if (object.has("transactionId")) {
						tranObj.setOfferName(object.getString("transactionId"));
					}
					if (object.has("msisdn2")) {
						tranObj.setOfferCode(object.getString("msisdn2"));
					}
					if (object.has("trfValue")) {
						final String amount = object.getString("trfValue").trim();
						if (amount != "") {
							tranObj.setDescription(amount);
						}
					}

					if (object.has("status")) {
						tranObj.setValidity(object.getString("status"));
					}
					transactions.add(tranObj);
				}
			}
		} catch (final Exception e) {
			// A parse error stops the loop, but rows already added are still displayed below.
			e.printStackTrace();
		}

		if (transactions.size() > 0) {

			// This activity is passed as the JsonResultListener, whose onResult starts the
			// reversal task.
			wrrAdapter = new AllTransactionsAdapter(this, transactions,
					offerFacade, circleCode, etopNumber,
					this);
			recyclerView.setAdapter(wrrAdapter);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the same field mapping as showTransactions, and both the "ALL" branch and the other
	 * branch apply it the same way. A JSONException goes up to showTransactions, whose catch keeps
	 * the rows added so far.
	 */
	private void addTransactions(final JSONArray array) throws JSONException {

		if (serviceFilter.equalsIgnoreCase("ALL")) {
			for (int i = 0; i < array.length(); i++) {
				final JSONObject object = array.getJSONObject(i);
				final OfferDetails tranObj = new OfferDetails();
				if (object.has("txnDate")) {
					tranObj.setAmount(object.getString("txnDate").split(" ")[0]);
				}
				if (object.has("transactionId")) {
					tranObj.setOfferName(object.getString("transactionId"));
				}
				if (object.has("msisdn2")) {
					tranObj.setOfferCode(object.getString("msisdn2"));
				}
				if (object.has("trfValue")) {
					final String amount = object.getString("trfValue").trim();
					if (amount != "") {
						tranObj.setDescription(amount);
					}
				}

				if (object.has("status")) {
					tranObj.setValidity(object.getString("status"));
				}
				transactions.add(tranObj);
			}
		} else {
			for (int i = 0; i < array.length(); i++) {
				final JSONObject object = array.getJSONObject(i);
				final OfferDetails tranObj = new OfferDetails();
				if (object.has("txnDate")) {
					tranObj.setAmount(object.getString("txnDate").split(" ")[0]);
				}
				if (object.has("transactionId")) {
					tranObj.setOfferName(object.getString("transactionId"));
				}
				if (object.has("msisdn2")) {
					tranObj.setOfferCode(object.getString("msisdn2"));
				}
				if (object.has("trfValue")) {
					final String amount = object.getString("trfValue").trim();
					if (amount != "") {
						tranObj.setDescription(amount);
					}
				}

				if (object.has("status")) {
					tranObj.setValidity(object.getString("status"));
				}
				transactions.add(tranObj);
			}
		}
	}

	/**
	 * The descriptor is loaded for taskName before description, upgrade and downloadUrl are read,
	 * so the values belong to that task. When the response data contains the new-version text, an
	 * upgrade value of "major" shows the titled UpgradeManager dialog and "minor" shows the
	 * upgrade dialog; any other value shows nothing. All other responses show their data text in
	 * an alert.
	 */
	void handleResponse(final String taskName, final Response response) {

		final SharedCacheStore webserviceDescriptor = SharedCacheStore.getInstance();
		webserviceDescriptor.load(taskName);

		final String moduleDescription = webserviceDescriptor.getString("description");

		if (response.getData().toString().contains("There is a new version available.")) {
			final String updateTitle = webserviceDescriptor.getString("upgrade");
			final String updateUrl = webserviceDescriptor.getString("downloadUrl");

			if (updateTitle.equals("major")) {
				UpgradeManager.showDialogWithTitle(this, taskName, response.getMessage(),
						moduleDescription);
			}

			if (updateTitle.equals("minor")) {
				final UpgradeManager doUpgrade = new UpgradeManager();
				doUpgrade.showUpgradeDialog(this, taskName, response.getMessage());
			}

		} else {
			showAlert(response.getData().toString());
		}
	}

	/**
	 * Shows an OK-only alert with an empty title. Failures go to analytics, so exceptionReporter
	 * must already be set by initServices.
	 */
	void showAlert(final String description) {

		try {

			final DialogButton[] dialogButtons = LastTransactionActivity.dialogButtons;
			final EmptyCallbackListener callbackListener = new EmptyCallbackListener(this);
			if (this != null) {
				final CustomAlertDialog alertDialog = new CustomAlertDialog(this, "",
						description, callbackListener, dialogButtons);
				alertDialog.show();
			}
		} catch (final Exception e) {
			e.printStackTrace();
			exceptionReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Puts mobileNo as "91" plus etopNumber, the subscriber number, circleCode under "to", empty
	 * strings for the other text fields, and a txnId from OfferUtil.buildUniqueId. A failed put is
	 * printed, and the partly filled object is still returned.
	 */
	final JSONObject buildVodafoneTransactionParams() {

		final JSONObject jsonParam =
				new JSONObject();
		try {


			jsonParam.put("mobileNo", "91" + etopNumber);
			jsonParam.put("subsMsisdn", subscriberNumber);
			jsonParam.put("user", "");
			jsonParam.put("password", "");
			jsonParam.put("from", "");
			jsonParam.put("to", circleCode);
			jsonParam.put("keyValue", "");
			jsonParam.put("txnId", OfferUtil.buildUniqueId(this));
		} catch (final Exception e) {

			e.printStackTrace();
		}
		return jsonParam;
	}

	/**
	 * The date range runs from yesterday to today, both in dd-MM-yyyy, with yesterday taken by
	 * subtracting one day on a Calendar. serviceType is sent only when wrrCirclesLive is set, and
	 * only for "ALL" or "RCREV"; for any other argument none is sent, but msisdn still is.
	 */
	final JSONObject buildTransactionParams(final String serviceType) {

		final String simpleDateFormat1 = "dd-MM-yyyy";
		String uniqueNo = "";
		final SimpleDateFormat sim = new SimpleDateFormat(simpleDateFormat1);
		final String currentDate = sim.format(Calendar.getInstance().getTime());
		final Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		final String yesterdayDate = sim.format(cal.getTime());
		final String simpleDateFormat = "dd-MM-yyyy";
		final SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat);
		sdf.format(new Date());

		final String countryCode = Long.toString(System.currentTimeMillis());
		// Keeps the last four digits of the millisecond clock; 1234567890123 gives "0123".
		final String requestId = countryCode.substring(countryCode.length() - 4);

		// Unique id: prefix, part of the etop number and the last four digits of the current time
		if (!(etopNumber.isEmpty()))
			if (AadhaarValidator.isValidMobileNumber(etopNumber)) {
				final String rechargeType = "IDEA";
				// substring(5, 10) takes characters 5 to 9, so an etopNumber of "0123456789" gives
				// "56789" after the fixed prefix. uniqueId stays empty when etopNumber is empty or
				// fails the validator.
				uniqueNo = rechargeType + etopNumber.substring(5, 10) + requestId;
			}

		final JSONObject jsonParam =
				new JSONObject();
		try {

			jsonParam.put("toDate", currentDate);
			jsonParam.put("fromDate", yesterdayDate);
			jsonParam.put("etopNo", etopNumber);
			jsonParam.put("circleCode", circleCode);
			jsonParam.put("uniqueId", uniqueNo);
			if (activationFacade.hasValue("wrrCirclesLive")) {
				if (serviceType.equalsIgnoreCase("ALL")) {
					jsonParam.put("serviceType", "ALL");
				} else if (serviceType.equalsIgnoreCase("RCREV")) {
					jsonParam.put("serviceType", "RCREV");
				}
				jsonParam.put("msisdn", msisdn);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return jsonParam;
	}

	// Circles whose recharge amounts are divided by 100 before display
	private void updateAmountFlag(final String circleCode) {

		final ArrayList<String> crossPlatformCircles = new ArrayList<>();
		crossPlatformCircles.add("18");
		crossPlatformCircles.add("19");
		crossPlatformCircles.add("20");
		crossPlatformCircles.add("21");
		crossPlatformCircles.add("22");
		crossPlatformCircles.add("1");
		crossPlatformCircles.add("9");
		// Matching is by exact string, so "01" would not match "1".
		if (crossPlatformCircles.contains(circleCode)) {
			amountInPaise = true;
		} else {
			amountInPaise = false;
		}
	}

	/**
	 * Blanks serviceType and the four wrrCount keys every time initServices runs, so the screen
	 * starts without counters stored earlier.
	 */
	private void clearStoredCounts() {

		SecurePreferenceHelper.saveSecureString(this, "serviceType",
				"");
		SecurePreferenceHelper.saveSecureString(getApplicationContext(),
				"wrrCountDoneLocalRefference",
				"");
		SecurePreferenceHelper.saveSecureString(getApplicationContext(),
				"wrrCountLimitLocalRefference",
				"");
		SecurePreferenceHelper.saveSecureString(getApplicationContext(),
				"wrrCountAmountDoneLocalRefference",
				"");
		SecurePreferenceHelper.saveSecureString(getApplicationContext(),
				"wrrCountAmountLimitLocalRefference",
				"");
	}

	/**
	 * Each callback starts its own LastTransactionTask with the payee details and the
	 * "inititateWrongRechargeReversal" name.
	 */
	@Override
	public void onResult(final JSONObject payeeDetails) {

		new LastTransactionTask(this, this, payeeDetails, "inititateWrongRechargeReversal").execute();
	}
}
