/*
 * Lists report names in a ListView. Tapping an entry opens MyTransactionsDetails directly while
 * the session is valid; after expiry it runs TokenFetchTask with that screen's class name as the
 * target. Each onStart reads the session id and expiry time from secure preferences and logs the
 * expiry as a date. The tapped position is only logged, so every entry leads to the same details
 * screen.
 */
package com.dratevan.vodafone.ekyc.client.my_transactions.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ReportListAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.TokenFetchTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyTransactions extends ActivityBase implements OnItemClickListener {

	private ListView listView;
	/**
	 * Filled from menuItems by initTitleAndMenu, which onCreate calls before initListView builds
	 * the adapter over this list.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	String menuItems[] = { "MSISDN Search", "Last 10 days transaction",
			"Monthly Report", "CIF Summary Report", "CIF Rejection Report",
			"CIF Activation Report", "CIF Pendency Report",
			"Activation Summary", "FR/SR Summary Report",
			"CIF TAT Summary Report", "Acquisation quality Report",
			"ETOP Tertiary Report", "Datewise Transaction details report",
			"Purchase report", "Commission report" };

	private ReportListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(
				R.layout.activity_display_all_otgsupported_devices,
				containerLayout);

		initTitleAndMenu();
		initListView(view);

	}

	private void initTitleAndMenu() {

		setTitle(getResources().getString(R.string.my_transactions));
		// Copies the array in order, so list position i shows menuItems[i]. For example, position
		// 0 is "MSISDN Search".
		for (int i = 0; i < menuItems.length; i++) {

			items.add(menuItems[i]);

		}

	}

	private void initListView(View view) {

		listView = (ListView) view.findViewById(R.id.id_listView_Devices);

		listView.setOnItemClickListener(this);

		// The adapter wraps the items list itself. The notifyDataSetChanged call below makes the
		// view re-read it.
		adapter = new ReportListAdapter(this,
				R.layout.lay_report_list_view, items);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Both values are refreshed from secure preferences on every onStart, not only when the
	 * activity is created.
	 */
	private String expiryTime2, sessionId;

	@Override
	protected void onStart() {

		super.onStart();

		sessionId = SecurePreferenceHelper.getSecureString(this, "sessionId");
		expiryTime2 = SecurePreferenceHelper.getSecureString(this, "expiryTime");
		// If the stored expiryTime is null or not a decimal number, the expiry log line is skipped.
		// The value is taken as epoch milliseconds, e.g. 0 formats as 01/01/1970 00:00:00 in UTC,
		// shown here in the device time zone.
		try {
			long expiryDateTime = Long.parseLong(expiryTime2);
			Date d = new Date(expiryDateTime);
			// HH gives a 24-hour clock, so 3 pm shows as 15. The pattern uses the device's default
			// locale and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String sExpiryDate = sdf.format(d);
			AppLogger.debug("", "flow onStart expiryTime " + sExpiryDate);
		} catch (NumberFormatException e) {
			AppLogger.debug("", "flow onStart expiryTime not set");
		}


	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		// While the session lasts the details screen opens directly. Otherwise
		// TokenFetchTask runs with MyTransactionsDetails as its target.
		if (!isSessionExpired()) {
			AppLogger.debug("position : " + position);
			Intent detailIntent = new Intent(this, MyTransactionsDetails.class);
			startActivity(detailIntent);
		} else {

			Toast.makeText(this, "Time Expired generateSessionid", Toast.LENGTH_SHORT).show();
			// The target screen is passed by its fully qualified class name. Renaming or moving
			// MyTransactionsDetails means updating this string too.
			new TokenFetchTask(this, this, "com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails")
					.execute();
		}

	}

}
