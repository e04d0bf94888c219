/*
 * Renders SubscriberInfo entries for a spinner, using one row layout for both the closed view and
 * the dropdown. A row normally reads kind (code-summary). A placeholder entry, whose kind is
 * select category and whose code, summary and label are empty, shows just select category.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.SubscriberInfo;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<SubscriberInfo> {

    public CategoryAdapter(Context context, ArrayList<SubscriberInfo> subscribers) {
        // Passes 0 as the resource id because bindView inflates its own row layout instead of
        // using ArrayAdapter's default view.
        super(context, 0, subscribers);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
    /**
     * Reuses convertView when one is given and otherwise inflates a row. A null item leaves the
     * reused row's previous text in place.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cyn_category_row, parent, false);
        }

        TextView categoryName = (TextView) convertView.findViewById(R.id.categoryName);
        TextView categoryMin = (TextView) convertView.findViewById(R.id.categoryMin);
        TextView categoryMax = (TextView) convertView.findViewById(R.id.categoryMax);

        SubscriberInfo subscriber = getItem(position);

        String tkind;

        if (subscriber != null) {

            String kind = subscriber.getKind();
            String code = subscriber.getCode();
            String min = subscriber.getSummary();
            String max = subscriber.getLabel();

            // Calls methods on kind, code, summary and label, so none of them may be null.
            // Example: kind Student, code S1 and summary 10 give the text Student (S1-10).
            if(kind.equalsIgnoreCase("select category") && code.isEmpty() && min.isEmpty() && max.isEmpty()){
               categoryName.setText(subscriber.getKind());
                tkind = subscriber.getKind()+" ("+subscriber.getCode()+"-"+subscriber.getSummary()+")";
                categoryName.setText("select category");

            }else{
                tkind = subscriber.getKind()+" ("+subscriber.getCode()+"-"+subscriber.getSummary()+")";
                categoryName.setText(tkind);
            }

        }

        return convertView;
    }
}
