/*
 * Feeds a RecyclerView with help-contact rows, each showing a HelpEntry's designation and phone
 * number. Holders are inflated from phone_detail_item and cache their views. Binding copies one
 * entry into a holder and attaches a DialPhoneClickListener, which uses this adapter's context to
 * show a toast and start the call.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class HappyToHelpAdapter extends RecyclerView.Adapter<PhoneDetailViewHolder> {

    /**
     * Package-visible so that DialPhoneClickListener can reach it.
     */
    Context context;

    /**
     * Holds the caller's list rather than a copy. Changes to it need a notify call before the
     * RecyclerView shows them.
     */
    private ArrayList<HelpEntry> phoneDetails;

    private int layoutId;

    public HappyToHelpAdapter(Context context, int layoutId, ArrayList<HelpEntry> phoneDetails) {
        this.layoutId = layoutId;
        this.context = context;
        this.phoneDetails = phoneDetails;
        AppLogger.debug("In HappyToHelpAdapter " + phoneDetails);
    }


    @Override
    public PhoneDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_detail_item, parent, false);
        
        PhoneDetailViewHolder holder = new PhoneDetailViewHolder(this, itemView);

        AppLogger.debug("In onCreateViewHolder ");
        return holder;
    }

    @Override
    public void onBindViewHolder(PhoneDetailViewHolder holder, int position) {

        AppLogger.debug("In onBindViewHolder ");

        //setting the views appropriately with the data from the object...
        holder.designationView.setText(phoneDetails.get(position).getDesignation());
        holder.phoneNumberView.setText(phoneDetails.get(position).getPhoneNumber());
        // A new listener is attached on every bind. It reads the number from the row's views, so a
        // recycled holder dials whatever row it currently shows.
        holder.container.setOnClickListener(new DialPhoneClickListener(this));
    }

    @Override
    public int getItemCount() {
        AppLogger.debug("In getItemCount ");
        return phoneDetails.size();
    }
}
