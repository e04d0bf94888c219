/*
 * Handles a tap on an honorific row. The tapped text is stored on the dialog, then passed to a
 * static setter of the fragment in the main container, chosen by which of three host Activity
 * types holds the dialog. The dialog is dismissed only after a matching fragment received the
 * value. For any other host or fragment the value is only stored and the dialog stays open.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SummaryActivationFragment;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.MnpCifSubmissionFragment;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.UceCifFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;

class HonorificItemListener implements AdapterView.OnItemClickListener {
	final HonorificDialog dialog;
	
	
	HonorificItemListener(HonorificDialog dialog) {
		this.dialog = dialog;
		
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Each row item is a title String, so toString returns the row text unchanged.
		Object honorificsList = adapterView.getItemAtPosition(position);
		String selectedHonorific = honorificsList.toString();
		dialog.setSelectedHonorific(selectedHonorific);
		
		if(dialog.context instanceof MainActivationsActivity){
			FragmentManager fragManager = ((MainActivationsActivity) dialog.context).getFragmentManager();
			Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
			// The fragment is looked up when the tap happens, so the check uses whatever fragment
			// is in the container at that moment.
			if(fragment instanceof SummaryActivationFragment){
				// Called as a static method, so the fragment found above serves only for the type
				// check.
				SummaryActivationFragment.setTitle(selectedHonorific);
				
				// Uses the same guard as HonorificCloseListener: dismiss only while the host
				// Activity is alive and the dialog is still showing.
				if (dialog.context != null && !((Activity) dialog.context).isFinishing()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}
			}
		}else if(dialog.context instanceof ActivityMainMNP){
			FragmentManager fragManager = ((ActivityMainMNP) dialog.context).getFragmentManager();
			Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
			if(fragment instanceof MnpCifSubmissionFragment){
				MnpCifSubmissionFragment.setHonorific(selectedHonorific);
				if (dialog.context != null && !((Activity) dialog.context).isFinishing()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}
			}
		}else if(dialog.context instanceof MainUCEActivity){
			FragmentManager fragManager = ((MainUCEActivity) dialog.context).getFragmentManager();
			Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
			if(fragment instanceof UceCifFragment){
				UceCifFragment.setHeading(selectedHonorific);
				
				
				if (dialog.context != null && !((Activity) dialog.context).isFinishing()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}
			}
		}

	}
}
