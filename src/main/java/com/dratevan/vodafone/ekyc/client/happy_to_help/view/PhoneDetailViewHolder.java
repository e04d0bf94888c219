/*
 * Caches one help-contact row's views. bindViews looks them up once by id, so later binding can
 * set text without searching the view tree again.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

class PhoneDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final HappyToHelpAdapter adapter;
    TextView designationView;
    TextView phoneNumberView;
    /**
     * Looked up, but not given a listener here. Row clicks are handled on container through the
     * adapter.
     */
    ImageButton dialButton;
    LinearLayout container;

    public PhoneDetailViewHolder(HappyToHelpAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;

        bindViews(v);

        AppLogger.debug("In MyViewHolder ");
    }

    /**
     * Does nothing. Row clicks go through the DialPhoneClickListener set on container.
     */
    @Override
    public void onClick(View v) {
    }

    private void bindViews(View v) {
        designationView = (TextView) v.findViewById(R.id.tv_designation);
        phoneNumberView = (TextView) v.findViewById(R.id.tv_phn_number);
        dialButton = (ImageButton) v.findViewById(R.id.ib_dial_number);
        container = (LinearLayout) v.findViewById(R.id.ll_happy_to_help);


    }
}
