package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * <p>
 * The Class AllTransactionsViewHolder
 * </p>
 *
 */
public class AllTransactionsViewHolder extends RecyclerView.ViewHolder {
	
	/** The transaction id. */
	public TextView transactionIdView;
	
	/** The transaction type. */
	public TextView transactionTypeView;
	
	/** The transaction date. */
	public TextView transactionDateView;
	
	/** The customer number. */
	public TextView customerNumberView;

	/** The status view. */
	public TextView statusView;

	/** The recharge button. */
	final Button rechargeButton;

	
	/**
	 * Instantiates a new all transactions view holder.
	 *
	 * @param itemView the item view
	 */
	public AllTransactionsViewHolder(View itemView) {
		super(itemView);
		// These ids are looked up in layout_all_last_transcation_item. The first four match the
		// ids used by the wrong-recharge row.
		transactionIdView = (TextView) itemView.findViewById(R.id.tv_transaction_id_field);
		transactionTypeView = (TextView) itemView.findViewById(R.id.tv_type_of_transaction_field);
		transactionDateView = (TextView) itemView.findViewById(R.id.tv_transaction_date_field);
		customerNumberView = (TextView) itemView.findViewById(R.id.tv_recharge_customer_number_field);
		statusView = (TextView) itemView.findViewById(R.id.tv_transaction_status_field);

		//resolving recharge button
		rechargeButton = (Button) itemView.findViewById(R.id.btnWRR_recharge);
	}


}
