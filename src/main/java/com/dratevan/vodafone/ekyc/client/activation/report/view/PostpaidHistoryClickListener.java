package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.me.a_2;

/**
 * Opens PostpaidStatusHistoryActivity with the history as text, or shows a toast when there is no
 * history.
 */
class PostpaidHistoryClickListener implements View.OnClickListener {

	final a_2 postpaidHistory;
	final ActivationReportAdapter adapter;

	PostpaidHistoryClickListener(
			ActivationReportAdapter adapter,
			a_2 postpaidHistory) {
		this.adapter = adapter;
		this.postpaidHistory = postpaidHistory;
	}

	@Override
	public void onClick(View v) {
		if(postpaidHistory!=null){
			Intent postpaidIntent = new Intent(adapter.context , PostpaidStatusHistoryActivity.class);
			// The receiving activity must read the same "Postpaid" key.
			postpaidIntent.putExtra("Postpaid", postpaidHistory.toString());
			adapter.context.startActivity(postpaidIntent);
		}else{
			Toast.makeText(adapter.context, "No Postpaid History To Display", Toast.LENGTH_SHORT).show();
		}
	}

}
