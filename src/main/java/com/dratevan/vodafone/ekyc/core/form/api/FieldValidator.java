/*
 * A single check that takes a field's name and its value and returns whether the value passes.
 */
package com.dratevan.vodafone.ekyc.core.form.api;

public interface FieldValidator
{
	
	public boolean isValid(String field, String value);
	
}
