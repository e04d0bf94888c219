/*
 * Proceed handler for a confirmation dialog on the declaration screen. It may first open the home
 * screen, then calls acceptDeclaration with the stored proceed flag. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class CancelTransactionCallback implements SyncCallback
{
	final PoiPoaDeclarationFragment host;
	final String pendingAction;
	final boolean proceed;
	CancelTransactionCallback(PoiPoaDeclarationFragment f, String action, boolean proceed)
	{ host=f; pendingAction=action; this.proceed=proceed; }

	@Override
	public void onProceed()
	{
		// Only text equal to the goback_and_cancel_transaction resource, ignoring case, opens the
		// home screen.
		if (pendingAction.equalsIgnoreCase(host.getResources().getString(R.string.goback_and_cancel_transaction)))
		{
			Intent intent = new Intent(host.getActivity(), HomeScreenActivityNew.class);
			host.startActivity(intent);
		}

		// startActivity does not stop this method, so acceptDeclaration still runs.
		if (proceed)
		{
			host.acceptDeclaration(true);
		}
		else
		{
			host.acceptDeclaration(false);
		}
	}

	@Override	public void onCancel()
	{

	}

}
