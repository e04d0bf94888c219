/*
 * Caches one report row's title, icon and layout views so ReportsAdapter.getView looks them up
 * once per inflated row.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReportViewHolder {

    TextView title;
    ImageView icon;
    LinearLayout rowLayout;
    final ReportsAdapter adapter;

    ReportViewHolder(ReportsAdapter reportsAdapter) {
        adapter = reportsAdapter;
    }


}
