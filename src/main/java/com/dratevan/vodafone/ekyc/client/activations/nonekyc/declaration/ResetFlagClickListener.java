/*
 * Click handler that sets the host's timerRunning flag to false and does nothing else.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

class ResetFlagClickListener implements View.OnClickListener
{
	final PoiPoaDeclarationFragment host;
	ResetFlagClickListener(PoiPoaDeclarationFragment f)
	{ host=f; }

	@Override	public void onClick(View v) 
	{
		host.timerRunning=false;
	}

}
