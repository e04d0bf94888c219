/*
 * Runs a full-screen, dimmed proposition screen as an Activity with a single OK button. onCreate
 * sets up the window and reads the shared customer model and primary task from AppState. It also
 * gets the analytics tracker, looks up the activation service once and reads the stored Type
 * value. Tapping OK through onClick starts a PropositionSubmitTask and finishes the screen. Back
 * presses are ignored.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class VodafonePlayProposition extends Activity implements OnClickListener{

	Activity activity;
	ProcessingDialog loadingView;
	KycApplication sessionData;
	CustomerData dataStore;
	/**
	 * Stays null until onCreate fetches it from the ServiceLocator.
	 */
	KycService activationFacade=null;
	private Button okButton;
	private AnalyticsTracker proposition;
	/**
	 * The empty type is replaced in onCreate by the securely stored Type value.
	 */
	String consentFragmentName = "UCESubcriberConsentFragment",type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, which window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity=this;
		setContentView(R.layout.layout_vodafoneplayproposition);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		
		loadingView = new ProcessingDialog(activity);
		
		sessionData = AppState.customerModel;
		dataStore = AppState.primaryTask;
		
		proposition = AnalyticsTracker.getInstance(this.activity);
		
		// Fetches the service only if it was not set before, using the application context for the
		// locator.
		if(this.activationFacade==null)
    	{
			this.activationFacade=(KycService) (ServiceLocator.getInstance(this.getApplicationContext())).getService("SER_ACTIVATION_FACDE");	
    	}
		
		type = SecurePreferenceHelper.getSecureString(activity, "Type");
		
		LayoutParams lp = getWindow().getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width =LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

		init();
		
	}
	
	private void init() {
		setupOkButton();
		
	}


	
	/**
	 * The click listener set here is a ProceedClickListener built with this activity, not the
	 * activity itself.
	 */
	private void setupOkButton() {
		okButton = (Button)findViewById(R.id.id_ok_btn);
		okButton.setOnClickListener( new ProceedClickListener(this));
	}

	/**
	 * Left empty, so the back key does nothing and the screen can only be left through its button.
	 */
	@Override
	public void onBackPressed() {
	};


	@Override
	public void onClick(View v) {
		// Only the OK button id is handled. Clicks on any other view do nothing.
		switch (v.getId()) {
	
		case R.id.id_ok_btn:
			PropositionSubmitTask ps = new PropositionSubmitTask(this,activity,true);
			ps.execute();
			// finish runs right after execute returns, so this screen closes without waiting for
			// any result from the task.
			finish();
			break;
		}
	}
	
	
	/**
	 * Starts the home activity with a plain intent and no flags. This screen is not finished here.
	 */
	final void openHomeScreen() {
		Intent intent = new Intent(activity, HomeScreenActivityNew.class);
		activity.startActivity(intent);
	}	

}
