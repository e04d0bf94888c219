package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import java.util.TimerTask;

class ButtonEnableTimerTask extends TimerTask
{

	final PoiPoaDeclarationFragment host;

	ButtonEnableTimerTask(PoiPoaDeclarationFragment f)
	{
		host=f;
	}

	@Override
	public void run() 
	{
		// Timer threads cannot touch views, so the work is posted to the UI thread.
		host.getActivity().runOnUiThread(new ButtonEnableRunnable(this));
	}

}
