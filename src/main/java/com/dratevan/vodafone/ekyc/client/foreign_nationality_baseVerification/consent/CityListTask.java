/*
 * Background task that fetches cities through the owner fragment's customerEkycFacade and loads
 * them into the owner. runInBackground calls the facade only when owner.customerDetails is set;
 * otherwise it yields null. handleResponse parses the reply as a JSON array of objects. For
 * REF_CITY it rebuilds owner.pincodeMap as a map from city name to city id, then asks the owner to
 * show the reference dialog. A failure status or a missing payload shows a message dialog, and
 * both the normal path and the outer catch clear owner.submitInProgress.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.HashMap;

import org.json.me.JSONException;
import org.json.me.JSONArray;

/**
 * This class makes a server call to fetch the city details
 */
public class CityListTask extends BaseProgressTask
{

	private String stateId = "";
	private String districtId = "";
	private Context context;
	private String countryId = "";
	/**
	 * This decides what the reply feeds. Only REF_CITY fills pincodeMap, but any non-empty value
	 * still opens the reference dialog after a successful parse.
	 */
	private String refType = "";
	final ForeignNationalityUpdateFragment owner;

	public CityListTask(ForeignNationalityUpdateFragment paramForeignNationalityUpdateFragment, Activity paramContext,
			String stateId, String districtId, String countryId, String refType)
	{
		super(paramContext, true);
		owner = paramForeignNationalityUpdateFragment;
		context = paramContext;
		this.stateId = stateId;
		this.districtId = districtId;
		this.countryId = countryId;
		this.refType = refType;
	}

	@Override
	protected Response runInBackground(Void... params)
	{
		Response response = null;
		// Without customerDetails no request is made and null is returned. handleResponse then
		// only logs and clears submitInProgress.
		if (owner.customerDetails != null)
		{
			response = owner.customerEkycFacade.fetchCities(context, owner.circleCode, stateId, districtId, countryId);
		}
		return response;
	}
	
	@Override
	protected void handleResponse(Response response)
	{
		try{
			super.handleResponse(response);
			 
			AppLogger.debug("Log City "+response);
			if(response != null)
			{ 
				// A missing payload becomes null, so it goes to the connectivity branch below
				// instead of to parsing.
				String result = response.getData() != null ? response.getData().toString() : null;
				try
				{
					if(result != null)
					{
						if(response.isSuccess())
						{
							JSONArray cityJsonArray = null;
							cityJsonArray = JsonUtils.parseArray(result);
							if(cityJsonArray != null)
							{
								if(refType.equalsIgnoreCase("REF_CITY")){
									// A fresh map is made for each REF_CITY load, so names from an
									// earlier fetch do not linger; other reference types leave the
									// existing map as it is.
									owner.pincodeMap = new HashMap<String, String>();
								}
								for(int i=0; i < cityJsonArray.length(); i++)
								{
									try
									{
										if(!cityJsonArray.isEmpty())
										{
											// Entries lacking either key are skipped. A
											// JSONException from one entry is logged and the loop
											// continues with the next index.
											if(cityJsonArray.getJSONObject(i).has("cityId") && cityJsonArray.getJSONObject(i).has("cityName"))
											{
												String cityId = cityJsonArray.getJSONObject(i).getString("cityId");
												String cityName = cityJsonArray.getJSONObject(i).getString("cityName");
												if (refType.equalsIgnoreCase("REF_CITY"))
												{
													// The map is keyed by name, so a repeated city name
													// keeps the id of the last entry. For example, two
													// "Springfield" rows with ids 7 then 9 leave 9.
													owner.pincodeMap.put(cityName, cityId);
												}
											}
										}
									}
									catch (JSONException e)
									{
										AppLogger.errorWithThrowable(e);
									}
								}
								if (refType != null && !refType.isEmpty())
								{
									owner.showReferenceDialog(refType);
								}
							}
						}
						else
						{
							// On a failure status for REF_CITY, the city field is emptied and
							// refocused with a short toast before the server's message appears.
							if(refType.equalsIgnoreCase("REF_CITY")){
								owner.autoCompleteCityDistrict.requestFocus();
								owner.autoCompleteCityDistrict
										.setText("");
								Toast.makeText(context, "Enter City", Toast.LENGTH_SHORT).show();
							}							
							                                                                        
							owner.showMessageDialog(response.getMessage(), true);
						}
					}
					else
					{
						// With no payload, an offline device gets the localized no-connectivity
						// text; otherwise the response's own message is shown.
						if(!AadhaarValidator.isNetworkAvailable(owner.getActivity()))
						{
							owner.showMessageDialog(owner
									.getResources().getString(
											R.string.no_internet_connectivity), true);
						}
						else
						{
							owner.showMessageDialog(response.getMessage().toString(), true);
						}
					}
				}
				catch (Exception e)
				{
					AppLogger.errorWithThrowable(e);
				}
			}
			AppLogger.debug("Log City ref_city_map " + owner.pincodeMap);

			// This is cleared once handling ends, so the owner can start another request.
			owner.submitInProgress = false;
		}
		catch(Exception e)
		{
			owner.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
		
		
	}

}
