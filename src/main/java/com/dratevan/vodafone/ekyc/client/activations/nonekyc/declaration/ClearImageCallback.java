/*
 * On proceed, clears one captured document image: the front when docType is enabled, otherwise the
 * back.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ClearImageCallback implements SyncCallback
{
	final PassportDetailsFragment host;
	ClearImageCallback(PassportDetailsFragment f)
	{ host=f; }

	@Override	public void onProceed() 
	{
		// For the chosen side, the view goes back to the camera icon and both the Base64 string
		// and the bitmap are emptied, so the fragment keeps no copy of that image.
		if (host.docType.isEnabled())
		{
			host.frontImageView.setImageBitmap(null);
			host.frontImageView.setImageDrawable(host.getResources().getDrawable(R.drawable.camera));
			host.frontImageBase64 = "";
			host.frontImage= null;
		}
		else
		{
			host.backImageView.setImageBitmap(null);
			host.backImageView.setImageDrawable(host.getResources().getDrawable(R.drawable.camera));
			host.backImageBase64 = "";
			host.backImage= null;
		}
	}

	@Override	public void onCancel() 
	{

	}

}
