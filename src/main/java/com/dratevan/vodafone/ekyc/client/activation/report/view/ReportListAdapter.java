/*
 * Shows a list of report titles, one string per row, each in a reused or newly inflated row with
 * the Roboto Regular font.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.happy_to_help.view.HappyToHelpActivity;

import java.util.ArrayList;

public class ReportListAdapter extends ArrayAdapter<String> {

	private static final String TAG = ReportListAdapter.class.getSimpleName();

	private int resource;
	private Context context;

	private ArrayList<String> items;
	private LinearLayout rowLayout = null;

	public ReportListAdapter(Context context, int resource,
			ArrayList<String> items) {
		super(context, resource, items);
		this.resource = resource;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) this.context)
					.getLayoutInflater();
			this.rowLayout = (LinearLayout) inflater.inflate(
					R.layout.lay_report_list_view, null);
		} else {
			this.rowLayout = (LinearLayout) convertView;
		}

		String title = items.get(position);

		TextView id_reports_list = (TextView) this.rowLayout
				.findViewById(R.id.id_reports_list);
		// The context is fixed for the adapter's lifetime, so either every row gets the white
		// parent background or none does; a recycled row therefore never needs this reset.
		if (context instanceof HappyToHelpActivity) {
			LinearLayout ll = (LinearLayout) id_reports_list.getParent();
			ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		// The title is read by position from the same list passed to ArrayAdapter, so the row
		// count and titles stay in step.
		id_reports_list.setText(items.get(position));

		Typeface robotoRegularFontFace = Typeface.createFromAsset(
				context.getAssets(), "Fonts/Roboto-Regular.ttf");
		id_reports_list.setTypeface(robotoRegularFontFace);

		return rowLayout;
	}
}
