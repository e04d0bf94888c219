/*
 * Binds SchemeInfo entries to list rows for the schemes screen. The adapter reads the list it was
 * given directly, so the count and the rows follow that list. getView reuses a recycled row when
 * one is offered, fills its four text views from the item at that position, and sets a Roboto
 * typeface on the name.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class SchemesAdapter extends ArrayAdapter<SchemeInfo> {

    private final static String logTag = SchemesAdapter.class.getSimpleName();

    private Context                                context;
    private LinearLayout currentView = null;
    private SchemeInfo currentItem;
    private int layoutResId;

    private ArrayList<SchemeInfo> schemes;



    public SchemesAdapter(Context context, int layoutResourceId, ArrayList<SchemeInfo> schemes)
    {

        super(context, layoutResourceId,schemes);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.schemes = schemes;
    }

    @Override public int getCount() {
        return schemes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity. The row layout is fixed here rather than taken from layoutResId,
            // and it matches what the schemes screen passes.
            Activity activity = (Activity)context;
            LayoutInflater inflater = activity.getLayoutInflater();
            this.currentView = (LinearLayout)inflater.inflate(R.layout.lay_promotion_schemes_list, null);

        } else {

            this.currentView = (LinearLayout)convertView;
        }

        SchemeInfo currentBean = this.schemes.get(position);

        TextView schemeName = (TextView)this.currentView.findViewById(R.id.id_schemes_name);
        TextView startDate = (TextView)this.currentView.findViewById(R.id.id_date);
        TextView details = (TextView)this.currentView.findViewById(R.id.id_schemes_details);
        TextView endDate = (TextView)this.currentView.findViewById(R.id.tv_end_date);

        // currentView and currentItem are fields overwritten on every call, so they only ever hold
        // the most recently bound row.
        this.currentItem = new SchemeInfo();
        this.currentItem = schemes.get(position);

        AppLogger.debug("promoObj :"+currentItem.toString());
        schemeName.setText(currentItem.getName());
        startDate.setText(currentItem.getStartDate());
        endDate.setText(currentItem.getEndDate());
        details.setText(currentItem.getDetails());

        // The font is loaded from assets on every row bind, and createFromAsset throws if this
        // path is missing from assets.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
        schemeName.setTypeface(typeface);

        return currentView;
    }
}
