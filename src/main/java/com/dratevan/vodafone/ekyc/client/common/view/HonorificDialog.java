/*
 * Shows a fixed list of honorific titles and records the one the user picks. show() displays the
 * window and then, if the Activity is not finishing, sets the shared list layout, binds the titles
 * to an adapter, and wires HonorificCloseListener to the close icon and HonorificItemListener to
 * the list. Both listeners read this dialog's package-visible context field. HonorificItemListener
 * stores the pick through setSelectedHonorific before passing it on.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class HonorificDialog extends AlertDialog {

	/**
	 * Package-visible so the listeners can check it; it must be an Activity because it is cast to
	 * one.
	 */
	Context context;
	String selectedHonorific;
	private AnalyticsTracker errorReporter;

	public HonorificDialog(Context context) {

		super(context);

		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		errorReporter = AnalyticsTracker.getInstance(context);
	}

	// Fills the dialog with the honorific choices once it is shown
	private void populateHonorifics() {
		try {

			setContentView(R.layout.lay_custom_list_selection_dialog);		
			List<String> honorifics = new ArrayList<String>();

			// "-" is the first row, ahead of every title.
			honorifics.add("-");
			
			honorifics.add("Admiral");
			honorifics.add("Air Chief Marshal");

			honorifics.add("Education");
			honorifics.add("Government");
			honorifics.add("Hospital");
			honorifics.add("Institute");
			honorifics.add("MESSERS");
			honorifics.add("Mr.");
			honorifics.add("Mrs.");
			honorifics.add("Ms.");
			
			honorifics.add("Party");
			honorifics.add("Sir");
			honorifics.add("Trust");
			honorifics.add("doctor/col");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.layout_custom_list_item, honorifics);

			ListView list = (ListView) findViewById(R.id.list_honorific);
			ImageView close = (ImageView) findViewById(R.id.id_img_alert_dialog_close);

			close.setOnClickListener(new HonorificCloseListener(this));

			// Rows appear in the order they were added, because this list is not sorted.
			list.setAdapter(adapter);

			list.setOnItemClickListener(new HonorificItemListener(this));
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	public void setSelectedHonorific(String honorific) {
		selectedHonorific = honorific;
	}

	@Override
	public void show() {
		super.show();

		// Because population follows super.show(), each call to show() sets the layout, adapter
		// and listeners again.
		if (context != null && !((Activity) context).isFinishing()) {
			populateHonorifics();
		}

	}

}
