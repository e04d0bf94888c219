/*
 * Fills a recharge offer screen from background tasks and keeps a running cart over it. onCreate
 * reads the extras and services, builds one page per offer type with an empty list for each in
 * cartMap, then starts the balance, offer and SIM lookups. The tasks hand their JSON to the static
 * show methods, which put offers onto the page lists by category. updateCart keeps the selected
 * count and total in step with the selections. proceedToSummary sends the selected offers on, and
 * onActivityResult takes the recharged ones out of the cart. Failed replies go through
 * handleError, and a timer turns the banner pager.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.sync.PrepaidBannerObject;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.BestOffersRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.CustomerSpecialRechargeRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.GenericOperationRequest;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Prepaid recharge offers for one customer number (extra "payee_mobile_number"). Page 0 holds the
 * 121 (customer special) offers, the other pages the EShop catalogue by category; best offers fill
 * every page. Selected offers go to a cart, and the cart is paid on RechargeSummaryActivity, which
 * hands the recharged offers back under "listOfOffers". "isCrossPlatRecharge" marks a number of
 * the other operator: only the EShop catalogue is shown and the IDEA banners are used.
 */
public class OfferActivity extends ActivityBase implements MessageCallback {

	/**
	 * onActivityResult handles only this request code itself and passes every other code,
	 * including the image picks, to the superclass.
	 */
	static final int RECHARGE_SUMMARY_REQUEST_CODE = 1001;

	/**
	 * Title of the page that holds the 121 offers. showBestOffers also uses it as the fallback
	 * page. showOffers compares it exactly, but onMessage ignores case.
	 */
	private static final String TYPE_121 = "121 OFFER";

	ProgressDialog progressDialog;
	OfferPagerAdapter fragmentPagerAdapter;
	/** Page titles, one page per offer type, in tab order. */
	ArrayList<String> offers;
	String circleCode = "";
	String retailerId = "";
	String customerMobileNo = "";
	String payeeMobileNumber = "";
	/**
	 * Read once in onCreate. It decides the banner operator, which requests run, the operator
	 * field and the flag sent in the requests, and the page the screen opens on.
	 */
	boolean isCrossPlatRecharge = false;
	boolean offersLoaded = false;

	TextView balanceText;
	ProgressBar balanceProgress;
	ViewPager bannerPager;
	/**
	 * This is the banner adapter from the model package, which is a different class from the
	 * OfferPagerAdapter that holds the offer pages.
	 */
	com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferPagerAdapter bannerAdapter;
	Handler handler;
	Runnable autoScrollRunnable;
	private Timer scrollTimer;

	TabLayout offerTabs;
	private ViewPager offerPager;
	FloatingActionButton toggleHelper;
	private TextView cartCountText;
	private TextView cartTotalText;
	private Button proceedButton;

	RequestService networkClient;
	ApiRequests logoutService;
	KycService sessionPrefs;
	AnalyticsTracker analyticsTracker;
	Activity context;

