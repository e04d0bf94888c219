/*
 * Opens PostpaidStatusHistoryActivity with the postpaid history JSON as a string extra under
 * "Postpaid" when the history button is clicked, or shows a short toast when the report had no
 * history array; the adapter is kept only for its context.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.me.JSONArray;

class PostpaidHistoryClickListener implements View.OnClickListener {

	final JSONArray postpaidHistory;
	final ActivationReportAdapter adapter;

	PostpaidHistoryClickListener(
			ActivationReportAdapter adapter,
			JSONArray postpaidHistory) {
		this.adapter = adapter;
		this.postpaidHistory = postpaidHistory;
	}

	@Override
	public void onClick(View v) {
		if(postpaidHistory!=null){
			Intent postpaidIntent = new Intent(adapter.context , PostpaidStatusHistoryActivity.class);
			postpaidIntent.putExtra("Postpaid", postpaidHistory.toString());
			adapter.context.startActivity(postpaidIntent);
		}else{
			Toast.makeText(adapter.context, "No Postpaid History To Display", Toast.LENGTH_SHORT).show();
		}
	}

}
