/*
 * Lists pending notifications read from BannerOfferStore: an unacknowledged survey notice and a
 * retailer OTP message. initViews wires the RecyclerView to an adapter that shares the
 * notifications list. refreshNotifications then clears and refills that same list on creation and
 * on every resume, and toggles between the list and a "no data" view.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.notification.data.NotificationItem;
import com.dratevan.vodafone.ekyc.client.notification.feedback.NotificationAdapter;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private Activity activity;
    private BannerOfferStore session;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The same list instance is handed to NotificationAdapter, so it is mutated in place rather
     * than replaced, which keeps the adapter in sync.
     */
    private List<NotificationItem> notifications;
    private TextView noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_notification, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        activity = getActivity();
        notifications = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rvNotification);
        noDataView = (TextView) view.findViewById(R.id.tvNoData);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        session = new BannerOfferStore(activity);
        // Expired market-visit OTP notifications are cleared before the first read, so they do not
        // appear in the list.
        session.expireMarketVisitOtpNotifications();
        adapter = new NotificationAdapter(getActivity(), this, notifications);
        recyclerView.setAdapter(adapter);

        if (activity instanceof ActivityBase) {
            ActivityBase mActivity = (ActivityBase) activity;
            mActivity.setTitle("Notification");
        }
        refreshNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotifications();
        // Opening this screen marks the OTP notification as seen. The host must be a
        // HomeScreenActivityNew, otherwise the cast throws.
        session.setMarketVisitOtpNotified(true);
        ((HomeScreenActivityNew) activity).checkDailySync();
    }

    public void refreshNotifications() {
        notifications.clear();
        String surveyMessage = this.session.getSurveyMessage();
        String marketVisitOtpMessage = this.session.getMarketVisitOtpMessage();
        try {

            // The literal text "null", in any case, is treated like a missing message.
            if (surveyMessage != null && !surveyMessage.equalsIgnoreCase("null")) {
                JSONObject jsonObject = new JSONObject(surveyMessage);
                String surveyMsg = jsonObject.getString("message");
                boolean isAcknowledged = true;
                // Only the category "SURVEY" produces an entry; any other category leaves
                // isAcknowledged true, and nothing is added.
                if ("SURVEY".equals(jsonObject.getString("notificationCategory"))) {
                    isAcknowledged = false;
                }
                if (!isAcknowledged) {
                    notifications.add(new NotificationItem(surveyMsg, isAcknowledged, "Survey"));
                }
            }


            // For example, a SURVEY-category message plus a non-empty OTP string gives two rows
            // and shows the list.
            if (marketVisitOtpMessage != null && !marketVisitOtpMessage.equalsIgnoreCase("")) {
                notifications.add(new NotificationItem(marketVisitOtpMessage, false, "Retailer OTP"));
            }
            if (!notifications.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
        // Runs after the try as well as after the catch, so the visibility always matches what
        // ended up in the list.
        if (notifications.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


    }
}
