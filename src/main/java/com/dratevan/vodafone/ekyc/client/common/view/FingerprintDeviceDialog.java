/*
 * Shows a modal list of fingerprint device names that neither the back key nor an outside tap can
 * dismiss. The constructor reads two secure boolean preferences once. show() displays the window
 * first and then, only when the host Activity is not finishing, sets the content layout, fills the
 * list and attaches a VendorItemClickListener that receives this dialog. Five fixed names come
 * first, the two preference-gated names follow only when the host is not ActivityRegistration, and
 * "Others" ends the list. Errors during population are logged and reported instead of thrown.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class FingerprintDeviceDialog extends AlertDialog {

	/**
	 * show() casts this to Activity, so the dialog must be built with an Activity context.
	 */
	Context context;
	private ListView listView;
	private ImageView closeButton;
	private TextView headerText;
	private List<String> deviceNames;
	String selectedDevice;
	private AnalyticsTracker errorReporter;
	/**
	 * Read only in the constructor, so a later change to the preferences does not affect a dialog
	 * that already exists.
	 */
	private boolean tatvikEnabled,gemaltoEnabled;
	private LinearLayout container = null;
	private ArrayAdapter<String> adapter;
	Typeface typeface;

	public FingerprintDeviceDialog(Context context) {

		super(context);

		this.context = context;

		// The window feature has to be requested before any content view is set, and content is
		// set only later in populateDevices.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// With both flags off, the dialog stays open until code dismisses it; the close icon is
		// hidden below as well.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		errorReporter = AnalyticsTracker.getInstance(context.getApplicationContext());
		
		tatvikEnabled = SecurePreferenceHelper.getSecureBoolean(context,"tatvikCheck");

		gemaltoEnabled = SecurePreferenceHelper.getSecureBoolean(context,"gemaltoCheck");
	}

	// Fills the dialog with the device choices once it is shown
	private void populateDevices() {
		try {

			setContentView(R.layout.lay_custom_list_selection_dialog);
			deviceNames = new ArrayList<String>();
			// The adapter wraps deviceNames by reference, so the names added below show up because
			// the adapter is attached to the ListView only after they are added.
			adapter = new ArrayAdapter<String>(context, R.layout.layout_custom_list_item, deviceNames);
			listView = (ListView) findViewById(R.id.list_honorific);
			closeButton = (ImageView) findViewById(R.id.id_img_alert_dialog_close);
			closeButton.setVisibility(View.GONE);
			headerText = (TextView) findViewById(R.id.headerText);
			headerText.setVisibility(View.VISIBLE);
			typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");

			deviceNames.add("Morpho");
			deviceNames.add("Digital Persona");
			deviceNames.add("Startek");
			deviceNames.add("SecuGen");
			deviceNames.add("Mantra");
			// On the registration screen the list always has six entries. Elsewhere it has six to
			// eight; with only the first preference set, for example, it holds the five fixed
			// names, one optional name and "Others".
			if(!(context instanceof ActivityRegistration)){
				if(tatvikEnabled)
					deviceNames.add("Tatvik");
				if(gemaltoEnabled)
					deviceNames.add("Gemalto");
			}
			deviceNames.add("Others");
			
			
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new VendorItemClickListener(this));
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void show() {
		super.show();

		if (context != null && !((Activity) context).isFinishing()) {
			populateDevices();

		}

	}

}
