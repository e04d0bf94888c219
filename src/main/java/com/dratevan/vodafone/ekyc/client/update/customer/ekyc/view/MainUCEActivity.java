/*
 * Hosts the customer-update flow. On creation it clears stored verification IDs, resolves the
 * activation service, sets the step count and draws the step indicator. It then places
 * CustomerMsisdnFragment in the main container under the backStackName tag, passing on the number
 * from the intent. A back press either steps back from retailer verification or asks, through
 * BackNavigationListener, whether to cancel the transaction. Activity results with request codes
 * 500, 600, 501 and 101 are passed to whichever known fragment is current. stepCount is static, so
 * setStepCount from any screen changes what drawSteps draws.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.CustomerMsisdnFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment2;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;

public class MainUCEActivity extends ActivityBase implements View.OnClickListener
{

	private KycService activationFacade;
	private CustomerData sessionData;
	/**
	 * Tag given to the first fragment transaction in onCreate. BackNavigationListener passes it to
	 * popBackStack.
	 */
	String backStackName = "UpdateCustomerEkyc";
	/**
	 * Set when a back press pops retailer verification. Being static, it outlives this activity
	 * instance.
	 */
	private static boolean backStackPopped = false;
	private LinearLayout stepsContainer;
	/**
	 * Shared by all instances and changed by setStepCount. drawSteps draws only when it is between
	 * 1 and 8, the length of the icon arrays.
	 */
	private static int stepCount = 5;
	private View rootView;


	/**
	 * Index i holds the icon for step i+1. Both arrays have 8 entries.
	 */
	int[] greyStepIcons = { R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey, R.drawable.four_grey, R.drawable.five_grey,
		R.drawable.postpaid_six_grey, R.drawable.postpaid_seven_grey, R.drawable.eight_grey };

	int[] redStepIcons = { R.drawable.one_red, R.drawable.two_red, R.drawable.three_red,
			R.drawable.four_red, R.drawable.five_red, R.drawable.postpaid_six_red,
		R.drawable.postpaid_seven_red, R.drawable.eight_red};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView=getLayoutInflater().inflate(R.layout.main_base_fragment_layout, containerLayout);
		/* CLEAR THE VALUE OF BASE VERIFICATION VID */
		SecurePreferenceHelper.removeSecureValue(MainUCEActivity.this, "bvSubscriberVid");
		SecurePreferenceHelper.removeSecureValue(MainUCEActivity.this, "subscriberAdharNo");
		// This must run before the hasValue checks below, which dereference activationFacade and
		// sessionData.
		initSessionData();


		initServices();

		setTitle(getResources().getString(R.string.number_selection_title));

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The three-step indicator is used only when both options are enabled and the flow type is
		// simEx4GUpgrade. Every other case draws five steps. Step 1 is highlighted in all cases.
		if (activationFacade.hasValue("onlyBaseAllowed") && (activationFacade.hasValue("only4GAllowed")))
		{
			if (sessionData.getFlowType() != null && !sessionData.getFlowType().isEmpty() && sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade"))
			{
				stepCount = 3;
				drawSteps(1);
			}else {
				stepCount = 5;
				drawSteps(1);
			}
		}else {
			stepCount = 5;
			drawSteps(1);
		}

		// The number from the launching intent is handed on as a fragment argument and may be null
		// if the caller sent none.
		String customerMobileNo   = getIntent().getStringExtra("CUSTOMER_MOBILENO");
		Bundle msisdnBundle = new Bundle();
		msisdnBundle.putString("CUSTOMER_MOBILENO", customerMobileNo);
		CustomerMsisdnFragment messageFragment =new CustomerMsisdnFragment();
		messageFragment.setArguments(msisdnBundle);
		fragmentTransaction.replace(R.id.framelayout_main_container, messageFragment).addToBackStack(backStackName);
		fragmentTransaction.commit();
	}

	/**
	 * Looks up the facade here so that the checks in onCreate can use it. initServices repeats the
	 * null check.
	 */
	private void initSessionData()
	{
		sessionData=AppState.primaryTask;
		if (activationFacade == null)
		{
			activationFacade = (KycService) ServiceLocator.getInstance(MainUCEActivity.this).getService("SER_ACTIVATION_FACDE");
		}
	}
	private void initServices() {

		setTitle("Customer Detail");

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
		}
		// Copies the vidBaseVerification setting into the isVidEnable preference each time the
		// activity is created.
		if(activationFacade.hasValue("vidBaseVerification")){
			SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", true);
		}else {
			SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", false);
		}
	}

	@Override
	public void onBackPressed() {

		Fragment currentFragment = getFragmentManager().findFragmentById(
				R.id.framelayout_main_container);
		// On retailer verification, a back press does nothing while the finger scan is running.
		// Otherwise it cancels a pending device poll and pops to the previous screen without a
		// dialog. Every other screen gets the cancel confirmation.
		if (currentFragment instanceof RetailerVerificationFragment) {
			if (!((RetailerVerificationFragment)currentFragment).isFingerScanStarted()) {

				if (((RetailerVerificationFragment)currentFragment).isDevicePollPending()) {
					((RetailerVerificationFragment)currentFragment).cancelDevicePoll();
				}
				setTitle("Retailer Authentication");
				getFragmentManager().popBackStack();
				backStackPopped = true;
			}
		} else {
			showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
		}
	}

	private void showCancelConfirmDialog(String msg)
	{
		try
		{
			// BackNavigationListener's onProceed performs the cancellation. Its onCancel does
			// nothing, so the user stays on the current screen.
			DialogButton dButton [] = new DialogButton[1];

			dButton[0] = DialogButton.BOTH;

			SyncCallback dialogListener = new BackNavigationListener(this);
			CustomAlertDialog cAlert = new CustomAlertDialog(this, "", msg, dialogListener, dButton);
			cAlert.show();
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Pops the top entry of the fragment back stack, whatever name is passed.
	 */
	public void popBackStack(String backStackName) {
		getFragmentManager().popBackStack();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only these request codes are forwarded. The current fragment is looked up when the
		// result arrives, and the result goes to that fragment.
		if (requestCode == 500 || requestCode == 600 || requestCode == 501 || requestCode == 101) {
			Fragment currentFragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
			if (currentFragment instanceof RetailerVerificationFragment2) {
				((RetailerVerificationFragment2) currentFragment).onScanResult(requestCode, resultCode, data);
			}
			if(currentFragment instanceof SubscriberDetailsFragment){
				((SubscriberDetailsFragment) currentFragment).handleActivityResult(requestCode,resultCode,data);
			}
			if (currentFragment instanceof RetailerVerificationFragment) {
				((RetailerVerificationFragment)currentFragment).handleScanResult(requestCode, resultCode, data);
			}
			if (currentFragment instanceof SubscriberConsentFragment) {
				((SubscriberConsentFragment)currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			if (currentFragment instanceof SimexRegistrationFragment) {
				((SimexRegistrationFragment)currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			if(currentFragment instanceof RetailerConsentFragment){
				((RetailerConsentFragment) currentFragment).handleActivityResult(requestCode,resultCode,data);
			}
			if (currentFragment instanceof AadhaarFingerprintFragment) {
				((AadhaarFingerprintFragment)currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	// Rebuilds the step indicator, highlighting the given (1-based) step.
	public void drawSteps(int step){
		// Draws nothing when stepCount is 0 or above 8, or when step is 0. For example, stepCount
		// 3 with step 1 inflates three items: index 0 is red, indices 1 and 2 are grey, and the
		// connector on index 2 is hidden.
		if(stepCount != 0 && stepCount <= 8 ){
			if(step != 0){
				stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
				// Clearing first makes a redraw for a new step replace the items rather than add
				// to them.
				stepsContainer.removeAllViews();
				for (int i = 0; i < stepCount; i++) {
					LinearLayout stepsLayout = ((LinearLayout) getLayoutInflater().inflate(
							R.layout.custom_steps_layout, null));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 1, 0, 1);
					RelativeLayout iconLayout = (RelativeLayout) stepsLayout.findViewById(R.id.rl_step_image);
					ImageView connector = (ImageView) stepsLayout.findViewById(R.id.iv_line_connector);
					connector.getLayoutParams().width = 15;

					if(i == step-1){
						iconLayout.setBackgroundDrawable(getResources().getDrawable(redStepIcons[i]));
					}else{
						iconLayout.setBackgroundDrawable(getResources().getDrawable(greyStepIcons[i]));
					}

					if(i == stepCount-1){
						connector.setVisibility(View.GONE);
					}
					stepsContainer.addView(stepsLayout, params);
				}
			}
		}
	}

	/**
	 * Being static, this sets the count used by the next drawSteps call on any instance. It does
	 * not redraw by itself.
	 */
	public static void setStepCount(int count) {
		stepCount = count;
	}
}
