package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * The Class WrongRechargeViewHolder.
 *
 */
public class WrongRechargeViewHolder extends RecyclerView.ViewHolder {

    /**
     * The transaction id.
     */
    TextView transactionIdView;

    /**
     * The transaction type.
     */
    TextView transactionTypeView;

    /**
     * The transaction date.
     */
    TextView transactionDateView;

    /**
     * The customer number.
     */
    TextView customerNumberView;

    /**
     * wrrButton opens the wrong-number reversal and wraButton the wrong-amount one. Each button's
     * label is passed to LastTransactionDialog.
     */
    Button wrrButton;
    Button wraButton;


    /**
     * Instantiates a new wrong recharge view holder.
     *
     * @param itemView the item view
     */
    public WrongRechargeViewHolder(View itemView) {
        super(itemView);
        // These ids must exist in layout_last_transation_item. A missing id leaves the field null,
        // and binding then throws.
        transactionIdView = (TextView) itemView
                .findViewById(R.id.tv_transaction_id_field);
        transactionTypeView = (TextView) itemView
                .findViewById(R.id.tv_type_of_transaction_field);
        transactionDateView = (TextView) itemView
                .findViewById(R.id.tv_transaction_date_field);
        customerNumberView = (TextView) itemView
                .findViewById(R.id.tv_recharge_customer_number_field);

        // resolving buttons
        wrrButton = (Button) itemView.findViewById(R.id.btnWRR);
        wraButton = (Button) itemView.findViewById(R.id.btnWRA);


    }

}
