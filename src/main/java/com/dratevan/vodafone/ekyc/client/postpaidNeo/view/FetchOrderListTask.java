/*
 * Background task that fetches one page of orders and merges it into the OrderListSearchList
 * screen. runInBackground asks the screen to build the request and sends it through the screen's
 * neoFacade. handleResponse then parses the returned order list, appends each order to the
 * screen's list and facade store, and refreshes the adapter. It also records the total page count
 * and saves today's date and the paging state in secure preferences. Failed responses are routed
 * to upgrade dialogs or an exit dialog, and pageLoaded is cleared at the end whatever happens.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist.OrderDetail;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class FetchOrderListTask extends BaseProgressTask {

	/**
	 * When true, the screen's orders and cache are cleared before the fetched page is added, so
	 * the page replaces the list instead of extending it.
	 */
	boolean resetList;
	Activity activity;
	/**
	 * Owning screen; it supplies the request, facade, order list, adapter and paging fields read
	 * and written below.
	 */
	final OrderListSearchList list;
	String message = "";

	FetchOrderListTask(final OrderListSearchList fragment, Activity activity, boolean resetList)
	{
		super(activity, true);
		this.list = fragment;
		this.activity = activity;
		this.resetList = resetList;
	}

	@Override
	protected Response runInBackground(Void... params)
	{
		Response response = null;
		try
		{
			final JSONObject jsonResult = new JSONObject();

			final JSONObject requestParams = list.buildListRequest();
			AppLogger.debug(new String []{"Hit type :" + resetList});

			// jsonResult is a fresh empty object that is not read afterwards; only the returned
			// Response is used.
			response = list.neoFacade.submitNeoChange(activity, requestParams, jsonResult);

		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e, new String [] {});
		}

		// Stays null if building or sending the request threw, and handleResponse then shows
		// nothing.
		return response;
	}

	@Override
	protected void handleResponse(Response response)
	{
		try
		{
			super.handleResponse(response);

			String strResultData = (response != null && response.getData() != null) ? response.getData().toString() : null;
			if (response != null)
			{
				if (response.getData() != null)
				{
					if (response.isSuccess())
					{
						AppLogger.debug("strResultData : onPostExecute : FetchOrderListTask" + strResultData);
						try
						{
							JSONObject orderApiDataJsonObject = new JSONObject(response.getData().toString());
							// orderList is parsed from its string form, so the server may send it
							// either as an array or as a string holding one.
							JSONArray orderJsonArray = new JSONArray(orderApiDataJsonObject.optString("orderList"));

							// Clearing happens only after a successful parse of the response, so a
							// failed fetch leaves the current list in place.
							if (resetList)
							{
								list.orders.clear();
								list.clearCache();
							}

							if (orderJsonArray != null)
							{
								AppLogger.debug(new String []{"orderJsonArray length : " + orderJsonArray.length()});
								for (int i = 0; i < orderJsonArray.length(); i++)
								{
									JSONObject order = (JSONObject) orderJsonArray.get(i);
									// Each order is both converted for display and stored raw in
									// the facade, keeping the two in the same order.
									OrderDetail orderDetail = list.toOrder(order);
									list.neoFacade.storeResult(order);
									list.orders.add(orderDetail);
								}
								list.orderListAdapter.notifyDataSetChanged();
							}

							String strtotalPage = orderApiDataJsonObject.optString("totalPages");
							// A missing or non-numeric totalPages throws here and skips the
							// preference saves below, though the orders already added stay shown.
							list.totalPages = Integer.valueOf(strtotalPage);

							// The date is stored as day/month/year with English digits, regardless
							// of the device locale.
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
							String startDate = sdf.format(Calendar.getInstance().getTime());
							SecurePreferenceHelper.saveSecureString(list, "startDateNeoList", startDate);
							SecurePreferenceHelper.saveSecureInt(list, "neoListCurrentPage", list.currentPage);
							SecurePreferenceHelper.saveSecureInt(list, "neoListTotalPage", list.totalPages);
						}
						catch (Exception e)
						{
							AppLogger.errorWithThrowable(e, new String []{});
						}
					}
					else
					{
						showResponseMessage(strResultData, response);

					}
				}
				else
					list.showExitDialog("Something went wrong", false);
			}
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e, new String []{});
		}
		finally
		{
			// Runs on every path, including a null response, so the screen can request another
			// page.
			list.pageLoaded = false;
		}

	}

	/**
	 * Shows the failure to the user. A message about a new version leads to an upgrade dialog
	 * chosen by the cached upgrade field: major uses the titled static dialog, minor uses an
	 * UpgradeManager instance, and any other value shows nothing. Every other message goes to the
	 * screen's exit dialog.
	 */
	public void showResponseMessage(String responseData, Response response)
	{
		SharedCacheStore sharedCache = SharedCacheStore.getInstance();
		// Loads the raw response data into the shared cache so description and upgrade can be read
		// from it.
		sharedCache.load(responseData);

		String description = sharedCache.getString("description");

		if (response.getMessage().toString().contains("There is a new version available."))
		{
			String upgrade = sharedCache.getString("upgrade");
			if (upgrade.equals("major"))
			{

				UpgradeManager.showDialogWithTitle(list
						, responseData, response.getMessage(), description);
			}

			if (upgrade.equals("minor"))
			{

				UpgradeManager manager = new UpgradeManager();
				manager.showUpgradeDialog(list, responseData, response.getMessage());
			}

		}
		else
			list.showExitDialog(response.getMessage(), response.isSuccess());

	}

}
