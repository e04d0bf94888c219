/*
 * Runs a recharge summary screen: it lists the offers passed in the launching intent, totals the
 * selected ones, asks for an MPIN before each offer still pending, and then reports and routes the
 * outcome. The offer status in rechargeList drives everything. collectUnsuccessful sorts offers
 * into remainingOffers, processNextOffer picks the pending one at the static currentIndex, and
 * showSummary/showResult turn the success and remaining lists into an alert, a result dialog, an
 * Aadhaar check or a return home. Several package-visible methods, such as processNextOffer,
 * parseEtopBalance, showSummary and showChillarDialog, are never called inside the class. They act
 * as entry points for the listener, callback and task objects it creates. A 30-second pay-button
 * block is saved in secure preferences so it carries over when the activity is recreated.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferAdapter;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.BaseVerificationDialog;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.banner.api.SmsService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Implements OnLocationReadyListener so the location requested in initLocation arrives through
 * onLocationReceived.
 */
public class RechargeSummaryActivity extends ActivityBase implements OnLocationReadyListener {

	/**
	 * Log lines are tagged with HomeScreenActivityNew's simple name, not this class's.
	 */
	private static final String logTag = HomeScreenActivityNew.class.getSimpleName();
	/**
	 * The single OK button shared by every alert from showCustomAlert.
	 */
	private static final DialogButton dialogButtons[] = new DialogButton[] { DialogButton.OK };
	String payeeMobileNumber = "";
	ArrayList<OfferModel> rechargeList;
	OfferAdapter offerAdapter;
	private RecyclerView offersRecycler;
	/**
	 * Only assigned in the branch of updateTotalPrice where totalPriceText is null.
	 */
	private double computedTotal = 0;
	/**
	 * Holds the latest total of the selected offers. roundUpToTen turns it into the chillar top-up
	 * amount shown in the chillar dialog.
	 */
	double chillarAmount = 0;
	static int currentIndex = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
	private String etopBalance = "";
	CustomAlertDialog alertDialog;
	RequestService requestService;
	private TextView chillarHeaderText;
	SmsService smsService;
	private Button addButton;
	private Button processWithoutAddButton;
	private Button returnToCartButton;
	String transactionRef;
	Button payButton;
	private ImageView closeIcon;
	String timeoutValue = "";
	private boolean isLinkedOffer = false;
	/**
	 * Sent as "Y"/"N" to OfferAdapter and compared case-insensitively in showResult and
	 * showErrorDialog.
	 */
	String crossPlatRecharge = "N";
	KycService kycService;
	BannerOfferStore bannerStore;
	Dialog chillarDialog;
	MpinDialog mpinDialog;
	private TextView rechargeHeaderText;
	private TextView totalPriceText;
	private String timeoutConfig;
	private String latitude = "";
	private String longitude = "";
	private String deviceId = "";
	private LocationHelper locationHelper;
	String circleCode;
	String linkedOfferFlag = "";
	boolean mvaEnabled = false;
	/**
	 * Raw secure-preference value of islinkedoffer. linkedOfferFlag above is its normalised
	 * "Y"/"N" form.
	 */
	String linkedOfferSetting = "";
	boolean appleMusicLive = false;

	private Map<String, String> chillarBenefits;
	String retailerEtopNo;
	/**
	 * Reused as the return buffer of collectUnsuccessful and cleared again in processNextOffer, so
	 * its contents depend on which of those ran last.
	 */
	ArrayList<OfferModel> remainingOffers;
	ArrayList<OfferModel> unsuccessfulOffers;
	ArrayList<OfferModel> successfulOffers;
	ArrayList<CustomerDataStore> customerDataList;

	/**
	 * Offers added on this screen. They are merged into rechargeList only when the result is
	 * handed back in onBackPressed.
	 */
	ArrayList<OfferModel> extraOffers;
	private AnalyticsTracker analytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// The layout is inflated into the base class's container, so initViews can look up views
		// from this returned view.
		View view = getLayoutInflater().inflate(R.layout.recharge_summary, containerLayout);

