/*
 * Feeds a RecyclerView with recharge summary rows for a list of offers. bindOffer fills each
 * RechargeSummaryViewHolder from items by position, showing the image, texts, price, commission
 * and a status button whose text drives its clickability. Taps go to ReadMoreToggleListener, which
 * expands the description, and to OfferRemoveClickListener, which either asks the activity for an
 * MPIN retry or opens showRemoveDialog. On OK, RemoveOfferCallback edits items and selectedItems
 * in place. Retry buttons stay disabled until a stored block time, through applyRetryBlock and
 * RetryEnableRunnable.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.List;

public class OfferAdapter
        extends RecyclerView.Adapter {

    Activity activity;
    /**
     * The offers shown. The list is shared by reference with the listeners and
     * RemoveOfferCallback, which read and remove entries by position.
     */
    List<OfferModel> items;
    /**
     * Receives each offer the user confirms removing; RemoveOfferCallback adds it here before
     * taking it out of items.
     */
    List<OfferModel> selectedItems;
    BannerOfferStore bannerOfferStore;
    private final AnalyticsTracker analyticsTracker;
    private String ideaFlag;
    public OfferAdapter(Activity context, List<OfferModel> items,List<OfferModel> selectedItems, String ideaFlag) {
        this.items = items;
        activity = context;
        this.selectedItems = selectedItems;
        analyticsTracker = AnalyticsTracker.getInstance(context);
        bannerOfferStore= new BannerOfferStore(context);
        this.ideaFlag=ideaFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return createSummaryViewHolder(parent, index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindOffer((RechargeSummaryViewHolder) holder, index);
    }

    public RechargeSummaryViewHolder createSummaryViewHolder(ViewGroup parent, int index) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_recharge_summary, parent, false);
        return new RechargeSummaryViewHolder(view);
    }


    /**
     * Fills the holder from items at position. RecyclerView reuses holders, so each visibility
     * below is set in both branches.
     */
    public void bindOffer(RechargeSummaryViewHolder holder, final int position) {
        OfferModel offer = items.get(position);

        Bitmap myBitmap = null;
        // The bitmap lookup runs only when name and type are both present; a null result falls
        // back to the default offer image.
        if (offer.getName() != null && offer.getType() != null) {
            myBitmap = OfferUtil.getOfferBitmap(activity, offer.getType());
        }
        if (myBitmap != null) {
            holder.imageView.setImageBitmap(myBitmap);
        } else {
            holder.imageView.setImageResource(R.drawable.default_offer_121_image);
        }

        // Because && binds tighter than ||, the idea logo replaces the image when ideaFlag is Y
        // and the offer is either named Chillar or typed ENTER_AMOUNT.
        if(ideaFlag.equalsIgnoreCase("Y") && offer.getName().equalsIgnoreCase("Chillar")
                || ideaFlag.equalsIgnoreCase("Y") && offer.getType().equalsIgnoreCase("ENTER_AMOUNT")){
            holder.imageView.setImageResource(R.drawable.idea_logo);
        }

        holder.titleView.setText(offer.getTitle());
        holder.descriptionView.setText(offer.getDescription());


        holder.daysView.setText(offer.getDays() + " Day(s)");

        boolean isTitle = false;
        boolean isDesc = false;
        boolean isDay = false;

        // A title, description or days value that is blank after trimming hides its view and sets
        // its flag.
        if (offer.getTitle().trim().equalsIgnoreCase("")) {
            holder.titleView.setVisibility(View.GONE);
            isTitle = true;
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            isTitle = false;
        }

        if (offer.getDescription().trim().equalsIgnoreCase("")) {
            holder.descriptionView.setVisibility(View.GONE);

            isDesc = true;
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            isDesc = false;
        }

        if (offer.getDays().trim().equalsIgnoreCase("")) {
            holder.daysView.setVisibility(View.GONE);
            isDay = true;
        } else {
            holder.daysView.setVisibility(View.VISIBLE);
            isDay = false;
        }

        // With all three hidden, the row holds only the price, which is then centred.
        if (isTitle && isDesc && isDay) {

            holder.priceView.setGravity(Gravity.CENTER);
        }


        holder.priceView.setText("MRP \u20B9 " + offer.getPrice());


        // The button starts with the Remove string. A non-blank status replaces it further down,
        // and the SUCCESS and Retry checks read this text.
        holder.statusButton.setText(Html.fromHtml(String.format(activity.getString(R.string.remove))));

        String circle = SecurePreferenceHelper.getSecureString(activity, "circleCode");

        // Null or blank terms hide the commission. Terms containing pct become a percentage, so
        // 2pct gives Commission : 2 %. Terms that are digits once dots are dropped get the rupee
        // sign, so 15.5 gives Commission : ₹ 15.5. Any other terms are shown as they are. Both
        // circle branches build the same text, and the text is set only when a circle code is
        // stored.
        if (offer.getTerms() == null || offer.getTerms().trim().equalsIgnoreCase("")) {
            holder.commissionView.setVisibility(View.GONE);
        } else {
            holder.commissionView.setVisibility(View.VISIBLE);
            if (offer.getTerms().toLowerCase().contains("pct")) {
                if (circle != null && !circle.equalsIgnoreCase("")) {
                    if (circle.equalsIgnoreCase("9")) {
                        holder.commissionView.setText("Commission : " + offer.getTerms().toLowerCase().replace("pct", " ") + "%");
                    } else {
                        holder.commissionView.setText("Commission : " + offer.getTerms().toLowerCase().replace("pct", " ") + "%");
                    }
                }
            } else {
                if (offer.getTerms().replace(".", "").matches("[0-9]+")) {
                    if (circle != null && !circle.equalsIgnoreCase("")) {
                        if (circle.equalsIgnoreCase("9")) {
                            holder.commissionView.setText("Commission : \u20B9 " + offer.getTerms());
                        } else {
                            holder.commissionView.setText("Commission : \u20B9 " + offer.getTerms());
                        }
                    }
                } else {
                    if (circle != null && !circle.equalsIgnoreCase("")) {
                        if (circle.equalsIgnoreCase("9")) {
                            holder.commissionView.setText("Commission : " + offer.getTerms());
                        } else {
                            holder.commissionView.setText("Commission : " + offer.getTerms());
                        }
                    }

                }
            }

        }
        holder.statusButton.setTag(position);

        // The posted runnable runs on a later UI pass after this method returns, so it sees the
        // max lines set below and can clear the container listener set near the end.
        holder.descriptionView.post(new LineCountRunnable(OfferAdapter.this, holder));

        // Expanded rows show every line with a Read Less link, and collapsed rows show one line
        // with Read More; ReadMoreToggleListener flips this flag.
        if (offer.getUnlimited()) {
            holder.descriptionView.setMaxLines(Integer.MAX_VALUE);
            holder.readMoreView.setText("Read Less");
        } else {
            holder.descriptionView.setMaxLines(1);
            holder.readMoreView.setText("Read More");
        }

        if (offer.getSelected()) {
            offer.setSelected(true);
            holder.statusButton.setSelected(true);
        } else {
            offer.setSelected(false);
            holder.statusButton.setSelected(false);
        }

        if (offer.getStatus() != null && offer.getStatus().equalsIgnoreCase("pending")) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusButton.setVisibility(View.GONE);
        } else {
            holder.statusButton.setVisibility(View.VISIBLE);
            if (offer.getStatus() != null &&offer.getStatus().trim().length() > 0) {
                holder.statusButton.setText(offer.getStatus());
            }

            // Hidden when the type is "Chillar offer" and the status is "Hide Chillar".
            if("Chillar offer".equalsIgnoreCase(offer.getType()) && "Hide Chillar".equals(offer.getStatus())){
                holder.statusButton.setVisibility(View.GONE);
            }else {
                holder.statusButton.setVisibility(View.VISIBLE);
            }
            holder.progressBar.setVisibility(View.GONE);
        }

        // for status FAILED and RETRY



        if (holder.statusButton.getText().toString().equalsIgnoreCase("SUCCESS")) {
            // Button text decides clickability: SUCCESS is not clickable, Retry is enabled or
            // blocked by applyRetryBlock, and any other text, such as Remove or Failed, stays
            // clickable.
            holder.statusButton.setClickable(false);
            holder.statusButton.setTextColor(Color.RED);
        } else {
            if (holder.statusButton.getText().toString().equalsIgnoreCase("Retry")) {
                applyRetryBlock(holder.statusButton);
            } else {
                holder.statusButton.setClickable(true);
                 holder.statusButton.setTextColor(Color.RED);
            }
        }

        // Both listeners capture this bind's position; RemoveOfferCallback rebinds all rows after
        // a removal, which refreshes it.
        holder.container.setOnClickListener(new ReadMoreToggleListener(OfferAdapter.this, offer, position));

        holder.statusButton.setOnClickListener(new OfferRemoveClickListener(OfferAdapter.this, holder, position, offer));
        // setOnClickListener makes the view clickable again, so SUCCESS is made non-clickable here.
        if (holder.statusButton.getText().toString().equalsIgnoreCase("SUCCESS")) {
            holder.statusButton.setClickable(false);
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Shows an OK and Cancel dialog whose RemoveOfferCallback removes the offer at pos on OK or
     * reselects it on Cancel; any exception while building or showing the dialog is logged, not
     * thrown.
     */
    public void showRemoveDialog(String msg, final int pos) {

        try {

            DialogButton[] buttons = {DialogButton.OK, DialogButton.CANCEL};
            SyncCallback rechargeCallback = new RemoveOfferCallback(OfferAdapter.this, pos);

            CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity, "", msg, rechargeCallback, buttons);
            customAlertDialog.show();

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }


    /**
     * Reads the stored block time as epoch milliseconds. If that time has passed, the button is
     * enabled in red. Otherwise it is disabled in grey, and RetryEnableRunnable re-enables it
     * after the remaining time, for example 30000 ms for a block ending 30 seconds from now. A
     * missing value changes nothing, and a non-numeric value is caught and printed, leaving the
     * button as it was.
     */
    public void applyRetryBlock(TextView tva) {
        String retryTimeMillis = SecurePreferenceHelper.getSecureString(activity,
                "rechargeTransactionBlockTime");
        if (retryTimeMillis != null) {
            try {
                Long blockTime = Long.parseLong(retryTimeMillis);
                long now = System.currentTimeMillis();
                if (now >= blockTime) {
                    tva.setEnabled(true);
                    tva.setTextColor(Color.RED);
                } else {
                    tva.setEnabled(false);
                    // Handler() uses the current thread's looper, which is the UI thread here
                    // because this is called during binding.
                    tva.setTextColor(Color.GRAY);
                    // make it clickable after block time
                    new Handler().postDelayed(new RetryEnableRunnable(OfferAdapter.this, tva),
                            blockTime - now);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
