/*
 * Fills a RecyclerView that lists a primary member and its secondaries. getItemCount takes the row
 * count from members, while bindMember reads each row's data from memberList at the same position,
 * so the two lists must line up. Row 0 shows details only for code "Y" and later rows only for
 * "N". The edit button appears with the details and gives its row position to
 * NumberListEditClickListener, which reads and writes this adapter's package-private fields.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.retailer.model.RetailerDetails;

import java.util.List;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListViewHolder> {
    /**
     * Must be an Activity, since the edit listener casts it to start the edit screen for a result.
     */
    Context context;
    private List<RetailerDetails> members;
    /**
     * Last member bound or clicked; bindMember and the edit listener both overwrite it, so it
     * reflects whichever row was handled last.
     */
    RetailerDetails selectedMember;
    List<RetailerDetails> memberList;

    /**
     * Working copies of the clicked member's code, name, number and type. activationFlag is also
     * set while binding, and it keeps its earlier value when memberList is empty.
     */
    String activationFlag, activationStatus, mobileNumber, tariffPlan;

    @Override
    public  void onBindViewHolder(NumberListViewHolder holder, int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemData
        this.bindMember(holder, position);

    }
    @Override
    public  NumberListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    // Recycler view constructor
    public NumberListAdapter(Context context, List<RetailerDetails> members, List<RetailerDetails> memberList, RetailerDetails member) {

        // Stores the list references as given; selectedMember starts as member and is replaced as
        // rows bind.
        this.context=context;
        this.members = members;
        this.memberList = memberList;
        this.selectedMember=member;

    }
    // THis function will be called by recycler view to create a viewholder
    public NumberListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.lay_members_view_on_number_list, parent, false);

        NumberListViewHolder vh = new NumberListViewHolder(this,v); // pass the view to View Holder
        return vh;
    }

    // This function is called by recycler ciew to populate a row at particular position
    public void bindMember(NumberListViewHolder holder, int position) {
        try {
            // Holders are recycled, so the three values and the edit button are cleared first;
            // otherwise a row could still show an earlier member's details.
            holder.autopopulatedActivationStatus.setText("");
            holder.autopopulatedMobileNo.setText("");
            holder.autopopulatedTariffPlan.setText("");
            holder.editButton.setVisibility(View.GONE);
            // Example: with codes Y, N, N, row 0 is labelled Primary and rows 1 and 2 are labelled
            // Secondary 1 and Secondary 2, all with details; a code of N at row 0 leaves that row
            // blank.
            if (position < 1) {
                //selected details for primary
                if(!holder.primaryMember.getText().equals("Primary")) {
                    holder.primaryMember.setText("Primary");

                }

                if (this.memberList != null && !this.memberList.isEmpty()) {
                    // If memberList is shorter than the row count, the row returns early with
                    // blank values, a hidden button and no new click listener.
                    if (memberList.size() > position) {
                        selectedMember = memberList.get(position);
                        activationFlag = selectedMember.getCode();
                    } else {
                        return;
                    }
                }
                if (activationFlag != null && !activationFlag.isEmpty()) {
                    if (activationFlag.equalsIgnoreCase("Y")) {

                        if (this.memberList != null && !this.memberList.isEmpty()) {
                            holder.autopopulatedActivationStatus.setText(selectedMember.getName());
                            holder.autopopulatedMobileNo.setText(selectedMember.getMsisdn());
                            holder.autopopulatedTariffPlan.setText(selectedMember.getType());
                            holder.editButton.setVisibility(View.VISIBLE);

                        }

                    }
                }

            } else if (position > 0) {
                //selected details for secondary
                if(!holder.primaryMember.getText().equals("Secondary " + position)) {
                    holder.primaryMember.setText("Secondary " + position);

                }

                if (this.memberList != null && !this.memberList.isEmpty()) {
                    if (memberList.size() > position) {
                        selectedMember = memberList.get(position);
                        activationFlag = selectedMember.getCode();
                    } else {
                        return;
                    }
                }
                if (activationFlag != null && !activationFlag.isEmpty()) {
                    // Secondary rows compare against "N", the opposite of row 0, so a secondary
                    // with code Y stays blank.
                    if (activationFlag.equalsIgnoreCase("N")) {
                        if (this.memberList != null && !this.memberList.isEmpty()) {
                            holder.autopopulatedActivationStatus.setText(selectedMember.getName());
                            holder.autopopulatedMobileNo.setText(selectedMember.getMsisdn());
                            holder.autopopulatedTariffPlan.setText(selectedMember.getType());
                            holder.editButton.setVisibility(View.VISIBLE);

                    }
                }

                }
            }

            // The listener keeps only the position and reads memberList again when clicked.
            holder.editButton.setOnClickListener(new NumberListEditClickListener(this,position));

        } catch (Exception exception) {
            // Any failure while binding is logged, and the row keeps whatever was set before it.
            AppLogger.error(("In Catch block" + exception));
            AppLogger.errorWithThrowable(exception);
        }
    }

    // total member size
    @Override
    public int getItemCount() {
        // Counts members, not memberList, so rows with no entry in memberList show only their
        // label.
        return members.size();
    }
}
