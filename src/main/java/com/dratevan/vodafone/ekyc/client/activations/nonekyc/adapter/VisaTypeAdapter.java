/*
 * Spinner adapter over LabelValue items that shows each item's value text, using one row layout
 * for the closed spinner and for its drop-down list alike. getView and getDropDownView both
 * delegate to createView.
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

public class VisaTypeAdapter extends ArrayAdapter<LabelValue> {
    public VisaTypeAdapter(Context context, ArrayList<LabelValue> labelValues) {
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
     * Reuses convertView when one is passed and inflates visa_type_single_row only otherwise. A
     * null item leaves the text view untouched, so a recycled row keeps whatever it showed before.
     */
    private View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.visa_type_single_row, parent, false);
        }
        TextView labelView = (TextView) convertView.findViewById(R.id.visa_type_row);
        LabelValue item = getItem(position);
        if (item != null) {
            labelView.setText(item.getValue());
        }
        return convertView;
    }
}
