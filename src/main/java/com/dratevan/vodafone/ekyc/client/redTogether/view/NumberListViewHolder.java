/*
 * Holds one number-list row's views for NumberListAdapter, looking them up once when the holder is
 * created. The adapter writes the primaryMember label and the three autopopulated values, toggles
 * editButton and attaches its click listener.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

class NumberListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    final NumberListAdapter adapter;
    TextView primaryMember;
    TextView activationStatusText;
    TextView autopopulatedActivationStatus;
    TextView mobileNoText;
    TextView autopopulatedMobileNo;
    TextView tariffPlanText;
    TextView autopopulatedTariffPlan;
    Button editButton;
    NumberListViewHolder(NumberListAdapter a,View itemView) {
        super (itemView);
        this.adapter=a;
        this.bindViews(itemView);
    }

    /**
     * Each cast assumes the inflated row layout has these ids with these view types. A missing id
     * leaves the field null, and the adapter's first use of it throws inside bindMember's catch,
     * where it is logged.
     */
    private void bindViews(View rootView) {
        this.primaryMember = (TextView)rootView.findViewById(R.id.primaryMember);
        this.activationStatusText = (TextView)rootView.findViewById(R.id.txtActivationStatus);
        this.autopopulatedActivationStatus = (TextView)rootView.findViewById(R.id.txtAutopopulatedActvSts);
        this.mobileNoText = (TextView)rootView.findViewById(R.id.txtMobileNo);
        this.autopopulatedMobileNo = (TextView)rootView.findViewById(R.id.txtAutopopulatedMobileNo);
        this.tariffPlanText = (TextView)rootView.findViewById(R.id.txtTariffPlan);
        this.autopopulatedTariffPlan = (TextView)rootView.findViewById(R.id.txtAutopopulatedTariffPlan);
        this.editButton = (Button)rootView.findViewById(R.id.editButton);



    }

    @Override
    public void onClick(View v) {
    }
}
