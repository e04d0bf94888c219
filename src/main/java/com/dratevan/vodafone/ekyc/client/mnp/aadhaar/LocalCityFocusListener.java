/*
 * When the local city field loses focus, checks its text against the names in the fragment's local
 * city map. If nothing matches, it shows a toast and clears both the city and the pincode fields.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;
import java.util.List;

class LocalCityFocusListener implements View.OnFocusChangeListener {
	
	final MnpCifSubmissionFragment fragment;

	LocalCityFocusListener(MnpCifSubmissionFragment fragment) {
		this.fragment = fragment;	
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if(!hasFocus)
		{	
			String city=MnpCifSubmissionFragment.localCityField.getText().toString();
			// Before any city list is loaded the map is null, so any typed text is kept.
			if(fragment.localCityPincodeMap !=null && city!=null)
			{				
				List <String> keyList = new ArrayList<String>(fragment.localCityPincodeMap.keySet());
		        for(int count=0;count<keyList.size();count++)
		        {
		        	 String keyValue = keyList.get(count);
		        	 if(keyValue!=null && !keyValue.isEmpty())
		        	 {
		        		 // Both sides are trimmed but case must agree: " Abc " matches the key
		        		 // "Abc", while "abc" does not and gets cleared.
		        		 if(keyValue.trim().equals(city.trim()))
		        		 {
		        			 //valid Value
		        			 return;
		        		 }		        		 
		        	 }
		        }
		        //invalid Value
		        fragment.showToast(fragment.getResources().getString(R.string.pls_select_local_city));
		        MnpCifSubmissionFragment.localCityField.setText("");
		        MnpCifSubmissionFragment.localPincodeField.setText("");
			}
		}
	} 
}
