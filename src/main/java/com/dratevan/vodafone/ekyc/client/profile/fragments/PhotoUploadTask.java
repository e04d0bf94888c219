/*
 * Background task that sends the retailer's captured photo to the profile service and reacts to
 * the reply. runInBackground builds the request on the fragment and dispatches it as
 * "addUpdatePhoto". handleResponse then gets the result. On success it saves the update time, the
 * photo and an updated flag in secure preferences and shows a message that leads home. Otherwise
 * it hands the reply to the fragment's error handling or shows a network or server message.
 */
package com.dratevan.vodafone.ekyc.client.profile.fragments;

import android.app.Activity;
import android.text.format.DateFormat;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUploadTask extends BaseProgressTask
	{
		/**
		 * Supplies the request service, the request body, the photo and the message dialogs for
		 * this task.
		 */
		final RetailerInfoFragment retailerFragment;

		PhotoUploadTask(RetailerInfoFragment retailerFragment,Activity context,boolean processing)
	{
			super(context,processing);
			this.retailerFragment = retailerFragment;
		}

		@Override
		protected Response runInBackground(Void... params)
	{
			Response response = this.retailerFragment.userProfileFacade.dispatchRequest(this.retailerFragment.getActivity(),"addUpdatePhoto",this.retailerFragment.buildUpdateRequest());
			AppLogger.debug("Log createaddRetailerInfoRequest---\n" + this.retailerFragment.buildUpdateRequest());
			return response;
		}

		@Override
		protected void handleResponse(Response response)
	{
			try
			{
				super.handleResponse(response);
				if (response != null)
				{
					// Data stays null when the response carries none, which sends control to the
					// network and message branches below.
					String data = response.getData() == null ? null : response.getData().toString();
				try
				{
					if (data != null)
					{
						if (response.isSuccess())
						{
							String profileUpdateTime = JsonUtils.parseObject(data).getString("profileUpdateTime");
						
							// A missing time or the text "null" skips all three saves, yet the
							// success message below still shows.
							if(profileUpdateTime != null && !profileUpdateTime.equalsIgnoreCase("null"))
							{
								try
								{
									// Parses with milliseconds and formats without them. For
									// example, 10:05:30.123 becomes 10:05:30, and both patterns
									// use the 24-hour HH.
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
									Date mDate = df.parse(profileUpdateTime);
									String strRequiredDate = DateFormat.format("yyyy-MM-dd HH:mm:ss",mDate).toString();
									SecurePreferenceHelper.saveSecureString(retailerFragment.getActivity(), "profileUpdateTime", strRequiredDate);
									SecurePreferenceHelper.saveSecureString(retailerFragment.getActivity(), "photo", this.retailerFragment.photoBase64);
									SecurePreferenceHelper.saveSecureString(retailerFragment.getActivity(), "isProfileUpdated", "Y");
								}catch(Exception exception)
								{
									// A parse or save failure is only logged; the success message
									// still follows.
									AppLogger.errorWithThrowable(exception);
								}
							}
							this.retailerFragment.showMessage(response.getMessage().toString(),true);
						}else this.retailerFragment.handleUpdateResponse(data,response);
					} else if (!AadhaarValidator.isNetworkAvailable(this.retailerFragment.getActivity())) {
						this.retailerFragment.showMessage(this.retailerFragment.getResources().getString(R.string.no_internet_connectivity), false);
					} else {
						this.retailerFragment.showMessage(response.getMessage().toString(),false);
					}
					}catch (Exception exception)
					{
						AppLogger.errorWithThrowable(exception);
					}
							}
									} catch (Exception exception)
					{
					AppLogger.errorWithThrowable(exception);
					}
				}
			}
