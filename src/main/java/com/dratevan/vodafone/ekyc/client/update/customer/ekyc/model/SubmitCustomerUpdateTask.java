/*
 * Builds a customer-update request from the shared session (AppState.primaryTask) and from secure
 * preferences, submits it through the update service, and reacts to the outcome. The constructor
 * fills requestParams once, and runInBackground sends it with submitUpdate. handleResponse then
 * takes one of three paths: it opens the home screen; it shows a success dialog built by
 * buildSuccessMessage and showDialog; or, on failure, it shows an error or upgrade prompt and
 * stores the request with saveOffline. Dialogs use ActionDialogListener, which reads this task's
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SubmitCustomerUpdateTask extends BaseProgressTask
{

	/**
	 * Set only by buildSuccessMessage, which leaves it unchanged when no flow subtype case
	 * matches.
	 */
	private String message; 
	private JSONObject requestParams;
	private EkycService updateFacade = null;
	private KycService activationFacade = null;
	private CustomerData sessionData;
	private Context context;
	private String sourceScreen;

	private String requestPrefix = "The request for";
	private String submittedSuffix = "has been submitted sucessfully.";

	KycService eligibilityFacade;
    /**
     * Holds the response message text that the failure branch in handleResponse compares against.
     */
    String responseText="";
	public SubmitCustomerUpdateTask(Activity activity, boolean hasProgressDialog, String sourceScreen)
	{
		super(activity, hasProgressDialog);

		this.context = activity;
		this.activity = activity;
		this.sourceScreen = sourceScreen;

		requestParams = new JSONObject();
		// The session is read only here, so the request reflects AppState.primaryTask as it was
		// when the task was built, not when it runs.
		sessionData=AppState.primaryTask;
		// The facade fields start null, so these lookups always run here. activationFacade and
		// eligibilityFacade resolve the same service key.
		if (updateFacade == null)
		{
			updateFacade = (EkycService) ServiceLocator.getInstance(activity).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}
		if (activationFacade == null)
		{
			activationFacade = (KycService) ServiceLocator.getInstance( activity ).getService( "SER_ACTIVATION_FACDE" );
		}
		if (eligibilityFacade == null)
		{
			eligibilityFacade = (KycService) ServiceLocator.getInstance(activity).getService("SER_ACTIVATION_FACDE");
		}
		try
		{
			
			boolean is4gUpgradeCompleted=SecurePreferenceHelper.getSecureBoolean(activity, "is4gupgradeCompleted");
			boolean isBaseVerificationCompleted=SecurePreferenceHelper.getSecureBoolean(activity, "isBaseVerificationCompleted");
			String retailerCode=SecurePreferenceHelper.getSecureString(activity, "retailerCode");
			// When both options are enabled, a handsetType stored in preferences overrides the
			// session's value. Otherwise the session's value is used.
			if (eligibilityFacade.hasValue("onlyBaseAllowed") && eligibilityFacade.hasValue("only4GAllowed"))
			{
				String handsetType=SecurePreferenceHelper.getSecureString(activity, "handsetType");
				if(handsetType!=null &&!handsetType.isEmpty())
					requestParams.put( "handsetType", handsetType);
				else
					requestParams.put("handsetType", sessionData.getHandsetType());
			}
			else
				requestParams.put("handsetType", sessionData.getHandsetType());

			requestParams.put("msisdn", sessionData.getMobileNumber());
			requestParams.put("transactionFlowType", sessionData.getFlowSubType());
			String username = "";
			username = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
			requestParams.put("retailerEtopNo",username);
			requestParams.put("mobileTransId", sessionData.getMobileTransId());
			String circleCode =  SecurePreferenceHelper.getSecureString(activity, "circleCode");
			requestParams.put("circleCode", circleCode);
			if (!requestParams.has("handsetType"))
				requestParams.put("handsetType", sessionData.getHandsetType());
			requestParams.put("connectionType", sessionData.getConnectionType());

			requestParams.put("retailerCode", retailerCode);
			requestParams.put("is4gEligible", sessionData.getIs4gEligible());

			String isFromBaseVerification=SecurePreferenceHelper.getSecureString(activity,"fromBaseVerification");
			String isFromSimex=SecurePreferenceHelper.getSecureString(activity, "fromSimex");

			// The entry-point flags are used once: whichever is found is cleared after use. Base
			// verification wins when both are set. A later task built without either flag sends no
			// retailerEntry.
			if(isFromBaseVerification!=null&&!isFromBaseVerification.isEmpty())
			{
				requestParams.put("retailerEntry", "AADHAAR verification");
				SecurePreferenceHelper.saveSecureString(activity, "fromBaseVerification","");
			}
			else if(isFromSimex!=null&&!isFromSimex.isEmpty())
			{
				requestParams.put("retailerEntry", "4G SIM Upgrade\u201d");
				SecurePreferenceHelper.saveSecureString(activity, "fromSimex","");
			}
		
			String homeCircle = SecurePreferenceHelper.getSecureString( activity, "homeCircle" );
			// homeCircle is always sent, as an empty string when nothing is stored.
			if( homeCircle != null && !homeCircle.isEmpty() )
			{
				requestParams.put( "homeCircle", homeCircle );
			}
			else
			{
				requestParams.put( "homeCircle", "" );
			}
			// Commission fields follow the completed steps. If both are done, both session values
			// are sent. If only one is done, that value is sent with "0" for the other. If neither
			// is done, both fields are left out. For example, with the 4G upgrade complete but not
			// base verification, baseVerifCommission is "0" and simEx4GCommission comes from the
			// session.
			if(is4gUpgradeCompleted&&isBaseVerificationCompleted)
			{
				requestParams.put("simEx4GCommission", sessionData.getSimEx4GCommission());
				requestParams.put("baseVerifCommission", sessionData.getBaseVerifCommission());
			}
			else if(is4gUpgradeCompleted)
			{
				requestParams.put("baseVerifCommission", "0");
				requestParams.put("simEx4GCommission", sessionData.getSimEx4GCommission());
			}
			else if(isBaseVerificationCompleted)
			{
				requestParams.put("baseVerifCommission", sessionData.getBaseVerifCommission());
				requestParams.put("simEx4GCommission", "0");
				
			}
		}
		catch (JSONException ex)
		{
			AppLogger.errorWithThrowable(ex);
		}
	}

	@Override
	protected Response runInBackground(Void... params)
	{
		Response response = null;

		// Returns whatever submitUpdate yields, or null when no request object exists.
		if (requestParams != null)
		{
			response = updateFacade.submitUpdate(activity, requestParams);
		}

		return response;
	}

	@Override
	protected void handleResponse(Response rawResponse)
	{
		super.handleResponse(rawResponse);

		responseText=rawResponse.getMessage().toString();

		if (rawResponse != null && rawResponse.getData()!=null)
		{

			// A success started from the subscriber consent screen goes straight home with no
			// dialog. Other sources show the success text in a dialog that opens the home screen
			// on proceed.
			if (rawResponse.isSuccess())
			{
				if(sourceScreen=="UCESubcriberConsentFragment")
				{
					openHomeScreen();
				}
				else
				{
					buildSuccessMessage();
					showDialog(message, true);
				}
			}
			else
			{
				// On the no-connectivity message, the error or upgrade prompt is shown and the
				// user stays on the current screen. Any other failure goes home. In both cases the
				// request is kept with saveOffline.
				if(responseText.equals(activity.getResources().getString(R.string.no_internet_connectivity))){
					handleUpgradeOrError(responseText, rawResponse);
					updateFacade.saveOffline(requestParams);
				}
				else
				{
					openHomeScreen();
					updateFacade.saveOffline(requestParams);
				}
			}
		}
	}

	/**
	 * Picks the success text by flow subtype, matched case-insensitively. OnlyBase builds a
	 * sentence from requestPrefix, the number and submittedSuffix, followed by a resource string.
	 * Only4G and BOTH use fixed resource strings. Nothing is set when the number is null or empty.
	 */
	private void buildSuccessMessage()
	{
		String flowType = sessionData.getFlowSubType();
		String msisdn = sessionData.getMobileNumber();

		if (msisdn != null && !msisdn.isEmpty())
		{
			if (flowType.equalsIgnoreCase("OnlyBase"))
				message = requestPrefix + " BASE for " + msisdn + " " + submittedSuffix + activity.getResources().getString(R.string.baseMeassge);
			else if (flowType.equalsIgnoreCase("Only4G") && msisdn != null && !msisdn.isEmpty())
				message = activity.getResources().getString(R.string.onlySimexMsg1);
			else if (flowType.equalsIgnoreCase("BOTH") && msisdn != null && !msisdn.isEmpty())
				message = activity.getResources().getString(R.string.baseNsimexMsg1);
		}
	}

	private void showDialog(String msg, boolean openHome)
	{
		try
		{
			// Only the first slot is filled: the cancel-transaction text gets BOTH, and any other
			// text gets OK.
			DialogButton dButton [] = new DialogButton[2];

			if(msg.equalsIgnoreCase(activity.getResources().getString(R.string.goback_and_cancel_transaction)))
			{
				dButton[0] = DialogButton.BOTH;
			}
			else
			{
				dButton[0] = DialogButton.OK;
			}

			ActionDialogListener dialogListener = new ActionDialogListener(this, openHome);
			CustomAlertDialog cAlert = new CustomAlertDialog(activity, "", msg, dialogListener, dButton);
			cAlert.show();
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * The message text is loaded into the shared cache store so its upgrade and description keys
	 * can be read. A "major" upgrade shows the titled dialog and a "minor" one shows the upgrade
	 * manager's dialog. A message without the new-version text falls back to a plain dialog that
	 * does not go home.
	 */
	private void handleUpgradeOrError(String message, Response rawResponse) {

		SharedCacheStore sharedStore =  SharedCacheStore.getInstance();
		sharedStore.load(message);
		if(rawResponse.getMessage().toString().contains("There is a new version available.")){
			String upgrade = sharedStore.getString("upgrade");
			String description = sharedStore.getString("description");
		    if(upgrade.equals("major")){
				UpgradeManager.showDialogWithTitle(activity, message, rawResponse.getMessage(),description);
			}
			if(upgrade.equals("minor")){
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(activity , message, rawResponse.getMessage());
			}
		} else {
			showDialog(message,false);
		}
	}

	/**
	 * Clears the stored subscriber Aadhaar number, then starts the home screen.
	 */
	private void openHomeScreen() {
		SecurePreferenceHelper.saveSecureString(activity, "subscriberAdharNo", "");
		Intent intent=new Intent(activity, HomeScreenActivityNew.class);
		activity.startActivity(intent);
	}
}
