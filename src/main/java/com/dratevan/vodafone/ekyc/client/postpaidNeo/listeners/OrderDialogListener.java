/*
 * Dialog callback for the activation form: on proceed it either starts the state/city/pincode
 * check for an MNP order or opens the order list for the order code carried in the activity's
 * intent. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListActivity;

import org.json.me.JSONObject;

class OrderDialogListener implements SyncCallback
{
    final PostpaidNeoActivationForm owner;
    /**
     * Together with mnpText, picks which action onProceed takes.
     */
    final boolean showDialog;
    final String mnpText;

    OrderDialogListener(PostpaidNeoActivationForm owner, boolean showDialog, String mnpText)
    {
        this.owner = owner;
        this.showDialog = showDialog;
        this.mnpText = mnpText;
    }

    @Override
    public void onCancel()
    {}

    @Override
    public void onProceed()
    {
        // Without the dialog flag, the check runs only when mnpText contains the localized
        // neo_mnp_fmnp string; the request comes from the owner's buildWorkOrderRequest, and the
        // task reports back through showMnpConfirmDialog.
        if(!showDialog && mnpText.contains((owner.activity.getResources().getString(R.string.neo_mnp_fmnp))))
            new StateCityPincodeTask(owner, ((android.app.Activity) (owner.activity)), owner.buildWorkOrderRequest()).execute();
        else
        if(showDialog)
            try
            {
                // The order code is read from the JSON string extra orderDetailResponseDTO. A
                // missing or empty extra shows a short snackbar instead (-1 is
                // Snackbar.LENGTH_SHORT), and any parse failure is dropped by the empty catch.
                if(owner.activity.getIntent() != null && owner.activity.getIntent().getStringExtra("orderDetailResponseDTO") != null && !owner.activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())
                {
                    String orderCode = (new JSONObject(owner.activity.getIntent().getStringExtra("orderDetailResponseDTO"))).getString("order_Code");
                    Intent intent = new Intent(owner.activity, OrderListActivity.class);
                    intent.putExtra("order_Code", orderCode);
                    owner.activity.startActivity(intent);
                } else
                {
                    Snackbar.make(owner.rootView, "Error in Show dialog", -1).show();
                }
            }
            catch(Exception exception) { }
    }

}
