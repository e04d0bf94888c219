/*
 * Fills each row of the reports list from the ReportItem at the same position. It keeps the list
 * passed in, which is the activity's shared reports list, so getCount and getView reflect that
 * list's current contents after notifyDataSetChanged. getView reuses recycled row views, binds six
 * values and applies the Roboto font to values and labels.
 */
package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class ReportsAdapter extends ArrayAdapter<ReportItem> {
    private static final String TAG = ReportsAdapter.class.getSimpleName();
    private int layoutResId;
    private ArrayList<ReportItem> reports;
    private Context context;
    /**
     * Reassigned on every getView call; it only carries the row being built during that call.
     */
    private LinearLayout itemLayout = null;

    public ReportsAdapter(Context context, int resource, ArrayList<ReportItem> objects) {
        super(context, resource, objects);
        layoutResId = resource;
        this.context = context;
        reports = objects;

    }

    @Override
    public int getCount() {
        // Counts the shared list directly, so rows the activity adds or removes show up after
        // notifyDataSetChanged.
        return reports.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Check if a new view needs to be inflated, else reuse convertView
        if (convertView == null) {
            // A new row is inflated without a parent and cast to LinearLayout, so the row layout's
            // root must be a LinearLayout, and the context must be an Activity for the cast to
            // reach its layout inflater.
            itemLayout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.layout_gst_reports_adapter, null);
        } else {
            itemLayout = (LinearLayout) convertView;
        }
        TextView statusValue = (TextView) itemLayout.findViewById(R.id.tv_status_field);

        TextView dateValue = (TextView) itemLayout.findViewById(R.id.tv_date_and_time_txt_field);

        TextView registrationType = (TextView) itemLayout.findViewById(R.id.tv_gst_registratn_type);
        TextView registrationNumber = (TextView) itemLayout.findViewById(R.id.tv_gstregistrn_number_field);
        TextView gstile = (TextView) itemLayout.findViewById(R.id.tv_customer_type_field);

        TextView agentName = (TextView) itemLayout.findViewById(R.id.tv_agent_name_field);

        // position is within getCount, so it indexes the same list the count came from.
        final ReportItem report = reports.get(position);
        // Every field is set on each call, nulls included, so a recycled row does not keep text
        // from its previous report.
        statusValue.setText(report.getStatus());
        agentName.setText(report.getAgentName());
        dateValue.setText(report.getSubmissionDate());
        registrationType.setText(report.getRegistrationType());
        registrationNumber.setText(report.getRegistrationNumber());
        gstile.setText(report.getCustomerType());


        // Loaded from assets on every call and applied to the six value views and the six label
        // views.
        Typeface ubuntuRegular = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
        agentName.setTypeface(ubuntuRegular);
        statusValue.setTypeface(ubuntuRegular);
        dateValue.setTypeface(ubuntuRegular);
        registrationType.setTypeface(ubuntuRegular);
        registrationNumber.setTypeface(ubuntuRegular);
        gstile.setTypeface(ubuntuRegular);


        TextView statustxt = (TextView) itemLayout.findViewById(R.id.tv_status_txt);
        statustxt.setTypeface(ubuntuRegular);
        TextView agenNametext = (TextView) itemLayout.findViewById(R.id.tv_agent_name_txt);
        agenNametext.setTypeface(ubuntuRegular);
        TextView dateandtimetxt = (TextView) itemLayout.findViewById(R.id.tv_date_and_time_txt);
        dateandtimetxt.setTypeface(ubuntuRegular);
        TextView gstregistrationtypetxt = (TextView) itemLayout.findViewById(R.id.tv_gst_registratn_type_txt);
        gstregistrationtypetxt.setTypeface(ubuntuRegular);
        TextView gstregistrationnumbertxt = (TextView) itemLayout.findViewById(R.id.tv_gstregistrn_number_text);
        gstregistrationnumbertxt.setTypeface(ubuntuRegular);
        TextView gstiletxt = (TextView) itemLayout.findViewById(R.id.tv_customer_type_text);
        gstiletxt.setTypeface(ubuntuRegular);
        return itemLayout;

    }
}
