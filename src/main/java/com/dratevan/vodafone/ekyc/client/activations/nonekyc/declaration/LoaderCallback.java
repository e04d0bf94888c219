/*
 * Dialog callback that records the choice under the jandk_ane_circle_is secure preference. Proceed
 * shows the sub consent and stores true. Cancel saves the activation data, goes to the declaration
 * and stores false.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class LoaderCallback implements SyncCallback
{
	final PassportDetailsFragment host;
	LoaderCallback(PassportDetailsFragment f)
	{ host=f; }

	@Override	public void onProceed() 
	{
		host.showSubConsent();
		SecurePreferenceHelper.saveSecureBoolean(host.getActivity(), "jandk_ane_circle_is", true);
	}

	@Override	public void onCancel() 
	{

		// A failure while saving is only logged, so the declaration still opens.
		try {
			host. saveActivationData();
		}catch (Exception e){
			AppLogger.error(e.toString());
		}
		host.goToDeclaration();
		SecurePreferenceHelper.saveSecureBoolean(host.getActivity(), "jandk_ane_circle_is", false);
	}

}
