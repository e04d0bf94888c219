/*
 * Sets the host's nationality to "indian" or "other" from the checked radio id.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.RadioGroup;

class NationalityRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final PoiPoaDeclarationFragment host;
	NationalityRadioListener(PoiPoaDeclarationFragment f)
	{ host=f; }

	@Override	public void onCheckedChanged(RadioGroup adapter, int childRadioButtonId)
	{
		// Matches the raw ids 0 and 1; any other id leaves nationality unchanged.
		switch (childRadioButtonId)
		{
		case 0: host.nationality = "indian"; break;
		case 1: host.nationality = "other"; break;
		}
	}

}
