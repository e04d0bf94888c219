/*
 * Holds the views of one number row, looked up once when the row is created so binding does not
 * search the layout again.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class ActivationNumberViewHolder extends RecyclerView.ViewHolder
{
	View itemView;
	ImageView tickImage;
	TextView numberText;
	View divider;

	public ActivationNumberViewHolder(final View itemView)
	{
		super(itemView);
		this.itemView = itemView;
		numberText = (TextView) itemView.findViewById(R.id.tv_activation_number);
		// The tick is an ImageView despite its checkbox-style id; the adapter sets or clears its
		// bitmap.
		tickImage = (ImageView) itemView.findViewById(R.id.cb_select_number);
		divider = itemView.findViewById(R.id.divider);
	}
}
