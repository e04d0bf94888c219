/*
 * Handles proceed on a face-match result dialog. It closes the host's alert dialog, then retries
 * the liveness check, returns home after too many attempts, or uploads the passport image. Nothing
 * more happens when the continue label equals the face_notmatch_continue text. Cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FaceMatchCallback implements SyncCallback
{
	final String title;
	final String message;
	final String continueLabel;
	final PassportDetailsFragment host;
	final boolean retryable;
	final boolean isFront;

	FaceMatchCallback(PassportDetailsFragment f, String continueLabel,
			boolean retryable, boolean isFront, String title, String message)
	{ host=f; this.continueLabel=continueLabel;
		this.retryable = retryable;
		this.isFront = isFront;
		this.title = title;
		this.message = message;
	}

	@Override	public void onProceed()
	{

		if (host.alertDialog!=null)
		{
			host.alertDialog.dismiss();
		}

		if (!continueLabel.equalsIgnoreCase(host.getResources().getString(R.string.face_notmatch_continue)))
		{
			if (retryable)
			{
				// Retries stop once either counter is 3, and isFront picks which counter grows.
				// For example, retryCount 2 becomes 3, and the next proceed goes home.
				if (!(host.retryCount==3||host.pageIndex==3))
				{
					if (isFront)
					{
						host.retryCount ++;
						host.startLivenessCheck();
					}
					else
					{
						host.pageIndex ++;
						host.startLivenessCheck();
					}
				}
				else
				{
					Intent smsIntent = new Intent(host.getActivity(), HomeScreenActivityNew.class);
					smsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					host.startActivity(smsIntent);
				}
			}
			else
			{
				// A result that cannot be retried passes this dialog's title and message on to the
				// upload.
				host.uploadPassportImage(title,message);
			}
		}
	}

	@Override	public void onCancel() 
	{

	}

}
