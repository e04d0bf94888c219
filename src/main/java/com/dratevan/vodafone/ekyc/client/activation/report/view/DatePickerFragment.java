package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Dialog fragment that opens on today's date and writes the picked date into the given text view.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private TextView dateTextView;
	private String source = "";
	private Context context;

	private DatePickerDialog datePickerDialog;

	private int dateTextViewId = View.NO_ID;

	/**
	 * With this constructor dateTextView stays null until onDateSet finds it by its saved id.
	 * Android uses the no-argument constructor when it recreates a fragment.
	 */
	public DatePickerFragment() {

	}

	public DatePickerFragment(Context context, TextView dateTextView) {
		this.context = context;
		this.dateTextView = dateTextView;
	}

	public DatePickerFragment(Context context, TextView dateTextView, String source) {
		this.context = context;
		this.dateTextView = dateTextView;
		this.source = source;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			source = savedInstanceState.getString("source", "");
			dateTextViewId = savedInstanceState.getInt("dateTextViewId", View.NO_ID);
		}
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

		// Title view is prepared but not attached to the dialog
		TextView titleText = new TextView(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleText.setLayoutParams(layoutParams);
		titleText.setPadding(10, 10, 10, 10);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		return datePickerDialog;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("source", source);
		outState.putInt("dateTextViewId", dateTextView != null ? dateTextView.getId() : dateTextViewId);
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Format the chosen date into the target text view
		Calendar c = Calendar.getInstance();
		// The month is zero-based like Calendar.MONTH. Day 5 of month 0 formats as "05-01-"
		// followed by the year.
		c.set(year, month, day);

		SimpleDateFormat simpleDateFormat;
		// Only a source of "fromMNP", in any case, gets slashes. The default empty source gets
		// dashes.
		if (source.equalsIgnoreCase("fromMNP")) {
			simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		} else {
			simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		}
		String date = simpleDateFormat.format(c.getTime());

		if (dateTextView == null && getActivity() != null) {
			dateTextView = (TextView) getActivity().findViewById(dateTextViewId);
		}
		if (dateTextView != null) {
			dateTextView.setText(date);
		}

	}

}
