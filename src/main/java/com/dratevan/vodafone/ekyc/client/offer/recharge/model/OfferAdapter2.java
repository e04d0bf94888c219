/*
 * Feeds a list of recharge offers into a RecyclerView and builds each card's click behavior.
 * bindOffer fills in the title, description, days, price and commission, styles the price button
 * from the offer's selected flag, and wires the card and the button to helper listeners. Those
 * listeners share this adapter's fields: activity, dialogShown and offerFacade.
 * OfferSelectListener drives selection. It calls showErrorDialog when a block is active, and uses
 * findUpgradeOffer and showUpgradeDialog when the host is in upgrade mode. The listeners redraw
 * through the adapter, so the offer models, not the views, carry the selection and expand state.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.List;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class OfferAdapter2 extends RecyclerView.Adapter<OfferViewHolder> {

    /**
     * Backing list, kept as given; getItemCount and bindOffer index straight into it.
     */
    private List<OfferModel> offers;
    /**
     * Shared image for every card; when null, each card falls back to the default offer drawable.
     */
    private Bitmap offerImage;
    /**
     * Fixed button sets for CustomAlertDialog; okOnly gives the error alert a single OK button.
     */
    private final static DialogButton[] okOnly = new DialogButton[]{DialogButton.OK};
    private final static DialogButton[] bothOptions = new DialogButton[]{DialogButton.BOTH};
    Activity activity;
    /**
     * Set by OfferSelectListener while an offer's block time still lies ahead, and cleared by a
     * later click that finds no block; while set, bindOffer skips restyling selected offers.
     */
    Boolean dialogShown = false;
    boolean ignoreClick = false;
    /**
     * Service looked up by key in the constructor; OfferSelectListener asks it for an offer's
     * block time.
     */
    RequestService offerFacade;
    /**
     * Analytics tracker; showErrorDialog reports failures to it.
     */
    private AnalyticsTracker session;

    /**
     * Looks up the offer service and the tracker through the activity; cards show the default
     * image because offerImage stays null.
     */
    public OfferAdapter2(Activity activity, List<OfferModel> offers) {

        this.offers = offers;
        this.activity = activity;
        if (offerFacade == null) {
            offerFacade = (RequestService) ServiceLocator.getInstance(activity).getService("SER_OFFER_FACDE");
        }
        session = AnalyticsTracker.getInstance(activity.getApplicationContext());
    }

    /**
     * Runs the two-argument constructor first, then sets the shared card image; the service lookup
     * runs again only if the first one returned null.
     */
    public OfferAdapter2(Activity activity, List<OfferModel> offers, Bitmap offerImage) {
        this(activity, offers);
        this.offerImage = offerImage;
        if (offerFacade == null) {
            offerFacade = (RequestService) ServiceLocator.getInstance(activity).getService("SER_OFFER_FACDE");
        }
        session = AnalyticsTracker.getInstance(activity.getApplicationContext());
    }


    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createOfferViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder offersViewHolder, int i) {
        bindOffer(offersViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Inflates one card without attaching it, because RecyclerView attaches the view itself; the
     * view type i is ignored since every card uses one layout.
     */
    public OfferViewHolder createOfferViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_offer_item, viewGroup, false);
        OfferViewHolder offerVh = new OfferViewHolder(v);
        return offerVh;

    }

    /**
     * Runs for each visible position and again after every notify call; holders are recycled, so
     * each value set here overwrites what the previous offer left on the views.
     */
    public void bindOffer(OfferViewHolder offerVh, final int i) {
        OfferModel offer = offers.get(i);
        if (offerImage != null) {
            offerVh.offerImage.setImageBitmap(offerImage);
        } else {
            offerVh.offerImage.setBackgroundResource(R.drawable.default_offer_121_image);
        }
        offerVh.title.setText(offer.getTitle());
        offerVh.description.setText(offer.getDescription());

        // Line count is only known after layout, so the Read More check runs as a posted task
        // rather than inline.
        offerVh.description.post(new ReadMoreRunnable(this, offerVh));

        // Empty days hide the label; days "30" shows "30 days".
        if (offer.getDays() != null && offer.getDays().isEmpty()) {
            offerVh.daysLabel.setVisibility(View.GONE);
        } else {
            offerVh.daysLabel.setVisibility(View.VISIBLE);
            offerVh.daysLabel.setText(offer.getDays() + " days");
        }
        offerVh.priceButton.setText("\u20b9" + offer.getPrice());
        offerVh.priceButton.setTag(i);
        // Commission section
        String circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        // Blank terms, or no circle code, hide the line. Terms containing "pct" in any case become
        // a percentage, e.g. "10pct" gives "Commission : 10 %". Digits with dots become a currency
        // amount, e.g. "12.5". Anything else is shown as is.
        if (offer.getTerms() == null || offer.getTerms().trim().equalsIgnoreCase("") || circleCode == null || circleCode.equalsIgnoreCase("")) {
            offerVh.commissionText.setVisibility(View.GONE);
        } else {
            offerVh.commissionText.setVisibility(View.VISIBLE);
            if (offer.getTerms().toLowerCase().contains("pct")) {
                if (circleCode != null && ! circleCode.equalsIgnoreCase("")) {
                    if (circleCode.equalsIgnoreCase("9")) {
                        offerVh.commissionText.setText("Commission : " + offer.getTerms().toLowerCase().replace("pct", " ") + "%");
                    } else {
                        offerVh.commissionText.setText("Commission : " + offer.getTerms().toLowerCase().replace("pct", " ") + "%");
                    }
                }
            } else {
                // Dots are removed before matching, so "12.5" passes and so does "1.2.3"; a sign
                // or a space fails and falls through to the plain text form.
                if (offer.getTerms().replace(".", "").matches("[0-9]+")) {
                    if (circleCode != null && ! circleCode.equalsIgnoreCase("")) {
                        if (circleCode.equalsIgnoreCase("9")) {
                            offerVh.commissionText.setText("Commission : \u20b9 " + offer.getTerms());
                        } else {
                            offerVh.commissionText.setText("Commission : \u20b9 " + offer.getTerms());
                        }
                    }
                } else {
                    if (circleCode != null && ! circleCode.equalsIgnoreCase("")) {
                        if (circleCode.equalsIgnoreCase("9")) {
                            offerVh.commissionText.setText("Commission : " + offer.getTerms());
                        } else {
                            offerVh.commissionText.setText("Commission : " + offer.getTerms());
                        }
                    }

                }
            }
        }

        // Selected styling is applied only when no block alert is pending; otherwise the button
        // keeps whatever style it already had.
        if (offer.getSelected()) {
            if (! dialogShown) {
                offer.setSelected(true);
                offerVh.priceButton.setSelected(true);
                offerVh.priceButton.setTextColor(Color.WHITE);
                offerVh.priceButton.setBackgroundResource(R.drawable.offer_button_selected_style);
            }
        } else {
            offer.setSelected(false);
            offerVh.priceButton.setSelected(false);
            offerVh.priceButton.setTextColor(Color.BLACK);
            offerVh.priceButton.setBackgroundResource(R.drawable.offer_button_unselected_style);
        }

        // Text View Read More and Read less text
        if (offer.getFeatured()) {
            // The featured flag serves as the expanded state: ReadMoreClickListener flips it, and
            // here it chooses full text or a single line.
            offerVh.description.setMaxLines(Integer.MAX_VALUE);
            offerVh.readMoreText.setText("Read Less");
        } else {
            offerVh.description.setMaxLines(1);
            offerVh.readMoreText.setText("Read More");
        }

        // The position lets the toggle redraw only this card. The runnable posted above runs after
        // this line, so when the text fits on one line its null listener replaces this one.
        offerVh.container.setOnClickListener(new ReadMoreClickListener(this, offer, i));

        // A new listener on every bind captures this offer and holder, so a recycled holder never
        // acts on a stale offer.
        OfferSelectListener selectListener = new OfferSelectListener(this, offer, offerVh);
        offerVh.priceButton.setOnClickListener(selectListener);

    }

    /**
     * Shows a one-button alert with an empty title; any failure while building or showing it is
     * reported and logged rather than thrown.
     */
    void showErrorDialog(final String message) {
        try {
            DialogButton[] dialogBoxOptions = okOnly;
            // The callback does nothing, so OK only closes the alert.
            SyncCallback callback = new OfferDialogCallback(this);
            CustomAlertDialog errorDialog = new CustomAlertDialog(activity, "", message, callback, dialogBoxOptions);
            errorDialog.show();
        } catch (Exception e) {
            session.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Offers an upgrade in place of the chosen offer. The dialog is not cancelable, so the user
     * must leave through the add button, which takes the upgrade, or the close icon, which keeps
     * the chosen offer; both close the popup and redraw the list.
     */
    void showUpgradeDialog(final OfferModel upgradeOffer, final OfferModel selectedOffer) {
        try {
            // Skips the popup when the activity is finishing, since showing a dialog on a
            // finishing activity can throw a window error.
            if (! activity.isFinishing()) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dynamic_popup); // Responsible for popup layout

                // A transparent window at full screen size lets the popup layout draw its own
                // frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                RelativeLayout retention_layout = (RelativeLayout) dialog.findViewById(R.id.retention_popup_layout);
                // The layout's retention section is shown and reused here to present the upgrade.
                retention_layout.setVisibility(View.VISIBLE);

                ImageView retention_popup_image = (ImageView) dialog.findViewById(R.id.id_img_retention);
                retention_popup_image.setImageResource(R.drawable.upgrade_plan);


                TextView tvCommission = (TextView) dialog.findViewById(R.id.tvCommission);
                TextView tvShortMsg = (TextView) dialog.findViewById(R.id.short_msg);
                TextView tvMsg = (TextView) dialog.findViewById(R.id.msg);
                Button btnAdd = (Button) dialog.findViewById(R.id.btnRechargeNow);
                btnAdd.setText("Add to Cart");
                ImageView btnClose = (ImageView) dialog.findViewById(R.id.id_img_dialog_close);

                String commssion = upgradeOffer.getTerms();
                // "5pct" reads "Commission : 5%". This check is case-sensitive, unlike the one in
                // bindOffer.
                tvCommission.setText("Commission : " + (upgradeOffer.getTerms().contains("pct") ? upgradeOffer.getTerms().replace("pct", "%") : commssion));//Adding '%' to commission when 'pct' present
                tvMsg.setText(upgradeOffer.getDescription());
                String shortMsgStr;
                try {
                    // Both prices are parsed as doubles and the difference is cut to an int: 249
                    // over 199 gives "JUST SPEND ₹50 MORE", and 249 over 199.5 gives 49. Any parse
                    // failure falls back to the upgrade's title.
                    int priceDiff = (int) (Double.valueOf(upgradeOffer.getPrice()) - Double.valueOf(selectedOffer.getPrice()));
                    shortMsgStr = "JUST SPEND \u20b9" + priceDiff + " MORE";
                } catch (Exception e) {
                    shortMsgStr = upgradeOffer.getTitle();
                }

                tvShortMsg.setText(shortMsgStr);

                btnAdd.setOnClickListener(new AddToCartListener(this, upgradeOffer, dialog));

                btnClose.setOnClickListener(new BuyNowListener(this, selectedOffer, dialog));
                dialog.show();
            }
        } catch (Exception e) {
            // Any failure, such as a missing view, is logged and no popup appears.
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Maps the selected price to an upgrade price through the activity's upgrade table, where each
     * entry's "mrp" points to its "upgradeOffer". It then returns the first offer with that price,
     * or null when nothing matches or the JSON cannot be read.
     */
    OfferModel findUpgradeOffer(String selectedOfferaLabel) {
        JSONArray upgradeOffers;
        try {
            if (activity instanceof OfferActivity) {
                upgradeOffers = ((OfferActivity) activity).getUpgradeOffers();
            } else {
                upgradeOffers = null;
            }
            String upgradePrice = "";
            for (int i = 0; i < upgradeOffers.length(); i++) {
                JSONObject jsonObj = new JSONObject(upgradeOffers.get(i).toString());
                // This is a case-insensitive string match, so "199" matches "199" but not "199.0".
                if (jsonObj.get("mrp").toString().equalsIgnoreCase(selectedOfferaLabel)) {
                    upgradePrice = jsonObj.get("upgradeOffer").toString();
                    break;
                }
            }

            // The activity's list is searched before this adapter's, so a match there wins.
            List<OfferModel> offersPresent = ((OfferActivity) activity).getOffers();
            for (int j = 0; j < offersPresent.size(); j++) {
                OfferModel offerModel = offersPresent.get(j);
                if (offerModel.getPrice().equalsIgnoreCase(upgradePrice)) {
                    return offerModel;
                }
            }
            for (int j = 0; j < offers.size(); j++) {
                OfferModel offerModel = offers.get(j);
                if (offerModel.getPrice().equalsIgnoreCase(upgradePrice)) {
                    return offerModel;
                }
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
