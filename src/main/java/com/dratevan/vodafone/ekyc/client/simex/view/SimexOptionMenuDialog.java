/*
 * Shows a full-screen, title-less menu of SIM exchange choices (4G upgrade, faulty or damaged,
 * lost, drafts) and sends each tap to the matching screen or dialog. The constructor sets the
 * window and content view, then initialize() fetches the two services and the module keys, and
 * then initViews() binds views and decides what is visible; initViews depends on activationFacade
 * and responseList already being set. The lost and faulty taps call parseModuleRights(), which
 * turns the first key's comma-separated "module" value into four prepaid/postpaid flags for
 * SimexFaultyDialog. onValueChanged repeats the upgrade branch of onClick.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.ValueChangeListener;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SimexFaultyDialog;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.formdata.impl.FormDataImpl;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SimexOptionMenuDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener, ValueChangeListener {
	Context context;
	private String logTag = "SimexOptionMenuDialog";
	private FrameLayout upgradeLayout, faultyLayout, lostLayout, draftLayout;
	private TextView upgradeText, draftText, faultyText, lostDamagedText;
	/**
	 * Keys from the simex service; only the first entry is read, parsed as a JSON object carrying
	 * a "module" field.
	 */
	private ArrayList<String> responseList;
	private String circleCode = "";
	private AnalyticsTracker errorHandler;
	private String placeholderText = "";
	private ServiceClient simexFacade = null;
	private KycService activationFacade;
	private SimexFaultyDialog moduleDialog;
	private LinearLayout lostOnlyContainer, faultyContainer;
	private CustomerData trackingService;
	private SessionState simexSession;

	/**
	 * Starts true and only parseModuleRights clears it; when it is false, the lost and faulty taps
	 * show a no-rights alert instead of the module dialog.
	 */
	private boolean rightsAvailable = true;
	/**
	 * These four flags are set by parseModuleRights and passed in this order to SimexFaultyDialog;
	 * nothing here sets any of them back to false.
	 */
	private boolean withEkycPrepaid = false;
	private boolean withEkycPostpaid = false;
	private boolean withoutEkycPrepaid = false;
	private boolean withoutEkycPostpaid = false;

	/**
	 * requestWindowFeature has to run before setContentView, and initViews uses findViewById, so
	 * it needs the content view already in place.
	 */
	public SimexOptionMenuDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.simex_option_menu_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Darkens whatever lies behind the transparent window; the setAttributes call below
		// applies this together with the full-screen size.
		getWindow().getAttributes().dimAmount = 0.7f;
		LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = LayoutParams.MATCH_PARENT;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((LayoutParams) layoutParams);
		initialize();
		initViews();
	}

	/**
	 * Reads the circle code and fetches the simex and activation services, keeping any that are
	 * already set. It also marks the simex task completed in secure preferences and publishes a
	 * fresh FormDataImpl as AppState.adsModel.
	 */
	private void initialize() {
		circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		if (simexFacade == null) {
			simexFacade = (ServiceClient) ServiceLocator.getInstance(context).getService("SER_SIMEX_ACTIVATION_FACDE");
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		}

		// simexFacade has to be non-null here, and the keys it returns feed both isPostpaidModule
		// and parseModuleRights.
		responseList = simexFacade.getKeys();
		SecurePreferenceHelper.saveSecureBoolean(context, "isSimExTaskCompleted", true);

		simexSession = new FormDataImpl();
		AppState.adsModel = simexSession;

		errorHandler = AnalyticsTracker.getInstance(context);

		// The session is read back from AppState, so simexSession and AppState.adsModel refer to
		// the object that the lost and faulty taps update.
		simexSession = AppState.adsModel;
		// The upgrade paths call setFlowType on this task.
		trackingService = AppState.primaryTask;
	}

	/**
	 * Any exception while binding or configuring views is logged and swallowed, so the dialog
	 * keeps whatever layout state had been reached.
	 */
	private void initViews() {

		try {
			setTitle("Simex");
			lostOnlyContainer = (LinearLayout) findViewById(R.id.ll_lost_only);
			lostDamagedText = (TextView) findViewById(R.id.tv_lost_damaged);
			upgradeLayout = (FrameLayout) findViewById(R.id.fl_simex_upgrade);
			faultyLayout = (FrameLayout) findViewById(R.id.fl_simex_faulty);
			lostLayout = (FrameLayout) findViewById(R.id.fl_simex_lost);
			draftLayout = (FrameLayout) findViewById(R.id.fl_simex_draft);
			upgradeText = (TextView) findViewById(R.id.tv_4g_sim_upgrade);
			draftText = (TextView) findViewById(R.id.tv_draft);
			faultyText = (TextView) findViewById(R.id.tv_faulty_damage);

			upgradeLayout.setOnClickListener(this);
			faultyLayout.setOnClickListener(this);
			lostLayout.setOnClickListener(this);
			draftLayout.setOnClickListener(this);
			faultyContainer = (LinearLayout) findViewById(R.id.ll_faulty);
			String esimEntitlement = SecurePreferenceHelper.getSecureString(context, "esim_simex");

			// eSIM simex: only the lost option is shown, centred over the full width
			if(activationFacade.hasValue("simexEsimCircles") && esimEntitlement!=null && !esimEntitlement.isEmpty()&& esimEntitlement.equalsIgnoreCase("esim_simex")){
				upgradeLayout.setVisibility(View.GONE);
				faultyLayout.setVisibility(View.GONE);
				draftLayout.setVisibility(View.GONE);
				upgradeText.setVisibility(View.GONE);
				draftText.setVisibility(View.GONE);
				faultyText.setVisibility(View.GONE);
				// The cast assumes the container's parent is a LinearLayout; a weight of 100 lets
				// it take the row's spare width. If the cast fails, the catch below logs the
				// error.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lostOnlyContainer.getLayoutParams();
				param.weight = 100.0f;
				lostOnlyContainer.setGravity(Gravity.CENTER);
				lostOnlyContainer.setLayoutParams(param);
				String entityName = SecurePreferenceHelper.getSecureString(context, "entityTypeName");
				// entityName is lower-cased before equalsIgnoreCase, so "Retailer" in any casing
				// swaps the label to the lost-and-damaged string; otherwise the layout's own text
				// stays.
				if (null != entityName && !entityName.equalsIgnoreCase("") && entityName.toLowerCase().equalsIgnoreCase("retailer")) {
					lostDamagedText.setText(R.string.simex_lost_damage);
				}
			}else{
				// Both outcomes show the faulty container, so the rights check that follows
				// decides its final visibility.
				if (isPostpaidModule()) {
					faultyContainer.setVisibility(View.VISIBLE);
				} else {
					faultyContainer.setVisibility(View.VISIBLE);
				}

				// An entity type listed in simexLostRights hides the faulty container; any other
				// outcome, including a lookup error, shows it.
				if (hasLostRights()) {
					faultyContainer.setVisibility(View.GONE);
				} else {
					faultyContainer.setVisibility(View.VISIBLE);
				}
				// Same retailer label rule as in the eSIM branch.
				String entityName = SecurePreferenceHelper.getSecureString(context, "entityTypeName");
				if (null != entityName && !entityName.equalsIgnoreCase("") && entityName.toLowerCase().equalsIgnoreCase("retailer")) {
					lostDamagedText.setText(R.string.simex_lost_damage);
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Returns true only when the stored entity type matches an entry of the simexLostRights
	 * config, parsed as a JSON array, exactly and case-sensitively. For example, with config
	 * ["retailer","distributor"], entity "retailer" returns true and "Retailer" returns false. A
	 * null entity, an empty config, an unparseable array or any exception returns false.
	 */
	private boolean hasLostRights() {
		String entityName = SecurePreferenceHelper.getSecureString(context, "entityTypeName");
		String entityRights = null;
		if (entityName != null) {
			try {
				entityRights = activationFacade.getConfig("simexLostRights");
				if (null != entityRights && !entityRights.isEmpty()) {
					JSONArray rightsArray = JsonUtils.parseArray(entityRights);

					if (null != rightsArray) {
						for (int k = 0; k < rightsArray.length(); k++) {
							if (rightsArray.getString(k).equals(entityName))
								return true;
						}
					}
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private boolean isPostpaidModule() {
		String moduleStr = "";

		if (responseList != null && !responseList.isEmpty()) {
			try {
				JSONObject rosJson = new JSONObject(responseList.get(0).toString());

				moduleStr = rosJson.getString("module");

				if (moduleStr.isEmpty() || moduleStr.equals("null")) {
					return false;
				} else {
					// Entries are split on commas without trimming, so a list entry like "
					// EKYCPOSTPAID" with a leading space does not match.
					if (moduleStr.contains(",")) {
						ArrayList<String> appIdList = new ArrayList<String>(
								Arrays.asList(moduleStr.split(",")));
						for (int j = 0; j < appIdList.size(); j++) {
							if (appIdList.get(j).toString().equalsIgnoreCase("EKYCPOSTPAID")) {
								return true;
							} else if (appIdList.get(j).toString().equalsIgnoreCase("NONEKYCPOSTPAID")) {
								return true;
							}
						}
					} else {
						if (moduleStr.equalsIgnoreCase("EKYCPOSTPAID")) {
							return true;
						} else if (moduleStr.equalsIgnoreCase("NONEKYCPOSTPAID")) {
							return true;
						} else {
							return false;
						}
					}
				}

			} catch (JSONException e) {
				AppLogger.errorWithThrowable(e);
				errorHandler.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private void parseModuleRights() {
		String moduleStr = "";
		if (responseList != null && !responseList.isEmpty()) {
			try {
				JSONObject rosJson = new JSONObject(responseList.get(0).toString());
				moduleStr = rosJson.getString("module");
				AppLogger.debug(logTag, "flow moduleStr" + moduleStr);
				if (moduleStr.isEmpty() || moduleStr.equals("null")) {
					rightsAvailable = false;
					AppLogger.debug(logTag, "flow isRightsAvailable : " + rightsAvailable);
				} else {
					SecurePreferenceHelper.saveSecureString(context, "prepaidORpostpaid", moduleStr);
					// Each known name in the list sets its own flag. For example,
					// "EKYCPREPAID,NONEKYCPOSTPAID" sets withEkycPrepaid and withoutEkycPostpaid
					// and leaves the other two as they were.
					if (moduleStr.contains(",")) {
						ArrayList<String> appIdList = new ArrayList<String>(
								Arrays.asList(moduleStr.split(",")));
						for (int j = 0; j < appIdList.size(); j++) {
							if (appIdList.get(j).toString().equalsIgnoreCase("EKYCPREPAID")) {
								withEkycPrepaid = true;
								AppLogger.debug(logTag, "flow isWithEKYCPREPAID : " + withEkycPrepaid);

							} else if (appIdList.get(j).toString().equalsIgnoreCase("NONEKYCPREPAID")) {
								withoutEkycPrepaid = true;
								AppLogger.debug(logTag, "flow isWithOutEKYCPREPAID : " + withoutEkycPrepaid);

							} else if (appIdList.get(j).toString().equalsIgnoreCase("EKYCPOSTPAID")) {
								withEkycPostpaid = true;
								AppLogger.debug(logTag, "flow isWithEKYCPOSTPAID : " + withEkycPostpaid);

							} else if (appIdList.get(j).toString().equalsIgnoreCase("NONEKYCPOSTPAID")) {
								withoutEkycPostpaid = true;
								AppLogger.debug(logTag, "flow isWithOutEKYCPOSTPAID : " + withoutEkycPostpaid);

							}
						}

					} else {
						if (moduleStr.equalsIgnoreCase("EKYCPREPAID")) {
							withEkycPrepaid = true;
							AppLogger.debug(logTag, "flow isWithEKYCPREPAID : " + withEkycPrepaid);

						} else if (moduleStr.equalsIgnoreCase("NONEKYCPREPAID")) {
							withoutEkycPrepaid = true;
							AppLogger.debug(logTag, "flow isWithOutEKYCPREPAID : " + withoutEkycPrepaid);

						} else if (moduleStr.equalsIgnoreCase("EKYCPOSTPAID")) {
							withEkycPostpaid = true;
							AppLogger.debug(logTag, "flow isWithEKYCPOSTPAID : " + withEkycPostpaid);

						} else if (moduleStr.equalsIgnoreCase("NONEKYCPOSTPAID")) {
							withoutEkycPostpaid = true;
							AppLogger.debug(logTag, "flow isWithOutEKYCPOSTPAID : " + withoutEkycPostpaid);

						} else {
							rightsAvailable = false;
							AppLogger.debug(logTag, "flow isRightsAvailable : " + rightsAvailable);
						}
					}
				}

			} catch (JSONException e) {
				// A JSON error, such as a missing module field, leaves the flags and
				// rightsAvailable as they were, so the tap goes on with the earlier values.
				AppLogger.errorWithThrowable(e);
				errorHandler.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		} else {
			rightsAvailable = false;
			AppLogger.debug(logTag, "flow isRightsAvailable : " + rightsAvailable);
		}
	}

	/**
	 * Shows an OK-only CustomAlertDialog with an empty title whose SimexDialogCallback handlers do
	 * nothing. isStatusBar is not read, and any failure is logged rather than thrown.
	 */
	private void showMessage(String message, Boolean isStatusBar) {
		try {
			DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
			SimexDialogCallback callback = new SimexDialogCallback(this);
			CustomAlertDialog alertDialog = new CustomAlertDialog(context, "", message, callback, dialogButtons);
			alertDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		Intent i;
		switch (v.getId()) {
			case R.id.fl_simex_upgrade:
				// The upgrade is offered only when the activation service has live4GCirclesData,
				// and the flow type is set before MainUCEActivity starts.
				if (activationFacade.hasValue("live4GCirclesData")) {
					trackingService.setFlowType("simEx4GUpgrade");
					Intent intent = new Intent(context, MainUCEActivity.class);
					context.startActivity(intent);
				} else {
					showMessage(context.getResources().getString(R.string.upgrade_Not_Available), false);
				}
				break;
			case R.id.fl_simex_lost:
				// The flags must be parsed before rightsAvailable is checked below.
				parseModuleRights();
				if (null != simexSession) {
					// Lost marks the session with "N" and faulty with "Y". Each branch saves its
					// own markers before the rights check, so they are stored even when rights are
					// missing.
					simexSession.setAddress("N");
				}

				SecurePreferenceHelper.saveSecureString(context, "withOrWithoutEkycLost", "withoutekycLost");
				SecurePreferenceHelper.saveSecureString(context, "lostOrFoundModuleName", "Lost");

				if (!rightsAvailable) {
					showMessage(context.getResources().getString(R.string.no_simex_rights), false);
				} else {
					AppLogger.debug(logTag, "flow rights passed : isWithEKYCPREPAID " + withEkycPrepaid + " isWithEKYCPOSTPAID " + withEkycPostpaid + " isWithOutEKYCPREPAID " + withoutEkycPrepaid + " isWithOutEKYCPOSTPAID "
							+ withoutEkycPostpaid);
					moduleDialog = new SimexFaultyDialog(context, withEkycPrepaid, withEkycPostpaid, withoutEkycPrepaid, withoutEkycPostpaid);
					// The window animation is set on the new dialog's attributes before show().
					moduleDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
					moduleDialog.show();
				}
				break;
			case R.id.fl_simex_faulty:
				parseModuleRights();
				if (null != simexSession) {
					simexSession.setAddress("Y");
				}
				SecurePreferenceHelper.saveSecureString(context, "withOrWithoutEkycLost", "withoutekycfaulty");
				SecurePreferenceHelper.saveSecureString(context, "lostOrFoundModuleName", "Damaged");

				if (!rightsAvailable) {
					showMessage(context.getResources().getString(R.string.no_simex_rights), false);
				} else {
					AppLogger.debug(logTag, "flow rights passed : isWithEKYCPREPAID - " + withEkycPrepaid + " isWithEKYCPOSTPAID - " + withEkycPostpaid + " isWithOutEKYCPREPAID - " + withoutEkycPrepaid + " isWithOutEKYCPOSTPAID - "
							+ withoutEkycPostpaid);
					moduleDialog = new SimexFaultyDialog(context, withEkycPrepaid, withEkycPostpaid, withoutEkycPrepaid, withoutEkycPostpaid);
					moduleDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
					moduleDialog.show();
				}

				break;
			case R.id.fl_simex_draft:
				// Drafts open without any rights check.
				i = new Intent(context, DraftListActivity.class);
				context.startActivity(i);
				break;
		}
	}

	/**
	 * The animation callbacks do nothing.
	 */
	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	/**
	 * Returning false leaves touch events unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onValueChanged(int value, boolean flag) {
		activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");

		if (activationFacade.hasValue("live4GCirclesData")) {
			trackingService.setFlowType("simEx4GUpgrade");
			Intent intent = new Intent(context, MainUCEActivity.class);
			context.startActivity(intent);
		} else {
			showMessage(context.getResources().getString(R.string.upgrade_Not_Available), false);
		}
	}

}
