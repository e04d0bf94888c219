/*
 * Supplies the rows of MenuFragment's report list from a list of ReportItem objects, each showing
 * a name and an icon. getView inflates a row only when no recycled one is offered and keeps its
 * views in a ReportViewHolder stored as the row's tag. It replays a slide-up animation on every
 * bind.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class ReportsAdapter extends ArrayAdapter implements View.OnClickListener {

    private ArrayList<ReportItem> reports;
    private int selectedPosition = -1;
    Context context;

    public ReportsAdapter(ArrayList<ReportItem> messages, Context context) {
        super(context, R.layout.reports_row_item, messages);
        this.reports = messages;
        this.context = context;
    }

    public ReportItem getReport(int position) {
        return reports.get(position);
    }

    /**
     * Returns the ReportItem at that position in the list given at construction.
     */
    @Override
    public Object getItem(int position) {
        return getReport(position);
    }

    /**
     * Expects the clicked view's tag to be an Integer position; a tag of any other type throws
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ReportItem menuItem = getReport((Integer) v.getTag());

        switch (menuItem.getName()) {

        }
    }

    @Override
    public View getView(int position, View rowView, final ViewGroup parent) {
        final ReportItem reportItem = getReport(position);

        ReportViewHolder viewHolder; // view lookup cache stored in tag
        if (rowView == null) {
            viewHolder = new ReportViewHolder(this);

            rowView = LayoutInflater.from(getContext()).inflate(R.layout.reports_row_item, parent, false);

            viewHolder.title = (TextView) rowView.findViewById(R.id.tv_reportName);
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.iv_reportTypeImage);
            viewHolder.rowLayout = (LinearLayout) rowView.findViewById(R.id.ll_row_layout);

            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ReportViewHolder) rowView.getTag();
        }
        // Staggers the slide-up by position: rows 0 and 1 both wait 100 ms, and row 3 waits 300
        // ms. The animation restarts whenever a row is bound, including recycled rows while
        // scrolling.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fragment_slide_up);
        animation.setStartOffset(position == 0 ? 100 : position * 100);

        viewHolder.title.setText(reportItem.getName());
        viewHolder.icon.setImageResource(reportItem.getImageResId());

        rowView.startAnimation(animation);

        return rowView;
    }
}
