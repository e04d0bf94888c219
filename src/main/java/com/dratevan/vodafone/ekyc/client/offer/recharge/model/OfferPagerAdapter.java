/*
 * Backs a ViewPager with one image page per PrepaidBannerObject, tagging each image with its item
 * and a PagerItemClickListener that drives the recharge flow. The adapter also holds the state its
 * package helpers share: the activity, offer code, selected amount, remaining wait time, retry
 * minutes, the mPIN dialog and an optional RechargeListener. Construction sets the channel fields
 * from the operator, then fetches services and the retry setting through ServiceLocator. Each
 * dialog helper pairs a CustomAlertDialog with the callback class that handles its buttons.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.PrepaidBannerObject;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import org.json.me.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class OfferPagerAdapter extends PagerAdapter {

	private KycService activationFacade;
	RequestService offerFacade;
	RechargeListener rechargeListener;

	private LayoutInflater inflater;
	/**
	 * Written by PagerItemClickListener from the tapped item's amount; 0 means no amount, which
	 * skips the wait and confirmation checks.
	 */
	int selectedAmount = 0;
	/**
	 * Wait time left before a retry, split into the minute and second parts of the difference and
	 * read back by RegistrationPromptCallback.
	 */
	long remainingMinutes = 0, remainingSeconds = 0;
	ArrayList<CustomerDataStore> pagerItems = new ArrayList<CustomerDataStore>();
	String channel = "ESHOP";
	String ideaFlag = "N";
	List<PrepaidBannerObject> items;
	Activity activity;
	PrepaidBannerObject selectedItem;
	private TimingHelper settings;

	AnalyticsTracker errorHandler;
	String offerCode;

	private String operator;
	private String rechargeTimeOut;
	/**
	 * Last entry of the rechargeTimeOut config array, used inside HomeRedirectCallback's message
	 * texts; stays null if the config is empty or fails to parse.
	 */
	String retryMinutes;

	public OfferPagerAdapter(final Activity activity, final List<PrepaidBannerObject> items, final String offerCode,
			final String operator) {
		this.items = items;
		this.activity = activity;

		this.selectedItem = new PrepaidBannerObject();

		this.settings = TimingHelper.getInstance(this.activity);
		this.errorHandler = AnalyticsTracker.getInstance(this.activity);
		this.offerCode = offerCode;
		this.operator = operator;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// operator must be non-null, since equalsIgnoreCase is called on it; any value other than
		// this constant gets the ESHOP channel and flag N.
		if (operator.equalsIgnoreCase("IDEA")) {
			this.channel = "IDEA";
			this.ideaFlag = "Y";

		} else {
			this.channel = "ESHOP";
			this.ideaFlag = "N";
		}

		// Runs last because it needs activity to reach ServiceLocator; each service is fetched
		// only while its field is still null.
		loadConfig();
	}

	private void loadConfig() {
		
		if (this.activationFacade == null) {
			this.activationFacade = (KycService) ServiceLocator.getInstance(this.activity)
					.getService("SER_ACTIVATION_FACDE");
		}
		
		if (this.offerFacade == null) {
			this.offerFacade = (RequestService) ServiceLocator.getInstance(this.activity)
					.getService("SER_OFFER_FACDE");
		}

		// A null config value makes isEmpty throw, which the catch below logs, leaving
		// retryMinutes null.
		this.rechargeTimeOut = this.activationFacade.getConfig("rechargeTimeOut");

		try {
			if (!rechargeTimeOut.isEmpty()) {
				// For a config of ["5","10"] the loop leaves retryMinutes at "10"; an empty array
				// leaves it unchanged.
				final JSONArray codes = JsonUtils.parseArray(rechargeTimeOut);

				if (codes != null) {

					final int codeCount = codes.length();
					// The last entry of the configured list wins
					for (int i = 0; i < codeCount; i++) {
						this.retryMinutes = codes.getString(i);
					}

				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		// Inflated without attaching, then added to the container explicitly; the returned view is
		// the page key that isViewFromObject compares by identity.
		final View v = this.inflater.inflate(R.layout.pager_item, container, false);
		final ImageView imageView = (ImageView) v.findViewById(R.id.img_pager_item);

		// The bitmap is decoded only when the item has an image file; otherwise the image keeps
		// what the layout gives it.
		if ((this.items.get(position).getImageFile() != null)
				&& (this.items.get(position).getImageFile().getAbsolutePath() != null)) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(this.items.get(position).getImageFile().getAbsolutePath()));
		}
		// PagerItemClickListener reads the item back from this tag, so the tag must stay a
		// PrepaidBannerObject.
		imageView.setTag(this.items.get(position));
		imageView.setOnClickListener(new PagerItemClickListener(this));

		container.addView(v);

		return v;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public void showAlert(final String msg) {
		try {
			final DialogButton[] buttons = new DialogButton[] { DialogButton.OK, DialogButton.CANCEL };
			// OK and CANCEL buttons; RegistrationPromptCallback acts only on proceed, and any
			// failure building or showing the dialog is logged.
			final SyncCallback callback = new RegistrationPromptCallback(this, msg);
			final CustomAlertDialog dialog = new CustomAlertDialog(this.activity, "", msg, callback, buttons);
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == ((View) object);
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Set by BothOptionsCallback when the mPIN dialog opens and dismissed by MpinEntryListener
	 * after a non-blank entry.
	 */
	MpinDialog confirmDialog;

	void showConfirmDialog(final String msg, final PrepaidBannerObject item) {
		try {
			final DialogButton[] buttons = new DialogButton[] { DialogButton.BOTH };
			final SyncCallback callback = new BothOptionsCallback(this, item);
			final CustomAlertDialog dialog = new CustomAlertDialog(this.activity, "", msg, callback, buttons);
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	void showOkDialog(final String msg, final boolean isFromErrorDialog) {
		try {
			final DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			// With isFromErrorDialog true, HomeRedirectCallback does nothing on OK; with false it
			// opens the home screen.
			final SyncCallback callback = new HomeRedirectCallback(this, msg, isFromErrorDialog);
			final CustomAlertDialog dialog = new CustomAlertDialog(this.activity, "", msg, callback, buttons);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * When set, MpinEntryListener hands confirmed recharges here instead of starting
	 * CustomerSpecialRechargeTask.
	 */
	public void setRechargeListener(final RechargeListener rechargeListener) {
		this.rechargeListener = rechargeListener;
	}
}
