/*
 * Shows a searchable list of device names passed in as a JSON array string in the DEVICE_LIST
 * extra. initViews parses that string into ListItem objects, sorts them and binds deviceList to a
 * DeviceNamesAdapter, then attaches a DeviceSearchWatcher to the search field. filterDevices
 * rebuilds deviceList in place from a fresh parse of the same extra and calls notifyDataSetChanged
 * on the adapter that was given that list.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class ListOfOTGSupportedDevices extends ActivityBase {

	private String logTag = "ActivityDisplayAllOTGSupportedDevices";

	private View contentView;

	EditText searchEditText;
	LinearLayout searchLayout;

	private Context context;
	/**
	 * The list handed to the adapter; it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<ListItem> deviceList = new ArrayList<ListItem>();

	ArrayAdapter<ListItem> deviceAdapter;
	private ListView deviceListView;
	private String deviceListJson;

	private AnalyticsTracker deviceManager;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The layout is inflated into the base class's containerLayout; the list view is then
		// looked up through the returned view.
		contentView = getLayoutInflater().inflate(R.layout.activity_display_all_otgsupported_devices, containerLayout);
		initServices();
		initViews();
	}

	private void initServices() {
		drawer.setDrawerEnabled(true);
		setTitle(getResources().getString(R.string.otg_support_screen_title));

		deviceManager = AnalyticsTracker.getInstance(context);
	}

	private void initViews() {

		searchLayout = (LinearLayout) findViewById(R.id.rl_search_listOfDevices);
		searchLayout.setVisibility(View.VISIBLE);
		searchEditText = (EditText) findViewById(R.id.et_listOfDevices);

		deviceList.clear();

		deviceListView = (ListView) contentView.findViewById(R.id.id_listView_Devices);

		deviceListJson = (getIntent().getStringExtra("DEVICE_LIST"));
		JSONArray arrayDeviceNames = null;
		try {
			arrayDeviceNames = new JSONArray(deviceListJson);
			AppLogger.info("ListOfOTGSupportedDevices initView() arrayDeviceNames -------->" + arrayDeviceNames);

			// Sorting after each add still leaves the list sorted at the end; Collections.sort
			// needs ListItem to be Comparable. If parsing fails partway, the items read so far
			// stay and the adapter is still set up below.
			for (int i = 0; i < arrayDeviceNames.length(); i++) {
				ListItem deviceEntity = new ListItem();
				String deviceName = arrayDeviceNames.get(i).toString();
				if (deviceName != null) {
					deviceEntity.setName(deviceName);
				}
				deviceList.add(deviceEntity);
				Collections.sort(deviceList);
			}

		} catch (JSONException e) {
			deviceManager.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

		deviceAdapter = new DeviceNamesAdapter(ListOfOTGSupportedDevices.this, R.layout.otg_brand_list_item, deviceList);
		Log.d("Devices List : ", "" + deviceList);
		deviceListView.setAdapter(deviceAdapter);

		AppLogger.info("ListOfOTGSupportedDevices initView() _arrayListDevices -------->" + deviceList);

		deviceAdapter.notifyDataSetChanged();

		searchEditText.addTextChangedListener(new DeviceSearchWatcher(this));

	}

	public void filterDevices(String charText) {

		// Lower-cased with the default locale, as are the names below, so matching ignores case.
		charText = charText.toLowerCase(Locale.getDefault());

		ArrayList<ListItem> _arrayListDevices = new ArrayList<ListItem>();
		try {
			// Re-parses the intent extra on every call, so each filter starts from the full list
			// rather than from the previous result.
			deviceListJson = (getIntent().getStringExtra("DEVICE_LIST"));
			JSONArray arrayDeviceNames = new JSONArray(deviceListJson);

			for (int i = 0; i < arrayDeviceNames.length(); i++) {
				ListItem deviceEntity = new ListItem();
				String deviceName = arrayDeviceNames.get(i).toString();
				if (deviceName != null) {
					deviceEntity.setName(deviceName);

				}
				_arrayListDevices.add(deviceEntity);
			}
			AppLogger.info(" arrayDeviceNames -------->" + _arrayListDevices.size());
		} catch (JSONException e) {
			deviceManager.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}


		for (int i = 0; i < _arrayListDevices.size(); i++) {
			AppLogger.info("_arrayListDevices before add ***********" + _arrayListDevices.get(i).getName());
		}

		AppLogger.info("charText filter------->" + charText);

		deviceList.clear();
		// Up to two characters shows everything; from three on, a name must contain the text. For
		// example, "sam" keeps "Samsung J2", while "sa" keeps all. This list follows JSON order
		// and is not sorted again.
		if (charText.length() <= 2) {
			deviceList.addAll(_arrayListDevices);
		} else {

			for (ListItem deviceObject : _arrayListDevices) {

				if (deviceObject.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					deviceList.add(deviceObject);
				}

			}
		}

		AppLogger.info("_arrayListDevices***********" + deviceList);
		deviceAdapter.notifyDataSetChanged();
	}

}
