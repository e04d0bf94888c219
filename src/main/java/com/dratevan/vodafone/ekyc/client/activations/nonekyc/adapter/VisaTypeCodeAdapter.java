/*
 * Spinner adapter over LabelValue items that shows each item's label rather than its value, with
 * the same row layout and view reuse as VisaTypeAdapter. The closed view and the drop-down rows
 * both come from createView.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.LabelValue;

import java.util.ArrayList;

public class VisaTypeCodeAdapter extends ArrayAdapter<LabelValue> {
    public VisaTypeCodeAdapter(Context context, ArrayList<LabelValue> labelValues) {
        super(context, 0, labelValues);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position,convertView,parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position,convertView,parent);
    }

    /**
     * Inflates the row only when no recycled view is given. When getItem returns null the text is
     * not set, so a reused row keeps its previous label.
     */
    private View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.visa_type_single_row, parent, false);
        }
        TextView labelView = (TextView) convertView.findViewById(R.id.visa_type_row);
        LabelValue item = getItem(position);
        if (item != null) {
            labelView.setText(item.getLabel());
        }
        return convertView;
    }
}
