package com.dratevan.vodafone.ekyc.client.common.options;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes the whole row clickable. adapter must be set, as createOptionViewHolder does, before any click
 * arrives.
 */
abstract class OptionViewHolderBase extends RecyclerView.ViewHolder implements View.OnClickListener {
    OptionsAdapter adapter;

    public OptionViewHolderBase(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        adapter.selectItem(getAdapterPosition());
    }
}
