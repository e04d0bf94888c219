/*
 * List adapter for mobile-number options, showing each option's key as the number and its text as
 * the price. Callers set one selected position through setSelectedPosition, starting at -1 for
 * none. The selected row is drawn with white text on the selected border, and every other row in
 * black and grey on the plain border. Rows are recycled through a RowHolder stored as the view
 * tag.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.Option;

import java.util.ArrayList;

public class MobileNumberAdapter extends ArrayAdapter<Option> {

    int layoutResId;
    Context context;
    private int selectedPosition = -1;
    ArrayList<Option> items = new ArrayList<>();

    public MobileNumberAdapter(Context context, int layoutResourceId, ArrayList<Option> data) {
        super(context, layoutResourceId, data);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;

        if (convertView == null) {
            // Casts the stored context to Activity to get its inflater, so the adapter must be
            // built with an Activity context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new RowHolder();
            holder.mobileNumberText = (TextView) convertView.findViewById(R.id.tv_mobile_number);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // Reads from the same list reference that was passed to ArrayAdapter in the constructor.
        Option item = items.get(position);
        holder.mobileNumberText.setText(item.getKey());
        holder.priceText.setText(item.getText());


        // Both branches set every style, so a recycled view never keeps another row's highlight.
        if (position == selectedPosition) {
            convertView.setSelected(true);
            holder.mobileNumberText.setTextColor(Color.WHITE);
            holder.priceText.setTextColor(Color.WHITE);
            convertView.setBackgroundResource(R.drawable.cyn_selected_item_border);
        } else {
            convertView.setSelected(false);
            holder.mobileNumberText.setTextColor(Color.BLACK);
            holder.priceText.setTextColor(Color.GRAY);
            convertView.setBackgroundResource(R.drawable.border_cyn);
        }
        return convertView;
    }

    /**
     * Does not refresh the list; the new highlight appears only on the next rebind, such as after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;

    }
}
