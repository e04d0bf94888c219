/*
 * Fills the retailer detail screen. Label texts come from the static strings JSON set through
 * setStrings, and the mobile, SIM and UPC values come from the shared AppState.profileModel. The
 * Aadhaar number is always shown masked. onCreate fetches the analytics and timing singletons that
 * onCreateView and RetailerNextClickListener rely on, and the fragment lifecycle runs it before
 * the view is built. The next button hands off to RetailerNextClickListener, which reads the
 * package-visible tracker field.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;

import org.json.me.JSONObject;

/**
 * @Description: Fragment showing the selected retailer details and the new connection <br>
 *               details. Navigates to the subscriber details screen when the next <br>
 *               button is clicked
 */
public class RetailerDetailDialogFragment extends Fragment {

  private String tag = "MNPRetDetailDialogFragment";
  private TextView posCodeView, nameView, agentNameView, aadhaarNoView, aadhaarAckIdView;

  private CustomerRecord activationObject;

  private EditText connectionsEdit;

  private Button nextButton;
  private TextView posAddressView, mobileNoView, simNoView, upcNoView, donorNameView,
      serviceAreaView;
  private AnalyticsTracker errorReporter;
  /**
   * Left package-visible because RetailerNextClickListener reads it to end and start timing steps.
   */
  TimingHelper tracker;
  private Context context;
  /**
   * Static, so one object serves every instance. It must be set before onCreateView, or every
   * lookup below fails inside the try.
   */
  static JSONObject strings;

  public static void setStrings(JSONObject strings) {
    RetailerDetailDialogFragment.strings = strings;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // errorReporter must exist before onCreateView, whose catch reports label lookup failures
    // through it.
    errorReporter = AnalyticsTracker.getInstance(getActivity());
    context = getActivity();
    tracker = TimingHelper.getInstance(context);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    // Passing false for attachToRoot leaves adding the view to the container that receives the
    // return value.
    View view = inflater.inflate(R.layout.lay_mnp_ret_detail_dialog, container, false);
    nextButton = (Button) view.findViewById(R.id.btn_next);
    posCodeView = (TextView) view.findViewById(R.id.tv_pos_code);

    nameView = (TextView) view.findViewById(R.id.tv_name);
    agentNameView = (TextView) view.findViewById(R.id.tv_agent_name);
    aadhaarNoView = (TextView) view.findViewById(R.id.tv_adhar_no);
    aadhaarAckIdView = (TextView) view.findViewById(R.id.tv_adhar_ack_id);
    posAddressView = (TextView) view.findViewById(R.id.tv_address_of_pos);

    //fetch activation object from shared application state
    activationObject = AppState.profileModel;

    mobileNoView = (TextView) view.findViewById(R.id.tv_mobileno_field);
    simNoView = (TextView) view.findViewById(R.id.tv_simno_field);
    upcNoView = (TextView) view.findViewById(R.id.tv_UPCno_field);
    donorNameView = (TextView) view.findViewById(R.id.tv_donorName_field);
    serviceAreaView = (TextView) view.findViewById(R.id.tv_SAN_field);

    // Guarded by the null check, so a missing profile logs "null" instead of throwing.
    AppLogger.debug(tag,
        "flow _mnpActivationObj.getNewConnectionDetails()" + (activationObject != null ? activationObject
            .getNewConnectionDetails().getRequest() : null));
    // With no profile, the mobile, SIM and UPC fields keep their layout text.
    if (activationObject != null) {
      mobileNoView.setText(activationObject.getNewConnectionDetails().getMobileNumber());
      simNoView.setText(activationObject.getNewConnectionDetails().getSimNumber());
      upcNoView.setText(activationObject.getNewConnectionDetails().getUpcCode());

    }

    connectionsEdit = (EditText) view.findViewById(R.id.et_no_of_mobile_connections_held);

    // One try covers every lookup. A missing key, or unset strings, stops at that key: earlier
    // labels keep their new text and later ones stay as in the layout. For example, with no "Name"
    // key posCodeView is filled, but nameView and everything after it, the mask included, is not.
    try {
      posCodeView.setText(strings.getString("Pos Code"));
      nameView.setText(strings.getString("Name"));
      agentNameView.setText(strings.getString("Agent name"));
      // Always a fixed row of asterisks, never the real number.
      aadhaarNoView.setText("************");
      aadhaarAckIdView.setText(strings.getString("Aadhar acknowledgment id"));
      posAddressView.setText(strings.getString("Address of POS"));
      donorNameView.setText(strings.getString("donorName"));
      serviceAreaView.setText(strings.getString("serviceAreaName"));

    } catch (Exception e) {
      errorReporter.logException(e);
      AppLogger.errorWithThrowable(e);
    }

    //Apply Font on the layout
    Typeface typeFace = Typeface
        .createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
    // The font is loaded from the app assets each time the view is built. It is applied to the
    // edit field, the next button and both nationality radio buttons, which are not kept in
    // fields.
    connectionsEdit.setTypeface(typeFace);
    nextButton.setTypeface(typeFace);

    RadioButton checkIndian = (RadioButton) view.findViewById(R.id.check_nationality_indian);
    RadioButton checkOther = (RadioButton) view.findViewById(R.id.check_nationality_other);

    checkIndian.setTypeface(typeFace);
    checkOther.setTypeface(typeFace);

    // The listener keeps a reference to this fragment to reach its tracker and fragment manager.
    nextButton.setOnClickListener(new RetailerNextClickListener(this));
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }
}
