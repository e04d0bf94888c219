/*
 * Hosts an image pager for the capture steps, with three step dots and a Next button that starts
 * disabled. onViewCreated initialises Crashlytics, builds the views, attaches the page listener
 * and then loads the non-eKYC session data. That order matters: the listener needs the pager that
 * setupViews assigns, and every findViewById needs the inflated view. openQrCodeStep and
 * openConsentStep replace the activity's main container with the next screen and push it on the
 * back stack under the "SIMEX" tag. The host must be a MainSimexNonEKYCActivity, since several
 * methods cast to it.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;

import io.fabric.sdk.android.Fabric;

public class SimexStepsFragment extends SimexFragment{
	/*
	 * UI
	 */
	ViewPager imagePager;

	/*
	 * Adapter
	 */
	private SimexPagerAdapter pagerAdapter;

	/*
	 * Control
	 */
	private String tag = "SIMEX";
	/**
	 * Reused by both step methods; each call overwrites it with a fresh transaction that is
	 * committed at once.
	 */
	private FragmentTransaction transaction;
	Button nextButton;

	//For non ekyc
	SessionState session;
	KycService activationFacade;
	private String sessionKey = "";
	String fromScreen = "";
	String esimFlag = "";
	/**
	 * Static, so every instance of this fragment shares these dot views, and they point at the
	 * most recently inflated layout until setupStepIndicators runs again.
	 */
	static ImageView step1Dot, step2Dot, step3Dot;
	boolean isNonEkyc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_container, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(getActivity(), crashlyticsKit);

		setupViews();
		setupPageListener();

		//For Non Ekyc flow
		loadSessionData();
	}

	private void loadSessionData() {
		// AppState.adsModel must be set before this fragment is shown, because a null model makes
		// getToken throw.
		session = AppState.adsModel;
		sessionKey = session.getToken();
		// The service is looked up once per instance and reused afterwards.
		if (activationFacade == null)
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");

		esimFlag = SecurePreferenceHelper.getSecureString(
				getActivity(),"esim_simex");
		fromScreen = getActivity().getIntent().getStringExtra("from");
		// This cast throws ClassCastException if the fragment is hosted by any other activity.
		isNonEkyc = ((MainSimexNonEKYCActivity) getActivity()).isNonEkycFlow();
	}

	/*
	 * Initialize the view
	 */
	private void setupViews()
	{
		imagePager = (ViewPager) getView().findViewById(R.id.imageviewPager);
		nextButton = (Button) getView().findViewById(R.id.btn_next);
		pagerAdapter = new SimexPagerAdapter(getActivity(),getChildFragmentManager());
		imagePager.setAdapter(pagerAdapter);

		imagePager.setCurrentItem(0);

		// Next is greyed and disabled here, and nothing in this class enables it again.
		nextButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.submit_diasable));
		nextButton.setEnabled(false);
        String fontPath = "Fonts/Roboto-Regular.ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        nextButton.setTypeface(tf);

		setupStepIndicators();

	}

	private void setupPageListener(){
		imagePager.addOnPageChangeListener(new PagePageChangeListener(this));
	}

	final void openQrCodeStep()
	{

		((MainSimexNonEKYCActivity) getActivity()).highlightStep("fifth_step");
		transaction = getActivity().getFragmentManager().beginTransaction();
		QrCodeDisplayFragment qrCodeFragment = new QrCodeDisplayFragment();
		((ActivityBase) getActivity()).setTitle("QR Code");
		// Because the transaction is added to the back stack, Back returns to this pager screen.
		transaction.replace(R.id.framelayout_main_container, qrCodeFragment).addToBackStack(tag);
		transaction.commit();
	}

	/**
	 * This method only marks the given dot as current and never resets the others. For example,
	 * calls with 1 and then 2 leave dots 0, 1 and 2 all showing the current image, since dot 0 is
	 * already marked at setup. Values outside 0 to 2 change nothing.
	 */
	final void highlightStep(int currentStep)
	{
		switch (currentStep) {
			case 0:
			step1Dot.setImageResource(R.drawable.current);
			break;
			case 1:
			step2Dot.setImageResource(R.drawable.current);
			break;
			case 2:
			step3Dot.setImageResource(R.drawable.current);
			break;
			default:
				break;
		}
	}

	private void setupStepIndicators() {
		step1Dot = (ImageView) getView().findViewById(R.id.btn1);
		// Only the first dot is marked at start; the other two keep their layout images until
		// highlightStep reaches them.
		step1Dot.setImageResource(R.drawable.current);
		step2Dot = (ImageView) getView().findViewById(R.id.btn2);


		step3Dot = (ImageView) getView().findViewById(R.id.btn3);


	}

	final void openConsentStep()
	{

		((MainSimexNonEKYCActivity) getActivity()).highlightStep("fifth_step");

		((ActivityBase) getActivity()).setTitle("Subscriber's Consent");
		transaction = getFragmentManager().beginTransaction();
		NonEkycOtpFragment nonEkycOtpFragment = new NonEkycOtpFragment();
		transaction.replace(R.id.framelayout_main_container, nonEkycOtpFragment).addToBackStack(tag);

		transaction.commit();
	}
}
