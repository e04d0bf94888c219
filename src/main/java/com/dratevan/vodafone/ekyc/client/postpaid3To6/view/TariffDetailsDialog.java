/*
 * Shows a dialog with a postpaid tariff plan's rental figures and usage charges, and reports
 * whether the user ticked the consent box when it is closed. show() first obtains the facade, then
 * inflates the layout and starts two background TariffDetailsTask requests built from the circle
 * code, plan id and transaction id given at construction. Each task later calls back into
 * showPlanRentalDetails or showUsageCharges with the raw JSON text, and those methods fill the
 * views that initViews bound. The facade and activity fields are package-visible because the task
 * reads them, so loadFacade must run before any task starts.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class TariffDetailsDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * Read by TariffDetailsTask for every request it sends; null until loadFacade runs.
	 */
	FlexiPackServiceFacade cafFacade = null;
	/**
	 * Source of resources and of the service locator, and passed to each task; show() loads
	 * nothing while it is null or finishing.
	 */
	Activity activity;
	/**
	 * Told true or false by the close button, according to the consent box.
	 */
	private ResultCallback consentListener;
	// Use this view to display tariff plan header
	private TextView headerView;
	private TextView monthlyRentView;
	private TextView talkTimeView;
	private TextView localMinutesView;
	private TextView stdMinutesView;
	private TextView localStdMinutesView;
	private TextView dataInternetView;
	private TextView localNationalSmsView;
	private CheckBox consentCheckBox;

	private Button closeButton;
	private ImageView refreshButton;
	/**
	 * These three values go into every JSON body built by buildRequest; circleCode also selects
	 * the name shown by showCircleName.
	 */
	private String transactionId;
	private String circleCode;
	private String tariffPlanId;

	private TextView vodaLocalCharge;
	private TextView vodaStdCharge;
	private TextView otherLocalCharge;
	private TextView otherStdCharge;
	private TextView landlineLocalCharge;
	private TextView landlineStdCharge;
	private TextView roamingVodaLocalCharge;
	private TextView roamingVodaRateView;
	private TextView roamingOtherLocalCharge;
	private TextView roamingOtherStdCharge;
	private TextView roamingLandlineLocalCharge;
	private TextView roamingLandlineStdCharge;
	private TextView usageCircleName;
	private TextView roamingVodaVideoCharge;
	private TextView roamingOtherVideoCharge;
	private TextView roamingLandlineVideoCharge;
	private String circleName;

	private TextView vodaSmsCharge;
	private TextView stdSmsCharge;
	private TextView internationalSmsCharge;
	private TextView roamingVodaSmsCharge;
	private TextView roamingStdSmsCharge;
	private TextView roamingInternationalSmsCharge;
	private TextView smsCircleName;
	private TextView internetChargeView;

	public TariffDetailsDialog(Activity context, ResultCallback consentListener, String circleCode, String transactionId,
			String tariffPlanId) {
		super(context);
		this.activity = context;
		this.consentListener = consentListener;
		this.transactionId = transactionId;
		this.circleCode = circleCode;
		this.tariffPlanId = tariffPlanId;
	}

	/**
	 * Calling show() on a dialog that is already visible skips super.show() but still repeats
	 * loading and view setup, which re-inflates the layout and sends both requests again.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
		if (activity != null && !activity.isFinishing()) {
			loadFacade();
			initViews();
		}

	}

	/**
	 * Looks the facade up only once per dialog and keeps that instance on later calls. The task
	 * dereferences cafFacade directly, so this must run before fetchDetails.
	 */
	private void loadFacade() {
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService(
					"SER_CAF_FACADE");
		}
	}

	/**
	 * Inflates the layout, binds every view field and starts the requests. Each call replaces the
	 * content, so values from earlier responses and the consent tick return to the layout defaults
	 * until new responses arrive. Any failure, such as a view id the layout lacks, is logged and
	 * the remaining setup is skipped.
	 */
	private void initViews() {
		try {
			setContentView(R.layout.postpaid_tarrif_details_dialog);
			this.closeButton = (Button) findViewById(R.id.id_close_btn);
			this.refreshButton = (ImageView) findViewById(R.id.btn_refresh);
			consentCheckBox = (CheckBox) findViewById(R.id.ck_consent);

			// The dialog itself handles both clicks in onClick.
			closeButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);

			headerView = (TextView) findViewById(R.id.tv_header);
			monthlyRentView = (TextView) findViewById(R.id.tv_amt_month_rent);
			talkTimeView = (TextView) findViewById(R.id.tv_amt_talk_time);
			localMinutesView = (TextView) findViewById(R.id.tv_amt_local_minutes);
			stdMinutesView = (TextView) findViewById(R.id.tv_amt_std_minutes);
			localStdMinutesView = (TextView) findViewById(R.id.tv_amt_local_std_minutes);
			dataInternetView = (TextView) findViewById(R.id.tv_amt_data_internet);
			localNationalSmsView = (TextView) findViewById(R.id.tv_amt_l_n_sms);

			this.vodaLocalCharge = (TextView) findViewById(R.id.tv_l_to_voda);
			this.vodaStdCharge = (TextView) findViewById(R.id.tv_amt_N_to_voda);
			this.roamingOtherLocalCharge = (TextView) findViewById(R.id.tv_l_to_other_roaming);
			this.roamingOtherStdCharge = (TextView) findViewById(R.id.tv_amt_N_to_other_roaming);
			this.roamingOtherVideoCharge = (TextView) findViewById(R.id.tv_amt_N_to_other_roaming_video);
			this.roamingLandlineLocalCharge = (TextView) findViewById(R.id.tv_l_to_landline_roaming);
			this.roamingLandlineStdCharge = (TextView) findViewById(R.id.tv_amt_N_to_landline_roaming);
			this.roamingLandlineVideoCharge = (TextView) findViewById(R.id.tv_amt_N_to_landline_roaming_video);
			this.usageCircleName = (TextView) findViewById(R.id.usage_circle_name);

			this.roamingVodaLocalCharge = (TextView) findViewById(R.id.tv_l_to_voda_roaming);
			this.roamingVodaRateView = (TextView) findViewById(R.id.tv_amt_N_to_voda_roaming);
			this.roamingVodaVideoCharge = (TextView) findViewById(R.id.tv_amt_N_to_voda_roaming_video);
			this.otherLocalCharge = (TextView) findViewById(R.id.tv_l_to_other);
			this.otherStdCharge = (TextView) findViewById(R.id.tv_amt_N_to_other);
			this.landlineLocalCharge = (TextView) findViewById(R.id.tv_l_to_landline);
			this.landlineStdCharge = (TextView) findViewById(R.id.tv_amt_N_to_landline);
			smsCircleName = (TextView) findViewById(R.id.sms_circle_name);

			vodaSmsCharge = (TextView) findViewById(R.id.tv_amt_to_voda_sms);
			stdSmsCharge = (TextView) findViewById(R.id.tv_amt_to_std_sms);
			internationalSmsCharge = (TextView) findViewById(R.id.tv_amt_inter_sms);
			roamingVodaSmsCharge = (TextView) findViewById(R.id.tv_amt_to_voda_sms_roaming);
			roamingInternationalSmsCharge = (TextView) findViewById(R.id.tv_amt_inter_sms_roaming);
			roamingStdSmsCharge = (TextView) findViewById(R.id.tv_amt_to_std_sms_roaming);

			internetChargeView = (TextView) findViewById(R.id.tv_mobile_internet_charge_amt);

			// getTextSize returns pixels, while setTextSize reads its argument as scaled pixels,
			// so dividing by the density undoes the scaling: 48 px on a density of 3.0 becomes 16.
			// The layout has just been re-inflated, so repeated refreshes start from the layout
			// size and do not keep shrinking the header.
			float textSize = headerView.getTextSize();
			headerView.setTextSize(textSize
							/ activity.getResources().getDisplayMetrics().density);

			// The requests are started before the circle name is shown; their results arrive later
			// and do not depend on it.
			fetchDetails();
			showCircleName();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Starts two independent tasks on the shared thread pool, so the two responses may arrive in
	 * either order. Each action name must match a branch in TariffDetailsTask.handleResponse. Each
	 * task gets its own request object, built from the same three fields.
	 */
	private void fetchDetails() {
		new TariffDetailsTask(this, activity, buildRequest(), true, "fetchPlanRentalDetails")
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new TariffDetailsTask(this, activity, buildRequest(), true, "fetchUsageCharges")
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Pairs the two resource arrays by index into a code-to-name map. Both arrays must list
	 * circles in the same order, and the code array must be at least as long as the name array. A
	 * duplicate code keeps the last name. The name found for circleCode follows "While in" on both
	 * the usage heading and the SMS heading.
	 */
	private void showCircleName() {
		String[] circleNameArray = activity.getResources().getStringArray(R.array.cirleNamelist);
		String[] circleCodeArray = activity.getResources().getStringArray(R.array.cirleCodelist);

		Map<String, String> circleList = new HashMap<String, String>();

		for (int i = 0; i < circleNameArray.length; i++) {
			circleList.put(circleCodeArray[i], circleNameArray[i]);
		}
		
		circleName = circleList.get(circleCode);
		usageCircleName.setText("While in "+circleName);
		smsCircleName.setText("While in "+circleName);
	}

	/**
	 * Builds the body that both actions share. A put failure is logged, and the partly filled
	 * object is still returned.
	 */
	private JSONObject buildRequest() {
		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("circleCode", circleCode);
			jsonRequest.put("tariffPlanId", tariffPlanId);
			jsonRequest.put("transactionId", transactionId);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return jsonRequest;
	}

	/**
	 * Close passes the consent box state to the listener on every close (false when it is
	 * unticked) and then dismisses. Refresh re-runs initViews, which re-inflates the views and
	 * repeats both requests without looking up the facade again.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_close_btn:
			if (consentCheckBox.isChecked()) {
				consentListener.setSuccess(true);
			} else {
				consentListener.setSuccess(false);
			}
			dismiss();
			break;

		
		case R.id.btn_refresh:
			initViews();
			break;
		default:
			break;
		}

	}

	/**
	 * Takes the first object of a JSON array. All six keys are read before any view changes, so
	 * one missing key or an empty array throws JSONException and leaves every rental view as it
	 * was. A null result, or a key whose value is empty, keeps the layout's default text.
	 */
	final void showPlanRentalDetails(String result) {

		if (result != null) {

			try {
				JSONArray retArray = new JSONArray(result);
				JSONObject responseObj = retArray.getJSONObject(0);

				String monthlyRent = responseObj.getString("Monthly_Rent");
				String talkTime = responseObj.getString("Talk_Time");
				String localMinutes = responseObj.getString("Local_Minutes");
				String stdMinutes = responseObj.getString("STD_Minutes");
				String localStdMinutes = responseObj.getString("Local_STD_Minutes");
				String localNationSms = responseObj.getString("Local_National_SMS");
				if (monthlyRent != null && !monthlyRent.isEmpty()) {

					monthlyRentView.setText(monthlyRent);

				}
				if (talkTime != null && !talkTime.isEmpty()) {
					talkTimeView.setText(talkTime);
				}
				if (localMinutes != null && !localMinutes.isEmpty()) {
					localMinutesView.setText(localMinutes);

				}
				if (stdMinutes != null && !stdMinutes.isEmpty()) {
					stdMinutesView.setText(stdMinutes);

				}
				if (localStdMinutes != null && !localStdMinutes.isEmpty()) {
					localStdMinutesView.setText(localStdMinutes);

				}
				if (localNationSms != null && !localNationSms.isEmpty()) {
					localNationalSmsView.setText(localNationSms);
				}
			} catch (JSONException e) {
				AppLogger.errorWithThrowable(e);
			}

		}

	}

	/**
	 * Reads the first object of the JSON array and copies each non-empty value into the view
	 * paired with its key; empty values leave that view at its layout default. Every key is read
	 * before any view is updated, so a missing key or an empty array aborts the whole update, and
	 * any exception is logged. The mobile internet value fills dataInternetView, a view in the
	 * rental section.
	 */
	final void showUsageCharges(String result) {
		String toVodaLocalMum = null;
		String toVodaStdMum = null;
		String toOtherLocalMum = null;
		String toOtherStdMum = null;
		String toLandlineLocalMum = null;
		String toLandlineStdMum = null;
		String toVodaLocalRom = null;
		String toVodaStdRom = null;
		String toOtherLocalRom = null;
		String toOtherStdRom = null;
		String toLandLineLocalRom = null;
		String toLandLineStdRom = null;
		String toVodaVideo = null;
		String toOtherVideo = null;
		String toLandLineVideo = null;

		String smsLocalMum = null;
		String smsStdMum = null;
		String smsInterMum = null;
		String smsLocalRom = null;
		String smsStdRom = null;
		String smsInterRom = null;
		String mobileInternet = null;
		String internetCharges = null;

		try {
			if (result != null) {
				JSONArray retArray = new JSONArray(result);
				JSONObject responseObj = retArray.getJSONObject(0);

				toVodaLocalMum = responseObj.getString("To_Vodafone_Number_Local_MUM");
				toVodaStdMum = responseObj.getString("To_Vodafone_Number_STD_MUM");
				toOtherLocalMum = responseObj.getString("To_Other_Number_Local_MUM");
				toOtherStdMum = responseObj.getString("To_Other_Number_STD_MUM");
				toLandlineLocalMum = responseObj.getString("To_Landline_Local_MUM");
				toLandlineStdMum = responseObj.getString("To_Landline_STD_MUM");
				toVodaLocalRom = responseObj.getString("To_Vodafone_Number_Local_ROM");
				toVodaStdRom = responseObj.getString("To_Vodafone_Number_STD_ROM");
				toVodaVideo = responseObj.getString("To_Vodafone_Number_Video");

				toOtherLocalRom = responseObj.getString("To_Other_Number_Local_ROM");
				toOtherStdRom = responseObj.getString("To_Other_Number_STD_ROM");
				toOtherVideo = responseObj.getString("To_Other_Number_Video");

				toLandLineLocalRom = responseObj.getString("To_Landline_Local_ROM");
				toLandLineStdRom = responseObj.getString("To_Landline_STD_ROM");
				toLandLineVideo = responseObj.getString("To_Landline_Local_Video");

				smsLocalMum = responseObj.getString("SMS_Local_MUM");
				smsStdMum = responseObj.getString("SMS_STD_MUM");
				smsInterMum = responseObj.getString("SMS_International_MUM");
				smsLocalRom = responseObj.getString("SMS_Local_ROM");
				smsStdRom = responseObj.getString("SMS_STD_ROM");
				smsInterRom = responseObj.getString("SMS_International_ROM");
				mobileInternet = responseObj.getString("Mobile_Internet");
				internetCharges = responseObj.getString("Internet_Charges");

				vodaSmsCharge = (TextView) findViewById(R.id.tv_amt_to_voda_sms);
				stdSmsCharge = (TextView) findViewById(R.id.tv_amt_to_std_sms);
				internationalSmsCharge = (TextView) findViewById(R.id.tv_amt_inter_sms);
				roamingVodaSmsCharge = (TextView) findViewById(R.id.tv_amt_to_voda_sms_roaming);
				roamingInternationalSmsCharge = (TextView) findViewById(R.id.tv_amt_inter_sms_roaming);
				roamingStdSmsCharge = (TextView) findViewById(R.id.tv_amt_to_std_sms_roaming);

				if (toVodaLocalMum != null && !toVodaLocalMum.isEmpty()) {
					this.vodaLocalCharge.setText(toVodaLocalMum);
				}
				if (toVodaStdMum != null && !toVodaStdMum.isEmpty()) {
					this.vodaStdCharge.setText(toVodaStdMum);
				}
				if (toOtherLocalMum != null && !toOtherLocalMum.isEmpty()) {
					this.otherLocalCharge.setText(toOtherLocalMum);
				}
				if (toOtherStdMum != null && !toOtherStdMum.isEmpty()) {
					this.otherStdCharge.setText(toOtherStdMum);
				}

				if (toLandlineLocalMum != null && !toLandlineLocalMum.isEmpty()) {
					this.landlineLocalCharge.setText(toLandlineLocalMum);
				}
				if (toLandlineStdMum != null && !toLandlineStdMum.isEmpty()) {
					this.landlineStdCharge.setText(toLandlineStdMum);
				}
				if (toVodaLocalRom != null && !toVodaLocalRom.isEmpty()) {
					this.roamingVodaLocalCharge.setText(toVodaLocalRom);
				}
				if (toVodaStdRom != null && !toVodaStdRom.isEmpty()) {
					this.roamingVodaRateView.setText(toVodaStdRom);
				}
				if (toVodaVideo != null && !toVodaVideo.isEmpty()) {
					this.roamingVodaVideoCharge.setText(toVodaVideo);
				}

				if (toOtherLocalRom != null && !toOtherLocalRom.isEmpty()) {
					this.roamingOtherLocalCharge.setText(toOtherLocalRom);
				}
				if (toOtherStdRom != null && !toOtherStdRom.isEmpty()) {
					this.roamingOtherStdCharge.setText(toOtherStdRom);
				}
				if (toOtherVideo != null && !toOtherVideo.isEmpty()) {
					this.roamingOtherVideoCharge.setText(toOtherVideo);
				}
				if (toLandLineLocalRom != null && !toLandLineLocalRom.isEmpty()) {
					this.roamingLandlineLocalCharge.setText(toLandLineLocalRom);
				}
				if (toLandLineStdRom != null && !toLandLineStdRom.isEmpty()) {
					this.roamingLandlineStdCharge.setText(toLandLineStdRom);
				}
				if (toLandLineVideo != null && !toLandLineVideo.isEmpty()) {
					this.roamingLandlineVideoCharge.setText(toLandLineVideo);
				}
				if (smsLocalMum != null && !smsLocalMum.isEmpty()) {
					this.vodaSmsCharge.setText(smsLocalMum);
				}
				if (smsStdMum != null && !smsStdMum.isEmpty()) {
					this.stdSmsCharge.setText(smsStdMum);
				}
				if (smsInterMum != null && !smsInterMum.isEmpty()) {
					this.internationalSmsCharge.setText(smsInterMum);
				}
				if (smsLocalRom != null && !smsLocalRom.isEmpty()) {
					this.roamingVodaSmsCharge.setText(smsLocalRom);
				}
				if (smsStdRom != null && !smsStdRom.isEmpty()) {
					this.roamingStdSmsCharge.setText(smsStdRom);
				}
				if (smsInterRom != null && !smsInterRom.isEmpty()) {
					this.roamingInternationalSmsCharge.setText(smsInterRom);
				}
				// A non-empty rate is placed between two string resources with single spaces, so a
				// value of "2" gives part1 + " 2 " + part2. An empty rate shows a complete
				// fallback text instead.
				if (internetCharges != null && !internetCharges.isEmpty()) {
					this.internetChargeView.setText(activity.getResources().getString(R.string.paygo_data_rate_part1)
							+ " " + internetCharges + " "
							+ activity.getResources().getString(R.string.paygo_data_rate_part2));
				} else {
					this.internetChargeView.setText(activity.getResources().getString(R.string.paygo_data_rate));
				}
				if (mobileInternet != null && !mobileInternet.isEmpty()) {

					this.dataInternetView.setText(mobileInternet);
				}
			}
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
		}

	}

}
