/*
 * Runs one report request on a background thread and hands the result back to
 * ActivationReportFragment. doInBackground sends the mobile number, date, page and request type to
 * the fragment's reportFacade. onPostExecute then runs on the main thread, parses a successful
 * body as a JSON array, passes each object to addReport and updates hasMorePages. A failed
 * response goes to showErrorMessage, which shows an upgrade dialog or a toast.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

class ReportFetchTask extends BaseProgressTask
{

	private Response response;
	private String mobileNumber, dateFilter, pageNumber, requestType;
	private Activity activity;
	final ActivationReportFragment fragment;

	public ReportFetchTask(ActivationReportFragment fragment,
			Activity activity, String mobileNumber, String dateFilter,
			String pageNumber, String requestType)
	{
		super(activity, true);
		this.fragment = fragment;
		this.activity = activity;
		this.mobileNumber = mobileNumber;
		this.dateFilter = dateFilter;
		this.pageNumber = pageNumber;
		this.requestType = requestType;
	}

	@Override
	protected Response doInBackground(Void... params)
	{
		AppLogger.info(ActivationReportFragment.TAG
				+ "Fetch getAllMNPRequests MobileNumer :" + mobileNumber
				+ " Date :" + dateFilter);
		
		// pageNumber is already a string here, so String.valueOf passes it on unchanged.
		response = fragment.reportFacade.fetchDateRecords(
			activity, mobileNumber, dateFilter,
				String.valueOf(pageNumber), this.requestType);

		return response;
	}

	@Override
	protected void onPostExecute(Response response)
	{
		super.onPostExecute(response);

		if (response != null)
		{

			String data = response.getData().toString();
			String message = response.getMessage().toString();
			if (data != null)
			{
				if (response.isSuccess())
				{
					try
					{

						// A successful body must be the text of a JSON array of report objects;
						// anything else throws and is only logged.
						JSONArray array = new JSONArray(data);

						// An empty success shows the server message, clears the rows when it is
						// the first page and stops paging. The list is redrawn by the notify after
						// the loop.
						if (array.length() == 0)
						{
							Toast.makeText(fragment.getActivity(), message,
									Toast.LENGTH_SHORT).show();
							// Page "0" is the first page of a search.
							if ("0".equals(pageNumber))
								fragment.reports.clear();
							fragment.hasMorePages = false;

						}
						for (int i = 0; i < array.length(); i++)
						{

							JSONObject object = (JSONObject) array.get(i);
							fragment.addReport(object, activity);
							// Set on every row, so any non-empty page lets onScroll request the
							// next one.
							fragment.hasMorePages = true;
						}
						fragment.reportAdapter.notifyDataSetChanged();
						// Pairs with the markStart in onCreateView; later fetches end the same
						// named timing again.
						fragment.tracker.markEnd("Reports Fetch");
						fragment.logger.trackReportsFetch("Reports Fetch");

					} catch (JSONException e)
					{
						fragment.logger.logException(e);
						AppLogger.errorWithThrowable(e);
					}

				} else
				{
					showErrorMessage(data, response);
				}
			}
			// display the message to the user
			else
			{

				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void showErrorMessage(String data, Response response)
	{
		// The error body is loaded into the shared cache so that its description and upgrade
		// fields can be read by name.
		SharedCacheStore cache = SharedCacheStore.getInstance();
		cache.load(data);
		String desc = cache.getString("description");
		

		// Upgrade responses are told apart by their message text: "major" and "minor" open
		// different dialogs, and any other upgrade type shows nothing.
		if (response.getMessage().toString()
				.contains("There is a new version available."))
		{

			String upgradeType = cache.getString("upgrade");
			if (upgradeType.equals("major"))
			{

				UpgradeManager.showDialogWithTitle(activity , data, response.getMessage(), desc);
			}

			if (upgradeType.equals("minor"))
			{
				UpgradeManager obj = new UpgradeManager();
				obj.showUpgradeDialog(activity, data,
						response.getMessage());
			}
		} else
		
			Toast.makeText(activity, response.getMessage().toString(),
					Toast.LENGTH_SHORT).show();
	}
}
