/*
 * Owns a JSONObject of five image keys for a request, each blanked to "" on construction and on
 * resetEntity. setRequest swaps in another object without clearing it, so that object's values
 * stay. getRequest returns whichever object is current.
 */
package com.dratevan.vodafone.ekyc.core.cif.impl;

import com.dratevan.vodafone.ekyc.core.form.api.ImagesContract;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class ImagesForm implements ImagesContract
{
	
	private JSONObject	entity;
	
	public ImagesForm()
	{
		resetEntity();
	}
	
	public void resetEntity()
	{
		// Any object obtained earlier through getRequest keeps its old values, not the new blank
		// ones.
		entity = new JSONObject();
		clearRequest();
	}
	
	@Override
	public void setRequest(final JSONObject entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void clearRequest()
	{
		setPoaImage1("");
		setPoaImage2("");
		setPoiImage1("");
		setPoiImage2("");
		setSubscriberImage("");
	}
	
	@Override
	public JSONObject getRequest()
	{
		return entity;
	}
	
	@Override
	public void setPoiImage1(final String value)
	{
		JsonUtils.putValue(entity, "poiImage1", value);
	}
	
	@Override
	public void setPoiImage2(final String value)
	{
		JsonUtils.putValue(entity, "poiImage2", value);
	}
	
	@Override
	public void setPoaImage1(final String value)
	{
		JsonUtils.putValue(entity, "poaImage1", value);
	}
	
	@Override
	public void setPoaImage2(final String value)
	{
		JsonUtils.putValue(entity, "poaImage2", value);
	}
	
	@Override
	public void setSubscriberImage(final String value)
	{
		JsonUtils.putValue(entity, "subscriberImage", value);
	}
	
}
