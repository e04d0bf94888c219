/*
 * Runs a step-by-step number activation flow. onCreate inflates the layout into the base
 * activity's container and blanks the stored customer fields. It then reads the OTP switch from
 * the activation service and shows the number-selection fragment. Fragments sit in
 * framelayout_main_container on the back stack, and highlightStep paints one of seven step markers
 * red and the rest grey. A back press beyond the number step asks for confirmation. Every touch
 * hides the soft keyboard and, once, marks the onboarding guide as done. The step layouts and
 * sharedModel are static, so all instances share them.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.simex.capture.NonEkycNumberFragment;
import com.dratevan.vodafone.ekyc.client.simex.capture.NonEkycOtpFragment2;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.formdata.impl.FormDataImpl;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

/**
 * Registered as a touch listener only on layout_main; its onClick has an empty body.
 */
public class MainSimexNonEKYCActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener {
	
	private static final String TAG = MainSimexNonEKYCActivity.class.getSimpleName();
	/**
	 * These are static, so the last instance to look them up sets them for all.
	 * highlightStep looks up only the first five again, so the sixth and seventh depend on
	 * showFirstStep having run first.
	 */
	private static RelativeLayout firstStepLayout;
	private static RelativeLayout secondStepLayout;
	private static RelativeLayout thirdStepLayout;
	private static RelativeLayout fourthStepLayout;
	private static RelativeLayout fifthStepLayout;
	private static RelativeLayout sixthStepLayout;
	private static RelativeLayout seventhStepLayout;
	
	
	/**
	 * Row holding the step markers. highlightStep makes it visible for each step name and removes
	 * it for "dialog".
	 */
	RelativeLayout buttonsContainer;
	
	
	/**
	 * Back-stack name given to the first fragment transaction. Passing it to exitFlow pops that
	 * entry and everything above it.
	 */
	String backStackTag = "SIMEX";
	
	private final static DialogButton[] okButtons = new DialogButton[]
	{
		DialogButton.OK
	};
	
	/**
	 * Inflating with a non-null root attaches the layout and returns that root. So this holds
	 * containerLayout itself, and lookups through it search the whole container.
	 */
	private View rootView;

	private static boolean initialized = false;
	
	/**
	 * Fetched by name from the ServiceLocator in initServices; only the OTP switch is read from it
	 * here.
	 */
	private KycService activationFacade;
	
	private KycService cachedFacade = null;

	/**
	 * Static and shared: initServices replaces it with a new FormDataImpl on every onCreate, and
	 * setSharedModel can replace it from outside.
	 */
	private static SessionState sharedModel;

	/**
	 * Text of the circle code from AppState.adsModel, refreshed on each back press.
	 */
	String transactionSummary = "";

	
	/**
	 * Dismissed by dispatchTouchEvent when the onboarding flag reads "false"; it is checked for
	 * null first.
	 */
	private PlanActivationGuideDialog guideDialog;

	private TimingHelper storageManager;

	/**
	 * Taken from AppState.adsModel on each back press. It must be non-null there, or getCircleCode
	 * throws before any dialog is shown.
	 */
	SessionState transactionModel;
	
	/**
	 * Receives exceptions caught while building dialogs, in addition to the app log.
	 */
	private AnalyticsTracker errorReporter;
	
	/**
	 * Stored "withOrWithoutEkyc" preference, read again each time the first step is shown.
	 */
	String ekycFlowOption;
	
	ServiceClient dataManager;
	
	/**
	 * OTP switch read in initServices. isNonEkycFlow returns it unchanged, and setSimexOtpEnabled
	 * can overwrite it.
	 */
	public boolean simexOtpEnabled;
	/**
	 * Called when the activity is first created.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters. The layout is inflated into containerLayout before any findViewById.
		// Stored customer fields are cleared before the first fragment starts. initServices sets
		// simexOtpEnabled before showFirstStep passes it on.
		super.onCreate(savedInstanceState);
		// Starts Crashlytics crash reporting before the rest of the setup.
		Fabric.with(this, new Crashlytics());
		rootView = getLayoutInflater().inflate(R.layout.activity_main_simex_non_ekyc,
				containerLayout);
		
		errorReporter = AnalyticsTracker.getInstance(getApplicationContext());
		
		storageManager = TimingHelper.getInstance(getApplicationContext());
		
		// Touches on the main layout reach onTouch, which hides the keyboard and consumes the
		// event.
		RelativeLayout interceptLayout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
		interceptLayout.setOnTouchListener(this);
		clearCustomerDetails();
		initServices();
		showFirstStep();
	}
	
	/**
	 * Replaces the static model with a fresh FormDataImpl, so a model set through setSharedModel
	 * is lost when another instance is created. It then reads the OTP switch from the activation
	 * service.
	 */
	private void initServices() {
		sharedModel = new FormDataImpl();
		// The lookup key must match the name the service was registered under character for
		// character. The cast assumes the returned object is a KycService.
		activationFacade = (KycService) ServiceLocator.getInstance(MainSimexNonEKYCActivity.this).getService(
				"SER_ACTIVATION_FACDE");
		// The OTP switch is the "simexOtpSprint5" value on the activation service.
		simexOtpEnabled = activationFacade.hasValue("simexOtpSprint5");
	}
	
