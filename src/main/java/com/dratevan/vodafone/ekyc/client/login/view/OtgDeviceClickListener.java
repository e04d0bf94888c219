/*
 * Records which device was tapped: each click stores the ListItem at that position in the
 * activity's brandAdapter into selectedDevice. The field stays null until the first click and is
 * overwritten by later ones.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.View;
import android.widget.AdapterView;

class OtgDeviceClickListener implements AdapterView.OnItemClickListener {

	final ActivityOTGSupportedDevices activityOTGSupportedDevices;

	OtgDeviceClickListener(ActivityOTGSupportedDevices activityOTGSupportedDevices1) {
		activityOTGSupportedDevices = activityOTGSupportedDevices1;
		selectedDevice = null;
	}

	ListItem selectedDevice;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		selectedDevice = (ListItem) activityOTGSupportedDevices.brandAdapter.getItem(position);
	}

}
