package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.notification.data.NotificationItem;
import com.dratevan.vodafone.ekyc.client.notification.view.NotificationFragment;

import org.json.me.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Custom RecyclerView adapter used for managing & displaying notification items,
 * implemented using the RecyclerView.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<NotificationItem> items;
    Activity activity;
    NotificationFragment screen;

    // Provide the underlying dataset and Notification activity context
    public NotificationAdapter(Activity activity, NotificationFragment screen, List<NotificationItem> items) {
        this.items = items;
        this.activity = activity;
        this.screen = screen;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Here we return the appropriate holder class based on the view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        switch (viewType) {
            // Types 1 and 2 must match getItemViewType. Any other type gets an empty row.
            case 1: // Survey Notification Type
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_notification, parent, false);
                viewHolder = new SurveyViewHolder(v);
                break;
            case 2: // OTP Notification Type
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_retailer_otp, parent, false);
                viewHolder = new RetailerOtpViewHolder(v);
                break;
            default: // Unknown Notification Type
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;


        }
        return viewHolder;
    }

    /**
     * Here we bind the views & set their data/properties. This function is called when view is
     * recycled & needs to be refreshed with new data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NotificationItem item = items.get(holder.getAdapterPosition());
        // getItemViewType matches the categories ignoring case, as these checks do, so the
        // holder always has the matching type.
        if (item.getCategory().equalsIgnoreCase("Survey")) {
            final SurveyViewHolder viewHolder = (SurveyViewHolder) holder;

            // Blinking animation on the ImageView
            Animator blinkingAnimation = AnimatorInflater.loadAnimator(activity, R.animator.fade_in_out);
            blinkingAnimation.setTarget(viewHolder.icon);
            blinkingAnimation.start();

            viewHolder.itemView.setOnClickListener(new SurveyClickListener(this, item));
        } else if (item.getCategory().equalsIgnoreCase("Retailer OTP")) {
            final RetailerOtpViewHolder viewHolder = (RetailerOtpViewHolder) holder;
            try {
                JSONObject messageJson = new JSONObject(item.getPayload());
                String OTP_Actual_Value = messageJson.get("message").toString();

                // The text before the first colon is kept as the label and the second part is
                // shown in red. "Your OTP: 1234" becomes "Your OTP: <font
                // color='red'>1234</font>". Anything after a second colon is dropped. With no
                // colon the index fails, the exception is caught below and the row is left partly
                // bound.
                String[] mSplender = OTP_Actual_Value.split(":");
                OTP_Actual_Value = mSplender[0] + ":" + " " + "<font color='red'>" + mSplender[1].trim() + "</font>";
                viewHolder.otpText.setText(
                        Html.fromHtml(OTP_Actual_Value),
                        TextView.BufferType.SPANNABLE);
                // Hide OK button and show timestamp label
                viewHolder.okButton.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.timeText.setText(formatTime(messageJson.getString("createdOn")));

                // The expiry text is fixed and not computed from createdOn.
                viewHolder.expiryText.setText(
                        Html.fromHtml("<font color='red'>" + "Expires in 10 minutes." + "</font>"),
                        TextView.BufferType.SPANNABLE);

            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    /**
     * createdOn must match MM-dd-yyyy HH:mm:ss, so a time of 14:05:00 gives "02:05 PM".
     * Unparseable input returns "". The replace calls turn locale-dependent markers such as "a.m."
     * or "pm" into "AM" and "PM".
     */
    private String formatTime(String createdOn) {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            java.util.Date date = df.parse(createdOn);
            System.out.println("Date: " + date);
            String formattedTime = simpleDateFormat.format(date);
            formattedTime = formattedTime.replace("a.m.", "AM").replace("p.m.", "PM").replace("am", "AM").replace("pm", "PM");
            return formattedTime;
        } catch (ParseException pe) {
            AppLogger.errorWithThrowable(pe);
            return "";
        }

    }

    /**
     * Here we send the notification view type which helps us identify which view should a particular
     * item look like.
     */
    @Override
    public int getItemViewType(int position) {
        // Any other category yields -1, which onCreateViewHolder shows as an empty row.
        int viewT = -1;

        String category = items.get(position).getCategory();
        if (category.equalsIgnoreCase("Survey")) {
            viewT = 1;
        } else if (category.equalsIgnoreCase("Retailer OTP")) {
            viewT = 2;
        }

        return viewT;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
