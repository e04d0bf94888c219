/*
 * Background task that fetches pincodes through customerEkycFacade when owner.customerDetails is
 * set, and fills owner.pincodeNames. Each element of the reply array carries a pincode field that
 * is itself a JSON array in string form. handleResponse parses that inner array and appends every
 * value, so one row can add several pincodes. A failure status goes through showVersionCheck,
 * which can open an upgrade dialog instead of the plain message. submitInProgress is cleared
 * afterwards, including after an exception.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONArray;

/**
 * This class makes a server call to fetch the pincode details
 */
public class PincodeListTask extends BaseProgressTask
{

	private String stateId = "";
	private String cityId = "";
	private Context context;
	private String areaId = "";
	/**
	 * Only REF_PINCODE resets and fills pincodeNames, but any non-empty value still opens the
	 * reference dialog after a successful parse.
	 */
	private String refType = "";
	final ForeignNationalityUpdateFragment owner;

	public PincodeListTask(ForeignNationalityUpdateFragment paramForeignNationalityUpdateFragment, Activity paramContext,
			String stateId, String areaId, String cityId, String refType)
	{
		super(paramContext, true);
		owner = paramForeignNationalityUpdateFragment;
		context = paramContext;
		this.areaId = areaId;
		this.stateId = stateId;
		this.cityId = cityId;
		this.refType = refType;
	}

	@Override
	protected Response runInBackground(Void... params)
	{
		Response response = null;
		if (owner.customerDetails != null)
		{
			// Without customerDetails no call is made and null is returned, so handleResponse only
			// logs and clears submitInProgress.
			response = owner.customerEkycFacade.fetchPincodes(context, owner.circleCode, stateId, areaId, cityId);
		}

		return response;
	}
	
	@Override
	protected void handleResponse(Response response)
	{
		try{
			super.handleResponse(response);
			// With a null response this stays empty, and only the final log and flag reset run.
			String result = "";
			AppLogger.debug("Log Pincode "+response);
			if(response != null)
			{
				result = response.getData() != null ? response.getData().toString() : null;
				if(result != null)
				{
					if(response.isSuccess())
					{
						JSONArray pincodeJsonArray = null;
						pincodeJsonArray = JsonUtils.parseArray(result);
						if(pincodeJsonArray != null)
						{
							if(refType.equalsIgnoreCase("REF_PINCODE"))
							{
								// The existing list is cleared in place, so every reference to it
								// sees the new contents; a new list is created only when none
								// exists yet.
								if(owner.pincodeNames != null)
								{
									owner.pincodeNames.clear();
								}
								else
								{
									owner.pincodeNames = new ArrayList<String>();
								}																
							}
							for(int i=0; i < pincodeJsonArray.length(); i++)
							{
								try
								{
									if(!pincodeJsonArray.isEmpty())
									{
										if(pincodeJsonArray.getJSONObject(i).has("pincode"))
										{
											JSONArray newpincodeJsonArray = null;
											// This is a nested parse. An entry
											// {"pincode":"[110001,110002]"} yields two values,
											// "110001" and "110002", each turned into a string
											// with toString.
											newpincodeJsonArray = JsonUtils.parseArray(pincodeJsonArray.getJSONObject(i).getString("pincode"));
											
											for(int j = 0; j<newpincodeJsonArray.length(); j++)
											{
												String pincodeName = newpincodeJsonArray.get(j).toString();
												if (refType.equalsIgnoreCase("REF_PINCODE"))
												{
													// Values are appended as they come, so a pincode
													// repeated across rows appears more than once.
													owner.pincodeNames.add(pincodeName);
												}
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
						if(refType.equalsIgnoreCase("REF_PINCODE"))
						{
							// A failure clears the pincode field before showVersionCheck decides
							// which dialog to show.
							owner.autoCompletePincode.setText("");
						}
						showVersionCheck(result, response);				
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
						AppLogger.debug("log result " + response.getMessage().toString());
						owner.showMessageDialog(response.getMessage().toString(), true);
					}
				}
			}
			AppLogger.debug("Log Pincode _pincodes_list " + owner.pincodeNames);
			owner.submitInProgress = false;
		}
		catch(Exception e)
		{
			owner.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
		
	}

	/**
	 * Loads the failure payload into the shared cache store and reads description and upgrade from
	 * it. If the message contains the new-version phrase, upgrade "major" opens the titled dialog,
	 * "minor" opens the upgrade dialog, and any other value shows nothing. Every other message
	 * goes to the plain message dialog.
	 */
	private void showVersionCheck(String result, Response response)
	{
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(result);
		String description = sharedCacheStore.getString("description");

		if(response.getMessage().toString().contains("There is a new version available."))
		{
			String upgrade = sharedCacheStore.getString("upgrade");
			if(upgrade.equals("major")){
				UpgradeManager.showDialogWithTitle(owner.getActivity(), result, response.getMessage(),description);

			}
			if(upgrade.equals("minor")){
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(owner.getActivity(), result, response.getMessage());
			}

		}  
		else
		{
			owner.showMessageDialog(response.getMessage().toString(), true);
		}
	}
}
