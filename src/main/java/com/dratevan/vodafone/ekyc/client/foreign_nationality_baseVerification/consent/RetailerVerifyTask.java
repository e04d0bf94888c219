/*
 * Verifies the retailer with captured iris or finger data on a background thread and reports back
 * through ForeignConsentFragment. runInBackground calls foreignCustomerFacade.verifyRetailer only
 * when the fragment's deviceRegistered flag is set, then records the transaction and session ids
 * on customerData. handleResponse plays a sound for the status and shows successes directly. It
 * passes failures to handleFailureResponse, which either offers an app upgrade or resets the
 * capture prompt and hides submit. Every handleResponse path, including the exception path, clears
 * fragment.submitInProgress.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

public class RetailerVerifyTask extends BaseProgressTask
{
    private String retailerId;
    private String customerType;
    private String irisData;
    private String fingerData;
    private String sessionId;
    private String transactionId;
    private String agentCode;
    private String channelCode;
    private String verificationMode;
    final ForeignConsentFragment fragment;
    
    private String placeholder = "";
    private Activity activity;
    /**
     * Stays null when the device is not registered, so handleResponse then shows nothing and only
     * clears the submit flag.
     */
    Response result = null;

    public RetailerVerifyTask(ForeignConsentFragment fragment,
    		Activity activity,
    		String retailerId,
    		String customerType,
    		String irisData,
    		String fingerData,
    		String sessionId,
    		String transactionId,
    		String agentCode,
    		String channelCode,
    		String verificationMode) 
    {
        // The second base argument is fixed at true, whereas BiometricVerifyTask passes its
        // hideDialog parameter through.
        super(activity, true);
        this.fragment = fragment;
        this.activity = activity;
        
        this.retailerId = retailerId;
        this.customerType = customerType;
        this.irisData = irisData;
        this.fingerData = fingerData;
        this.sessionId = sessionId;
        this.transactionId = transactionId;
        this.agentCode = agentCode;
        this.channelCode = channelCode;
        this.verificationMode = verificationMode;
    }

    @Override
    protected Response runInBackground(Void... params)
    {
        // Unregistered devices skip the network call and the id updates and return result as it
        // is.
        if ((fragment.deviceRegistered))
        {
        	String aadhaarRefNumber = fragment.customerData.getAadhaarRefNumber();
        	// A non-empty aadhaarRefNumber blanks customerType and verificationMode before
        	// sending. Otherwise the ref is sent as "". Example: a ref of null or "" is sent as ""
        	// and keeps the constructor's type and mode.
        	if (aadhaarRefNumber != null && !aadhaarRefNumber.isEmpty()) 
        	{
        		customerType = "";
        		verificationMode = "";
        	} 
        	else 
        	{
        		aadhaarRefNumber = "";
        	}
        	String contractPwd = fragment.customerData.getContractPwd();
           
        	    // Arguments are positional. "kycRetailerVerificationRdServices" and "Y" are fixed;
        	    // the rest come from constructor values and fragment state such as deviceInfoJson,
        	    // fpInfoJson, vidEnabledFlag and loggedUserId.
        	    result = fragment.foreignCustomerFacade.verifyRetailer(activity,retailerId, customerType,irisData, fingerData,
                   fragment.deviceInfoJson, fragment.fpInfoJson, "kycRetailerVerificationRdServices", sessionId, transactionId, contractPwd, "Y", channelCode, verificationMode,
                   fragment.vidEnabledFlag, fragment.loggedUserId, aadhaarRefNumber);
           
            // Set after the call returns, whatever its outcome, so customerData holds the ids this
            // request used.
            fragment.customerData.setTransactionId(transactionId);
            fragment.customerData.setSessionId(sessionId);
        }

        AppLogger.debug("retailerVerificationForUCEThroughApk received");
        return result;
    }

    @Override
    protected void handleResponse(Response response)
    {
        try
        {
            super.handleResponse(response);
            if (response != null)
            {
                // The data is turned into text for the cache parse in handleFailureResponse. Null
                // data gives an empty failure message instead.
                String data = response.getData() != null ? response.getData().toString() : null;
                if (data != null)
                {
                    String message = response.getMessage();
                    if (response.isSuccess())
                    {
                    	// The status is converted with toString. A null status would throw into
                    	// the catch below, which still clears submitInProgress.
                    	SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        fragment.showMessage(message, true);
                    }
                    else
                    {
                    	SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        handleFailureResponse(data,response);
                    }
                }
                else
                {
                	fragment.showMessage("", false);
                }
            }
            fragment.submitInProgress = false;
        }
        catch (Exception e)
        {
        	fragment.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    private void handleFailureResponse(String data,Response response) 
    {
    	// The shared store is loaded with the response data text and then read by key for upgrade
    	// and description.
    	SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(data);

        // Upgrade handling depends on the message containing this exact English sentence; any
        // other failure text takes the reset path.
        if (response.getMessage().toString().contains("There is a new version available.")) 
        {
            String upgrade = cacheStore.getString("upgrade");
            String description = cacheStore.getString("description");
            // "major" shows the titled dialog with the description, and "minor" the plain upgrade
            // dialog. Any other value shows nothing, and submit stays as it was.
            if (upgrade.equals("major")) 
            {
            	UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) 
            {
            	new UpgradeManager().showUpgradeDialog(activity, data, response.getMessage());
            }
        } 
        else 
        {
        	// Licensed devices always reset to the iris prompt. The finger check groups as (active
        	// and plug-in text) or scanned text. An inactive fragment showing "scanned
        	// successfully" therefore still resets, while one showing the plug-in text does not.
        	if(LicenseUtil.isLicensedDevice(fragment.getActivity())){
	        	fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
	            fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
	            
	        } else {
	
	            if ((fragment.active && fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device))) || fragment.deviceStateText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully)))
	            {
	            	fragment.deviceStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
	            	fragment.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
	            }
	        }
            
            // Submit is hidden on every failure that is not an upgrade notice, and then the
            // message is shown.
            fragment.submitButton.setVisibility(View.GONE);
            fragment.showMessage(response.getMessage().toString(), false);
        }
    }
}