	/** Offers shown on each page, keyed by page title. */
	private Map<String, List<OfferModel>> cartMap;
	/**
	 * Stays null when the rechargeUpgradeOffers config is unset or empty, so isUpgradeMode then
	 * returns false.
	 */
	private JSONArray upgradeOffers;
	/**
	 * Running cart figures. Only updateCart and refreshOffers change them, so any path that drops
	 * a selected offer must go through updateCart(price, false).
	 */
	private int selectedCount = 0;
	private double cartTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_offer, containerLayout);
		setTitle("Recharge");
		context = this;
		// A missing extra becomes "" so the title text, the requests and the ten digit check never
		// see null.
		payeeMobileNumber = getIntent().getStringExtra("payee_mobile_number");
		if (payeeMobileNumber == null) {
			payeeMobileNumber = "";
		}
		customerMobileNo = payeeMobileNumber;
		isCrossPlatRecharge = getIntent().getBooleanExtra("isCrossPlatRecharge", false);
		retailerId = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
		circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");

		// The order matters: sessionPrefs must exist before setUpOfferPages and loadOffers read
		// it, and cartMap must exist before any offer task puts offers into it.
		initFacades();
		initViews();
		setUpOfferPages();

		new FetchBalanceTask(this, this, false).execute();
		loadOffers();
		// The SIM lookup and its 4G prompt are only for the operator's own numbers.
		if (!isCrossPlatRecharge) {
			new SimInfoTask(this, this, payeeMobileNumber).execute();
		}
	}

	private void initFacades() {
		// Each service is looked up by a fixed key. The cast types must match what the locator
		// holds under that key.
		networkClient = (RequestService) ServiceLocator.getInstance(this).getService("SER_OFFER_FACDE");
		logoutService = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
		sessionPrefs = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
		analyticsTracker = AnalyticsTracker.getInstance(getApplicationContext());
		// An unset or unreadable mapping leaves upgrade mode off.
		String upgradeConfig = sessionPrefs.getConfig("rechargeUpgradeOffers");
		if (upgradeConfig != null && !upgradeConfig.isEmpty()) {
			upgradeOffers = JsonUtils.parseArray(upgradeConfig);
		}
	}

	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		balanceText = (TextView) findViewById(R.id.tvBalance);
		balanceProgress = (ProgressBar) findViewById(R.id.pbBalance);
		bannerPager = (ViewPager) findViewById(R.id.vpBanner);
		offerTabs = (TabLayout) findViewById(R.id.tlOfferTabs);
		offerPager = (ViewPager) findViewById(R.id.vpOffers);
		// The floating button is hidden until something is selected. updateCartViews shows it when
		// selectedCount is above zero.
		toggleHelper = (FloatingActionButton) findViewById(R.id.fabCart);
		cartCountText = (TextView) findViewById(R.id.tvCartCount);
		cartTotalText = (TextView) findViewById(R.id.tvCartTotal);
		proceedButton = (Button) findViewById(R.id.bProceed);
		TextView payeeText = (TextView) findViewById(R.id.tvPayeeNumber);
		payeeText.setText("Recharge for " + payeeMobileNumber);
		findViewById(R.id.ivRefreshOffers).setOnClickListener(new OfferRefreshClickListener(this));
		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceedToSummary();
			}
		});
		toggleHelper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceedToSummary();
			}
		});
		toggleHelper.hide();
		setupBannerSlider();
		// This runs before setUpOfferPages and only touches the cart views. It shows a count of 0,
		// the text "₹ 0" and a disabled proceed button.
		updateCartViews();
	}

	/**
	 * Builds one BestOfferFragment per offer type and ties the pages to the tabs.
	 */
	void setUpOfferPages() {
		// Both maps are filled in tab order. cartMap is a LinkedHashMap, so getOffers() returns
		// offers in the same order as the tabs.
		offers = new OfferTypeList(this);
		cartMap = new LinkedHashMap<String, List<OfferModel>>();
		for (int i = 0; i < offers.size(); i++) {
			cartMap.put(offers.get(i), new ArrayList<OfferModel>());
		}
		fragmentPagerAdapter = new OfferPagerAdapter(this, getSupportFragmentManager());
		for (int i = 0; i < offers.size(); i++) {
			fragmentPagerAdapter.addFragment(BestOfferFragment.newInstance(offers.get(i)), offers.get(i));
		}
		// The limit equals the page count, so the pager keeps every page fragment alive. That lets
		// refreshOffers and onActivityResult reach all pages through getItem.
		offerPager.setOffscreenPageLimit(offers.size());
		offerPager.setAdapter(fragmentPagerAdapter);
		offerTabs.setupWithViewPager(offerPager);
		// Other-operator numbers have no 121 offers, so they open on the catalogue.
		if (isCrossPlatRecharge) {
			// This assumes the catalogue is at index 1, right after the 121 page at index 0.
			offerPager.setCurrentItem(1);
		}
	}

	private void setupBannerSlider() {
		BannerOfferStore bannerStore = new BannerOfferStore(this);
		String operator = isCrossPlatRecharge ? "IDEA" : "RC";
		List<PrepaidBannerObject> banners = bannerStore.filterPrepaidBanners("", "MALE", operator);
		// With no banners the pager is hidden and no timer is made, so scrollTimer stays null.
		// onDestroy checks for that.
		if (banners.isEmpty()) {
			bannerPager.setVisibility(View.GONE);
			return;
		}
		bannerAdapter = new com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferPagerAdapter(this, banners, "", operator);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setCurrentItem(0);
		// The timer thread only posts to the handler, so the pager moves on the UI thread.
		handler = new Handler();
		autoScrollRunnable = new PagerScrollRunnable(this);
		scrollTimer = new Timer();
		// The first scroll comes after 100 ms, then one every 3000 ms, until onDestroy cancels the
		// timer.
		scrollTimer.schedule(new AutoScrollTask(this), 100, 3000);
	}

	/**
	 * 121 offers (page 0) and the EShop catalogue, or the best offers when the circle has them and
	 * the number is the operator's.
	 */
	private void loadOffers() {
		offersLoaded = false;
		// If the circle has best offers and the number is the operator's, one BestOffersTask
		// replaces both fetches. Otherwise the 121 fetch runs for the operator's own numbers, and
		// the catalogue fetch always runs.
		if (sessionPrefs.hasValue("bestOfferCircles") && !isCrossPlatRecharge) {
			new BestOffersTask(this, this, 0, true).execute();
			return;
		}
		if (!isCrossPlatRecharge) {
			new OffersFetchTask(this, this, 1, true).execute();
		}
		new OffersFetchTask(this, this, 2, true).execute();
	}

	/**
	 * Clears the cart and loads every page again.
	 */
	void refreshOffers() {
		// The count and total are reset before the lists are cleared. Otherwise the cleared
		// selections would stay counted.
		selectedCount = 0;
		cartTotal = 0;
		updateCartViews();
		for (int i = 0; i < offers.size(); i++) {
			cartMap.get(offers.get(i)).clear();
			Fragment page = fragmentPagerAdapter.getItem(i);
			if (page instanceof BestOfferFragment) {
				((BestOfferFragment) page).showLoading();
			}
		}
		loadOffers();
	}

	/**
	 * Refresh tapped on one page: page 0 reloads the 121 offers, any other page the catalogue.
	 */
	@Override
	public void onMessage(String offerType) {
		// Only the 121 page of an operator's own number reloads the 121 offers. A cross-platform
		// number reloads the catalogue even from the 121 page.
		if (TYPE_121.equalsIgnoreCase(offerType) && !isCrossPlatRecharge) {
			new OffersFetchTask(this, this, 1, true).execute();
		} else {
			new OffersFetchTask(this, this, 2, true).execute();
		}
	}

	// ---------------------------------------------------------------- requests

	/**
	 * The 121 offers of the payee, under the special recharge entity stored for the circle.
	 */
	JSONObject buildOffersRequest() {
		JSONObject metaInfo = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			JSONObject consumerReqInfo = new JSONObject();
			consumerReqInfo.put("circleId", circleCode);
			consumerReqInfo.put("channelName", "ESHOP");
			metaInfo.put("consumerReqInfo", consumerReqInfo);
			param.put("msisdn", payeeMobileNumber);
			param.put("retailerEtopNo", retailerId);
		} catch (JSONException e) {
			// A put failure is only logged. The request is still built from whatever was put
			// before the failure.
			AppLogger.errorWithThrowable(e);
		}
		// The last argument marks a cross-platform number: "Y" when isCrossPlatRecharge is set,
		// else "N".
		return new CustomerSpecialRechargeRequest(this, "121", metaInfo, param, new JSONObject(), isCrossPlatRecharge ? "Y" : "N").build();
	}

	/**
	 * The EShop catalogue for the subscriber's state and circle id from the state lookup.
	 */
	JSONObject buildStateCodeRequest(String state, String circleId) {
		JSONObject data = new JSONObject();
		try {
			data.put("state", state);
			data.put("circleId", circleId);
			data.put("circleCode", circleCode);
			data.put("msisdn", payeeMobileNumber);
			data.put("operator", isCrossPlatRecharge ? "IDEA" : "VODAFONE");
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		return new GenericOperationRequest(data, new JSONObject(), "getEshopRechargeCatalog").build();
	}

	JSONObject getRetailerDetails() {
		return new BestOffersRequest(payeeMobileNumber, circleCode).build();
	}

	/**
	 * The balance enquiry body for the logged-in retailer's ETOP number.
	 */
	JSONObject getRetailerEtopNo() {
		JSONObject retailerObj = new JSONObject();
		try {
			retailerObj.put("msisdn", "" + SecurePreferenceHelper.getSecureString(this, "retailerEtopNo"));
			retailerObj.put("userLoginId", "");
			retailerObj.put("userExtCode", "");
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		return retailerObj;
	}

	// ---------------------------------------------------------------- offers

	static void showOffers(OfferActivity activity, JSONArray catalog) throws JSONException {
		// Selected catalogue offers are taken out of the cart before their pages are cleared, so
		// the count and total stay right. The 121 page is left untouched.
		for (String page : activity.offers) {
			if (!TYPE_121.equals(page)) {
				for (OfferModel old : activity.cartMap.get(page)) {
					if (old.getSelected()) {
						activity.updateCart(old.getPrice(), false);
					}
				}
				activity.cartMap.get(page).clear();
			}
		}
		for (int i = 0; i < catalog.length(); i++) {
			JSONObject item = catalog.getJSONObject(i);
			String category = item.has("category") ? item.getString("category") : "";
			String type = activity.pageFor(category);
			// An item whose category matches no page is dropped, and so is one whose category
			// matches the 121 page. An item with no category is also dropped unless some page
			// title is "".
			if (type != null && !TYPE_121.equals(type)) {
				activity.cartMap.get(type).add(toOffer(item, type));
			}
		}
	}

	static void show121Offers(OfferActivity activity, JSONArray specialOffers) throws JSONException {
		// The 121 list is cleared and refilled without calling updateCart.
		List<OfferModel> page = activity.cartMap.get(TYPE_121);
		page.clear();
		for (int i = 0; i < specialOffers.length(); i++) {
			page.add(toOffer(specialOffers.getJSONObject(i), TYPE_121));
		}
		// The pop-up appears only when the session has "dynamicPopupCircle" and at least one 121
		// offer came back. It always shows the first offer.
		if (!page.isEmpty() && activity.sessionPrefs.hasValue("dynamicPopupCircle")) {
			showLinkedOffer(activity, page.get(0));
		}
	}

	/** The dynamic pop-up of the customer's first 121 offer: recharge it alone, or close it (kept as cancelled). */
	static void showLinkedOffer(OfferActivity activity, OfferModel offer) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dynamic_popup);
		((TextView) dialog.findViewById(R.id.short_msg)).setText(offer.getTitle() + " \u20b9" + offer.getPrice());
		((TextView) dialog.findViewById(R.id.msg)).setText(offer.getDescription());
		dialog.findViewById(R.id.btnRechargeNow).setOnClickListener(new OfferRechargeClickListener(activity, offer, dialog));
		dialog.findViewById(R.id.id_img_dialog_close).setOnClickListener(
				new ConfirmDialogClickListener(activity, dialog, SecurePreferenceHelper.getSecureString(activity, "retailerCode")));
		dialog.show();
	}

	/**
	 * Pages are not cleared here, so the best offers are added to whatever the lists already hold.
	 */
	static void showBestOffers(OfferActivity activity, JSONArray bestOffers) throws JSONException {
		for (int i = 0; i < bestOffers.length(); i++) {
			JSONObject item = bestOffers.getJSONObject(i);
			// A missing category, or one that matches no page, puts the item on the 121 page. For
			// example, "Data" goes to a page titled "DATA" when one exists, and to "121 OFFER"
			// otherwise.
			String category = item.has("category") ? item.getString("category") : TYPE_121;
			String type = activity.pageFor(category);
			activity.cartMap.get(type == null ? TYPE_121 : type).add(toOffer(item, type == null ? TYPE_121 : type));
		}
	}

	/** The page title matching a category, ignoring case; null when there is no such page. */
	private String pageFor(String category) {
		for (int i = 0; i < offers.size(); i++) {
			if (offers.get(i).equalsIgnoreCase(category)) {
				return offers.get(i);
			}
		}
		return null;
	}

	/**
	 * Missing or JSON-null fields become "", so the offer fields are never null. The price comes
	 * from "mrp", which updateCart later parses as a number.
	 */
	private static OfferModel toOffer(JSONObject item, String type) throws JSONException {
		OfferModel offer = new OfferModel("", optString(item, "title"), optString(item, "description"),
				optString(item, "validity"), optString(item, "mrp"), optString(item, "rechargeId"), false, type, "",
				optString(item, "offerCode"), optString(item, "campaign"));
		offer.setData(optString(item, "talkTime"));
		offer.setTerms(optString(item, "terms"));
		// The recharge sends the name as its csrType and the extra as its type (RechargeBaseTask).
		offer.setName(TYPE_121.equals(type) ? "121" : "ESHOP");
		offer.setExtra(offer.getName());
		return offer;
	}

	private static String optString(JSONObject item, String key) throws JSONException {
		return item.has(key) && !item.isNull(key) ? item.getString(key) : "";
	}

	/**
	 * Returns null before setUpOfferPages has built cartMap, or for a title that is not a page.
	 */
	List<OfferModel> getOffers(String type) {
		return cartMap == null ? null : cartMap.get(type);
	}

	/** Every offer on every page, in page order. */
	public List<OfferModel> getOffers() {
		// A new list is built on every call. Clearing it does not touch the page lists, but
		// changing an offer in it changes the page's offer.
		List<OfferModel> all = new ArrayList<OfferModel>();
		for (List<OfferModel> page : cartMap.values()) {
			all.addAll(page);
		}
		return all;
	}

	public Map<String, List<OfferModel>> getCartMap() {
		return cartMap;
	}

	public JSONArray getUpgradeOffers() {
		return upgradeOffers;
	}

	public boolean isUpgradeMode() {
		return upgradeOffers != null && upgradeOffers.length() > 0;
	}

	// ---------------------------------------------------------------- cart

	public int getSelectedCount() {
		return selectedCount;
	}

	/**
	 * A price that cannot be parsed is logged and counts as 0, but the count still changes. Adding
	 * "199" and then "49.5" gives a count of 2 and a total of 248.5, shown as "₹ 248.5".
	 */
	public void updateCart(String price, boolean add) {
		double amount = 0;
		try {
			amount = Double.parseDouble(price);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		if (add) {
			selectedCount++;
			cartTotal += amount;
		} else if (selectedCount > 0) {
			selectedCount--;
			cartTotal -= amount;
		}
		updateCartViews();
	}

	private void updateCartViews() {
		cartCountText.setText(String.valueOf(selectedCount));
		cartTotalText.setText("\u20b9 " + formatPrice(cartTotal));
		proceedButton.setEnabled(selectedCount > 0);
		if (selectedCount > 0) {
			toggleHelper.show();
		} else {
			toggleHelper.hide();
		}
	}

	/**
	 * A recharge needs a ten digit payee number and at least one offer.
	 */
	boolean canRecharge(ArrayList<OfferModel> list) {
		// The number is trimmed before it is checked. "9876543210" passes, but "98765 43210" or a
		// nine digit number shows the toast instead.
		if (payeeMobileNumber == null || !payeeMobileNumber.trim().matches("\\d{10}")) {
			showToast("Please enter a valid mobile number");
			return false;
		}
		if (list == null || list.isEmpty()) {
			showToast("Please select at least one offer");
			return false;
		}
		return true;
	}

	private void proceedToSummary() {
		ArrayList<OfferModel> selected = new ArrayList<OfferModel>();
		for (OfferModel offer : getOffers()) {
			// Offers come in page order. An offer that is already in the list, by contains, is not
			// added again.
			if (offer.getSelected() && !selected.contains(offer)) {
				selected.add(offer);
			}
		}
		if (canRecharge(selected)) {
			Intent intent = new Intent(this, RechargeSummaryActivity.class);
			intent.putParcelableArrayListExtra("rechargeList", selected);
			intent.putExtra("payee_mobile_number", payeeMobileNumber);
			intent.putExtra("isCrossPlatRecharge", isCrossPlatRecharge);
			startActivityForResult(intent, RECHARGE_SUMMARY_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RECHARGE_SUMMARY_REQUEST_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				// The summary hands back its list; those offers leave the cart.
				ArrayList<OfferModel> handled = data.getParcelableArrayListExtra("listOfOffers");
				if (handled != null) {
					for (OfferModel done : handled) {
						for (OfferModel offer : getOffers()) {
							if (offer.getSelected() && offer.getPrice() != null && offer.getPrice().equals(done.getPrice())
									&& offer.getTitle() != null && offer.getTitle().equals(done.getTitle())) {
								offer.setSelected(false);
								updateCart(offer.getPrice(), false);
							}
						}
					}
				}
				// Every page is told the recharge succeeded, and the balance is fetched again
				// because it has changed.
				for (int i = 0; i < offers.size(); i++) {
					Fragment page = fragmentPagerAdapter.getItem(i);
					if (page instanceof BestOfferFragment) {
						((BestOfferFragment) page).updateOffers("SUCCESS");
					}
				}
				new FetchBalanceTask(this, this, false).execute();
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ---------------------------------------------------------------- SIM details

	/**
	 * Text for the SIM prompt, e.g. "Prepaid 3G SIM in a 4G handset".
	 */
	static String resolveSimType(OfferActivity activity, String msisdnType, String handsetType) {
		// A null or empty type becomes "Prepaid". For example, null with "4g" gives "Prepaid 3G
		// SIM in a 4G handset", and "Postpaid" with "3G" gives "Postpaid SIM".
		String type = msisdnType == null || msisdnType.isEmpty() ? "Prepaid" : msisdnType;
		if (handsetType != null && handsetType.equalsIgnoreCase("4G")) {
			return type + " 3G SIM in a 4G handset";
		}
		return type + " SIM";
	}

	/**
	 * Offers the 4G SIM upgrade: proceeding records the click and opens the customer update,
	 * cancelling records the refusal.
	 */
	static void applySimDetails(OfferActivity activity, String simType, String handsetType) {
		// A dialog is not shown on a finishing activity, because a reply can arrive after the
		// screen has started to close.
		if (activity.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_4g_sim_offer);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The dialog cannot be cancelled, so the retailer has to press one of its two buttons, and
		// each button records its choice with the retailer code.
		dialog.setCancelable(false);
		TextView message = (TextView) dialog.findViewById(R.id.tv_4g_sim_message);
		message.setText("Customer has a " + simType + ". Upgrade to a 4G SIM now?");
		dialog.findViewById(R.id.b_4g_sim_upgrade).setOnClickListener(
				new CrossPlatConfirmClickListener(activity, dialog, SecurePreferenceHelper.getSecureString(activity, "retailerCode")));
		dialog.findViewById(R.id.b_4g_sim_later).setOnClickListener(
				new SecondaryConfirmClickListener(activity, dialog, SecurePreferenceHelper.getSecureString(activity, "retailerCode")));
		dialog.show();
	}

	// ---------------------------------------------------------------- messages

	/**
	 * A new version message goes to the upgrade dialogs; the three offer messages get a dialog
	 * whose button moves to the catalogue or home; anything else an alert that may close the
	 * screen.
	 */
	static void handleError(OfferActivity activity, String data, Response response) {
		if (activity.isFinishing()) {
			return;
		}
		// A null message becomes "". An empty message then falls through every branch, and no
		// dialog is shown.
		String message = response.getMessage() == null ? "" : response.getMessage();
		if (message.contains("There is a new version available.")) {
			SharedCacheStore cacheStore = SharedCacheStore.getInstance();
			cacheStore.load(data);
			// The reply data is loaded into the shared cache so its upgrade fields can be read.
			// "major" gets the titled dialog with the description, and any other value gets the
			// plain upgrade dialog.
			String upgrade = cacheStore.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, data, message, cacheStore.getString("description"));
			} else {
				new UpgradeManager().showUpgradeDialog(activity, data, message);
			}
		} else if (message.equalsIgnoreCase("No best offers at present. Please check the open market offers")
				|| message.equalsIgnoreCase("We are facing connectivity issues. Please try again or check open market offers")
				|| message.equalsIgnoreCase("The mobile number entered is Invalid. Please check the number and try again")) {
			Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_offer_message);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			((TextView) dialog.findViewById(R.id.tv_offer_message)).setText(message);
			dialog.findViewById(R.id.b_offer_message_ok).setOnClickListener(new DialogButtonListener(activity, message, dialog));
			dialog.show();
		} else if (!message.isEmpty()) {
			new CustomAlertDialog(activity, "", message, new ErrorDialogCallback(activity, message),
					new DialogButton[] { DialogButton.OK }).show();
		}
	}

	void showMessageOnUi(String message) {
		if (!isFinishing()) {
			new CustomAlertDialog(this, "", message, new NoOpDialogCallback(this), new DialogButton[] { DialogButton.OK }).show();
		}
	}

	// ---------------------------------------------------------------- images and permissions

	static void pickImage(OfferActivity activity, int requestCode, ImageSource source) {
		Intent intent;
		// The result returns to onActivityResult under the caller's code, and since that is not
		// the summary code, it goes to the superclass.
		if (source == ImageSource.GALLERY) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	void retryPermission() {
		// The location permission is requested again with request code 1.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
	}

	@Override
	protected void onDestroy() {
		if (scrollTimer != null) {
			// Cancelling stops AutoScrollTask from posting to the handler after the activity is
			// gone.
			scrollTimer.cancel();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			// A dialog that is still showing is dismissed before the window goes.
			progressDialog.dismiss();
		}
		// The Glide cache is cleared on a new thread so the UI thread is not held up.
		new Thread(new ClearGlideCacheTask(this)).start();
		super.onDestroy();
	}

	/** Prices print without a trailing ".0": 199.0 shows as "199", 199.5 as "199.5". */
	private static String formatPrice(double amount) {
		if (amount == Math.floor(amount)) {
			return String.valueOf((long) amount);
		}
		return String.valueOf(amount);
	}
}
