/*
 * Alert dialog that collects a correction for a past recharge, either a revised amount or a new
 * mobile number, and sends it as a reversal request. The constructor stores the caller's request
 * JSON and recharge option and looks up the two services. show() then builds the layout, makes one
 * form visible and wires its submit button to SubmitClickListener. That listener writes the entry
 * into the shared request and starts ReversalTask. ReversalTask reports failures through
 * handleResponse, which sends new-version notices to UpgradeManager, and reports other outcomes
 * through showMessage.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferDetails;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeOption;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;

import org.json.me.JSONObject;

public class LastTransactionDialog extends AlertDialog {

	Activity activity;
	private Button submitButton;
	/**
	 * One OK button, shared by every message alert the dialog raises.
	 */
	private static final DialogButton[] buttons = { DialogButton.OK };
	private TextView amountText;
	private TextView mobileText;
	/**
	 * Package-visible so SubmitClickListener can see which form is visible and read what was
	 * entered.
	 */
	LinearLayout amountLayout;
	LinearLayout mobileLayout;
	EditText revisedAmountField;
	EditText newMobileField;
	/**
	 * Read by ReversalTask to send the request; set once in initServices.
	 */
	RequestService offerFacade;
	private KycService activationFacade;
	private OfferDetails wrrDetails;
	private RechargeOption transaction;
	/**
	 * "WRR", matched ignoring case, picks the mobile form when the circle flag is absent;
	 * SubmitClickListener also passes this value to ReversalTask as the service code.
	 */
	String type;
	/**
	 * Caller's request JSON; SubmitClickListener puts the corrected value into one of its nested
	 * objects before sending it.
	 */
	JSONObject request;
	private AnalyticsTracker logger;

	public LastTransactionDialog(Activity activity, String type,
			JSONObject requestDetails, RechargeOption option) {
		super(activity);
		// Requested in the constructor because window features can't be requested after content is
		// set, and content is only set later, in setupViews.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity = activity;
		this.type = type;
		this.request = requestDetails;
		this.transaction = option;
		// Must come after activity is assigned, since the service locator and the analytics
		// tracker are both reached through it.
		initServices();
	}

	@Override
	public void show() {
		// The views are built after super.show(); when the activity is null or finishing, no
		// layout is set and the submit button gets no listener.
		super.show();
		if (activity != null && !activity.isFinishing()) {
			setupViews();
			applyFont();
		}
	}

	private void setupViews() {
		setContentView(R.layout.layout_last_transaction_dialog);

		amountLayout = (LinearLayout) findViewById(R.id.ll_wra);
		mobileLayout = (LinearLayout) findViewById(R.id.ll_wrr);
		newMobileField = (EditText) findViewById(R.id.et_new_mobile_number_field);
		revisedAmountField = (EditText) findViewById(R.id.et_revised_amount_field);
		amountText = (TextView) findViewById(R.id.tv_amount_field);
		mobileText = (TextView) findViewById(R.id.tv_mobile_number_field);

		// When the wrrCirclesLive value is present, the mobile form is used whatever type is,
		// labelled with the wrrDetails offer code if there is one.
		if (activationFacade.hasValue("wrrCirclesLive")) {
			amountLayout.setVisibility(View.GONE);
			mobileLayout.setVisibility(View.VISIBLE);
			if (wrrDetails != null && wrrDetails.getOfferCode() != null) {
				mobileText.setText(wrrDetails.getOfferCode());
			}
			submitButton = (Button) findViewById(R.id.btnSubmitWRR);
		} else {

			// Otherwise type decides. "WRR" shows the mobile form labelled with the option's plan
			// type; any other type shows the amount form with the plan price.
			if (type.equalsIgnoreCase("WRR")) {
				amountLayout.setVisibility(View.GONE);
				mobileLayout.setVisibility(View.VISIBLE);
				if (transaction.getPlanType() != null) {
					mobileText.setText(transaction.getPlanType());
				}
				submitButton = (Button) findViewById(R.id.btnSubmitWRR);
			} else {
				mobileLayout.setVisibility(View.GONE);
				amountLayout.setVisibility(View.VISIBLE);
				if (transaction.getPlanPrice() != null) {
					amountText.setText(transaction.getPlanPrice());
				}
				submitButton = (Button) findViewById(R.id.btnSubmitWRA);
			}
		}

		// Clearing these window flags lets the EditText fields take focus and bring up the soft
		// keyboard.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Must run after setupViews, which assigns submitButton; the font is loaded from assets on
	 * every show and applied only to that button.
	 */
	private void applyFont() {
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		submitButton.setTypeface(typeFace);
	}

	/**
	 * Each service is looked up only while its field is null, so a repeated call keeps the first
	 * instances.
	 */
	private void initServices() {
		logger = AnalyticsTracker.getInstance(activity.getApplicationContext());
		if (offerFacade == null) {
			offerFacade = (RequestService) ServiceLocator
					.getInstance(activity).getService(
							"SER_OFFER_FACDE");
		}
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator
					.getInstance(activity)
					.getService("SER_ACTIVATION_FACDE");
		}
	}

	/**
	 * Loads the raw result into the shared cache store and reads description and upgrade from it.
	 * When the message holds the new-version notice, "major" shows the titled upgrade dialog,
	 * "minor" shows the plain one, and any other value shows nothing. Every other failure just
	 * shows its message.
	 */
	final void handleResponse(String result, Response response) {
		SharedCacheStore instance = SharedCacheStore.getInstance();
		instance.load(result);
		String description = instance.getString("description");
		if (response.getMessage().toString()
				.contains("There is a new version available.")) {
			String currentVersionTemp = instance.getString("upgrade");
			if (currentVersionTemp.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, result, response.getMessage(), description);
			}
			if (currentVersionTemp.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(activity, result, response.getMessage());
			}
		} else {
			showMessage(response.getMessage().toString());
		}
	}

	/**
	 * Shows the message in a custom alert with the shared OK button and a do-nothing callback; any
	 * exception while building or showing it is logged rather than thrown.
	 */
	final void showMessage(String message) {
		try {
			DialogButton[] dialogButtons = buttons;
			SyncCallback callback = new DialogCallbackStub(this);
			CustomAlertDialog alertDialog = new CustomAlertDialog(this.activity, "",
					message, callback, dialogButtons);
			alertDialog.show();
		} catch (Exception e) {
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
}
