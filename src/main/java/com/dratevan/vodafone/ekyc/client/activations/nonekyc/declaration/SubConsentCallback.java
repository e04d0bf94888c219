/*
 * With showConsent true, proceed moves the hosting activity's step indicator to 3, sets the title
 * and replaces the main container with a new OtpConfirmationFragment. With showConsent false, and
 * on cancel, nothing happens.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.FragmentTransaction;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SubConsentCallback implements SyncCallback 
{
	final PoiPoaDeclarationFragment host;
	final boolean showConsent;
	SubConsentCallback(PoiPoaDeclarationFragment f, boolean sc) 
	{ 
		host=f; 
		showConsent=sc;
	}

	@Override	public void onProceed() 
	{

		if(showConsent) 
		{
			// The step indicator call depends on which activity's static isActivityCreated returns true.
			// The cast must match the activity actually hosting the fragment.
			if (MainMnpPrepaidNonEkycActivity.isActivityCreated()) 
			{
				((MainMnpPrepaidNonEkycActivity) host.getActivity()).drawSteps(3);
			} 
			else if (MainPrepaidNonEkycActivity.isActivityCreated())
			{
				((MainPrepaidNonEkycActivity) host.getActivity()).updateStepIndicator(3);
			}
			OtpConfirmationFragment fragInfo = new OtpConfirmationFragment();
			host.getActivity().setTitle("Subscriber Consent");
			// replace removes whatever fragment sits in framelayout_main_container. No back stack
			// entry is added, so Back does not return to it.
			FragmentTransaction fragmentTransaction = host.getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.framelayout_main_container, fragInfo);
			fragmentTransaction.commit();
		}
	}

	@Override public void onCancel() 
	{

	}

}
