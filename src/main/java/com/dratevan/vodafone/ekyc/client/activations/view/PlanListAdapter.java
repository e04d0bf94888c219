/*
 * Binds each ActivationItem to one list row that shows the plan name and four fixed detail rows:
 * Local, a named feature, TT and STD, each with its description and a day count. getView reuses a
 * recycled row when one is passed, clears the detail rows it already holds and inflates four new
 * ones in a fixed order. The adapter keeps the same list it hands to ArrayAdapter and counts from
 * it.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class PlanListAdapter extends ArrayAdapter<ActivationItem> {
    private static final String TAG = PlanListAdapter.class.getSimpleName();
    /**
     * Reloaded on each getView call, so these fields hold the drawables of the most recently bound
     * row.
     */
    Drawable unableDrawable, disabledDrawable;

    private Context context;
    private int resourceId;
    private ArrayList<ActivationItem> planList;
    /**
     * Holds the last row returned by getView; each call overwrites it.
     */
    private LinearLayout itemView = null;

    public PlanListAdapter(Context context, int textViewResourceId, ArrayList<ActivationItem> plans) {

        super(context, textViewResourceId, plans);

        this.resourceId = textViewResourceId;

        this.context = context;

        this.planList = plans;

    }

    /**
     * Counts the list kept by this adapter, so changes to that list show at the next count.
     */
    public int getCount() {

        return planList.size();

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows are inflated without a parent, so layout parameters from the row's root XML
            // element are not applied.
            itemView = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.plan_list_item, null);
        } else
            itemView = (LinearLayout) convertView;

        Drawable yellowCircle = context.getResources().getDrawable(R.drawable.selector_yellow_circle);
        Drawable greenCircle = context.getResources().getDrawable(R.drawable.selector_light_green_circle);
        Drawable blueCircle = context.getResources().getDrawable(R.drawable.selector_blue_circle);
        unableDrawable = context.getResources().getDrawable(R.drawable.selector_unable_rectangle);
        disabledDrawable = context.getResources().getDrawable(R.drawable.selector_disable_rectangle);

        String isPlanAvailable = "Yes";

        // With isPlanAvailable fixed at Yes, every row gets disabledDrawable.
        if ("Yes".equalsIgnoreCase(isPlanAvailable))
            itemView.setBackgroundDrawable(disabledDrawable);
        else
            itemView.setBackgroundDrawable(unableDrawable);

        ActivationItem offer = (ActivationItem) planList.get(position);
        LinearLayout planItemView = (LinearLayout) itemView.findViewById(R.id.ll_plan_name);
        TextView tvPlanName = (TextView) planItemView.findViewById(R.id.tv_plan_name);
        // Each text is taken through toString on the item's value, so every getter used here must
        // return a non-null value.
        tvPlanName.setText(offer.getPlanName().toString());
        LinearLayout llPlanDetail = (LinearLayout) itemView.findViewById(R.id.ll_add_plan_dynamically);
        // a recycled row still holds the detail rows of its previous plan
        llPlanDetail.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout detailView = null;

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The child count picks the section. Since the container was just emptied, it reads 0, 1,
        // 2 and 3 on the four passes, so the sections always appear in the order Local, feature,
        // TT, STD.
        for (int i = 0; i < 4; i++) {
            detailView = (LinearLayout) inflater.inflate(R.layout.plan_details_item, null);
            TextView tvPlanFeatureTitle = (TextView) detailView.findViewById(R.id.tv_plan_feature_name);
            TextView tvPlanFeatureDescription = (TextView) detailView.findViewById(R.id.tv_plan_description);
            TextView tvPlanFeatureValidation = (TextView) detailView.findViewById(R.id.tv_plan_validation);

            if (llPlanDetail.getChildCount() == 0) {
                tvPlanFeatureTitle.setBackgroundDrawable(yellowCircle);
                tvPlanFeatureTitle.setText("Local");
                tvPlanFeatureDescription.setText(offer.getLocalDescription().toString());
                tvPlanFeatureValidation.setText(offer.getLocalDays().toString() + " days");
            } else if (llPlanDetail.getChildCount() == 1) {
                tvPlanFeatureTitle.setBackgroundDrawable(blueCircle);
                tvPlanFeatureTitle.setText(offer.getFeatureName().toString());
                tvPlanFeatureDescription.setText(offer.getFeatureDescription().toString());
                tvPlanFeatureValidation.setText(offer.getFeatureDays().toString() + " days");
            } else if (llPlanDetail.getChildCount() == 2) {
                tvPlanFeatureTitle.setBackgroundDrawable(greenCircle);
                tvPlanFeatureTitle.setText("TT");
                tvPlanFeatureDescription.setText(offer.getTtDescription().toString());
                tvPlanFeatureValidation.setText(offer.getTtDays().toString() + " days");
            } else if (llPlanDetail.getChildCount() == 3) {
                // STD reuses the same yellow Drawable object already set on the Local title.
                tvPlanFeatureTitle.setBackgroundDrawable(yellowCircle);
                tvPlanFeatureTitle.setText("STD");
                tvPlanFeatureDescription.setText(offer.getStdDescription().toString());
                tvPlanFeatureValidation.setText(offer.getStdDays().toString() + " days");
            }


            float px = context.getResources().getDimension(R.dimen.plan_margin);

            // All four detail rows share one LayoutParams object, and its margins are set to the
            // same plan_margin value on each pass, so every row ends up alike. Example: a
            // plan_margin of 8.6 px is cut to 8 px on both sides.
            mLayoutParams.setMargins((int) px, 0, (int) px, 0);
            detailView.setLayoutParams(mLayoutParams);
            llPlanDetail.addView(detailView);
        }


        return itemView;
    }
}
