/*
 * Tapping a row's card stores its position as selectedPosition and redraws the list, which expands
 * that row and collapses any other.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class RowSelectListener implements View.OnClickListener
{
    final LeadAdapter adapter;
    final int position;

    RowSelectListener(LeadAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
