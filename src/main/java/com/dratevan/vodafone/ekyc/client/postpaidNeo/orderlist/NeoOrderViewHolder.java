/*
 * Holds one order row's views, each looked up once by resource ID when the row is inflated, so
 * binding does not search the view tree again. NeoOrderListAdapter.onBindViewHolder writes to
 * these package-private fields directly. The adapter's bind sets what each one shows: for example,
 * orderCodeView shows the category and customerNameView shows the orderId.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class NeoOrderViewHolder extends RecyclerView.ViewHolder {

    TextView customerNameView;

    TextView addressView;

    TextView createdDateView;

    TextView orderCodeView;

    TextView contactNoView;

    TextView orderStatusView;

    TextView emailView;

    TextView preToPostView;

    TextView activationCategoryView;

    Button changeStatusButton;

    /**
     * Typed as TextView, so the btn_next element only has to be a TextView or a subclass such as
     * Button.
     */
    TextView nextButton;
    
    TextView connectionTypeView;

    final NeoOrderListAdapter adapter;
    
    /**
     * Each cast expects the layout to give that ID the matching view type; any other type throws
     * ClassCastException when the row is created.
     */
    public NeoOrderViewHolder(final NeoOrderListAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;

        customerNameView = (TextView) itemView.findViewById(R.id.tv_cust_name);
        addressView = (TextView) itemView.findViewById(R.id.tv_address);
        createdDateView = (TextView) itemView.findViewById(R.id.tv_order_created_date);
        orderCodeView = (TextView) itemView.findViewById(R.id.tv_order_code);
        contactNoView = (TextView) itemView.findViewById(R.id.tv_contact_no);
        orderStatusView = (TextView) itemView.findViewById(R.id.tv_order_status);
        emailView = (TextView) itemView.findViewById(R.id.tv_email);
        preToPostView = (TextView) itemView.findViewById(R.id.tv_pre_to_post);
        activationCategoryView = (TextView) itemView.findViewById(R.id.tv_act_category);
        changeStatusButton= (Button) itemView.findViewById(R.id.btn_change_status);
        nextButton= (TextView) itemView.findViewById(R.id.btn_next);
        connectionTypeView= (TextView) itemView.findViewById(R.id.tv_connection_type);

	}

    
}
