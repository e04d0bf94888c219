/*
 * Sends encrypted postpaid gateway requests. GatewayRequest.execute calls resolveUrl, then
 * populateRequest, then send. populateRequest picks the gateway address for the entity and adds a
 * user block with version, device, IP and location data. send then adds sync fields, posts the
 * body through CommunicationClient and turns known error texts into localized FAILURE responses.
 * Location arrives asynchronously into the latitude and longitude fields. The entity is shared
 * state between the steps, so send depends on populateRequest having run first.
 */
package com.dratevan.vodafone.ekyc.client.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.common.util.ServiceUrlResolver;
import com.dratevan.vodafone.ekyc.client.common.view.ForceSyncActivity;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.api2.RequestModel;
import com.dratevan.vodafone.ekyc.core.request.impl.JsonRequestModel;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PostpaidGatewayRequest extends GatewayRequest implements OnLocationReadyListener {

	private Context context;
	private String gatewayUrl;
	ServiceUrlResolver configStore;
	private LocationHelper locationService;
	String serverUrl = "";
	/**
	 * Written by populateRequest and read by send. It stays empty in a fresh object, and an empty
	 * entity takes the syncCheck true branch.
	 */
	private String entityName = "";
	/**
	 * Empty until the first location fix arrives, so requests sent before that carry an empty lat
	 * and long.
	 */
	private String latitude = "";
	private String longitude = "";

	public PostpaidGatewayRequest(Context context) {
		// The context must be an Activity, because startLocationUpdates casts it; location is
		// requested as soon as the object exists.
		this.context = context;
		configStore = new ServiceUrlResolver(context);
		startLocationUpdates();
	}

	@Override
	public void resolveUrl() {
		serverUrl = configStore.getServiceUrl("ekycOther");

		// A null service URL falls back to the fixed postpaid gateway address.
		if (serverUrl != null) {
			gatewayUrl = serverUrl + "/postpaidGateway";
		}
		else
		{
			gatewayUrl = "https://gateway.example/ekyc/postpaidGateway";
		}
	}

	@Override
	public void populateRequest(JSONObject request) {
		try {

			// This writes a static field in SessionKeys; the user block copies it only when a
			// circle code is set.
			if (UpgradeManager.isUpgradeRequired(context)) {
				SessionKeys.checkVersionKey = "true";
			} else {
				SessionKeys.checkVersionKey = "false";
			}

			String versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName().toString(), 0).versionName;
			int versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName().toString(), 0).versionCode;

			// getString throws JSONException when entity is absent. The catch then skips the rest,
			// so no user block is added and gatewayUrl keeps the value resolveUrl set.
			entityName = request.getString("entity");

			RequestModel requestModel = new JsonRequestModel();
			String circleCode = SecurePreferenceHelper.getSecureString(context,
					"circleCode");
			String retailerCode = SecurePreferenceHelper.getSecureString(
					context, "retailerCode");

			// Route the request to the gateway that serves this entity
			if (entityName.equalsIgnoreCase("fetchOrderDetailsOfNeo")
					|| entityName.equalsIgnoreCase("fetchOrderListOfNeo")
					|| entityName.equalsIgnoreCase("updateWorkOrderStatus")
					|| entityName.equalsIgnoreCase("activationTypeUpdate")) {
				// Neo order and work-order entities go to the neo service's digital sale gateway.
				// Matching ignores case, so "FetchOrderListOfNeo" is routed the same way.
				serverUrl = "";
				serverUrl = configStore.getServiceUrl("neo");
				if (serverUrl != null) {
					gatewayUrl = serverUrl	+ "/digitalSaleRequestGateway";
				} else {
					gatewayUrl = "https://gateway.example/digitalsale/digitalSaleRequestGateway";
				}

			} else if (entityName.equalsIgnoreCase("verifyCustomerMsisdnPreToPost")
					|| entityName.equalsIgnoreCase("resendOtpPreToPost")
					|| entityName.equalsIgnoreCase("verifyOtpPreToPost")) {
				serverUrl = "";
				serverUrl = configStore.getServiceUrl("ekycOther");
				if (serverUrl != null) {
					gatewayUrl = serverUrl + "/preTOpost";
				} else {
					gatewayUrl = "https://gateway.example/ekyc/preTOpost";
				}

			}else {
				serverUrl = "";
				serverUrl = configStore.getServiceUrl("ekycOther");

				if (serverUrl != null) {
					gatewayUrl = serverUrl + "/postpaidGateway";
				}
				else
				{
					gatewayUrl = "https://gateway.example/ekyc/postpaidGateway";
				}
			}

			// Without a circle code, the client, entity id, version and device model are not set,
			// but device id, IP, location and network type are still added.
			if (circleCode != null && !circleCode.equals("")) {
				AppLogger.info("**MobiNetworkConnection",
						"ApplicationVersion : " + versionName + " Entity : "
						+ entityName + " CircleCode :" + circleCode
						+ " Retailer Code :" + retailerCode);

				requestModel.setClient("android");
				requestModel.setEntityId(circleCode);
				requestModel.setCheckVersion(SessionKeys.checkVersionKey);
				requestModel.setVersion(versionName);
				requestModel.setVersionCode("" + versionCode);
				requestModel.setDeviceModel(DeviceUtils.getDeviceModel());

			}

			requestModel.setOpt2(getLocalIpAddress());
			requestModel.setOpt1(DeviceUtils.getDeviceId(context));
			requestModel.setLat(latitude);
			requestModel.setLong(longitude);
			requestModel.setNetwork(DeviceUtils.getNetworkType(context));

			request.put("user",
					requestModel.getRequest());
		} catch (JSONException e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		} catch (PackageManager.NameNotFoundException e) {
			AnalyticsTracker.getInstance(context).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public Response send(JSONObject request, Context context) {


		Response response = null;

		// With no network nothing is sent, and a FAILURE response with the no-connectivity message
		// is returned.
		if (AadhaarValidator.isNetworkAvailable(context)) {

			Communicable communicable = new CommunicationClient(context);
			communicable.setDebug(false);
			communicable.setEncrypted(true);
			communicable.setAllowInvalidHostName(false);
			communicable.setUseCustomSocket(true);
			communicable.setCertificateFiles(AppApplication.certificateFiles);
			communicable.setCompressed(true);

			RequestData requestData = new RequestData();
			requestData.putHeader("Content-Language", "en-US");
			requestData.setContentType("application/octet-stream");

			AppLogger.info("**MobiNetworkConnection Request makeServerConnection Activation: Entity : "
					+ entityName);

			try {
				if (request.has("user")) {
					JSONObject userInfo = request.getJSONObject("user");
					// OTP and retailer verification entities send syncCheck false with syncDate 0.
					// Every other entity sends syncCheck true with the stored service code as its
					// sync date. Errors here are only logged, and the body is sent anyway.
					if (entityName.equalsIgnoreCase("retailerVerification")
							|| entityName
							.equalsIgnoreCase("retailerVerificationRdServices")
							|| entityName.equalsIgnoreCase("verifyOTP")
							|| entityName.equalsIgnoreCase("resendOTP")
							|| entityName.equalsIgnoreCase("generateOTP")) {
						userInfo.put("syncCheck", "false");
						userInfo.put("syncDate", "0");
					} else {
						String syncDate = configStore
								.getServiceCode();
						userInfo.put("syncCheck", "true");
						userInfo.put("syncDate", syncDate);
					}
					request.put("user",
							userInfo);
				}

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}

			requestData.setBody(request.toString());

			response = communicable.request(gatewayUrl,requestData);


			final String strMessage = response.getMessage().toString();
			AppLogger
					.info("**MobiNetworkConnection",
							"Response Message : "
							+ strMessage
							+ " Response StatusCode : "
							+ response.getStatusCode()
							+ " Response Status : " + response.getStatus());
			AppLogger
					.info("**MobiNetworkConnection Response makeServerConnection : Entity : "
							+ entityName);

			// Known error texts are checked in this order, and only the first match applies. Each
			// match becomes a FAILURE response with a user-facing message and status code 200, so
			// callers must read failure from the status, not the code.
			if (strMessage.contains(context.getResources().getString(R.string.socket_timeout))
					|| strMessage
							.contains(context.getResources().getString(R.string.i0_error_conntn_timeout))) {
				response = new Response("FAILURE",
						context.getResources().getString(R.string.pls_chek_ur_internet_conn),
						false, "",
						200);
			}

			else if (strMessage
					.contains(context.getResources().getString(R.string.response_digest_mismatch))) {

				response = new Response("FAILURE",
						context.getResources().getString(R.string.response_has_been_tampered),
						false, "",
						200);

			} else if (strMessage
					.contains(context.getResources().getString(R.string.some_error_occured_try_again))) {

				response = new Response("FAILURE",
						context.getResources().getString(R.string.unauthorized_access),
						false, "",
						200);

			} else if(strMessage
					.contains(context.getResources().getString(R.string.unkwn_error_occured))) {

				response = new Response("FAILURE",
						context.getResources().getString(R.string.some_error_occured_try_again),
						false, "",
						200);

			} else if(strMessage
					.contains(context.getResources().getString(R.string.server_not_found))){

				response = new Response("FAILURE",
						context.getResources().getString(R.string.server_down),
						false, "",
						200);

			} else if(strMessage
					.contains(context.getResources().getString(R.string.culd_nt_established_conntn))){

				response = new Response("FAILURE",
						context.getResources().getString(R.string.pls_chek_ur_internet_conn),
						false, "",
						200);

			} else if (strMessage.toLowerCase().contains(
					context.getResources().getString(R.string.connection_closed_by_peer))
					|| strMessage.toLowerCase().contains(
					context.getResources().getString(R.string.connection_reset_by_peer))) {

				response = new Response("FAILURE",
						context.getResources().getString(R.string.culd_nt_established_conntn),
						false, "",
						200);

			}
			else if (strMessage.contains("Kinldy sync the app")) {

				// Opens the force sync screen and returns null, so callers must handle a null
				// response; the base execute checks for null before it rewrites the message.
				Intent intent = new Intent(context, ForceSyncActivity.class);
				context.startActivity(intent);
				response = null;
			}else if (strMessage
					.contains("There is a new version available.")) {

				SharedCacheStore sharedCacheStore = SharedCacheStore
						.getInstance();
				// The response data is loaded into the shared cache so that description and the
				// upgrade type can be read.
				sharedCacheStore.load(response.getData().toString());
				String description = sharedCacheStore
						.getString("description");
				String upgrade = sharedCacheStore.getString("upgrade");



				// A major upgrade uses the static titled dialog, and any other value uses the
				// instance dialog. Both cases return the same version-popup FAILURE.
				if (upgrade.equals("major")) {

					UpgradeManager.showDialogWithTitle(((Activity) context),
							response.getData().toString(), response.getMessage(), description);
					response = new Response("FAILURE",
							context.getResources().getString(R.string.version_popup_msg),
							false, "",
							200);

				} else {


					UpgradeManager upgradeManager = new UpgradeManager();
					upgradeManager.showUpgradeDialog((android.app.Activity) context, response.getData().toString(), response.getMessage());

					response = new Response("FAILURE",
							context.getResources().getString(R.string.version_popup_msg),
							false, "",
							200);


				}

			}

		} else {
			String msg = context.getResources().getString(R.string.no_internet_connectivity);

			response = new Response("FAILURE", msg, false, "",
					200);
		}

		return response;
	}

	public String getLocalIpAddress() {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

		String ipAddressString = "";
		ipAddressString = Formatter.formatIpAddress(ipAddress);

		return ipAddressString;
	}

	private void startLocationUpdates() {
		locationService = LocationHelper.getInstance((Activity) context);
		locationService.requestLocation((Activity) context, this);
	}

	@Override
	public void onLocationReceived(Location location) {

		// Stored as strings for the request model, so a fix at 12.97 gives "12.97"; each new fix
		// overwrites the previous one.
		latitude = "" + location.getLatitude();
		longitude = "" + location.getLongitude();
		AppLogger.info("**MobiNetworkConnection"
				+ "Accuracy is : " + location.getAccuracy());
		AppLogger.info("**MobiNetworkConnection"
				+ "Your Location is : " + "Lattitude : " + latitude
				+ "Longitude : " + longitude);

	}
}
