/*
 * Acts on the user's answer to a verification result dialog for AadhaarFingerprintFragment, using
 * the isFailed flag and message given to the constructor. A failed result, or a message containing
 * either agent-verification-failed text, sets the title to Retailer Authentication, pops the
 * fragment back stack and asks a MainUCEActivity or ActivityForeignCustMain host to show step 2.
 * Any other result starts a fingerprint scan unless one is running.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class VerificationResultCallback2 implements SyncCallback
		{

			@Override
			public void onProceed()
			{

				// A passed result on a licensed device first hides submit, returns focus to
				// aadhaarFirstPart and shows the iris prompt; the checks below still follow.
				if (!isFailed && LicenseUtil.isLicensedDevice(fragment.getActivity()))
				{
					fragment.submitButton.setVisibility(View.GONE);
					fragment.aadhaarFirstPart.requestFocus();
					fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
					fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
				}
				else if (isFailed)
				{
					
				}

				// When isFailed is false, message must be non-null, since contains is called on
				// it. A failure text inside an otherwise passed message also leads back.
				if (isFailed || message.contains(fragment.getResources().getString(R.string.verification_of_agent_failed)) || message.contains(fragment.getResources().getString(R.string.verification_of_agent_failed_iris)))
				{
					
					fragment.getActivity().setTitle("Retailer Authentication");
					fragment.getFragmentManager().popBackStack();
					// Only these two host types get their step display reset to 2; other hosts
					// just lose the popped fragment.
					if (fragment.getActivity() != null && fragment.getActivity() instanceof MainUCEActivity)
					{
						((MainUCEActivity) fragment.getActivity()).drawSteps(2);
					}
					if (fragment.getActivity() != null && fragment.getActivity() instanceof ActivityForeignCustMain)
					{
						((ActivityForeignCustMain) fragment.getActivity()).showSteps(2);
					}
				}
				else
				{
					// The scanInProgress check keeps a second scan from being started over a
					// running one.
					if (!fragment.scanInProgress)
					{
						fragment.startFingerprintScan();
					}
				}
			}

			@Override
			public void onCancel()
			{

			}

			final AadhaarFingerprintFragment fragment;
			boolean isFailed;
			String message;

			public VerificationResultCallback2(final AadhaarFingerprintFragment fragment, boolean isFailed, String message) {
				this.fragment=fragment;
				this.isFailed=isFailed;
				this.message=message;
			}
		};
