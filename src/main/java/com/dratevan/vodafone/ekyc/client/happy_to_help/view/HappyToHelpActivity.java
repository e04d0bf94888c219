/*
 * Builds the help screen from two sources. loadHelpEntries parses the "hirarchy-config" array into
 * HelpEntry objects sorted by seqNo for a horizontal RecyclerView. It then asks the feedback
 * gateway for a category array, which parseCategories turns into a code-to-name map whose names
 * fill a ListView. Loading runs before bindViews, so both adapters receive lists that are already
 * filled. Tapping a name looks up its code and opens the feedback screen with it, while the row
 * clicks open the MPIN change screen, run FaqDownloadTask or confirm OTP generation.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.Feedback.view.Retailer_feedback_Activity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ReportListAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.my_activation.view.ChangeMPINActivity;
import com.dratevan.vodafone.ekyc.client.util.FaqDownloadTask;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.gateway.Gateway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HappyToHelpActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RecyclerView			helpRecyclerView;
	private RelativeLayout			changeMpinLayout, faqLayout;
	private HappyToHelpAdapter		categoryAdapter;
	private ArrayList<HelpEntry>	helpEntries	= new ArrayList<HelpEntry>();

	private ArrayList pendingList = new ArrayList();
	private KycService activationService;
	private ListView				feedbackListView;
	private ReportListAdapter		reportAdapter;
	private Gateway feedbackService;
	private String	categoryJson;
	private ArrayList<String>	categoryNames	= new ArrayList<String>();
	/**
	 * Maps each category key to its display name; parseCategories fills it and onItemClick
	 * searches it by value.
	 */
	private HashMap	categoryCodeMap	= new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		View mainView = inflater.inflate(R.layout.happy_to_help, containerLayout);
		loadHelpEntries();
		bindViews(mainView);

	}

	private void loadHelpEntries() {
		setTitle(getResources().getString(R.string.menu_happy_to_help));
		activationService = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");

		String _metaDataList;

		// Hierarchy and category loading share this try, so a failure while parsing the hierarchy
		// also skips the category lookup.
		try {
			_metaDataList = activationService.getConfig("hirarchy-config");
			AppLogger.debug("_metaDataList :" + _metaDataList);
			// A null or empty hierarchy config leaves helpEntries empty, but loading still goes on
			// to the categories.
			if (null != _metaDataList && _metaDataList.isEmpty() == false) {
				org.json.me.JSONArray jsonArray = new org.json.me.JSONArray(_metaDataList);

				for (int i = 0; i < jsonArray.length(); i++) {
					org.json.me.JSONObject jsonObject = jsonArray.getJSONObject(i);
					jsonObject.get("title");

					// Each object must have "title", "value" and "seqNo"; a missing key throws and
					// ends loading.
					String name = jsonObject.get("title").toString();
					String designationValue = jsonObject.get("value").toString();
					String code = jsonObject.get("seqNo").toString();
					HelpEntry detailsObject = new HelpEntry(name, designationValue, code);
					helpEntries.add(detailsObject);
				}

				// Sorting the pojo on the seqNo
				Collections.sort(helpEntries, HelpEntry.seqComparator);
				for (HelpEntry ascList : helpEntries) {
					AppLogger.debug("ascList :" + ascList);
				}
			}

			if(feedbackService == null) {
				feedbackService = (Gateway) ServiceLocator.getInstance(this).getService("SER_FEEDBACK_FACDE");
			}
			// This result is the JSON array that parseCategories parses into categoryCodeMap.
			categoryJson = feedbackService.getSessionId(this);
		AppLogger.info("catogry initModel :" + categoryJson) ;
		parseCategories();
		// Names are added in HashMap iteration order, which need not match the order in the
		// category JSON.
		for (Object category : categoryCodeMap.keySet()) {
			categoryNames.add((String) categoryCodeMap.get(category));
		}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	private void bindViews(View mainView) {

		helpRecyclerView = (RecyclerView) mainView.findViewById(R.id.recycle_call);
		changeMpinLayout = (RelativeLayout) mainView.findViewById(R.id.rl_change_MPIN);
		faqLayout = (RelativeLayout) mainView.findViewById(R.id.rl_faq);
		categoryAdapter = new HappyToHelpAdapter(this, R.layout.lay_report_list_view, helpEntries);
		// The third argument reverses the layout, but setReverseLayout(false) turns it back, so
		// entries run from the start of the horizontal list in seqNo order.
		LinearLayoutManager mLayoutManager =  new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
		mLayoutManager.setReverseLayout(false);
		helpRecyclerView.setLayoutManager(mLayoutManager);
		helpRecyclerView.setAdapter(categoryAdapter);
		
		feedbackListView=(ListView)mainView.findViewById(R.id.lv_feedback_list);
		reportAdapter = new ReportListAdapter(this, R.layout.lay_report_list_view, categoryNames);
		feedbackListView.setAdapter(reportAdapter);
		feedbackListView.setOnTouchListener(new ListTouchListener(this)); // Setting on Touch Listener for handling the touch
		feedbackListView.setOnItemClickListener(this);
		changeMpinLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		helpRecyclerView.setNestedScrollingEnabled(false);
	}

	private void parseCategories()  {

		try {
			// The keys of each object become map keys and their values become names; a key that
			// appears again in a later object overwrites the earlier name. A parse error is logged
			// and keeps whatever was added so far.
			JSONArray array = new JSONArray(categoryJson);

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				AppLogger.info("catagryName initModel :" + jsonObject) ;
				Iterator<String> keys= jsonObject.keys();


				while (keys.hasNext()) {
					String keyValue = keys.next();
					String value = jsonObject.getString(keyValue);
					categoryCodeMap.put(keyValue, value);
					AppLogger.info("catogryNameCodeMap initModel :" + categoryCodeMap) ;
				}

			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.rl_change_MPIN:
			Intent intent = new Intent(this, ChangeMPINActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_faq:
			new FaqDownloadTask(this).execute();
			break;

		case R.id.rl_SalesOTP:
			String message = getResources().getString(R.string.do_u_want_to_generate_otp);
			showConfirmDialog(message);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			String text = parent.getItemAtPosition(position).toString();
			String categoryCode = "";

			AppLogger.info("categoryCode text :" + text) ;
			// The tapped row's text is compared with every map value. The last key whose name
			// matches wins, and with no match the extra is the empty string.
			for (Object key : categoryCodeMap.keySet()) {
				categoryCode = categoryCodeMap.get(key).equals(text) ? (String)key  : categoryCode;
			}
			Intent intent = new Intent(this, Retailer_feedback_Activity.class);
			intent.putExtra("text", categoryCode);
			startActivity(intent);

	}


	private void showConfirmDialog(String message) {
		try {
			// A single slot holding BOTH; GenerateOtpCallback receives this activity and the
			// message shown.
			DialogButton[] buttons = new DialogButton[1];

			buttons[0] = DialogButton.BOTH;

			GenerateOtpCallback generateOtpCallback = new GenerateOtpCallback(this, message);

			CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", message, generateOtpCallback, buttons);
			customAlertDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The help action item is hidden on this screen.
		menu.findItem(R.id.action_help).setVisible(false);

		return true;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The id is ignored: every request builds the same list dialog from the R.array.sim items,
		// and item clicks go to DialogDismissListener.
		builder.setItems(R.array.sim, new DialogDismissListener(this));
		return builder.create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
