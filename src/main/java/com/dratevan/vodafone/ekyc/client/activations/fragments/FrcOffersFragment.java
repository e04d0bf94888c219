/*
 * Shows the recharge-offer step of an activation: a list of offers passed in through the arguments
 * and, in FRC mode, a banner pager that scrolls itself. The arguments set FRC or SRC mode, where a
 * blank mPIN gives FRC. onCreateView filters age-targeted offers, then sets the title, banners and
 * buttons for that mode. Choosing an offer either opens an mPIN dialog whose callback routes
 * onward or goes straight to a consent screen, and a confirmed banner takes the same paths through
 * onRechargeConfirmed. The chosen offer is handed on by replacing the contents of the shared list
 * from MainActivationsActivity.initServices(), and the next screen replaces this one on the
 * "activation" back stack.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.adapter.OfferAdapter;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferPagerAdapter;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeListener;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.sync.PrepaidBannerObject;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class FrcOffersFragment extends Fragment implements
		View.OnClickListener, RechargeListener {
	
	private RecyclerView offersList;
	private OfferAdapter offersAdapter;
	LinearLayoutManager layoutManager;

	/**
	 * Backing list for offersAdapter. initModel creates it empty and onCreateView fills it once,
	 * so the adapter shows whatever ends up here.
	 */
	private List<OfferModel> offers;

	Context context;
	
	private AbsListView.LayoutParams layoutParams;
	private SimpleDateFormat dateFormat;

	private KycService activationService;
	private KycApplication activationState;
	private String backStackName = "activation";
	private boolean isSubConsent = false;
	/**
	 * Never null once onCreateView has read the arguments. An empty string means no PIN was passed
	 * in.
	 */
	private String mPin = "";
	/**
	 * FRC, SRC, or null when there were no arguments. It picks the title, decides whether banners
	 * load, and decides how the Next button routes.
	 */
	private String rcType;
	private Button nextButton, skipButton;
	private TextView emptyView;
	MpinDialog mpinDialog;
	BannerOfferStore offerStore;
	/**
	 * Read from the IS_SRC secure preference. When true it forces rcType to SRC and makes Next ask
	 * for an mPIN even in SRC mode.
	 */
	boolean isSrc;
	List<PrepaidBannerObject> banners;

	OfferPagerAdapter bannerAdapter;
	ViewPager bannerPager;

	/**
	 * Package-visible so BannerScrollTask can reach them. Only setupBannerSlider assigns handler
	 * and scrollRunnable, so both stay null outside FRC mode.
	 */
	Handler handler;
	Runnable scrollRunnable;
	private Timer scrollTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parser for subscriber DOB strings in day/month/year form. getAgeInYears and loadBanners
		// both use it, so onCreate must run before onCreateView, which the fragment lifecycle
		// ensures.
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		initActivationService();
	}

	/**
	 * Looks up the activation service only while the field is null, so it survives view
	 * recreation. activationState is re-read from AppState on every call.
	 */
	private void initActivationService() {
		if (this.activationService == null) {
			this.activationService = (KycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}

		activationState = AppState.customerModel;
	}

	public static FrcOffersFragment newInstance(List<OfferModel> offers,
			final boolean isSubConsent) {
		return newInstanceWithPin(offers, isSubConsent, "");
	}

	/**
	 * mPin must be non-null because it is trimmed. The offers are copied into an ArrayList so they
	 * fit in the Bundle as a parcelable list. A blank or whitespace-only PIN gives RC_TYPE FRC and
	 * any other PIN gives SRC.
	 */
	public static FrcOffersFragment newInstanceWithPin(List<OfferModel> offers,
			final boolean isSubConsent, final String mPin) {
		FrcOffersFragment f = new FrcOffersFragment();
		ArrayList<OfferModel> recentActivationOfferList = new ArrayList<OfferModel>(
				offers);
		final Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("frc_list", recentActivationOfferList);
		bundle.putBoolean("isSUBCONSENT", isSubConsent);
		bundle.putString("RC_TYPE", "".equals(mPin.trim()) ? "FRC" : "SRC");
		bundle.putString("mPin", mPin);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frc_offers_layout, container,
				false);
		context = getActivity();
		isSrc = SecurePreferenceHelper.getSecureBoolean(context, "IS_SRC");
		offerStore = new BannerOfferStore(context);
		Activity activity = getActivity();
		// The step indicator is hidden while this screen is up; openConsentScreen shows it again.
		if (activity instanceof MainActivationsActivity) {
			((MainActivationsActivity) activity).getStepsContainer().setVisibility(
					View.GONE);
		}

		// initModel must run before bindViews, because bindViews attaches the offersAdapter that
		// initModel creates.
		initModel();
		bindViews(view);
		session = TimingHelper.getInstance(context);
		final Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("frc_list")) {

			ArrayList<OfferModel> frcOffer = bundle
					.getParcelableArrayList("frc_list");
			AppLogger.debug("frcOffers : " + frcOffer);
			if (frcOffer != null && frcOffer.size() > 0) {
				AppLogger.debug("frcOffers in if condition : " + frcOffer );
				// With the amazonPrimeLive flag set, each offer coded "age" is kept only if the
				// customer's age falls inside its campaign range. All other offers pass through
				// unchanged.
				if (activationService.hasValue("amazonPrimeLive")) {
					
					for (int i=0; i<frcOffer.size(); i++) {
						OfferModel frcOfferModel = frcOffer.get(i);
						if (frcOfferModel.getOfferCode().equalsIgnoreCase("age")) {
							String age_campaign = frcOfferModel.getCampaign();
							int startAge = 0, endAge = 0;
							if (age_campaign != null && !age_campaign.isEmpty()) {
								// The campaign is read as start-end, so 18-25 gives startAge 18
								// and endAge 25. A missing or empty campaign leaves both at 0, so
								// no positive age matches it.
								String[] age = age_campaign.split("-");
								startAge = Integer.parseInt(age[0]);
								endAge = Integer.parseInt(age[1]);
							}
							// An age of 0 means the age is unknown or could not be parsed, and
							// such age offers are dropped.
							if (getAgeInYears() > 0) {
								// A match is highlighted and swapped to the front, as with age 22
								// against 18-25. The offer that was at index 0 moves to index i
								// and is not checked again, since index 0 was already visited.
								if (startAge <= getAgeInYears() && endAge >= getAgeInYears()) {
									frcOfferModel.setHighlighted(true);
									Collections.swap(frcOffer, i,0);
								} else {
									frcOfferModel.setHighlighted(false);
									frcOffer.remove(frcOfferModel);
									// Stepping back makes the next pass look at the element that
									// shifted into index i after the removal.
									i--;
								}
							} else {
								frcOfferModel.setHighlighted(false);
								frcOffer.remove(frcOfferModel);
								i--;
							}
						}
					}
					offers.addAll(frcOffer);
				} else {
					offers.addAll(frcOffer);
				}
			}

			isSubConsent = bundle.getBoolean("isSUBCONSENT");

			rcType = bundle.getString("RC_TYPE");
			// The IS_SRC preference overrides the type taken from the arguments.
			rcType = isSrc ? "SRC" : rcType;
			mPin = bundle.getString("mPin") == null ? "" : bundle
					.getString("mPin");
		}

		offersAdapter = new OfferAdapter(context, offers, getActivity());
		layoutManager = new LinearLayoutManager(getActivity());
		offersList.setLayoutManager(layoutManager);
		offersList.setAdapter(offersAdapter);
		AppLogger.debug("lvFrcOffers" + offers.size()); 
		
		 // Only FRC mode builds the banner slider, so handler, scrollRunnable and scrollTimer stay
		 // null in the other modes.
		 if ("FRC".equals(rcType)) {
			getActivity().setTitle(
					getResources().getString(R.string.frc_title_1));
			loadBanners();
			setupBannerSlider();
			if (activationService
					.hasValue("frcInterimCircles")) {
				String frc_status = activationState.getFrcStatus();
				AppLogger.info("FRCFragment FRC Status : " + frc_status);
				// Skip is hidden when the FRC status is FAIL, null, empty or the literal text
				// "null". The null and empty test comes before the last clause, so
				// equalsIgnoreCase is never called on null.
				if ((frc_status != null && !frc_status.isEmpty() && frc_status
						.equalsIgnoreCase("FAIL")) || (frc_status == null || frc_status.isEmpty()) || frc_status.equalsIgnoreCase("null")) {
					skipButton.setVisibility(View.GONE);
				}
			}
		} else if ("SRC".equals(rcType)) {
			getActivity().setTitle(getResources().getString(R.string.src_title));
			// A zero height removes the banner area in SRC mode without changing the pager's
			// visibility.
			bannerPager.getLayoutParams().height = 0;
			if (offers.size() == 0) {
				offersList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView
						.setText("We couldn’t find any SR for you. Please click on Next or Skip to proceed");
			}
		} else {
			getActivity().setTitle(getResources().getString(R.string.frc_title));
		}

		return view;
	}

	/**
	 * Starts with an empty list and an adapter over it. onCreateView later fills the list and
	 * attaches a new adapter.
	 */
	private void initModel() {
		offers = new ArrayList<OfferModel>();
		AppLogger.debug("frcOfferList in initModel : " + offers);
		offersAdapter = new OfferAdapter(context, offers, getActivity());
	}

	private void bindViews(View view) {
		Resources r = getResources();
		layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		// Converts 230dp to pixels for the current screen density.
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				230, r.getDisplayMetrics());
		layoutParams.height = pixel;
		layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
		offersList = (RecyclerView) view.findViewById(R.id.lvFrcOffers);
		layoutManager = new LinearLayoutManager(getActivity());
		offersList.setLayoutManager(layoutManager);
		offersList.setAdapter(offersAdapter);

		bannerPager = (ViewPager) view.findViewById(R.id.vp_frc_banner);
		nextButton = (Button) view.findViewById(R.id.bNext);
		emptyView = (TextView) view.findViewById(R.id.tvEmptyView);

		skipButton = (Button) view.findViewById(R.id.bSkip);
		skipButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

	}

	TimingHelper session;

	/**
	 * Age is only the difference between calendar years, so the month and day of birth are
	 * ignored. Someone born late in a year therefore counts one year older early in the current
	 * year. Returns 0 when the customer model, the subscriber details or the DOB is missing, or
	 * when the DOB fails to parse.
	 */
	private int getAgeInYears() {
		int age = 0;
		KycApplication customerModel = AppState.customerModel;
		if (customerModel != null && customerModel.getNewConnectionDetails() != null) {
			CustomerProfile cust = customerModel.getNewConnectionDetails().getSubscriberDetails();
			if (cust != null) {
				String dob = cust.getDob();

				if (dob != null && !dob.isEmpty()) {
					try {
						Calendar cal = Calendar.getInstance();
						cal.setTime(dateFormat.parse(dob));
						int year = Calendar.getInstance().get(Calendar.YEAR)
								- cal.get(Calendar.YEAR);
						age = year;
					} catch (ParseException e) {
						AppLogger.errorWithThrowable(e);
					}
				}
			}

		}
		return age;
	}

	/**
	 * Fetches banners targeted by age, gender and the FRC type from the offer store, then attaches
	 * local image files to them. Gender "f" in any case maps to FEMALE, and anything else,
	 * including null, maps to MALE. The age string is "0" when the DOB is missing or unparsable.
	 * Unlike getAgeInYears, an empty DOB is still parsed here and ends up in the ParseException
	 * branch.
	 */
	public void loadBanners() {
		int year = 0;
		String gender = null;

		KycApplication customerModel = AppState.customerModel;
		if (customerModel != null && customerModel.getNewConnectionDetails() != null) {
			CustomerProfile cust = customerModel.getNewConnectionDetails().getSubscriberDetails();
			if (cust != null) {
				gender = cust.getGender();
				String dob = cust.getDob();
				if (dob != null) {
					try {
						Calendar cal = Calendar.getInstance();
						cal.setTime(dateFormat.parse(dob));
						year = Calendar.getInstance().get(Calendar.YEAR)
								- cal.get(Calendar.YEAR);

					} catch (ParseException e) {
						AppLogger.errorWithThrowable(e);
						year = 0;
					}

				}
			}

		}

		banners = offerStore.filterPrepaidBanners("" + year, gender == null ? "MALE" : (gender.equalsIgnoreCase("f") ? "FEMALE" : "MALE"), "FRC");
		// With no banners the pager is hidden, although setupBannerSlider still builds the slider
		// over the empty list.
		if (banners.isEmpty()) bannerPager.setVisibility(View.GONE);
		List<File> preAdded = new ArrayList<File>();

		String appdirectoryPath = this.context.getFilesDir()
				.getAbsolutePath() + File.separator;
		File rechargeBannerDirPath = new File(appdirectoryPath,
				getString(R.string.rechargeBannerFolder));
		// listFiles returns null when the folder does not exist, and then no banner gets an image.
		File[] imageFiles = rechargeBannerDirPath.listFiles();

		if (imageFiles != null && banners != null) {
			for (int i = 0; i < banners.size(); i++) {
				PrepaidBannerObject banner = banners.get(i);
				// Files are scanned in listing order and the first hit ends the scan. A hit is an
				// exact name match, or the default_age or default_gender file for an AGE or GENDER
				// banner. A default file listed before the exact file is therefore used instead of
				// it.
				for (File image : imageFiles) {
					if (image.isFile()
							&& banner.getPrepaidBannerImagesFileName()
									.equalsIgnoreCase(image.getName())) {
						preAdded.add(image);
						banner.setImageFile(image);
						break;
					} else if (image.isFile()
							&& image.getName().equalsIgnoreCase("default_age")
							&& banner.getRetailerSubtype().equalsIgnoreCase("AGE")) {
						banner.setImageFile(image);
						break;
					} else if (image.isFile()
							&& image.getName().equalsIgnoreCase("default_gender")
							&& banner.getRetailerSubtype().equalsIgnoreCase("GENDER")) {
						banner.setImageFile(image);
						break;
					}
				}
			}
		}
	}

	/**
	 * Binds the banners to the pager with this fragment as recharge listener, so a confirmed
	 * banner reaches onRechargeConfirmed.
	 */
	private void setupBannerSlider() {
		String cA = "";
		String imageFolderKey = "frcRechargeCatalog";

		bannerAdapter = new OfferPagerAdapter(getActivity(), banners, cA,
				imageFolderKey);
		bannerAdapter.setRechargeListener(this);
		bannerPager.setAdapter(bannerAdapter);

		bannerPager.setCurrentItem(0);

		// schedule a auto scroll
		handler = new Handler();
		scrollRunnable = new BannerAutoScroller(this);
		scrollTimer = new Timer();
		BannerScrollTask scrollTask = new BannerScrollTask(this);
		// The first tick comes after 100 ms, then one every 3000 ms. Each tick runs on the Timer
		// thread, and BannerScrollTask hands the scroll over to handler.
		scrollTimer.schedule(scrollTask, 100, 3000);
	}

	@Override
	public void onDestroyView() {
		// Cancelling the timer and removing queued posts stops BannerAutoScroller from touching a
		// pager whose view is gone. The null checks cover modes where the slider was never set up.
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		if (handler != null && scrollRunnable != null) {
			handler.removeCallbacks(scrollRunnable);
		}
		super.onDestroyView();
	}

	/**
	 * The dialog reports the entered PIN to MpinDialogCallback, which holds the chosen offer.
	 * mpinDialog is kept in a field so the callback can dismiss it.
	 */
	private void showMpinDialog(OfferModel cofferModel) {
		OfferModel coffer = cofferModel;
		mpinDialog = new MpinDialog(context, false,
				new MpinDialogCallback(this, coffer));
		mpinDialog.setCancelable(true); 
		mpinDialog.show();
	}

	/**
	 * The PIN travels to the consent screen in its arguments. isSubConsent chooses between
	 * SubscriberVerificationFragment and RetailerConsentFragment and sets the matching title.
	 */
	void openConsentScreen(final String mPin) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		final Bundle bundle = new Bundle();
		bundle.putString("mPin", mPin);

		Fragment fragment = null;
		if (this.isSubConsent) {
			fragment = new SubscriberVerificationFragment();
			getActivity().setTitle(
					getResources().getString(
							R.string.activation_subscriber_consent));
		} else {
			fragment = new RetailerConsentFragment();
			getActivity().setTitle(
					getResources().getString(
							R.string.retailer_consent_screen_title));
		}
		fragment.setArguments(bundle);

		if (getActivity() instanceof MainActivationsActivity) {
			((MainActivationsActivity) getActivity()).updateSteps(5);
		}

		// Replacing this fragment and adding the transaction to the back stack lets Back return to
		// this offer screen.
		fragmentTransaction.replace(R.id.framelayout_main_container, fragment)
				.addToBackStack(backStackName);
		fragmentTransaction.commit();
		
		// Restores the step indicator hidden in onCreateView.
		if (context instanceof MainActivationsActivity) {
			((MainActivationsActivity) context).getStepsContainer().setVisibility(View.VISIBLE);
		}
	}

	private void showErrorDialog(String errorMsg) {
		DialogButton[] buttons = { DialogButton.OK };

		CustomAlertDialog cad = new CustomAlertDialog(getActivity(), "",
				errorMsg, new ConfirmDialogCallback(this, errorMsg),
				buttons);

		cad.show();
	}

	@Override
	public void onClick(View view) {
		// In SRC mode with an empty list, Next goes straight to consent. Otherwise a selected
		// offer is required. FRC mode or the IS_SRC preference asks for an mPIN, while plain SRC
		// opens consent and appends the offer to the shared list without clearing it. With no
		// selection an error dialog appears.
		switch (view.getId()) {
		case R.id.bNext:
			OfferModel coffer = offersAdapter.getSelectedOffer();
			if ("SRC".equals(rcType) && offers.size() == 0) {
				openConsentScreen(mPin);
			} else if (coffer != null) {
				if ("FRC".equals(rcType) || isSrc) {
					showMpinDialog(coffer);
				} else if ("SRC".equals(rcType)) {
					openConsentScreen(mPin != null ? mPin : "");
					MainActivationsActivity.initServices().add(coffer);
				} else {
					Toast.makeText(context, "Invalid RC Case",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				showErrorDialog("Please Select a Recharge Pack!");
			}
			break;

		case R.id.bSkip:
			openConsentScreen(mPin);
			break;
		}
	}

	@Override
	public void onRechargeConfirmed(PrepaidBannerObject model, String mPin) {
		// Only the banner's recharge amount is carried into the new OfferModel. It replaces
		// whatever the shared list held and is tagged with the current mode.
		OfferModel cOfferModel = new OfferModel("", "", "", "",
				model.getRechargeAmount(), false, "", "", "", "");
		MainActivationsActivity.initServices().clear();
		MainActivationsActivity.initServices().add(cOfferModel);
		cOfferModel.setExtra(rcType);

		// From a non-SRC screen with SRC enabled in the store, the SRC screen comes next with the
		// same PIN. Otherwise the flow goes to consent.
		if (!"SRC".equals(rcType) && offerStore.isSrcOnMode()) {
			openSrcScreen(mPin);
		} else {
			openConsentScreen(mPin);
		}
	}

	final void openSrcScreen(String mPin) {
		// Opens another instance of this fragment over the store's SRC offers. A non-blank PIN
		// sets its mode to SRC, while a blank one would give FRC.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(
				R.id.framelayout_main_container,
				FrcOffersFragment.newInstanceWithPin(offerStore.getFrcOffers("SRC"),
						isSubConsent, mPin)).addToBackStack(backStackName);
		fragmentTransaction.commit();
	}

}
