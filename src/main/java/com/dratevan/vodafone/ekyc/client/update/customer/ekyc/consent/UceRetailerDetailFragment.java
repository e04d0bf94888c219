/*
 * Builds the retailer-detail screen. onCreateView hides the SIM, UPC, donor and service-area rows,
 * forces the customer-status row visible, fills the mobile number from AppState.primaryTask and
 * fills the labels from the static translator JSON. It applies the Roboto font to the input, the
 * Next button and four radio buttons, and hands Next clicks to RetailerDetailNextListener.
 * setTranslator must be called before the view is created.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class UceRetailerDetailFragment extends Fragment
{

    private String tag = "UCERetailerDetailFragment";

    /**
     * Static, so it is shared by every instance; a later setTranslator call changes the labels of
     * any fragment whose view is created afterwards.
     */
    static JSONObject translator;
    private Context context;
    private Button nextButton;
    private TextView posCodeView;
    private TextView nameView;
    private TextView agentNameView;
    private TextView adharNoView;
    private TextView posAddressView;
    private TextView adharAckIdView;
    private TextView mobileNoView;
    private TextView simNoView;
    private TextView upcNoView;
    private TextView donorNameView;
    private TextView sanView;
    /**
     * Obtained in onCreate, which runs before onCreateView, so it is ready for the catch block; it
     * is used only there.
     */
    private AnalyticsTracker errorHandler;
    /**
     * Read from AppState.primaryTask each time the view is created; when it is null, the mobile
     * number stays as the layout sets it.
     */
    private CustomerData posDetails;

    private EditText connectionsField;

    public static void setTranslator(JSONObject translator)
    {
        UceRetailerDetailFragment.translator = translator;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.errorHandler = AnalyticsTracker.getInstance(getActivity());
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.lay_uce_ret_detail_dialog, container, false);

        LinearLayout linearSim_no = (LinearLayout) view.findViewById(R.id.ll_sim_no);
        LinearLayout linearUpc = (LinearLayout) view.findViewById(R.id.ll_upc_code);
        LinearLayout linearDonorName = (LinearLayout) view.findViewById(R.id.ll_donar_name);
        LinearLayout linearSANName = (LinearLayout) view.findViewById(R.id.ll_sevice_area_name);
        LinearLayout linearStatusName = (LinearLayout) view.findViewById(R.id.ll_status_of_customer);
        // These four rows are hidden and the status row is made visible, whatever the layout
        // declares.
        linearSim_no.setVisibility(View.GONE);
        linearUpc.setVisibility(View.GONE);
        linearDonorName.setVisibility(View.GONE);
        linearSANName.setVisibility(View.GONE);
        linearStatusName.setVisibility(View.VISIBLE);

        nextButton = (Button)view.findViewById(R.id.btn_next); 
        posCodeView = (TextView) view.findViewById(R.id.tv_pos_code);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        agentNameView = (TextView) view.findViewById(R.id.tv_agent_name);
        adharNoView = (TextView) view.findViewById(R.id.tv_adhar_no);
        adharAckIdView = (TextView) view.findViewById(R.id.tv_adhar_ack_id);
        posAddressView = (TextView) view.findViewById(R.id.tv_address_of_pos);
        posDetails = AppState.primaryTask;
        mobileNoView = (TextView) view.findViewById(R.id.tv_mobileno_field);
        simNoView = (TextView) view.findViewById(R.id.tv_simno_field);
        upcNoView = (TextView) view.findViewById(R.id.tv_UPCno_field);
        donorNameView = (TextView) view.findViewById(R.id.tv_donorName_field);
        sanView = (TextView) view.findViewById(R.id.tv_SAN_field);
        if (posDetails != null) {
        	mobileNoView.setText(posDetails.getMobileNumber());
        }
        connectionsField = (EditText) view.findViewById(R.id.et_no_of_mobile_connections_held);

        // If a key is missing, getString throws and the labels after it keep their layout text. A
        // null translator fails on the first call the same way. Both cases are only logged, and
        // the view is still returned.
        try
        {
            posCodeView.setText(translator.getString("Pos Code"));
            nameView.setText(translator.getString("Name"));
            agentNameView.setText(translator.getString("Agent name"));
            // The Aadhaar number is never read from the translator; it is always shown as twelve
            // asterisks.
            adharNoView.setText("************");
            adharAckIdView.setText(translator.getString("Aadhar acknowledgment id"));
            posAddressView.setText(translator.getString("Address of POS"));
        }
        catch(Exception e)
        {
            this.errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
        
        // Outside the try block, so a missing font asset makes createFromAsset throw out of
        // onCreateView.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"Fonts/Roboto-Regular.ttf"); 
        connectionsField.setTypeface(type);
        nextButton.setTypeface(type);
        // The same typeface goes to the four radio buttons found in this layout.
        RadioButton rbExistingUseSim = (RadioButton)view.findViewById(R.id.check_nationality_indian);
        rbExistingUseSim.setTypeface(type);
        RadioButton reActivateSim = (RadioButton)view.findViewById(R.id.check_nationality_other);
        reActivateSim.setTypeface(type);
        
        RadioButton rbNewSim = (RadioButton)view.findViewById(R.id.check_individual);
        rbNewSim.setTypeface(type);
        
        RadioButton rbMobilePrepaid = (RadioButton)view.findViewById(R.id.check_corporate);
        rbMobilePrepaid.setTypeface(type);

        // The listener keeps this fragment so it can reach its FragmentManager, activity and
        // resources on click.
        this.nextButton.setOnClickListener(new RetailerDetailNextListener(this));


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

}