		rechargeList = getIntent().getParcelableArrayListExtra("rechargeList");
		payeeMobileNumber = getIntent().getStringExtra("payee_mobile_number");
		// getExtras() is read directly, so the launching intent is expected to carry extras.
		if (getIntent().getExtras().getBoolean("isCrossPlatRecharge")) {
			crossPlatRecharge = "Y";
		} else {
			crossPlatRecharge = "N";
		}
		String isLinkedOfferValue = getIntent().getStringExtra("isLinkedOffer");
		// Only the string "true" (any case) turns the linked-offer flow on. A missing or other
		// value leaves it false.
		if (isLinkedOfferValue != null && isLinkedOfferValue.equalsIgnoreCase("true")) {
			isLinkedOffer = true;
		}
		extraOffers = new ArrayList<OfferModel>();
		// Resets the shared static index, which would otherwise keep its value from an earlier
		// instance.
		currentIndex = 0;
		// Order matters. initViews needs rechargeList, payeeMobileNumber and crossPlatRecharge
		// from above. restoreBlockState needs the payButton that initViews finds.
		initViews(view);
		initServices();
		initLocation();
		restoreBlockState();

	}

	private void initViews(View view) {

		setTitle("Recharge Summary");
		unsuccessfulOffers = new ArrayList<OfferModel>();
		// Starts as a copy of every offer, so before any status is set all offers count as
		// remaining.
		remainingOffers = new ArrayList<OfferModel>(rechargeList);
		successfulOffers = new ArrayList<OfferModel>();
		customerDataList = new ArrayList<CustomerDataStore>();

		offersRecycler = (RecyclerView) view.findViewById(R.id.rvRechargeSummary);
		payButton = (Button) view.findViewById(R.id.bPay);
		totalPriceText = (TextView) view.findViewById(R.id.tvTotalPrice);
		rechargeHeaderText = (TextView) view.findViewById(R.id.tvRechargeHeader);
		bannerStore = new BannerOfferStore(RechargeSummaryActivity.this);

		// Only numbers longer than nine characters are reformatted, split after the fifth
		// character. For example, 9876543210 becomes "98765-43210". Shorter or null numbers keep
		// the layout's default header.
		if (payeeMobileNumber != null && payeeMobileNumber.trim().length() > 9) {
			rechargeHeaderText.setText("Recharges for Customer No. " + payeeMobileNumber.substring(0, 5) + "-"
					+ payeeMobileNumber.substring(5, payeeMobileNumber.length()));
		}

		// Runs after totalPriceText is found, so the first total takes the branch that sets
		// chillarAmount to the selected sum.
		updateTotalPrice(rechargeList);
		payButton.setOnClickListener(new RechargeSubmitClickListener(RechargeSummaryActivity.this));

		deviceId = DeviceUtils.getDeviceId(RechargeSummaryActivity.this);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(RechargeSummaryActivity.this);
		offersRecycler.setLayoutManager(mLayoutManager);
		offerAdapter = new OfferAdapter(RechargeSummaryActivity.this, rechargeList, extraOffers, crossPlatRecharge);
		offersRecycler.setAdapter(offerAdapter);

	}

	final void showChillarDialog() {
		chillarDialog = new Dialog(RechargeSummaryActivity.this);
		chillarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chillarDialog.setContentView(R.layout.add_chillaramount_recharge_layout);
		chillarDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		chillarDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addButton = (Button) chillarDialog.findViewById(R.id.bAdd);
		closeIcon = (ImageView) chillarDialog.findViewById(R.id.id_img_alert_dialog_close);
		returnToCartButton = (Button) chillarDialog.findViewById(R.id.breturnCart);
		chillarHeaderText = (TextView) chillarDialog.findViewById(R.id.tvheader);
		processWithoutAddButton = (Button) chillarDialog.findViewById(R.id.bProcessWoAdd);

		// Pairs the two resource arrays by position. The benefits array must be at least as long
		// as the amounts array, or the loop throws.
		final String[] rechargeArray = getResources().getStringArray(R.array.chiller_amount);
		final String[] benefitsArray = getResources().getStringArray(R.array.talktime_benifit);
		chillarBenefits = new HashMap<String, String>();
		for (int i = 0; i < rechargeArray.length; i++) {
			chillarBenefits.put(rechargeArray[i], benefitsArray[i]);
		}

		// Only logs the pairs. The map is read later by getTalktimeBenefit.
		for (Map.Entry<String, String> entry : chillarBenefits.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			AppLogger.info("Key : " + key, "Value : " + value);
		}
		AppLogger.info("Chiller Amount : " + chillarAmount);
		// Shows the top-up needed to reach the next multiple of ten and its benefit. For a total
		// of 45 that is Rs.5.0 and the benefit stored under the key "5.0".
		chillarHeaderText
				.setText("You can now avail a Chillar Recharge\n\n" + "Chillar Recharge of Rs."
						+ roundUpToTen(chillarAmount) + "/- = " + getTalktimeBenefit() + " TT (Talk Time Benefit)");
		// Each button gets a listener object holding this activity. The close, add,
		// process-without-adding and return-to-cart actions live in those classes.
		closeIcon.setOnClickListener(new CancelDialogClickListener(this));
		addButton.setOnClickListener(new AddChillarOfferClickListener(this));
		processWithoutAddButton.setOnClickListener(new RefreshOffersClickListener(this));
		returnToCartButton.setOnClickListener(new DismissOfferDialogClickListener(this));
		chillarDialog.show();

	}

	public String getTalktimeBenefit() {
		// Double.toString gives text like "5.0". A benefit is only found if the resource amount is
		// written the same way, otherwise the result is an empty string. The map must have been
		// built by showChillarDialog first.
		String changedChillarAmount = Double.toString(roundUpToTen(chillarAmount));
		return chillarBenefits.containsKey(changedChillarAmount) ? chillarBenefits.get(changedChillarAmount) : "";
	}

	ArrayList<OfferModel> collectUnsuccessful() {
		remainingOffers.clear();
		for (int i = 0; i < rechargeList.size(); i++) {
			// Status is trimmed and compared case-insensitively, so " Success " counts as done.
			// Every other status, such as failed or not yet tried, is kept.
			if (!rechargeList.get(i).getStatus().trim().equalsIgnoreCase("success")) {
				remainingOffers.add(rechargeList.get(i));
			}
		}
		// Returns the field itself, not a copy. Callers that clear remainingOffers afterwards must
		// copy the contents first.
		return remainingOffers;
	}

	void processNextOffer(boolean isChillarAmountFound) {
		// Refreshes the list so status changes made before this call show up in the rows.
		offerAdapter.notifyDataSetChanged();

		unsuccessfulOffers.clear();
		// The copy must happen before the clear below, because collectUnsuccessful returns the
		// very list that is about to be emptied.
		unsuccessfulOffers.addAll(collectUnsuccessful());
		remainingOffers.clear();
		successfulOffers.clear();

		boolean status = false;
		for (int i = 0; i < unsuccessfulOffers.size(); i++) {
			if (!unsuccessfulOffers.get(i).getStatus().equalsIgnoreCase("success")) {
				status = true;
			}
		}

		// currentIndex is static; onCreate and the end of a retry chain reset it to 0. An index past the end, or no
		// pending offer, opens no MPIN dialog.
		if (currentIndex < unsuccessfulOffers.size() && status) {
			OfferModel offer = unsuccessfulOffers.get(currentIndex);

			// The chillar path expects showChillarDialog to have run, since it dismisses that
			// dialog. It then opens the MPIN dialog variant that shows the balance.
			if (isChillarAmountFound) {
				chillarDialog.dismiss();
				showMpinDialogWithBalance(false, offer);
			} else {
				showMpinDialog(false, offer);
			}
		}
	}

	public void showMpinDialog(boolean cancelable, OfferModel offer) {

		// The callback is built with the offer, so the confirmed MPIN is tied to that single
		// offer.
		mpinDialog = new MpinDialog(RechargeSummaryActivity.this, cancelable, new MPinConfirmCallback(
				RechargeSummaryActivity.this, offer));
		mpinDialog.show();
	}

	public void showMpinDialogWithBalance(boolean cancelable, OfferModel offer) {

		// Passes the current total text and the banner store to the dialog. It can't be dismissed
		// by an outside tap, and a retry callback handles the confirmation.
		mpinDialog = new MpinDialog(RechargeSummaryActivity.this, cancelable, true, totalPriceText.getText().toString(),
				bannerStore, new MPinConfirmRetryCallback(RechargeSummaryActivity.this, offer));
		mpinDialog.setCanceledOnTouchOutside(false);
		mpinDialog.show();
	}

	public void updateTotalPrice(List<OfferModel> offerList) {
		try {

			double value = 0;
			// Only selected offers with a non-blank price count. For example, selected "49" and
			// "99.5" plus an unselected "10" gives 148.5. An unparsable price is logged and
			// skipped, not counted as zero.
			if (offerList != null) {
				for (int i = 0; i < offerList.size(); i++) {
					if (offerList.get(i).getSelected()) {
						String rate = offerList.get(i).getPrice();
						if (rate != null && rate.trim().length() != 0) {
							try {

								value += (Double.parseDouble(rate));
							} catch (NumberFormatException exception) {

								AppLogger.errorWithThrowable(exception);
							}
						}
					}
				}
			}

			// Once the views exist this branch always runs: chillarAmount becomes the plain sum,
			// and the label shows it after the rupee sign.
			if (totalPriceText != null) {
				chillarAmount = value;
				totalPriceText.setText("\u20b9 " + value);
			} else {
				computedTotal = roundUpToTen(chillarAmount) + value;
				chillarAmount = computedTotal;
				totalPriceText.setText("\u20b9 " + computedTotal);
			}
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
		}
	}

	// Amount still missing to reach the next multiple of ten
	double roundUpToTen(double value) {
		// The remainder is rounded before subtracting. 45 gives 10 - 5 = 5, 47 gives 3, and an
		// exact multiple like 40 gives 10, not 0.
		return (10 - Math.round(value % 10));
	}

	void parseEtopBalance(String response) {
		try {
			// A null or empty response leaves etopBalance as it was, and it is still logged below.
			if (response != null && !response.isEmpty()) {

				// Expects a JSON array whose first element holds srvCustomerSpecialRechargeResp
				// with a message field. A different shape raises JSONException, which is logged.
				JSONArray jsonArray = new JSONArray(response);
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				JSONObject resultObject = jsonObject.getJSONObject("srvCustomerSpecialRechargeResp");
				String balance = resultObject.getString("message");

				// Non-greedy capture between the two quoted phrases. For "... Your new balance is
				// 1200.50 INR." it yields "1200.50". With several matches the last one wins.
				Pattern pattern_cpm = Pattern.compile(Pattern.quote("Your new balance is ") + "(.*?)"
						+ Pattern.quote(" INR."));
				Matcher matcher_cpm = pattern_cpm.matcher(balance);
				if (matcher_cpm != null) {
					while (matcher_cpm.find()) {
						String chargePerMillion = matcher_cpm.group(1);
						if (chargePerMillion != null && !chargePerMillion.isEmpty()) {
							etopBalance = chargePerMillion.toString();
						}

					}
				}
			}

			AppLogger.info(logTag + " showRemainingEtopBalance Balance is : " + etopBalance);

		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	void showSummary() {
		StringBuilder stringBuilder = new StringBuilder();
		// Success notes come first, then notes of offers still remaining, one per line.
		for (int i = 0; i < successfulOffers.size(); i++) {
			stringBuilder.append(successfulOffers.get(i).getNote() + " \n");
		}
		for (int i = 0; i < remainingOffers.size(); i++) {
			// Appends the note unless the note is null and the offer type is "Chillar offer". In
			// that case only a blank line is added.
			if (!(remainingOffers.get(i).getNote() == null)
					|| !remainingOffers.get(i).getType().equals("Chillar offer")) {
				stringBuilder.append(remainingOffers.get(i).getNote() + " \n");
			} else {
				stringBuilder.append(" \n");
			}
		}
		// The ETOP balance line appears only when nothing is left unsuccessful, and it uses
		// whatever parseEtopBalance last stored.
		if (remainingOffers.size() == 0) {
			stringBuilder.append("Your Current ETOP balance is : " + etopBalance + " INR. \n");
		}

		showRechargeResult(stringBuilder.toString());
	}

	/**
	 * Builds the same message as showSummary, minus the balance line, and always shows the alert.
	 */
	void showSummaryWithoutCheck() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < successfulOffers.size(); i++) {
			stringBuilder.append(successfulOffers.get(i).getNote() + " \n");
		}
		for (int i = 0; i < remainingOffers.size(); i++) {
			if (!(remainingOffers.get(i).getNote() == null)
					|| !remainingOffers.get(i).getType().equals("Chillar offer")) {
				stringBuilder.append(remainingOffers.get(i).getNote() + " \n");
			} else {
				stringBuilder.append(" \n");
			}
		}

		showResultWithoutCheck(stringBuilder.toString());
	}

	final void showRechargeResult(String message) {
		showResult(message, true);
	}

	private void showResultWithoutCheck(String message) {
		showResult(message, false);
	}

	private void showResult(String message, boolean validation) {

		try {

			// With validation on, the alert appears only when offers remain and none succeeded.
			// With it off, the alert always appears.
			if (validation) {
				if (!(remainingOffers.size() > 0 && successfulOffers.size() == 0)) {

				} else {
					showCustomAlert(message);
				}
			} else {
				showCustomAlert(message);
			}
			// Clearing the reference lets the next showCustomAlert build a new alert. It does not
			// dismiss the one just shown.
			alertDialog = null;
			AppLogger.info(logTag + " ifRightsAvailable :" + kycService.hasValue("bvInRechargeCircle"));
			AppLogger.info(logTag + " listOfOfferModelsFailed.size() : " + remainingOffers.size());
			// When the Aadhaar-in-recharge flag is on and every offer succeeded, the Aadhaar check
			// replaces all other routing.
			if (kycService.hasValue("bvInRechargeCircle") && remainingOffers.size() == 0) {
				startAadhaarCheck();
			} else {
				if (remainingOffers.size() == 0) {
					// The home screen opens only for a non-cross-platform recharge without the
					// vfPlayRecharge flag. Every other case shows the result dialog with the same
					// message.
					if (!(kycService.hasValue("vfPlayRecharge") && !crossPlatRecharge.equalsIgnoreCase("Y"))) {

						if (crossPlatRecharge.equalsIgnoreCase("Y")) {

							showErrorDialog(message);
						} else {
							Intent intent = new Intent(RechargeSummaryActivity.this, HomeScreenActivityNew.class);
							startActivity(intent);
						}
					} else {

						showErrorDialog(message);
					}

				} else if (successfulOffers.size() > 0 && remainingOffers.size() > 0) {
					if (!(kycService.hasValue("vfPlayRecharge") && !crossPlatRecharge.equalsIgnoreCase("Y"))) {

						if (crossPlatRecharge.equalsIgnoreCase("Y")) {

							showErrorDialog(message);
						} else {
							Intent intent = new Intent(RechargeSummaryActivity.this, HomeScreenActivityNew.class);
							startActivity(intent);
						}
					} else {
						showErrorDialog(message);
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			analytics.logException(e);
			AppLogger.errorWithThrowable(e);
			Intent intent = new Intent(RechargeSummaryActivity.this, HomeScreenActivityNew.class);
			startActivity(intent);
		}

	}

	private void startAadhaarCheck() {
		// Current milliseconds plus the device id with letters zeroed. For example, 123456 and
		// "ab12" give "1234560012". An empty suffix leaves only the milliseconds.
		transactionRef = Long.toString(System.currentTimeMillis()).concat(generateTransactionSuffix());
		AadhaarCheckTask task = new AadhaarCheckTask(RechargeSummaryActivity.this, RechargeSummaryActivity.this,
				payeeMobileNumber);
		task.execute();
	}

	final void submitRechargeTask() {
		String retailerCode = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "retailerCode");
		// Submits only in dynamic-popup circles for a linked offer. Clearing the flag first means
		// a second call, or a later back press, won't submit again.
		if (kycService.hasValue("dynamicPopupCircle") && isLinkedOffer) {
			isLinkedOffer = false;
			String referenceNumber = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "extRefNo");
			RechargeSubmitTask task = new RechargeSubmitTask(RechargeSummaryActivity.this, RechargeSummaryActivity.this,
					retailerCode, "Y", "", "Y", "", "", "", false, referenceNumber);
			task.execute();

		}
	}

	// Device id with every letter replaced by a zero
	private String generateTransactionSuffix() {
		String uniqueIdentifier = "";
		final String deviceId = DeviceUtils.getDeviceId(RechargeSummaryActivity.this);

		// A null or empty device id gives an empty suffix.
		if (deviceId != null && !deviceId.isEmpty()) {
			uniqueIdentifier = deviceId.replaceAll("[a-zA-Z]", "0");
		}
		return uniqueIdentifier;
	}

	private void initServices() {

		analytics = AnalyticsTracker.getInstance(getApplicationContext());
		circleCode = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "circleCode");
		retailerEtopNo = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "retailerEtopNo");
		linkedOfferSetting = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "islinkedoffer");
		// Normalises the stored setting. Only "Y" in any case gives "Y", and anything else, null
		// included, gives "N".
		if ("Y".equalsIgnoreCase(linkedOfferSetting)) {
			linkedOfferFlag = "Y";
		} else {
			linkedOfferFlag = "N";
		}

		if (this.requestService == null) {
			this.requestService = ((RequestService) ServiceLocator.getInstance(this).getService("SER_OFFER_FACDE"));
		}

		this.kycService = ((KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE"));
		// A null config makes isEmpty throw inside the try below, so it is only logged.
		// timeoutValue then stays empty.
		this.timeoutConfig = this.kycService.getConfig("rechargeTimeOut");

		try {
			if (!timeoutConfig.isEmpty()) {
				JSONArray jsonArray = JsonUtils.parseArray(timeoutConfig);
				if (jsonArray != null) {
					// Each element overwrites the previous one, so timeoutValue ends up as the
					// last array entry.
					for (int index = 0; index < jsonArray.length(); index++) {
						this.timeoutValue = jsonArray.getString(index);
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		if (this.smsService == null) {
			this.smsService = ((SmsService) ServiceLocator.getInstance(this).getService("SEND_SMS_TO_CUSTOMER"));
		}

		if (this.kycService == null) {
			this.kycService = ((KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE"));
		}

	}

	@Override
	public void onBackPressed() {
		// While the pay button accepts clicks, the offers added here are merged in and handed back
		// as listOfOffers with RESULT_OK before the normal back handling.
		if (payButton.isClickable()) {
			rechargeList.addAll(extraOffers);
			setResult(RESULT_OK, getIntent().putParcelableArrayListExtra("listOfOffers", rechargeList));
			super.onBackPressed();
		}
		String neadToDO = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "retailerCode");
		// Runs whether or not the branch above ran. In dynamic-popup circles an open linked offer
		// is submitted once, and the flag is cleared first to stop repeats.
		if (this.kycService.hasValue("dynamicPopupCircle")) {
			if (isLinkedOffer) {
				isLinkedOffer = false;
				RechargeSubmitTask task = new RechargeSubmitTask(RechargeSummaryActivity.this,
						RechargeSummaryActivity.this, neadToDO, "Y", "Y", "", "", "", "", false, "");
				task.execute();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	void handleWrongMpin() {
		// The stored count must parse as an integer. A missing or non-numeric value is logged and
		// nothing else happens.
		String count = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "wrongMpinCount");
		try {
			int c = Integer.parseInt(count);
			// Counts up to 3. For example, "2" is stored as "3", and the next call with "3" clears
			// the back stack and opens the home screen. The counter is not reset here.
			if (c < 3) {
				c++;
				SecurePreferenceHelper.saveSecureString(RechargeSummaryActivity.this, "wrongMpinCount", "" + c);
			} else {
				Intent intent = new Intent(RechargeSummaryActivity.this, HomeScreenActivityNew.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}

	}

	final void openAadhaarDialog() {
		// Saves the payee number under CustMSISDN before the verification dialog opens.
		SecurePreferenceHelper.saveSecureString(RechargeSummaryActivity.this, "CustMSISDN", payeeMobileNumber);
		BaseVerificationDialog baseVerificationDialog = new BaseVerificationDialog(RechargeSummaryActivity.this, true,
				isForeignBvEnabled());
		baseVerificationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
		baseVerificationDialog.show();
	}

	private Boolean isForeignBvEnabled() {
		try {
			String entityType = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this, "entityTypeName");
			String entityTypeJson = this.kycService.getConfig("enableForeignBVEntity");

			// True only when the retailer's entity type appears in the enableForeignBVEntity array
			// and the foreignBVCircle flag is set. A missing config, a non-match or any exception
			// gives false.
			if (entityTypeJson != null && !entityTypeJson.isEmpty()) {
				JSONArray jsonArray = JsonUtils.parseArray(entityTypeJson.trim());

				if (jsonArray != null) {
					for (int index = 0; index < jsonArray.length(); index++) {
						if (entityType.equals(jsonArray.getString(index))) {
							if (this.kycService.hasValue("foreignBVCircle")) {
								return true;
							}
						}
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			return false;
		}

		return false;
	}

	void showBvInRechargeDialog(final String message, final Boolean isRechargeSuccess) {
		final Dialog dialog = new Dialog(RechargeSummaryActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog can't be cancelled, so it closes only through the skip or done listeners.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.layout_bvinrecharge_dialog);
		dialog.setCancelable(false);
		// The transparent background and full-size layout are applied to the activity's window,
		// not to the dialog's.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		final TextView textView = (TextView) dialog.findViewById(R.id.id_txt_alert_dialog_msg);
		textView.setText(message);
		TextView skipButton = (TextView) dialog.findViewById(R.id.id_btn_alert_dialog_skip);
		skipButton.setOnClickListener(new CloseDialogClickListener(this, dialog));

		TextView doneButton = (TextView) dialog.findViewById(R.id.id_img_alert_dialog_ok);
		// The done listener receives the recharge outcome and the dialog so it can act on both.
		doneButton.setOnClickListener(new ConfirmDialogClickListener2(this, isRechargeSuccess, dialog));

		dialog.show();
	}

	@Override
	public void onLocationReceived(Location location) {
		// A null location keeps the previous coordinates, which start as empty strings.
		if (location != null) {
			this.latitude = location.getLatitude() + "";
			this.longitude = location.getLongitude() + "";
			AppLogger.info("Your Location is : Lattitude : " + latitude + "Longitude : " + longitude);
		}
	}

	private void initLocation() {
		locationHelper = LocationHelper.getInstance(this);
		locationHelper.requestLocation(this, this);
	}

	public void blockRechargeButton() {
		payButton.setEnabled(false);
		payButton.setBackgroundResource(R.color.aadhar_grey);
		// The unlock time, 30 seconds from now, is saved so restoreBlockState can keep the button
		// blocked if the activity is recreated within that window.
		long current = System.currentTimeMillis();
		SecurePreferenceHelper.saveSecureString(RechargeSummaryActivity.this, "rechargeTransactionBlockTime", ""
				+ (current + 30 * 1000));
		new Handler().postDelayed(new EnableButtonRunnable(this), 30 * 1000);
	}

	public void restoreBlockState() {
		// load the locked time
		String lockedUntilString = SecurePreferenceHelper.getSecureString(RechargeSummaryActivity.this,
				"rechargeTransactionBlockTime");
		// With nothing saved the button keeps its layout state. An unparsable value only prints a
		// stack trace.
		if (lockedUntilString != null) {
			try {
				Long lockedUntil = Long.parseLong(lockedUntilString);
				long current = System.currentTimeMillis();
				// For example, blocked until t+30000 and reopened at t+10000, the button stays
				// grey and is reset by a runnable after the remaining 20000 ms.
				if (current >= lockedUntil) {
					payButton.setEnabled(true);
					payButton.setBackgroundResource(R.color.button_pressed_escalation);
				} else {
					payButton.setEnabled(false);
					payButton.setBackgroundResource(R.color.aadhar_grey);

					new Handler().postDelayed(new ButtonResetRunnable(this), lockedUntil - current);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showErrorDialog(String message) {

		boolean isFinishing = isFinishing();
		try {

			// Nothing is shown once the activity is finishing, to avoid attaching a dialog to a
			// closing window.
			if (!isFinishing) {
				final Dialog errorDialog = new Dialog(RechargeSummaryActivity.this,
						android.R.style.Theme_Black_NoTitleBar);
				errorDialog.setContentView(R.layout.layout_vfplay_mva_recharge);
				errorDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				errorDialog.setCancelable(false);
				// Records "recharge" under Type before the dialog's options are used.
				SecurePreferenceHelper.saveSecureString(this, "Type", "recharge");
				FrameLayout frameLayout = (FrameLayout) errorDialog.findViewById(R.id.fl_thankyou_popup);
				Button btnGobackToHome = (Button) errorDialog.findViewById(R.id.btn_go_back_to_home);
				TextView desText = (TextView) errorDialog.findViewById(R.id.tv_recharge_result_desc);
				CheckBox cbVfPlay = (CheckBox) errorDialog.findViewById(R.id.cb_vf_play_app);
				CheckBox cbMyVfPlay = (CheckBox) errorDialog.findViewById(R.id.cb_my_vf_app);
				CardView btnRefer = (CardView) errorDialog.findViewById(R.id.cv_btn_refer);
				LinearLayout llMyVfApp = (LinearLayout) errorDialog.findViewById(R.id.ll_my_vf_app);

				ImageView mvaImageVIew = (ImageView) errorDialog.findViewById(R.id.iv_icon_my_vf_app);

				CheckBox cbAppleMusicPlayer = (CheckBox) errorDialog.findViewById(R.id.cb_apple_music_player_app);
				LinearLayout llAppleMusicPlayer = (LinearLayout) errorDialog.findViewById(R.id.ll_apple_music_player_app);
				LinearLayout llVfpAndMva = (LinearLayout) errorDialog.findViewById(R.id.vfp_and_mva);
				CardView cvReferAndEarn = (CardView) errorDialog.findViewById(R.id.card_view_refer_and_earn);
				Button btnSync = (Button) errorDialog.findViewById(R.id.btn_Ok);

				mvaEnabled = this.kycService.hasValue("MVAEnabledCircles");
				appleMusicLive = kycService.hasValue("isAppleMusicPlayerLiveCircles");

				// Layout choices: Apple Music live with cross-platform shows the Apple Music
				// option in place of the VF Play/MVA block. Cross-platform without it hides the
				// home and refer buttons and shows the sync button. Apple Music in a regular
				// recharge shows both blocks. Otherwise the layout defaults stay.
				if (appleMusicLive && crossPlatRecharge.equalsIgnoreCase("Y")) {
					llAppleMusicPlayer.setVisibility(View.VISIBLE);
					llVfpAndMva.setVisibility(View.GONE);
				} else if (!appleMusicLive && crossPlatRecharge.equalsIgnoreCase("Y")) {
					btnGobackToHome.setVisibility(View.GONE);
					btnRefer.setVisibility(View.GONE);
					cvReferAndEarn.setVisibility(View.GONE);
					btnSync.setVisibility(View.VISIBLE);

				} else if (appleMusicLive && !crossPlatRecharge.equalsIgnoreCase("Y")) {

					llAppleMusicPlayer.setVisibility(View.VISIBLE);
					llVfpAndMva.setVisibility(View.VISIBLE);
				}

				desText.setText(message.trim());
				// The My VF app option stays usable only when the MVA circle flag is on and the
				// linked-offer setting is "Y". Otherwise it is greyed out and its checkbox
				// disabled.
				if (mvaEnabled && "Y".equalsIgnoreCase(linkedOfferSetting)) {

				} else {
					llMyVfApp.setEnabled(false);
					llMyVfApp.setBackground(getResources().getDrawable(R.drawable.round_corner_black_border_grayed_out));
					cbMyVfPlay.setEnabled(false);
				}

				// The home and refer buttons get the checkboxes and row so their listeners can
				// read what the user ticked.
				btnGobackToHome.setOnClickListener(new RechargeOptionsClickListener(RechargeSummaryActivity.this,
						cbAppleMusicPlayer, cbVfPlay, llMyVfApp, cbMyVfPlay));
				btnRefer.setOnClickListener(new RechargeOptionsSyncClickListener(RechargeSummaryActivity.this,
						cbAppleMusicPlayer, cbVfPlay, llMyVfApp, cbMyVfPlay));
				btnSync.setOnClickListener(new GoHomeClickListener(RechargeSummaryActivity.this));
				errorDialog.show();
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			Intent intent = new Intent(RechargeSummaryActivity.this, HomeScreenActivityNew.class);
			startActivity(intent);
		}

	}

	private void showCustomAlert(String message) {
		try {

			if (!RechargeSummaryActivity.this.isFinishing()) {
				DialogButton[] buttons = dialogButtons;
				HomeNavigationCallback listener = new HomeNavigationCallback(RechargeSummaryActivity.this);
				// Only one alert is built while the reference is set. showResult clears it so
				// later results can show again.
				if (alertDialog == null) {
					alertDialog = new CustomAlertDialog(RechargeSummaryActivity.this, "", message, listener, buttons);
					alertDialog.show();
				}

			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			analytics.logException(e);
			AppLogger.errorWithThrowable(e);
			Intent intent = new Intent(RechargeSummaryActivity.this, HomeScreenActivityNew.class);
			startActivity(intent);
		}
	}

}
