package com.dratevan.vodafone.ekyc.client.simex.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the SIM exchange requests kept as drafts in the ekycDraft table (those still FAILURE or
 * INPROGRESS) with their mobile number, status and connection type. BackgroundCIFSubmissionService
 * submits them again.
 */
public class DraftListActivity extends ActivityBase {

	private ServiceClient simexActivationService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = getLayoutInflater().inflate(R.layout.activity_draft_list, containerLayout);
		setTitle(getResources().getString(R.string.simex_drafts_title));

		simexActivationService = (ServiceClient) ServiceLocator.getInstance(this).getService("SER_SIMEX_ACTIVATION_FACDE");

		ListView draftListView = (ListView) mainView.findViewById(R.id.lv_draft_list);
		TextView noDraftView = (TextView) mainView.findViewById(R.id.tv_no_drafts);

		ArrayList<DraftItem> drafts = loadDrafts();
		draftListView.setAdapter(new DraftListAdapter(this, R.layout.lay_draft_list_adapter, drafts));
		noDraftView.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each row's data column holds the SIM exchange session as JSON; the mobile number and the
	 * connection type are read from it.
	 */
	private ArrayList<DraftItem> loadDrafts() {
		ArrayList<DraftItem> drafts = new ArrayList<DraftItem>();
		ArrayList<HashMap<String, Object>> rows = simexActivationService.getAllRecords();
		if (rows == null) {
			return drafts;
		}
		for (HashMap<String, Object> row : rows) {
			try {
				DraftItem draftItem = new DraftItem();
				draftItem.setStatus(String.valueOf(row.get("status")));
				JSONObject data = JsonUtils.parseObject(String.valueOf(row.get("data")));
				if (data != null) {
					draftItem.setMobileNumber(data.optString("mobileNumber"));
					draftItem.setConnectionType(data.optString("connectionType"));
				}
				drafts.add(draftItem);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
		return drafts;
	}
}
