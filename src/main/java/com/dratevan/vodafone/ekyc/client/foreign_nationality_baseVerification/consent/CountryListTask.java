/*
 * Background task that fetches countries through owner.updateFacade and fills the owner's country
 * collections. Unlike the city and pincode tasks, runInBackground calls the facade with no
 * customerDetails check. handleResponse parses a JSON array. For REF_COUNTRY it rebuilds
 * owner.countrySet and owner.unusedList from each entry's countryName, and with a non-empty
 * refType it then opens the reference dialog. A failure status or a missing payload shows a
 * message dialog, and submitInProgress is reset afterwards or after an exception.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.me.JSONException;
import org.json.me.JSONArray;

/**
 * This class makes a server call to fetch the country details
 */
public class CountryListTask extends BaseProgressTask
{

	/**
	 * Only REF_COUNTRY fills the collections; any other non-empty value still triggers
	 * showReferenceDialog after a successful parse.
	 */
	private String refType = "";
	private String stateId = "";
	private String cityId = "";
	private String countryId = "";
	private Activity activity;
	final ForeignNationalityUpdateFragment owner;

	public CountryListTask(ForeignNationalityUpdateFragment paramForeignNationalityUpdateFragment, Activity activity ,
			String countryId ,String stateId ,  String cityId, String refType)
	{
		super(activity, true);
		owner = paramForeignNationalityUpdateFragment;
		this.activity = activity;
		this.countryId = countryId;
		this.stateId = stateId;
		this.cityId = cityId;
		this.refType = refType;
	}

	@Override
	protected Response runInBackground(Void... params)
	{
		return owner.updateFacade.fetchCountries(activity , countryId , stateId , cityId);
	}
	
	@Override
	protected void handleResponse(Response response)
	{
		try{
			super.handleResponse(response);
			// The guard is evaluated before the null check below, so a null response gives a null
			// result instead of throwing.
			String result = (response != null && response.getData() != null) ? response.getData().toString() : null;
			if(response != null)
			{
				if(result != null)
				{
					if(response.isSuccess())
					{
						JSONArray countryJsonArray = null;
						countryJsonArray = JsonUtils.parseArray(result);
						AppLogger.debug("Log countryDetailsArray------->"+countryJsonArray);
						if(countryJsonArray != null)
						{
							if(refType.equalsIgnoreCase("REF_COUNTRY")){
								// New instances are made for each REF_COUNTRY load. The set drops
								// repeated names while the list keeps every occurrence in order:
								// names A, B, A give the set {A, B} and the list [A, B, A].
								owner.countrySet = new HashSet<String>();
								owner.unusedList = new ArrayList<String>();
								
							}
							for(int i=0; i < countryJsonArray.length(); i++)
							{
								try
								{
									if(!countryJsonArray.isEmpty())
									{
										if(countryJsonArray.getJSONObject(i).has("countryName"))
										{
											String countryName = countryJsonArray.getJSONObject(i).getString("countryName");
											if(refType.equalsIgnoreCase("REF_COUNTRY")){
												owner.countrySet.add(countryName);
												owner.unusedList.add(countryName);
											}
											
											// This is set for every entry that has countryName,
											// whatever the reference type, so one usable row turns
											// suggestions off.
											owner.showCountrySuggestions = false;
										}
										
									}
								}
								catch (JSONException e)
								{
									// A malformed entry is logged and skipped, and the remaining
									// entries still load.
									AppLogger.errorWithThrowable(e);
								}
							}
							AppLogger.debug("Log array country: " +owner.unusedList);
							
							if(refType != null && !refType.isEmpty())
							{
								owner.showReferenceDialog(refType);
							}
							
						}
					}
					else
					{
						// On a failure status for REF_COUNTRY, the field is emptied and focused
						// before the server message dialog.
						if(refType.equalsIgnoreCase("REF_COUNTRY")){
							owner.autoCompleteCountry.requestFocus();
							owner.autoCompleteCountry
									.setText("");
							Toast.makeText(owner.context, "Country", Toast.LENGTH_SHORT).show();
						}						
						 										                                        
						owner.showMessageDialog(response.getMessage(), true);
					}
				}
				else
				{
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
				AppLogger.debug("Log Country _country_list " + owner.cityNames);
			}
				// This also runs when response is null, so this task releases the owner's busy
				// flag.
				owner.submitInProgress = false;
		}
		catch(Exception e)
		{
			owner.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
		
		
		
	}

}
