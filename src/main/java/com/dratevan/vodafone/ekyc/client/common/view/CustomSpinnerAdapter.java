/*
 * Shows a Spinner whose rows are inflated from one custom layout and filled from a list that the
 * constructor sorts in place. getView draws the closed spinner and sets its background to the
 * "down" panel. getDropDownView draws each row of the open list, sets the "up" panel and uses a
 * 15-unit text size. Both methods read the same items list, inflate a new view on every call
 * without reusing convertView, and load a typeface from the app assets each time.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;
import java.util.Collections;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
	/**
	 * The constructor replaces this default with the caller's list, so the caller, this field and
	 * the superclass adapter all share one list.
	 */
	ArrayList<String> items = new ArrayList<String>();
	Context context;
	private Spinner spinner;
	private int resource;

	public CustomSpinnerAdapter(Context context, int resources, ArrayList<String> items, Spinner spinner) {
		super(context, resources, items);

		try {

			this.context = context;
			resource = resources;
			this.spinner = spinner;
			this.items = items;
			// The sort runs after super() received the same list reference, so the superclass sees
			// the sorted order too; [b, a] becomes [a, b] for both.
			Collections.sort(this.items);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Runs once for each visible drop-down row, so the switch to the open-panel background
		// repeats for every row.
		spinner.setBackgroundResource(R.drawable.dropdown_panel_up);
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.layout_custom_spinner, parent, false);
		TextView txt = (TextView) view.findViewById(R.id.text_spinner);
		txt.setText(items.get(position));
		txt.setTextSize(15);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
		txt.setTypeface(typeface);
		return view;

	}

	@Override
	public int getCount() {

		// The count comes from the field, not from the superclass; the two agree because they hold
		// the same list.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.layout_custom_spinner, parent, false);
		TextView txt = (TextView) view.findViewById(R.id.text_spinner);
		txt.setText(items.get(position));
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
		txt.setTypeface(typeface);
		// Sets the closed-panel background each time the selected item is drawn, the counterpart
		// of the open-panel background set in getDropDownView.
		spinner.setBackgroundResource(R.drawable.dropdown_panel_down);
		return view;

	}
}
