/*
 * Shows the charge for the current flow and gates the move to the documents step. On view creation
 * it reads the session model from AppState.adsModel and the store service from ServiceLocator,
 * fills the charge and title views, and hides the keyboard. The next button either starts
 * BalanceCheckTask for prepaid or goes straight to documents for postpaid. That task reads
 * service, charge and buildBalanceRequest from this fragment, writes balance back, and then calls
 * openDocuments or showMessage.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONObject;

public class SimexFeeFragment extends SimexFragment implements View.OnClickListener
{
	private View				rootView;
	private Button				nextButton;
	private TextView			chargeView, feeTitleView;

	private SessionState		simexModel;

	/**
	 * Package-private so BalanceCheckTask can parse it as a number and compare it with the
	 * balance.
	 */
	String						charge;

	/**
	 * Read directly by BalanceCheckTask to send the balance request.
	 */
	StoreManagerApi			service;
	/**
	 * Written by BalanceCheckTask from the balanceValue field of the response.
	 */
	String						balance		= "";
	private FragmentTransaction	transaction;
	private String					moduleName	= "";

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{

		// Crash reporting is initialised each time the view is created.
		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.fragment_simex_fee, container, false);

		// initServices must come first because initViews reads simexModel.
		initServices();
		initViews();
		hideKeyboard();

		return rootView;
	}

	private void initViews()
	{
		feeTitleView = (TextView) rootView.findViewById(R.id.tv_lost_faulty);
		chargeView = (TextView) rootView.findViewById(R.id.tv_simex_charge);
		// The same text is shown to the user and later parsed as a number during the prepaid
		// balance check.
		this.charge = simexModel.getName();

		chargeView.setText(charge);

		this.moduleName = SecurePreferenceHelper.getSecureString(getActivity(), "lostOrFoundModuleName");
		// The title becomes the stored module name followed by " - ".
		feeTitleView.setText(this.moduleName + " - ");

		nextButton = (Button) rootView.findViewById(R.id.btn_nxt);
		nextButton.setOnClickListener(this);

	}

	private void initServices()
	{
		this.simexModel = AppState.adsModel;
		this.service =
				(StoreManagerApi) ServiceLocator.getInstance(this.getActivity()).getService("SER_HOME_FACDE");
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{

			case R.id.btn_nxt:
			{
				// The match ignores case; any value other than prepaid or postpaid makes the click
				// do nothing.
				if (this.simexModel.getCityId().equalsIgnoreCase("prepaid"))
				{
					/* balance check */
					new BalanceCheckTask(this, this.getActivity()).execute();

				}
				else if (this.simexModel.getCityId().equalsIgnoreCase("postpaid"))
				{
					openDocuments();
				}
				break;
			}

		}

	}

	/**
	 * proceed goes to the dialog callback: true opens documents on OK, false returns to the home
	 * screen.
	 */
	final void showMessage(final String msg, final Boolean proceed)
	{
		// Only an OK button is offered, so the callback's onProceed decides what follows.
		DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
		BalanceDialogCallback balanceDialogCallback = new BalanceDialogCallback(this, proceed);
		new CustomAlertDialog(getActivity(), "", msg, balanceDialogCallback, buttons).show();
	}

	final void openDocuments()
	{
		((MainSimexNonEKYCActivity) this.getActivity()).highlightStep("fourth_step");
		this.transaction = this.getFragmentManager().beginTransaction();
		final SimexStepsFragment simexFourth = new SimexStepsFragment();
		this.getActivity().setTitle("Documents");
		// Adding to the back stack lets back navigation return to this fee screen.
		this.transaction.replace(R.id.framelayout_main_container, simexFourth).addToBackStack("Simex");
		this.transaction.commit();

	}

	/**
	 * Produces
	 * {"srvetrievesubscriberinfo":{"msisdn":...},"metaInfo":{"consumerReqInfo":{"circleCode":...}}},
	 * with msisdn taken from the session model's getCircleCode.
	 */
	JSONObject buildBalanceRequest()
	{
		final String msisdn = this.simexModel.getCircleCode();
		String circleId = "";

		final String roaming = SecurePreferenceHelper.getSecureString(getActivity(), "isRoaming");

		// "Y" uses the home circle and "N" the current circle; any other value sends an empty
		// circleCode.
		if (roaming.equalsIgnoreCase("Y"))
		{
			circleId = SecurePreferenceHelper.getSecureString(getActivity(), "homeCircle");
		}
		else if (roaming.equalsIgnoreCase("N"))
		{
			circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		}

		JSONObject jsonObj = null;
		try
		{
			final JSONObject consumerReqInfo = new JSONObject();
			consumerReqInfo.put("circleCode", circleId);

			final JSONObject metainfo = new JSONObject();
			metainfo.put("consumerReqInfo", consumerReqInfo);

			final JSONObject srvetrievesubscriberinfo = new JSONObject();
			srvetrievesubscriberinfo.put("msisdn", msisdn);

			jsonObj = new JSONObject();
			jsonObj.put("srvetrievesubscriberinfo", srvetrievesubscriberinfo);
			jsonObj.put("metaInfo", metainfo);
		}
		catch (final Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}
		// Returns null if building the JSON threw.
		return jsonObj;
	}

	private void hideKeyboard()
	{
		// Hide the soft keyboard if a view has focus
		final View view = this.getActivity().getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from.
		if (view != null)
		{
			final InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
