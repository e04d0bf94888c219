/*
 * Dialog callback that can send the user home after repeated QR failures. On proceed, and only
 * when built with allowRedirect false, it starts the home activity. That needs eSIM circles to be
 * configured, an eSIM launch with the esim_simex flag, and a tap count exactly equal to the
 * eSIMReAttempt setting.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeRedirectListener implements SyncCallback {
	final QrCodeDisplayFragment fragment;
	final boolean allowRedirect;

	HomeRedirectListener(QrCodeDisplayFragment fragment, boolean allowRedirect) {
		this.fragment = fragment;
		this.allowRedirect = allowRedirect;
	}

	@Override
	public void onProceed()
	{
		if(!allowRedirect){
			if (fragment.activationFacade.hasValue("simexEsimCircles") && (fragment.fromScreen != null) && (!fragment.fromScreen.equalsIgnoreCase("")) && (!fragment.fromScreen.equalsIgnoreCase("null"))){
				if (fragment.fromScreen.equalsIgnoreCase("eSIM") && fragment.esimFlag.equalsIgnoreCase("esim_simex")){
					if(fragment.clickCount == Integer.parseInt(fragment.activationFacade.getConfig("eSIMReAttempt"))){
						Intent intent = new Intent(fragment.context, HomeScreenActivityNew.class);
						fragment.context.startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	public void onCancel()
	{

	}

}
