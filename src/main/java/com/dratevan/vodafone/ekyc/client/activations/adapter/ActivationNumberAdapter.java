/*
 * Shows a list of phone numbers in a RecyclerView where at most one row is selected, marked by a
 * tick image and a highlight colour. The adapter holds the selected index, and
 * ActivationNumberClickListener toggles it on each row tap and reports the change to
 * OnNumberSelectedListener. Each tap then triggers a full rebind, so only the current row keeps
 * the tick.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.List;

public class ActivationNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private List<String> numbers;

	private LayoutInflater inflater;
	private Context context;

	/**
	 * Index into numbers of the selected row, or -1 for none; ActivationNumberClickListener reads
	 * and writes it directly.
	 */
	int selectedPosition = -1;
	OnNumberSelectedListener listener;
	
	public ActivationNumberAdapter(Context context ,final List<String> phoneNumbers, final OnNumberSelectedListener listener)
	{
		this.inflater = LayoutInflater.from(context);
		this.numbers = phoneNumbers;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		final View mView = inflater.inflate(R.layout.layout_activation_number_item, parent, false);
		final ActivationNumberViewHolder viewHolder = new ActivationNumberViewHolder(mView);
        return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		final ActivationNumberViewHolder viewHolder = (ActivationNumberViewHolder) holder;
		viewHolder.numberText.setText(numbers.get(position));
		viewHolder.itemView.setOnClickListener(new ActivationNumberClickListener(this, position));
		// Rows are recycled, so the tick left from an earlier binding is cleared before the
		// selection check decides it again.
		viewHolder.tickImage.setImageBitmap(null);
		if (this.selectedPosition == position)
		{
			viewHolder.numberText.setTextColor(ContextCompat.getColor(this.context, R.color.cyn_selected_number));
			viewHolder.tickImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.blue_tick));
		}
		else
		{
			viewHolder.numberText.setTextColor(ContextCompat.getColor(this.context, R.color.Gray_reports_tab));
			viewHolder.tickImage.setImageDrawable(null);
		}
		// The last row hides its divider; every other row must set it visible again, because a
		// recycled view may have been the last row before.
		if(position == numbers.size()-1)
		{
			viewHolder.divider.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemViewType(final int position)
	{
		return 0;
	}

	@Override
	public int getItemCount()
	{
		return numbers.size();
	}

	/**
	 * Does not notify the RecyclerView; call notifyDataSetChanged afterwards for the rows to show
	 * the new selection.
	 */
	public void setSelectedPosition(final int position)
	{
		this.selectedPosition = position;
	}
	
	// Returns the selected number with " - " inserted after the fifth character, or null if none is selected.
	public String getSelectedNumber()
	{
		// Example: "9876543210" becomes "98765 - 43210"; the number needs at least five characters
		// or replace throws StringIndexOutOfBoundsException.
		return this.selectedPosition == -1 ? null : new StringBuilder(numbers.get(this.selectedPosition)).replace(5, 5, " - ").toString();
	}

}
