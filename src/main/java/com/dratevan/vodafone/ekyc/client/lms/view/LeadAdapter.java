/*
 * Binds a list of leads to rows of the lead_row layout. Collapsed rows hide the address, contact
 * number, lead number, product and status panel; the expanded row shows them. The selectedPosition
 * field decides which row getView draws expanded. The row listeners it attaches change that field,
 * and the collapse listener resets it to -1. Status labels and button visibility also depend on
 * the static filter flags of LmsLeadActivity, which are read on every bind.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.lms.lead.LeadRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;

public class LeadAdapter extends BaseAdapter
{
    Activity activity;
    ArrayList<Lead> leads;
    private LayoutInflater inflater;
    LeadRefreshListener leadManager;
    private int viewTypes = 1;
    /**
     * Index of the expanded row, -1 for none; set by RowExpandListener and RowSelectListener and
     * cleared by RowCollapseListener.
     */
    int selectedPosition = -1;

    public LeadAdapter(Activity activity, ArrayList<Lead> leads, LeadRefreshListener leadManager)
    {
        this.activity = activity;
        this.leads = leads;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.leadManager = leadManager;
    }

    @Override
    public int getCount()
    {
        return leads.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the Lead; the click listeners read adapter.leads directly by
        // position instead.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LeadViewHolder holder;
        // A new row is inflated only when no recycled view is given; the holder rides in the
        // view's tag, so later binds skip the findViewById calls.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lead_row, parent, false);
            holder = new LeadViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LeadViewHolder) convertView.getTag();
        }

        holder.name.setText(leads.get(position).getCustomerName());

        // Priority matching ignores case, so "HIGH" or "high" also shows the priority icon.
        if (leads.get(position).getPriority().equalsIgnoreCase("High"))
            holder.priorityImage.setVisibility(View.VISIBLE);
        else
            holder.priorityImage.setVisibility(View.GONE);

        // A null or empty status blanks both status labels; otherwise the submitted and
        // document-pickup filters replace the lead's own status with a fixed label.
        if (leads.get(position).getLeadStatus() != null && !leads.get(position).getLeadStatus().equalsIgnoreCase(""))
        {
            holder.statusText.setVisibility(View.VISIBLE);

            if (LmsLeadActivity.isSubmittedFilter())
            {
                holder.statusText.setText("Submitted");
                holder.statusTextSecondary.setText("Submitted");
            }
            else if (LmsLeadActivity.isDocumentPickUpFilter())
            {
                holder.statusText.setText("Document Picked Up");
                holder.statusTextSecondary.setText("Document Picked Up");
            }
            else
            {
                holder.statusText.setText(leads.get(position).getLeadStatus());
                holder.statusTextSecondary.setText(leads.get(position).getLeadStatus());
            }

        }
        else
        {
            holder.statusText.setText("");
            holder.statusTextSecondary.setText("");
        }

        // Each detail line is a label followed by the value in #333333, built as HTML and rendered
        // through Html.fromHtml; a null value is printed as the text null.
        String address = "<font family=#333333>Address :   </font> <font color=#333333 font family=" + activity.getString(R.string.roboto_regular_ttf) + ">" + leads.get(position).getAddress1() + "</font>";
        holder.address.setText(Html.fromHtml(address));
        String locality = "<font family=#333333>Locality :   </font> <font color=#333333 font family=" + activity.getString(R.string.roboto_regular_ttf) + ">" + leads.get(position).getAddress2() + "</font>";
        holder.locality.setText(Html.fromHtml(locality));
        String contactNumber = "<font family=#333333>Contact Number :  </font> <font color=#333333 font family=" + activity.getString(R.string.roboto_regular_ttf) + ">" + leads.get(position).getMobileNumber() + "</font>";
        holder.contactNumber.setText(Html.fromHtml(contactNumber));
        String appointmentDate = "<font family=#333333>Appointment Date : </font> <font color=#333333 font family=" + activity.getString(R.string.roboto_regular_ttf) + ">" + leads.get(position).getAppointmentDate() + "</font>";
        holder.appointmentDate.setText(Html.fromHtml(appointmentDate));
        String leadNumber = "<font family=#333333>Lead Number :   </font> <font color=#333333 font family=" + activity.getString(R.string.roboto_regular_ttf) + ">" + leads.get(position).getLeadNumber() + "</font>";
        holder.leadNumber.setText(Html.fromHtml(leadNumber));
        String productType = leads.get(position).getProductType();
        // Only the text before the first slash is shown, so "Postpaid/Broadband" shows Postpaid
        // and a value without a slash shows whole; a null or empty value leaves the product text
        // untouched.
        if (productType != null && (!productType.isEmpty() || productType.contains("/")))
        {
            // Split the product type on '/' and show the first part
            String[] products = productType.split("/");

            System.out.println(Arrays.toString(products));

            if (products != null)
            {
                String product = "<font family=#333333>Product :   </font> <font color=#333333 font family=" + activity.getString(R.string.roboto_regular_ttf) + ">" + products[0].toString() + "</font>";
                holder.product.setText(Html.fromHtml(product));
            }
        }

        // Listeners are rebound on every call because a recycled row can now stand for a different
        // position.
        holder.changeStatusButton.setOnClickListener(new LeadDetailsClickListener(this, position));
        holder.proceedButton.setOnClickListener(new LeadShareClickListener(this, position));
        holder.card.setOnClickListener(new RowSelectListener(this, position));
        holder.moreButton.setOnClickListener(new RowExpandListener(this, holder, position));
        holder.closeButton.setOnClickListener(new RowCollapseListener(this, holder));

        // Both branches set every toggled view, since a recycled row may arrive in either state.
        if (selectedPosition == position)
        {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.closeButton.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
            holder.address.setVisibility(View.VISIBLE);
            holder.contactNumber.setVisibility(View.VISIBLE);
            holder.statusTextSecondary.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.leadNumber.setVisibility(View.VISIBLE);
            holder.product.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.statusLayout.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.closeButton.setVisibility(View.GONE);
            holder.address.setVisibility(View.GONE);
            holder.contactNumber.setVisibility(View.GONE);
            holder.statusTextSecondary.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.leadNumber.setVisibility(View.GONE);
            holder.product.setVisibility(View.GONE);
        }

        // Submitted hides the two action buttons and priority shows them. The priority check runs
        // second, so it wins if both flags are set; with neither set, the buttons keep their
        // current visibility.
        if (LmsLeadActivity.isSubmittedFilter())
        {
            holder.proceedButton.setVisibility(View.GONE);
            holder.changeStatusButton.setVisibility(View.GONE);
        }

        if (LmsLeadActivity.isPriorityFilter())
        {
            holder.proceedButton.setVisibility(View.VISIBLE);
            holder.changeStatusButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


}
