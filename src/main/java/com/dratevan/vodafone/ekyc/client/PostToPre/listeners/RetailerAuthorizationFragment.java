/*
 * Shows the retailer authorization screen. It inflates the layout, fills the mobile and SIM number
 * views from AppState.settingsRepo and labels fields from the static translations object. It also
 * applies the Roboto Regular font and wires the next button to NextButtonListener. translations
 * must be set through setTranslations before the view is built. onCreate runs before onCreateView,
 * so errorReporter already exists when a label lookup fails.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import io.fabric.sdk.android.Fabric;
import org.json.me.JSONObject;

public class RetailerAuthorizationFragment extends Fragment {

	/**
	 * Set in onCreate, and used here only to report failed label lookups in onCreateView.
	 */
	private AnalyticsTracker errorReporter;
	private Button nextButton;
	private TextView posCodeView;

	private TextView nameView;
	private TextView agentNameView;
	private TextView mobileNoView;
	private TextView simNoView;

	private TextView aadhaarView;
	private TextView aadhaarAckView;
	private TextView posAddressView;

	private EditText mobileCountField;

	private AadhaarSession coreState;
	private Context context;

	/**
	 * Static, so one translation object is shared by every instance. Its labels are read by
	 * English keys such as "Pos Code" each time a view is built.
	 */
	static JSONObject translations;

	public static void setTranslations(JSONObject translations) {
		RetailerAuthorizationFragment.translations = translations;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Fabric is started with Crashlytics every time the fragment is created, before the
		// analytics tracker is fetched.
		Fabric.with(getActivity(), new Crashlytics());
		errorReporter = AnalyticsTracker.getInstance(getActivity());
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_reatailer_authorization, container, false);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		posCodeView = (TextView) rootView.findViewById(R.id.tv_pos_code);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		agentNameView = (TextView) rootView.findViewById(R.id.tv_agent_name);

		aadhaarView = (TextView) rootView.findViewById(R.id.tv_adhar_no);
		aadhaarAckView = (TextView) rootView.findViewById(R.id.tv_adhar_ack_id);
		posAddressView = (TextView) rootView.findViewById(R.id.tv_address_of_pos);
		// settingsRepo is read when the view is built. The mobile and SIM lines below are outside
		// the try, so an exception from them is not caught here.
		coreState = AppState.settingsRepo;

		mobileNoView = (TextView) rootView.findViewById(R.id.tv_mobileno_field);
		simNoView = (TextView) rootView.findViewById(R.id.tv_simno_field);

		mobileNoView.setText(coreState.getVerification().getMobileNumber());
		simNoView.setText(coreState.getVerification().getSimNumber());

		mobileCountField = (EditText) rootView.findViewById(R.id.et_no_of_mobile_connections_held);

		// If translations is null or a key is missing, the exception skips every later label in
		// this block, and those views keep their layout text. The error is logged through both
		// errorReporter and AppLogger.
		try {

			posCodeView.setText(translations.getString("Pos Code"));
			nameView.setText(translations.getString("Name"));
			agentNameView.setText(translations.getString("Agent name"));
			// A fixed mask string, not a translation lookup, so this label does not depend on
			// translations. It is still skipped if an earlier lookup throws.
			aadhaarView.setText("************");
			aadhaarAckView.setText(translations.getString("Aadhar acknowledgment id"));
			posAddressView.setText(translations.getString("Address of POS"));

		} catch (Exception ex) {
			errorReporter.logException(ex);
			AppLogger.errorWithThrowable(ex);
		}

		// The typeface is loaded from the assets folder on every onCreateView. The asset path must
		// match the file's case exactly.
		Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		mobileCountField.setTypeface(robotoRegular);

		nextButton.setTypeface(robotoRegular);

		// Both radio buttons get the same font. Their checked state is not read anywhere in this
		// fragment.
		RadioButton radioButton = (RadioButton) rootView.findViewById(R.id.check_nationality_indian);
		radioButton.setTypeface(robotoRegular);

		RadioButton radioButtonFemale = (RadioButton) rootView.findViewById(R.id.check_nationality_other);
		radioButtonFemale.setTypeface(robotoRegular);

		// A new listener holding this fragment is attached each time the view is created.
		nextButton.setOnClickListener(new NextButtonListener(this));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