	/**
	 * Looks up all seven step markers; this is the only place the sixth and seventh are assigned.
	 * It then sets the title, reads the flow option and puts NonEkycNumberFragment into the main
	 * container with step one marked.
	 */
	private void showFirstStep(){
		initialized = false;

		buttonsContainer = (RelativeLayout) findViewById(R.id.rl_main_btns_container);
		firstStepLayout = (RelativeLayout) findViewById(R.id.rl_first_activation_step);
		secondStepLayout = (RelativeLayout) findViewById(R.id.rl_second_activation_step);
		thirdStepLayout = (RelativeLayout) findViewById(R.id.rl_third_activation_step);
		fourthStepLayout = (RelativeLayout) findViewById(R.id.rl_fourth_activation_step);
		fifthStepLayout = (RelativeLayout) findViewById(R.id.rl_fifth_activation_step);
		sixthStepLayout = (RelativeLayout) findViewById(R.id.rl_sixth_activation_step);
		seventhStepLayout = (RelativeLayout) findViewById(R.id.rl_seventh_activation_step);
		setSimexOtpEnabled(simexOtpEnabled);
		this.setTitle("Number Selection");
		
		ekycFlowOption = SecurePreferenceHelper.getSecureString(this, "withOrWithoutEkyc");
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		
		NonEkycNumberFragment firstStepFragment = new NonEkycNumberFragment();
		// The markers change at once, while the fragment is attached only when the committed
		// transaction runs later on the main thread.
		highlightStep("first_step");
		// Even the first step goes on the back stack. So onBackPressed sees a non-zero count while
		// this fragment shows, which is why it also checks for NonEkycNumberFragment.
		transaction.replace(R.id.framelayout_main_container, firstStepFragment).addToBackStack(backStackTag);
		transaction.commit();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		AppLogger.debug("onStart called flow");
	}
	
	
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Fragment currentFragment;
		currentFragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
		boolean fragmentInstance = currentFragment instanceof NonEkycOtpFragment2;

