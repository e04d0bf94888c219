/*
 * Shows a status history passed in as a JSON array string under the intent extra "Postpaid".
 * readStatusItems turns each object's optional "status" and "date" into a PostpaidStatusItem label
 * and value, using an empty string for a missing key. showStatusRows then inflates one table per
 * item into the dynamic layout, or hides the history and shows the no-data text when there are
 * none. onCreate inflates the layout before initViews, because initViews looks its views up in it.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PostpaidStatusHistoryActivity extends ActivityBase {

    /**
     * Point at the views of the most recently inflated row and are reassigned for each row.
     */
    private TextView titleText,dateText, borderStroke;
    private LinearLayout historyLayout, dynamicHistoryLayout;
    private TextView noDataText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View toInflate = getLayoutInflater().inflate(R.layout.show_postpaid_history, containerLayout);
        setScreenTitle();
        initViews(toInflate);
    }
    private void setScreenTitle() {
        setTitle("Postpaid History Status");
    }
    /**
     * Builds the list in array order; a JSONException partway through stops reading and returns
     * the items read so far, and a null array gives an empty list.
     */
    public ArrayList<PostpaidStatusItem> readStatusItems() {
        ArrayList<PostpaidStatusItem> postpaids = new ArrayList<PostpaidStatusItem>();
        try {
            JSONArray postpaidjson = JsonUtils.parseArray(getIntent().getStringExtra("Postpaid"));
            if(postpaidjson!=null){
                for (int i = 0; i < postpaidjson.length(); i++) {
                    PostpaidStatusItem postpaid = new PostpaidStatusItem(this);
                    String status = "", date = "";
                    JSONObject obj = postpaidjson.getJSONObject(i);
                    if (obj.has("status")) {
                        status = obj.getString("status");
                    }
                    if (obj.has("date")) {
                        date = obj.getString("date");
                    }
                    postpaid.setLabel(status);
                    postpaid.setValue(date);
                    postpaids.add(postpaid);
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

        return postpaids;
    }
    private void initViews(View rootView) {
        this.dynamicHistoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_status_history);
        this.historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_history_status);
        this.noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        // The history is visible by default. showStatusRows switches to the no-data text when the list
        // is empty.
        this.historyLayout.setVisibility(View.VISIBLE);
        this.noDataText.setVisibility(View.GONE);
        showStatusRows();
    }
    private void showStatusRows() {
        ArrayList<PostpaidStatusItem> postpaids = readStatusItems();
        if (postpaids != null && (!postpaids.isEmpty())) {
            for (int i = 0; i < postpaids.size(); i++) {
                // Inflated with no parent, so its size comes from the params passed to addView
                // below.
                TableLayout tableLayout = (TableLayout) getLayoutInflater().inflate(R.layout.postpaid_status_history_table, null);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                this.titleText = (TextView) tableLayout.findViewById(R.id.tv_postpaid_status);
                this.dateText = (TextView) tableLayout.findViewById(R.id.tv_postpaid_date);
                this.borderStroke = (TextView) tableLayout.findViewById(R.id.border_stroke);
                PostpaidStatusItem postpaid = postpaids.get(i);
                String title = postpaid.getLabel().toString();
                String date = postpaid.getValue().toString();
                // An empty status or date leaves that cell with whatever text the row layout gives
                // it.
                if (title != null && (!title.isEmpty())) {
                    this.titleText.setText(title);
                }
                if (date != null && (!date.isEmpty())) {
                    this.dateText.setText(date);
                }
                // The last row has no bottom border
                if (i == (postpaids.size() - 1)) {
                    borderStroke.setVisibility(View.GONE);
                }
                this.dynamicHistoryLayout.addView(tableLayout, params);
            }
        } else {
            this.historyLayout.setVisibility(View.GONE);
            this.noDataText.setVisibility(View.VISIBLE);
        }
    }
}
