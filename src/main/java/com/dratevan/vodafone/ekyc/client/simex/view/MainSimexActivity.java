/*
 * Runs a multi-step SIM registration flow inside one activity. Step fragments are swapped in a
 * single container, and a row of five numbered indicators is coloured to show the current step.
 * Back presses and activity results are routed to whichever fragment is showing. onCreate clears
 * two stored subscriber values and creates a fresh form-data object. initServices then records
 * whether a service reports "vidSimex" and opens the first fragment, chosen by the stored
 * "withOrWithoutEkyc" mode. Any touch hides the soft keyboard, and while plan onboarding is
 * flagged incomplete it also dismisses the guide dialog and marks onboarding done.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.simex.capture.NonEkycNumberFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.NumberSelectionFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.formdata.impl.FormDataImpl;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

public class MainSimexActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener
{

	private static final String TAG = MainSimexActivity.class.getSimpleName();

	private View rootView;

	private KycService activationService;

	/**
	 * Static, so it is shared by every instance of this activity; each onCreate replaces it with a
	 * new FormDataImpl.
	 */
	private static SessionState simexHelper;

	RelativeLayout btnsContainer;

	/**
	 * Static indicator layouts, looked up again from rootView in both initServices and
	 * highlightStep before each use.
	 */
	private static RelativeLayout firstStepLayout, secondStepLayout, thirdStepLayout, fourthStepLayout, fifthStepLayout;

	private static final DialogButton[] okButtons = new DialogButton[] { DialogButton.OK };

	/**
	 * Name given to the first fragment's back-stack entry; exitFlow with this name pops that entry
	 * and everything above it.
	 */
	String backStackTag = "SIMEX";

	String lastState = "";

	/**
	 * Reset to false when the flow starts and set to true when a back press pops the biometric
	 * screen.
	 */
	private static boolean fragmentPopped = false;

	/**
	 * Read once in initServices; it picks the first fragment and gates the fifth-step highlight.
	 */
	String ekycMode;

	ServiceClient simexActivationService;
	SessionState simexState;
	private PlanActivationGuideDialog planDialog;

	private AnalyticsTracker exceptionHandler;

	private TimingHelper appSession;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// inflate with a non-null parent attaches the layout to containerLayout and returns that
		// parent, so the later findViewById calls search the whole container.
		rootView = getLayoutInflater().inflate(R.layout.layout_activity_steppers, containerLayout);
		exceptionHandler = AnalyticsTracker.getInstance(getApplicationContext());
		appSession = TimingHelper.getInstance(getApplicationContext());
		RelativeLayout layoutMain = (RelativeLayout) rootView.findViewById(R.id.layout_main);
		// Removes subscriber values left in secure storage so this run does not start with them.
		SecurePreferenceHelper.removeSecureValue(this, "simeSubscriberVid");
		SecurePreferenceHelper.removeSecureValue(this, "subscriberAdharNo");
		// Touches on the main layout go to onTouch, which hides the keyboard.
		layoutMain.setOnTouchListener(this);
		initSimexHelper();
		initServices();
	}

	private void initSimexHelper()
	{
		simexHelper = new FormDataImpl();
	}

	private void initServices()
	{
		// The service is looked up once and cached in the field for later calls.
		if (activationService == null)
		{
			ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
			activationService = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
		}
		// Stores "isVidEnable" as true only when the service has a "vidSimex" value, otherwise
		// false.
		if (activationService.hasValue("vidSimex"))
		{
			SecurePreferenceHelper.saveSecureBoolean(MainSimexActivity.this, "isVidEnable", true);
		}
		else
		{
			SecurePreferenceHelper.saveSecureBoolean(MainSimexActivity.this, "isVidEnable", false);
		}
		fragmentPopped = false;

		btnsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);
		firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_first_activation_step);
		secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_second_activation_step);
		thirdStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_third_activation_step);
		fourthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fourth_activation_step);
		fifthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fifth_activation_step);
		setTitle("Number Selection");
		// Must be non-null; any value other than "withekyc" (case-insensitive) selects the
		// non-eKYC number screen below.
		ekycMode = SecurePreferenceHelper.getSecureString(this, "withOrWithoutEkyc");
		FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
		// Step one is highlighted before the first fragment is committed.
		highlightStep("first_step");
		if (ekycMode.equalsIgnoreCase("withekyc"))
		{
			// The first fragment is put on the back stack, so the entry count is already 1. Back
			// on NumberSelectionFragment therefore reaches the finish branch of onBackPressed.
			beginTransaction.replace(R.id.framelayout_main_container, new NumberSelectionFragment()).addToBackStack(backStackTag);
		}
		else
		{
			beginTransaction.replace(R.id.framelayout_main_container, new NonEkycNumberFragment()).addToBackStack(backStackTag);
		}
		// commit is asynchronous; the fragment is attached on a later main-thread pass.
		beginTransaction.commit();

	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	private void showConfirmDialog(String message)
	{
		// A failure while building or showing the dialog is logged and reported to the analytics
		// tracker instead of being rethrown.
		try
		{
			DialogButton[] buttons = new DialogButton[] { DialogButton.BOTH };
			// The message is passed to the handler as well as to the dialog.
			SimexBackHandler callback = new SimexBackHandler(this, message);
			CustomAlertDialog dlg = new CustomAlertDialog(this, "", message, callback, buttons);
			dlg.show();
		}
		catch (Exception exception)
		{
			AppLogger.errorWithThrowable(exception);
			exceptionHandler.logException(exception);
			AppLogger.errorWithThrowable(exception);
		}
	}

	/**
	 * Shows a message dialog with an OK button.
	 * 
	 * @param message
	 */
	public void showErrorDialog(String message)
	{
		try
		{
			// Same pattern as showConfirmDialog but with only an OK button and a callback built
			// from the activity alone.
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			EmptySimexCallback callback = new EmptySimexCallback(this);
			CustomAlertDialog dlg = new CustomAlertDialog(this, "", message, callback, buttons);
			dlg.show();
		}
		catch (Exception exception)
		{
			AppLogger.errorWithThrowable(exception);
			exceptionHandler.logException(exception);
			AppLogger.errorWithThrowable(exception);
		}

	}

	public void exitFlow(String backStackName)
	{
		// POP_BACK_STACK_INCLUSIVE also removes the named entry itself; passing "SIMEX" unwinds
		// back past the first step.
		getFragmentManager().popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{

		// Only the first indicator is handled. It opens the non-eKYC number screen whatever the
		// mode, on an unnamed back-stack entry.
		switch (v.getId())
		{
		case R.id.rl_first_activation_step:
			Log.i("onClicked called", "1 circle clicked");
			FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
			beginTransaction.replace(R.id.framelayout_main_container, new NonEkycNumberFragment()).addToBackStack(null);
			beginTransaction.commit();
			break;
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		// Returning true consumes the touch after the keyboard is hidden.
		View view = this.getCurrentFocus();
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Only the exact string "false" triggers this; null or any other value leaves the dialog
		// and flag alone.
		String value = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
		if (value != null && value.equals("false"))
		{
			if (planDialog != null)
			{
				planDialog.dismiss();
			}
			SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
		}

		View view = this.getCurrentFocus();
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// The event is still delivered normally after the keyboard is hidden.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		// Looked up lazily on the first back press and cached afterwards.
		if (simexActivationService == null)
		{
			ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
			simexActivationService = (ServiceClient) serviceLocator.getService("SER_SIMEX_ACTIVATION_FACDE");
		}

		// AppState.adsModel and its circle code must be non-null here, because both are
		// dereferenced before any fragment check.
		simexState = AppState.adsModel;
		lastState = simexState.getCircleCode().toString();

		Fragment mContent = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
		// The confirm-or-pop path runs when the stack has entries and the current screen is not
		// number selection. An empty stack or the number-selection screen takes the finish path
		// instead.
		if (getFragmentManager().getBackStackEntryCount() != 0 && !(mContent instanceof NumberSelectionFragment))
		{
			// On the biometric screen, go back only while no scan has been started
			if (mContent instanceof BiometricRegistrationFragment)
			{
				// While a scan has started, back does nothing. Otherwise any polling is stopped
				// before the pop, so it does not keep running after the screen is removed.
				if (!((BiometricRegistrationFragment) mContent).getScanStarted())
				{
					if (((BiometricRegistrationFragment) mContent).getScanning())
					{
						((BiometricRegistrationFragment) mContent).stopScanPolling();
					}
					// Title is set for the screen the pop returns to.
					setTitle("Retailer Authentication");
					getFragmentManager().popBackStack();
					fragmentPopped = true;
				}
			}
			else
			{
				// Any other step asks for confirmation instead of popping directly.
				String message = this.getResources().getString(R.string.goback_and_cancel_transaction);
				showConfirmDialog(message);
			}

		}

		else
		{
			// super pops the top back-stack entry if there is one, and finish then closes the
			// activity anyway.
			super.onBackPressed();
			finish();
		}

	}

	/**
	 * Colours exactly one indicator red and the rest grey, and shows the row. For example,
	 * "third_step" gives three_red with one, two, four and five grey. "dialog" hides the row, and
	 * unknown strings change nothing.
	 */
	public void highlightStep(String step)
	{
		btnsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);
		firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_first_activation_step);
		secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_second_activation_step);
		thirdStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_third_activation_step);
		fourthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fourth_activation_step);
		fifthStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fifth_activation_step);
		if (step.equals("second_step"))
		{
			btnsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_red));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));

		}
		else if (step.equals("third_step"))
		{
			btnsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_red));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));
		}
		else if (step.equals("first_step"))
		{
			btnsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_red));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));
		}
		else if (step.equals("fourth_step"))
		{
			btnsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_red));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_grey));
		}
		else if (step.equals("fifth_step") && ekycMode.equalsIgnoreCase("withekyc"))
		{
			btnsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_red));

		}
		else if (step.equals("dialog"))
		{
			btnsContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only these four request codes are forwarded; results for any other code are left to the
		// superclass.
		if (requestCode == 500 || requestCode == 600 || requestCode == 501 || requestCode == 101)
		{
			// Each type check is separate, and the current fragment matches at most one of them.
			// If the container holds another fragment type, the result is dropped.
			Fragment frag = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
			if(frag instanceof RetailerVerificationFragment)
			((RetailerVerificationFragment) frag).handleActivityResult(requestCode, resultCode, data);
			if (frag instanceof SubscriberVerificationFragment)
				((SubscriberVerificationFragment) frag).handleScanResult(requestCode, resultCode, data);
			if (frag instanceof SubscriberConsentFragment)
				((SubscriberConsentFragment) frag).handleActivityResult(requestCode, resultCode, data);
			if (frag instanceof BiometricRegistrationFragment)
				((BiometricRegistrationFragment) frag).handleActivityResult(requestCode, resultCode, data);
			if (frag instanceof SimexRegistrationFragment)
				((SimexRegistrationFragment) frag).handleActivityResult(requestCode, resultCode, data);
			if (frag instanceof AadhaarFingerprintFragment)
				((AadhaarFingerprintFragment) frag).handleActivityResult(requestCode, resultCode, data);
		}
	}
}