		if (fragmentInstance) {
		}

	}
	
	
	
	/**
	 * Shows a titleless dialog with DialogButton.BOTH. NonEkycBackHandler receives the answer
	 * together with the message. Any exception while building or showing the dialog is written to
	 * the app log and reported to errorReporter, not rethrown.
	 */
	private void showCancelConfirm(String message) {
		try {
				DialogButton[] buttons = new DialogButton[]
				{
					DialogButton.BOTH
				};
				NonEkycBackHandler cancelListener = new NonEkycBackHandler(
						MainSimexNonEKYCActivity.this, message);
				new CustomAlertDialog(MainSimexNonEKYCActivity.this, "", message,
						cancelListener, buttons).show();
			
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * Pops the back stack down to and including the entry named backStackName. With "SIMEX", that
	 * removes the first step and everything above it. popBackStack is asynchronous, so the
	 * fragments change on a later pass of the main thread.
	 */
	public void exitFlow(final String backStackName) {
		getFragmentManager().popBackStack(backStackName,
				getFragmentManager().POP_BACK_STACK_INCLUSIVE);
	}
	
	/**
	 * Shows the message in a titleless OK-only dialog answered by EmptyNonEkycCallback. Failures
	 * are logged and reported the same way as in showCancelConfirm.
	 */
	public void showErrorDialog(String message) {
		try {
				DialogButton[] buttons = new DialogButton[]
				{
					DialogButton.OK
				};
				EmptyNonEkycCallback errorListener = new EmptyNonEkycCallback(
						MainSimexNonEKYCActivity.this);

				new CustomAlertDialog(MainSimexNonEKYCActivity.this, "", message,
						errorListener, buttons).show();
			
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.debug("onResume called flow");
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.debug("onPause called flow");
	}

	@Override
	public void onClick(View v) {
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returning true consumes every touch on layout_main, so the layout's own touch handling never
	 * sees it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Hiding needs the focused view's window token. With nothing focused there is no keyboard
		// to hide, and the step is skipped.
		View view = this.getCurrentFocus();
		if (view != null) {  
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		return true;
	}
	
	/**
	 * Runs for every touch in the window before any view sees it. If the stored
	 * "planOnboardingComplete" flag is exactly "false", the guide dialog is dismissed and the flag
	 * saved as "true", so this happens once. A null or any other value skips it. The keyboard is
	 * then hidden, and the event is dispatched normally.
	 */
	@Override
	 public boolean dispatchTouchEvent(MotionEvent event) {
		String rupplaGuideComplete = SecurePreferenceHelper.getSecureString(
				getApplicationContext(), "planOnboardingComplete");
		if (rupplaGuideComplete != null && rupplaGuideComplete.equals("false")) {
			if (guideDialog != null) {
				guideDialog.dismiss();
			}
			SecurePreferenceHelper.saveSecureString(getApplicationContext(),
					"planOnboardingComplete", "true");
		}
	
	  View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	    return super.dispatchTouchEvent( event );
	 }	

	/**
	 * Example: on the OTP fragment with two back-stack entries, the confirm dialog appears and
	 * nothing is popped. On NonEkycNumberFragment, or with an empty stack, the parent's back
	 * handling runs and the activity then finishes.
	 */
	@Override
	public void onBackPressed() {
		transactionModel = AppState.adsModel;
		transactionSummary = transactionModel.getCircleCode().toString();
		String message = getResources().getString(R.string.goback_and_cancel_transaction);
		Fragment currentFragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
		// Both conditions are needed. Because the first step is itself on the back stack, the
		// count alone would also ask for confirmation on the number screen.
		if (getFragmentManager().getBackStackEntryCount() != 0 && !(currentFragment instanceof NonEkycNumberFragment)) {
			showCancelConfirm(message);
			return;
		} else {
			super.onBackPressed();
			// Closes the activity whatever the parent's back handling did with the back stack.
			finish();
		}
	}
	
	/**
	 * Accepts "first_step" through "seventh_step", or "dialog". Each step name shows the marker
	 * row, paints that step's marker with its red drawable and the other six grey. "dialog" only
	 * hides the row, and any other string changes nothing. Example: "third_step" gives three_red,
	 * with one, two, four, five, postpaid_six and postpaid_seven grey. Only the first five markers
	 * and the row are looked up again here.
	 */
	public void highlightStep(String buttonType) {

		buttonsContainer = (RelativeLayout) findViewById(R.id.rl_main_btns_container);
		firstStepLayout = (RelativeLayout) findViewById(R.id.rl_first_activation_step);
		secondStepLayout = (RelativeLayout) findViewById(R.id.rl_second_activation_step);
		thirdStepLayout = (RelativeLayout) findViewById(R.id.rl_third_activation_step);
		fourthStepLayout = (RelativeLayout) findViewById(R.id.rl_fourth_activation_step);
		fifthStepLayout = (RelativeLayout) findViewById(R.id.rl_fifth_activation_step);

		// The checks are separate ifs, but the names are distinct, so at most one branch runs for
		// a given string.
		if (buttonType.equals("second_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.two_red));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.five_grey));
			sixthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_six_grey));
			seventhStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_seven_grey));
			
		} if (buttonType.equals("third_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.three_red));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.five_grey));
			sixthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_six_grey));
			seventhStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_seven_grey));
			
		}  
		if (buttonType.equals("first_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.one_red));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.five_grey));
			sixthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_six_grey));
			seventhStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_seven_grey));

		}   
		if (buttonType.equals("fourth_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.four_red));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.five_grey));
			sixthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_six_grey));
			seventhStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_seven_grey));

		}
		if (buttonType.equals("fifth_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.five_red));
			sixthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_six_grey));
			seventhStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_seven_grey));
		} 
		
		if (buttonType.equals("sixth_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.five_grey));
			sixthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_six_red));
			seventhStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_seven_grey));
		} 
		if (buttonType.equals("seventh_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.three_grey));
			fourthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.four_grey));
			fifthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.five_grey));
			sixthStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_six_grey));
			seventhStepLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.postpaid_seven_red));
		} 
		// GONE also removes the row's space from the layout, unlike INVISIBLE.
		if (buttonType.equals("dialog")) {
			buttonsContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the shared static model, which is null until some instance has run initServices.
	 */
	public static SessionState getSharedModel() {
		return sharedModel;

	}
	
	/**
	 * Replaces the model for every instance until the next onCreate installs a fresh FormDataImpl.
	 */
	public static void setSharedModel(SessionState sharedModel1) {
		sharedModel = sharedModel1;

	}
	
	// Reset the stored customer details
	private void clearCustomerDetails() {
		// Six keys are blanked: alternate contact number, first name, last name, email, date of
		// birth and SIM number. Each is stored as an empty string rather than deleted.
		SecurePreferenceHelper.saveSecureString(MainSimexNonEKYCActivity.this,
				"alternateContactNo", "");
		SecurePreferenceHelper.saveSecureString(MainSimexNonEKYCActivity.this,
				"firstName", "");
		SecurePreferenceHelper.saveSecureString(MainSimexNonEKYCActivity.this,
				"lastName", "");
		SecurePreferenceHelper.saveSecureString(MainSimexNonEKYCActivity.this,
				"emailId", "");
		SecurePreferenceHelper.saveSecureString(MainSimexNonEKYCActivity.this,
				"dob", "");
		SecurePreferenceHelper.saveSecureString(MainSimexNonEKYCActivity.this,
				"simNumber", "");
	}
	
	/**
	 * Overrides the switch read in initServices, which changes what isNonEkycFlow reports.
	 */
	public void setSimexOtpEnabled(boolean simexOtpEnabled) {
		this.simexOtpEnabled = simexOtpEnabled;
	}
	
	/**
	 * Reports only the OTP switch read in initServices.
	 */
	public boolean isNonEkycFlow()
	{
		return simexOtpEnabled;
	}

}
