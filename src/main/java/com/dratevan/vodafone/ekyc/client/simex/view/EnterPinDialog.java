/*
 * Asks for the ETOP PIN, then starts a SimExDebitTask and moves the host activity to its next
 * fragment. The constructor stores the request details and fetches services from ServiceLocator.
 * Views are built only in show(), so the PIN field and button exist only after show runs. On
 * submit, the stored preference withOrWithoutEkyc picks the path: the eKYC path expects a
 * MainSimexActivity and goes to retailer registration or authentication, and the other path
 * expects a MainSimexNonEKYCActivity and opens subscriber details. Before each debit the
 * debitRequestStatus preference is set to pending, and the back handlers read that value.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.simex.capture.SimexNonEkycDetailsFragment;
import com.dratevan.vodafone.ekyc.client.simex.model.SimExDebitTask;
import com.dratevan.vodafone.ekyc.client.simex.registration.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;

public class EnterPinDialog extends AlertDialog implements View.OnClickListener {
	private EditText pinInput;
	private TextView pinLabel;
	private Activity activity;
	private String msisdn = "";
	private String imsiNo ="";
	private String requestRef = "";
	private Button submitButton;
	private String unatteded = "";
	private SessionState userInfo;
	private String paymentMode;
	private FragmentTransaction transaction;
	private ServiceClient simexActivationService = null;
	private String pinNumber = "";
	private String backStackName = "SIMEX";
	private KycService activationService = null;
	String extraInfo = "";

	private String amount;

	public EnterPinDialog(Activity activity, String requestRef, String msisdn, ServiceClient simexActivationService, String amount, String extraInfo) {
		super(activity);
		this.activity = activity;
		this.msisdn = msisdn;
		this.requestRef = requestRef;
		this.simexActivationService = simexActivationService;
		this.amount = amount;
		this.extraInfo = extraInfo;
		// userInfo is captured once at construction; its name later decides whether the eKYC path
		// starts a debit.
		this.userInfo = AppState.adsModel;

		// activationService is always null at this point, so this lookup always runs;
		// simexActivationService is looked up only when the caller passed null.
		if (this.activationService == null) {
			this.activationService = (KycService) ServiceLocator.getInstance(this.activity).getService("SER_ACTIVATION_FACDE");
		}
		if (this.simexActivationService == null) {
			this.simexActivationService = (ServiceClient) ServiceLocator.getInstance(this.activity)
					.getService("SER_SIMEX_ACTIVATION_FACDE");
		}

	}

	/**
	 * Called from show() after super.show(), so the content view and listeners are set each time
	 * the dialog is shown.
	 */
	private void initViews() {
		setContentView(R.layout.custom_enter_pin_no_dialog);
		this.pinLabel = (TextView) this.findViewById(R.id.tv_enter_pin_no);
		this.pinInput = (EditText) this.findViewById(R.id.et_pin_no);
		pinInput.clearFocus();
		pinInput.requestFocus();

        // With a null or empty amount the label keeps its layout text; with amount "50" it reads
        // "Please enter ETOP PIN. INR 50 will be deducted from your ETOP balance".
        if (amount != null && !amount.isEmpty() && !amount.equalsIgnoreCase("")) {
            pinLabel.setText("Please enter ETOP PIN. INR " + amount + " will \n be deducted from your ETOP balance");

        }

		// When the PIN field gains focus, the listener sets the dialog window to show the soft
		// keyboard.
		pinInput.setOnFocusChangeListener(new SoftInputFocusListener(this));
		this.submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		this.applyFont();
	}

	private void applyFont() {
		// The font is loaded from assets each time the views are built, and only the submit button
		// gets it.
		Typeface currentFont = Typeface.createFromAsset(this.activity.getAssets(),	"Fonts/Roboto-Regular.ttf");

		submitButton.setTypeface(currentFont);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// validatePin also copies the field text into pinNumber, so it must run before any
			// SimExDebitTask is created with that PIN.
			if (this.validatePin()) {

				this.paymentMode = SecurePreferenceHelper.getSecureString(activity,"withOrWithoutEkyc");

				final String mobileTransId = SecurePreferenceHelper.getSecureString(activity,"mobileTransId");
				// Only "withekyc", in any case, takes the eKYC path; every other value falls to
				// the non-eKYC branch.
				if (this.paymentMode.equalsIgnoreCase("withekyc")) {

					// A name of "0" or "0.0" counts as a zero amount, so no debit starts, but the
					// flow still continues to the next step below.
					if (!(userInfo.getName().equalsIgnoreCase("0") || userInfo.getName().equalsIgnoreCase("0.0"))) {

						SecurePreferenceHelper.saveSecureString(activity,"debitRequestStatus", activity.getResources().getString(R.string.debit_pending));
						SimExDebitTask simExDebitTask = new SimExDebitTask(this.activity, this.requestRef, this.msisdn,
								this.pinNumber, this.simexActivationService,mobileTransId);
						// This uses plain execute(), unlike submitDebitRequest, which uses the
						// thread pool on newer versions.
						simExDebitTask.execute();
					}

					// The dialog closes before the fragment change, and the cast below requires
					// the host to be a MainSimexActivity.
					this.dismiss();

					((MainSimexActivity) this.activity).highlightStep("second_step");

					final String retailerAadharNo = SecurePreferenceHelper.getSecureString(activity,"retailerAadharNo");
					final String userType = SecurePreferenceHelper.getSecureString(activity,"entityTypeName");
					final String uid = SecurePreferenceHelper.getSecureString(activity, "uid");

					// If the stored retailer Aadhaar number is blank, or uid is null, empty or the
					// text "null", both values are reset to "" and SimexRegistrationFragment
					// opens.
					if (retailerAadharNo == null || retailerAadharNo.trim().isEmpty() || uid == null || uid.isEmpty() || uid.equalsIgnoreCase("null")) {
						SecurePreferenceHelper.saveSecureString(activity,"retailerAadharNo", "");
						SecurePreferenceHelper.saveSecureString(activity,"uid", "");
						this.openRetailerVerificationFragment();
					} else {
						// With both values present, only an entity type of "retailer" (any case)
						// goes to authentication; a missing or other type goes to registration.
						if (userType == null || userType.isEmpty() || !userType.equalsIgnoreCase("retailer")) {
							this.openRetailerVerificationFragment();
						}
						else {
							this.openRetailerAuthFragment();
						}
					}

				}
				else {


					// The non-eKYC path always debits, whatever the amount, and then opens
					// subscriber details.
					this.dismiss();

						this.submitDebitRequest(mobileTransId);

				}
			}
			break;

		default:
			break;

		}
	}

	/**
	 * Shows RetailerVerificationFragment titled "Retailer Authentication" in the main container,
	 * added to the SIMEX back stack so Back returns to the screen it replaced.
	 */
	private void openRetailerAuthFragment() {
		this.transaction = this.activity.getFragmentManager().beginTransaction();
		final RetailerVerificationFragment fragment = new RetailerVerificationFragment();
		((ActivityBase) this.activity).setTitle("Retailer Authentication");
		this.transaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(this.backStackName);
		this.transaction.commit();
	}

	/**
	 * Despite its name, this opens SimexRegistrationFragment, titled with the retailer
	 * verification string, on the SIMEX back stack.
	 */
	private void openRetailerVerificationFragment() {
		this.transaction = this.activity.getFragmentManager().beginTransaction();
		final SimexRegistrationFragment simexFragment = new SimexRegistrationFragment();
		((ActivityBase) this.activity).setTitle(this.activity.getResources().getString(R.string.retailer_verification_screen_title));
		this.transaction.replace(R.id.framelayout_main_container, simexFragment).addToBackStack(this.backStackName);
		this.transaction.commit();
	}

	private void submitDebitRequest(final String mobileTransId) {
		// On Honeycomb and later the task runs on the thread pool instead of queuing behind other
		// AsyncTasks on the serial executor; older versions use execute(), which already runs
		// tasks in parallel there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			SecurePreferenceHelper.saveSecureString(activity,"debitRequestStatus", activity.getResources().getString(R.string.debit_pending));
			SimExDebitTask simExDebitTask = new SimExDebitTask(this.activity, this.requestRef, this.msisdn,
					this.pinNumber, this.simexActivationService,mobileTransId);
			simExDebitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {

			SecurePreferenceHelper.saveSecureString(activity,"debitRequestStatus", activity.getResources().getString(R.string.debit_pending));
			SimExDebitTask simExDebitTask = new SimExDebitTask(this.activity, this.requestRef, this.msisdn,
					this.pinNumber, this.simexActivationService,mobileTransId);
			simExDebitTask.execute();
		}
		// The next fragment opens right after the task starts, without waiting for its result.
		this.openSubscriberDetailsFragment();

	}

	/**
	 * Requires the host to be a MainSimexNonEKYCActivity, or the cast throws.
	 */
	private void openSubscriberDetailsFragment() {
		((MainSimexNonEKYCActivity) this.activity).highlightStep("second_step");
		this.transaction = this.activity.getFragmentManager().beginTransaction();
		final SimexNonEkycDetailsFragment fragment = new SimexNonEkycDetailsFragment();
		((ActivityBase) this.activity).setTitle("Subscriber Details");
		this.transaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(this.backStackName);
		this.transaction.commit();
	}

	/**
	 * Accepts any non-empty text with no check on length or digits; empty input shows a toast and
	 * returns false, so the dialog stays open.
	 */
	public boolean validatePin() {
		boolean validated = false;

		this.pinNumber = this.pinInput.getText().toString();

		if (this.pinNumber.isEmpty()) {
			Toast.makeText(this.activity, "Please Enter Pin Number", Toast.LENGTH_SHORT).show();
		} else {
			validated = true;
		}

		return validated;
	}

	@Override
	public void show() {
		super.show();
		// Views are built only while the activity is still live; otherwise the dialog stays shown
		// with no content or click handler.
		if ((this.activity != null) && !this.activity.isFinishing()) {
			final Window window = this.getWindow();

		    // Clearing these focus flags lets the PIN field take focus and raise the soft keyboard
		    // inside the AlertDialog window.
		    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			this.initViews();
		}
	}
}
