/*
 * Shows a dialog that changes one lead's status. The user picks a status from a spinner, which
 * reveals either a reason spinner or a contact-number field, and Submit validates whichever is
 * visible before starting a StatusChangeTask. onCreate must run before any click, because it
 * inflates the layout, looks up the two services the task reads through this dialog's fields, and
 * fills both spinners. The task later dismisses this dialog and reaches the caller's
 * LeadRefreshListener through the leadManager field.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.lms.lead.LeadRefreshListener;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.lead.api.LeadManager;

import java.util.ArrayList;

public class ChangeStatusDialog extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemSelectedListener
{

    /**
     * Host activity, used for strings, toasts and the service lookup, and handed to the task as
     * its context.
     */
    Activity activity;
    private Spinner statusSpinner;
    private Spinner rejectReasonSpinner;
    private EditText msisdnInput;
    /**
     * Reason and status are copied from the spinners only on Submit; until then both hold the
     * empty string.
     */
    private String selectedReason = "";
    private String selectedStatus = "";
    private Button submitButton;
    Lead lead;
    LeadManager leadFacade;
    KycService activationFacade;
    /**
     * Caller's refresh listener; StatusChangeCallback notifies it through the task once a status
     * change has been answered.
     */
    LeadRefreshListener leadManager;

    public ChangeStatusDialog(Activity activity, Lead lead, LeadRefreshListener leadManager)
    {
        super(activity);
        this.activity = activity;
        this.lead = lead;
        this.leadManager = leadManager;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android rejects the
        // request once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lms_change_status);
        // Touches outside the dialog do not close it; the close image handled in onClick dismisses
        // it instead.
        setCanceledOnTouchOutside(false);
        // StatusChangeTask reads both services through this dialog's fields, so they must be
        // assigned before Submit can be tapped.
        leadFacade = (LeadManager) ServiceLocator.getInstance(activity).getService("SER_LEAD_FACADE");
        activationFacade = (KycService) ServiceLocator.getInstance(activity).getService("SER_ACTIVATION_FACDE");

        // The width wraps the content and the decor background is cleared, so the dialog takes the
        // size and background of its own layout.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        // initViews must follow setContentView because it looks views up in the inflated layout,
        // and both populate calls need the spinners it assigns.
        initViews();
        populateStatusSpinner();
        populateReasonSpinner();
    }

    private void initViews()
    {
        statusSpinner = (Spinner) findViewById(R.id.spinnerSelectStatus);
        rejectReasonSpinner = (Spinner) findViewById(R.id.spinnerRejectReason);
        msisdnInput = (EditText) findViewById(R.id.etMsisdnNumber);
        submitButton = (Button) findViewById(R.id.buttonSubmitStatus);
        // Only the status spinner gets the selection listener; the reason spinner is just read for
        // its current position on Submit.
        statusSpinner.setOnItemSelectedListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.id_img_alert_dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.buttonSubmitStatus:
                // Validation follows visibility rather than the chosen status: a shown reason
                // spinner still on position 0, the placeholder, blocks the submit.
                if (rejectReasonSpinner.isShown() && rejectReasonSpinner.getSelectedItemPosition() == 0)
                {
                    Toast.makeText(activity, activity.getString(R.string.plz_select_reason), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (msisdnInput.isShown())
                {
                    // The trimmed text needs at least 10 characters: " 98765 " trims to 5 and is
                    // refused, while a 10-digit number passes. No upper limit or digit check
                    // applies, and the untrimmed text is what gets sent.
                    if (msisdnInput.getText().toString().trim().length() < 10)
                    {
                        Toast.makeText(activity, activity.getString(R.string.plz_enter_msisdn_num), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The reason is read even when its spinner is hidden; StatusChangeTask drops it
                // whenever a contact number is present.
                selectedReason = rejectReasonSpinner.getSelectedItem().toString();
                selectedStatus = statusSpinner.getSelectedItem().toString();
                String contactNumber = "";
                // The contact number is sent only when the chosen status text matches the non-eKYC
                // string, ignoring case; for any other status it stays empty.
                if (selectedStatus.equalsIgnoreCase(activity.getString(R.string.non_ekyc)))
                    contactNumber = msisdnInput.getText().toString();
                // The task receives this dialog so it can dismiss it and read the lead and both
                // services from it.
                StatusChangeTask statusChangeTask = new StatusChangeTask(this, activity, selectedStatus, selectedReason, contactNumber);
                statusChangeTask.execute();
                break;

            case R.id.id_img_alert_dialog_close:
                dismiss();
                break;

        }
    }

    private void populateStatusSpinner()
    {
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add(activity.getString(R.string.reject));
        statusList.add(activity.getString(R.string.non_ekyc));
        CustomSpinnerAdapter statusDataAdapter = new CustomSpinnerAdapter(activity, android.R.layout.simple_spinner_item, statusList, statusSpinner);
        statusDataAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        statusSpinner.setAdapter(statusDataAdapter);
        // The placeholder goes in at index 0 after the adapter is attached, and
        // notifyDataSetChanged then refreshes the spinner; index 0 is what onItemSelected treats
        // as no choice.
        statusList.add(0, activity.getString(R.string.select));
        statusSpinner.setSelection(0);
        statusDataAdapter.notifyDataSetChanged();
    }

    private void populateReasonSpinner()
    {
        ArrayList<String> reasonList = new ArrayList<>();
        reasonList.add(activity.getString(R.string.declined));
        reasonList.add(activity.getString(R.string.non_contacteable));
        reasonList.add(activity.getString(R.string.not_a_profile));
        reasonList.add(activity.getString(R.string.address_not_found));
        CustomSpinnerAdapter reasonDataAdapter = new CustomSpinnerAdapter(activity, android.R.layout.simple_spinner_item, reasonList, rejectReasonSpinner);
        reasonDataAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        rejectReasonSpinner.setAdapter(reasonDataAdapter);
        // Same placeholder at index 0 as the status list; onClick refuses Submit while a shown
        // reason spinner stays on it.
        reasonList.add(0, activity.getString(R.string.select));
        rejectReasonSpinner.setSelection(0);
        reasonDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        // Only statusSpinner has this listener. Position 0, the placeholder, hides the input and
        // submit so nothing can be sent before a choice. The adapter sorts the statuses, so
        // position 1 is non-eKYC (contact input) and position 2 reject (reason spinner).
        switch (pos)
        {
            case 0:
                msisdnInput.setVisibility(View.GONE);
                rejectReasonSpinner.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                break;

            case 1:
                msisdnInput.setVisibility(View.VISIBLE);
                rejectReasonSpinner.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                break;

            case 2:
                msisdnInput.setVisibility(View.GONE);
                rejectReasonSpinner.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // default method for interface implementation
    }

}
