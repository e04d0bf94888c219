/*
 * Looks up every view of one inflated lead_row once, in its constructor, and keeps them in fields.
 * LeadAdapter.getView and the row listeners then set text, visibility and click handlers without
 * searching the layout again. LeadAdapter stores each holder as the row view's tag and gets it
 * back when the row is recycled.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class LeadViewHolder
{

    final LeadAdapter adapter;
    RelativeLayout card;
    /**
     * statusText is the label shown while the row is collapsed and statusTextSecondary the one
     * shown while expanded; both are given the same text.
     */
    TextView name, address, locality, contactNumber, appointmentDate, statusText, statusTextSecondary, leadNumber,
            product;
    Button changeStatusButton, proceedButton;
    LinearLayout statusLayout;
    ImageView priorityImage;
    /**
     * Clickable text views that expand and collapse the row through RowExpandListener and
     * RowCollapseListener.
     */
    TextView moreButton, closeButton;

    public LeadViewHolder(LeadAdapter adapter, View v)
    {
        this.adapter = adapter;
        card = (RelativeLayout) v.findViewById(R.id.card);
        name = (TextView) v.findViewById(R.id.tv_name);
        statusText = (TextView) v.findViewById(R.id.tvLeadStatus);
        appointmentDate = (TextView) v.findViewById(R.id.tv_appointmentDate);
        address = (TextView) v.findViewById(R.id.tv_address);
        priorityImage = (ImageView) v.findViewById(R.id.img_priority);
        locality = (TextView) v.findViewById(R.id.tv_locality);
        contactNumber = (TextView) v.findViewById(R.id.tv_contact_number);
        changeStatusButton = (Button) v.findViewById(R.id.btn_change_status);
        proceedButton = (Button) v.findViewById(R.id.btn_proceed);
        statusLayout = (LinearLayout) v.findViewById(R.id.ll_status_layout);
        moreButton = (TextView) v.findViewById(R.id.tvMore);
        closeButton = (TextView) v.findViewById(R.id.tvClose);
        statusTextSecondary = (TextView) v.findViewById(R.id.tvLeadStatus1);
        leadNumber = (TextView) v.findViewById(R.id.tv_lead_number);
        product = (TextView) v.findViewById(R.id.tv_product);
    }
}
