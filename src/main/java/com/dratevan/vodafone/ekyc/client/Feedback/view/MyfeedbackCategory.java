/*
 * Feedback landing screen with two inputs: five mood icons and a category list. onCreate binds the
 * icons, then loadCategories fetches a JSON string from the feedback gateway. parseCategories
 * flattens that string into categoryCodeMap, from code to name, before initView fills the list
 * from the map's names; the order matters because the list is built only once. Tapping a mood icon
 * marks it selected and starts FeedbackSubmitTask2 with a rating from 1 to 5. Tapping a category
 * finds its code by name and opens Retailer_feedback_Activity with it.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ReportListAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.gateway.Gateway;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyfeedbackCategory extends ActivityBase implements OnClickListener, OnItemClickListener { 
		
	/**
	 * Raw JSON returned by the gateway's getSessionId, parsed as an array of objects.
	 */
	private String categoryJson;
	private ListView categoryList;
	private ReportListAdapter categoryAdapter;
	/**
	 * List rows, taken from the values of categoryCodeMap in its iteration order.
	 */
	private ArrayList<String> categoryNames = new ArrayList<String>();
	/**
	 * Maps each category code to its display name; filled by parseCategories and searched in
	 * reverse by onItemClick.
	 */
	private HashMap categoryCodeMap = new HashMap();
	
	ImageView verySadIcon;
	ImageView sadIcon;
	ImageView upsetIcon;
	ImageView happyIcon;
	ImageView excitedIcon;
	
	Gateway feedbackFacade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View currentView = getLayoutInflater().inflate(R.layout.layout_feedback_list, containerLayout);
		
		
		
		/**
		 * Iniialise View
		 */
		verySadIcon = (ImageView) currentView.findViewById(R.id.iv_very_sad);
		sadIcon = (ImageView) currentView.findViewById(R.id.iv_sad);
		upsetIcon = (ImageView) currentView.findViewById(R.id.iv_upset);
		happyIcon = (ImageView) currentView.findViewById(R.id.iv_happy);
		excitedIcon = (ImageView) currentView.findViewById(R.id.iv_excited);
		
		/**
		 * to set the Default icons
		 */
		verySadIcon.setBackgroundResource(R.drawable.very_sad_unselected);
		sadIcon.setBackgroundResource(R.drawable.sad_unselected);
		upsetIcon.setBackgroundResource(R.drawable.upset_unselected);
		happyIcon.setBackgroundResource(R.drawable.happy_unselectedd);
		excitedIcon.setBackgroundResource(R.drawable.excited_unselected);
		
		
		/// Set on click listener of all the icons image View
		verySadIcon.setOnClickListener(this);
		sadIcon.setOnClickListener(this);
		upsetIcon.setOnClickListener(this);
		happyIcon.setOnClickListener(this);
		excitedIcon.setOnClickListener(this);
		
		
		// Must precede initView, which reads categoryCodeMap once to build the adapter.
		loadCategories();
		initView(currentView);
				
	}

	private void loadCategories() {
		setTitle("Feedback");
		if (feedbackFacade == null)
        {
			// Resolved lazily by service name; the other feedback screens use the same name.
			feedbackFacade = (Gateway) ServiceLocator.getInstance(this).getService(
	                "SER_FEEDBACK_FACDE");
        }
		
		categoryJson = feedbackFacade.getSessionId(this);
		AppLogger.info("catogry initModel :" + categoryJson);
		
		parseCategories(); 
				
	} 
	
	
	private void parseCategories() {
		
		
		try {				
			// Example: [{"C1":"Billing"},{"C2":"Network","C3":"Other"}] becomes {C1=Billing,
			// C2=Network, C3=Other}. Every key of every object becomes an entry, and a key
			// repeated in a later object overwrites the earlier name.
			final JSONArray jsonArray = new JSONArray(categoryJson);
            for (int index = 0; index < jsonArray.length(); index++)
            {
                final JSONObject object = jsonArray.getJSONObject(index);

                AppLogger.info("catagryName initModel :" + object);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext())
                {
                    final String attributeKey = iterator.next();
                    // getString also accepts numbers and booleans and turns them into text.
                    String value = object.getString(attributeKey);
                    categoryCodeMap.put(attributeKey, value);
                    AppLogger.info("catogryNameCodeMap initModel :" + categoryCodeMap);

                }
            }
		}
		catch (Exception e)
        {
            // Malformed or absent JSON is only logged. Entries parsed before the failure stay, and
            // an empty map yields an empty list.
            AppLogger.errorWithThrowable(e);
        }
		
		
	}

	/**
	 * Function to find view and click 
	 */
	private void initView(View currentView) {
		
		categoryList = (ListView) currentView.findViewById(R.id.id_listView_Devices);	
		

		categoryList.setOnItemClickListener((OnItemClickListener) this);
		//set text Value in arrayList
	    for (Object key: categoryCodeMap.keySet()){
	    	this.categoryNames.add((String) categoryCodeMap.get(key));

	    }
	    
	    AppLogger.info("catogryNameCodeMap initView :" + categoryCodeMap.entrySet());
	    AppLogger.info("_arrayListMyTransactions initView :" + categoryNames);
	    this.categoryAdapter = new ReportListAdapter(this, R.layout.lay_report_list_view, categoryNames);
	
		categoryList.setAdapter(categoryAdapter);
		categoryAdapter.notifyDataSetChanged();
		
		
	}
	
	
	/*(non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		
		
		String categoryCode = "";
		String strCategoryit;
		// The row text is the category name, since the adapter was built from names only.
		strCategoryit =  parent.getItemAtPosition(position).toString();
		AppLogger.info("categoryCode text :" + strCategoryit);
		// Reverse lookup by name: if two codes share a name, the last one met in iteration wins;
		// if none matches, an empty code is sent.
		for (Object key: categoryCodeMap.keySet()){
	    	categoryCode = categoryCodeMap.get(key).equals(strCategoryit)? (String) key:categoryCode;

	    }
		
		Intent intent = new Intent(this, Retailer_feedback_Activity.class);
		// Retailer_feedback_Activity reads this extra under the key text as its categoryCode.
		intent.putExtra("text",categoryCode); 
        startActivity(intent);
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{

			// Ratings run from 1 for very sad to 5 for excited. Each tap reads retailerEtopNo and
			// circleCode fresh from secure preferences.
			case R.id.iv_very_sad:
				// Only the tapped icon changes. Icons selected earlier keep their selected image,
				// and each tap starts another task.
				verySadIcon.setBackgroundResource(R.drawable.very_sad_selected);
				final String retailerCode1 = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
				final String circleCode1 = SecurePreferenceHelper.getSecureString(this,"circleCode");
				(new FeedbackSubmitTask2(this, this, retailerCode1, "1", circleCode1)).execute();
				break;
				
			case R.id.iv_sad:
				this.sadIcon.setBackgroundResource(R.drawable.sad_selected);
				final String retailerCode2 = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
				final String circleCode2 = SecurePreferenceHelper.getSecureString(this,"circleCode");
	    	 	(new FeedbackSubmitTask2(this, this, retailerCode2, "2", circleCode2)).execute();
				
				break;
				
			case R.id.iv_upset:
				upsetIcon.setBackgroundResource(R.drawable.upset_selected);
				final String retailerCode3 = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
				final String circleCode3 = SecurePreferenceHelper.getSecureString(this,"circleCode");
	    	 	(new FeedbackSubmitTask2(this, this, retailerCode3, "3", circleCode3)).execute();
				break;
				
			case R.id.iv_happy:
				happyIcon.setBackgroundResource(R.drawable.happy_selected);
				final String retailerCode4 = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
				final String circleCode4 = SecurePreferenceHelper.getSecureString(this,"circleCode");
	    	 	(new FeedbackSubmitTask2(this, this, retailerCode4, "4", circleCode4)).execute();
				break;
				
			case R.id.iv_excited:
				excitedIcon.setBackgroundResource(R.drawable.excited_selected);
				final String retailerCode5 = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
				final String circleCode5 = SecurePreferenceHelper.getSecureString(this,"circleCode");
	    	 	(new FeedbackSubmitTask2(this, this, retailerCode5, "5", circleCode5)).execute();
				break;
			
				
				
		}
		
	}


		
}
