/*
 * Feeds order rows to a RecyclerView by binding each OrderDetail's fields to a row's views and
 * wiring two click listeners per row: one opens the order screen, the other shows a status dialog.
 * The adapter keeps a full list and a displayed list, which start as the same object.
 * NeoOrderFilter replaces the displayed list, and getItemCount and onBindViewHolder read only that
 * one. Two static maps, rebuilt by every constructor, turn status codes into constant names for
 * the rows and supply the dialog's status labels.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.StatusDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeoOrderListAdapter extends RecyclerView.Adapter<NeoOrderViewHolder> implements Filterable {
    /**
     * The constructor replaces this empty default with the caller's list.
     */
    private List<OrderDetail> orders = new ArrayList<OrderDetail>();

    /**
     * Package-private so NeoOrderFilter can swap in a filtered list; every count and bind reads
     * this list.
     */
    List<OrderDetail> displayedOrders;

    Activity activity;

    private View rowView;

    StatusDialog statusDialog;

    /**
     * Static, so all adapters share it, and each construction replaces it with a new map.
     */
    private static Map<String, String> statusCodeMap;

    private static Map<String, String> statusDescriptionMap;

    NeoOrderFilter orderFilter;

    ArrayAdapter<String> dialogAdapter;

    private ArrayList<String> statusLabels;

    public NeoOrderListAdapter(final Activity activity, final List<OrderDetail> orders) {
        this.activity = activity;
        displayedOrders = orders;
        this.orders = orders;
        initStatusCodes();
        initStatusDescriptions();
    }

    @Override
    public NeoOrderViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Kept in a field, so it refers only to the most recently inflated row.
        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_layout, parent, false);
        final NeoOrderViewHolder holder = new NeoOrderViewHolder(this, rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NeoOrderViewHolder holder, final int position) {
        final OrderDetail order = displayedOrders.get(position);
        holder.orderCodeView.setText(order.getCategory());
        holder.customerNameView.setText(order.getOrderId());
        holder.createdDateView.setText(order.getCustomerName());

        // Joins six fields with commas. A null field shows as the text null, so pincode 400001
        // with a null city gives "400001,null,...".
        final String address = order.getPincode() + "," + order.getCity() + "," + order.getSecondaryContact() + ","
                + order.getLandmark() + "," + order.getStatus() + "," + order.getState();
        holder.addressView.setText(address.trim());
        holder.preToPostView.setText(order.getStartDate());
        holder.emailView.setText(order.getEndDate());
        // Shows the mapped name when the trimmed plan is a known code, so " 01007 " becomes
        // OUT_FOR_DELIVERY. Any other value is shown trimmed.
        holder.orderStatusView.setText(statusCodeMap.get(order.getPlan().trim()) != null ? statusCodeMap.get(order.getPlan().trim()) : order.getPlan().trim());
        holder.contactNoView.setText(order.getMsisdn());
        holder.activationCategoryView.setText(order.getSegment());
        // New listeners are made on every bind, so a recycled row acts on the order it now shows.
        holder.nextButton.setOnClickListener(new OrderDetailsClickListener(this, order));
        holder.changeStatusButton.setOnClickListener(new StatusDialogClickListener(this, order));
        holder.connectionTypeView.setText(order.getCircleCode());
    }

    @Override
    public int getItemCount() {
        return displayedOrders.size();
    }

    private static void initStatusCodes() {
        statusCodeMap = new HashMap<String, String>();
        statusCodeMap.put("01001", "ASSIGNED_FOR_DELIVERY");
        statusCodeMap.put("01002", "ORDER_RESCHEDULED");
        statusCodeMap.put("01003", "APPOINTMENT_CONFIRMED");
        statusCodeMap.put("01004", "ORDER_DECLINED");
        statusCodeMap.put("01005", "CANCELLATION_REQUESTED");
        statusCodeMap.put("01007", "OUT_FOR_DELIVERY");
        statusCodeMap.put("01008", "DELIVERY_ATTEMPTED");
        statusCodeMap.put("01011", "PORT_IN");
        statusCodeMap.put("01016", "CONFIRMED");
        statusCodeMap.put("01018", "RESUMED_AFTER_REQUESTED_CANCELLATION");
    }

    private static void initStatusDescriptions() {
        statusDescriptionMap = new HashMap<String, String>();
        statusDescriptionMap.put("01002", "Order Rescheduled");
        statusDescriptionMap.put("01003", "Appointment Confirmed");
        statusDescriptionMap.put("01004", "Order Declined");
        statusDescriptionMap.put("01005", "Cancellation Requested");
        statusDescriptionMap.put("01007", "Out For Delivery");
        statusDescriptionMap.put("01008", "Delivery Attempted");
    }

    /**
     * Rebuilds the list on each call from the six map values. HashMap iteration order is not
     * defined, so the order of the labels in the dialog is not fixed.
     */
    final ArrayList<String> getStatusDescriptions() {
        statusLabels = new ArrayList<String>();
        for (final Map.Entry<String, String> entry : statusDescriptionMap.entrySet()) {
            AppLogger.debug("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            statusLabels.add(entry.getValue());
        }

        return statusLabels;
    }

    @Override
    public Filter getFilter() {
        if (orderFilter == null) {
            // Created once and tied to the list displayed at that moment; later searches filter
            // that list even if displayedOrders has changed since.
            orderFilter = new NeoOrderFilter(this, (ArrayList<OrderDetail>) displayedOrders, this);
        }

        return orderFilter;
    }

    /**
     * Static access for other screens; null until the first adapter has been constructed.
     */
    public static Map<String, String> getStatusDescriptionMap() {
        return statusDescriptionMap;
    }

}
