/*
 * Holds one constant array of four empty strings, shared through an interface.
 */
package com.dratevan.vodafone.ekyc.core.config;

public interface EmptyStringArrays {

	public static String emptyStrings[] = { "", "", "", ""};

}
