/*
 * When the static reference city field loses focus, accepts its text only if it equals, after
 * trimming, a non-empty key of the fragment's reference city-to-pincode map. Otherwise it shows a
 * toast and empties both the city and pincode fields.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

class RefCityFocusListener implements View.OnFocusChangeListener {

	RefCityFocusListener(PostToPreCifConfirmationFragment addressDetailsFragment) {
		this.fragment = addressDetailsFragment;
	}


	final PostToPreCifConfirmationFragment fragment;

	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String temp = PostToPreCifConfirmationFragment.refCityInput.getText().toString();
			if (fragment.refCityPincodes == null || temp == null)
				return;
			// Keys are copied into a list and scanned in order; the first match returns at once.
			ArrayList<String> cityList = new ArrayList<String>(fragment.refCityPincodes.keySet());
			for (int i = 0; i < cityList.size(); i++) {
				String _temp = cityList.get(i);
				if (_temp != null) {
					if (!_temp.isEmpty() && _temp.trim().equals(temp.trim()))
						return;
				}
			}

			fragment.showToast(fragment.getResources().getString(R.string.pls_select_ref_city));
			PostToPreCifConfirmationFragment.refCityInput.setText("");
			// The pincode is cleared together with the city so that no pincode remains tied to an
			// unlisted city.
			PostToPreCifConfirmationFragment.refPincodeInput.setText("");
		}


	
	}
}
