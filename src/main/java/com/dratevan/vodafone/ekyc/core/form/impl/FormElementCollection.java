/*
 * Collects form element results in one JSON array, each result a name/value/section object, and
 * exposes the array wrapped under "formElementVOList".
 */
package com.dratevan.vodafone.ekyc.core.form.impl;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.model.api.ValidationListener;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class FormElementCollection implements ValidationListener {

	/**
	 * Wrapper that getFormElementVO returns; the same instance on every call.
	 */
	private JSONObject formElementVO;
	private JSONArray formElementList;
	private final String elementNameKey = "frmElmtCntrlName";
	private final String valueKey = "valueText";
	private final String sectionKey = "sectionId";

	public FormElementCollection() {
		initialize();
	}

	/**
	 * Appends without checking for duplicates: reporting the same elementName twice gives two
	 * entries with that name.
	 */
	@Override
	public void onResult(String elementName, String value, String sectionName) {

		try
		{
			JSONObject element = new JSONObject();
			element.put(elementNameKey, elementName);
			element.put(valueKey, value);
			element.put(sectionKey, sectionName);
			formElementList.put(element);
		}
		catch (JSONException jsonexc)
		{
			AppLogger.errorWithThrowable(jsonexc);
		}

	}

	public void initialize() {
		formElementList = new JSONArray();
		formElementVO = new JSONObject();
		this.resetDefaults();
	}

	@Override
	public void setElementData(JSONObject elementData) 
	{

	}

	@Override
	public void resetDefaults() {

	}

	@Override
	public JSONObject getFormElementVO() {
		try
		{
			// Puts the list under the same key on each call, so the wrapper always holds the
			// current list.
			formElementVO.put("formElementVOList", formElementList);
		}
		catch (JSONException jsonexc)
		{
			AppLogger.errorWithThrowable(jsonexc);
		}
		return formElementVO;
	}

}
