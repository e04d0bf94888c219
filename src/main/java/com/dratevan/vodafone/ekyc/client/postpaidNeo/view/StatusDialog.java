/*
 * Dialog that lists status choices for one order and sends the user's pick to the server. Showing
 * it inflates a list bound to the given adapter plus a close image. Picking an item builds a
 * request with the order code, the retailer and circle codes from secure preferences, the status
 * key and a new conversation ID. It then starts UpdateStatusTask and dismisses the dialog.
 * UpdateStatusTask reads context and facade from this dialog to send the request and show the
 * result.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist.NeoOrderListAdapter;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;

import org.json.me.JSONObject;

import java.util.Map;
import java.util.Set;

public class StatusDialog extends AlertDialog implements AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    Context context;
    private String selectedStatus;
    private String orderCode;
    /**
     * Null until UpdateStatusTask looks it up, then kept so later selections on this dialog reuse
     * the same facade.
     */
    NeoFacade facade = null;

    public StatusDialog(Context context, ArrayAdapter<String> adapter,String orderCode)
    {
        super(context);

        this.context = context;
        this.adapter = adapter;
        this.orderCode = orderCode;
    }

    @Override
    public void show()
    {
        // Guards against showing twice while already visible.
        if (!super.isShowing())
            super.show();
        // The context is cast to Activity, so this dialog must be built with an Activity; the list
        // is not set up if that activity is finishing.
        if (context != null && !((Activity) context).isFinishing())
        {
            // Creating a list view.
            setupListView();
        }
    }

    /**
     * Lookup views and setup the list view for the alert dialog.
     */
    private void setupListView()
    {
        // Content is set after super.show(), so the custom layout replaces the dialog's default
        // content.
        this.setContentView(R.layout.status_dailog_list);
        ListView listview = (ListView) this.findViewById(R.id.status_list_honorific);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Hitting the close image, closes the alert dialog.
        ImageView closeDialog = (ImageView) this.findViewById(R.id.id_img_alert_dialog_close);
        closeDialog.setOnClickListener(new CloseDialogListener(this));
    }

    /**
     * On selecting an item in the list view, it sends the selected status for the order
     * and disposes the alert dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        try
        {

            selectedStatus = arg0.getItemAtPosition(arg2).toString();
            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("orderCode", orderCode);
            jsonRequest.put("etopNo", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
            // The adapter shows descriptions, so the server key is found by reverse lookup; an
            // unmatched description sends an empty status code.
            jsonRequest.put("statusCode", findStatusKey(selectedStatus));
            jsonRequest.put("circleCode", SecurePreferenceHelper.getSecureString(context, "circleCode"));
            jsonRequest.put("conversationId", generateConversationId());


            // The task receives this dialog so it can use its context and facade after the dialog
            // has been dismissed.
            new UpdateStatusTask(this, (Activity) context, true, jsonRequest).execute();


        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e, new String []{});

        }

        // Dismisses even when building the request failed, in which case nothing is sent.
        this.dismiss();

    }


    /**
     * Returns the key whose description matches the given status, or an empty string.
     */
    private String findStatusKey(String statusValue)
    {
        // Stays empty when no entry matches or the map lookup throws.
        String statusKey = "";

        try
        {
            Map<String, String> status = NeoOrderListAdapter.getStatusDescriptionMap();
            Set<Map.Entry<String, String>> set = status.entrySet();
            for (Map.Entry<String, String> entry : set)
            {
                AppLogger.debug(new String []{"Key = " + entry.getKey() + ", Value = " + entry.getValue()});
                if(entry.getValue() != null)
                {
                    // Matching ignores case, and the first match in the map's iteration order
                    // wins; entries with null values are skipped.
                    if(entry.getValue().equalsIgnoreCase(statusValue))
                    {
                        statusKey = entry.getKey();
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e, new String []{});

        }

        return statusKey;
    }


    /**
     * Makes an ID from the current epoch milliseconds followed by the device ID, for example
     * 1234567890123 and device abc give 1234567890123abc. It returns an empty string if getting
     * the device ID throws.
     */
    private String generateConversationId() {
        String conversationId = "";
        try {
            long currentTime = System.currentTimeMillis();
            String timeString = Long.toString(currentTime);
            final String devideId = DeviceUtils.getDeviceId(context);
            conversationId = timeString.concat(devideId);
        } catch (final Exception e) {
            AppLogger.errorWithThrowable(e, new String []{});
        }

        return conversationId;
    }


}
