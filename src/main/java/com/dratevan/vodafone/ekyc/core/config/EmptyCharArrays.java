/*
 * Holds two zero-length char arrays exposed as constants of an interface.
 */
package com.dratevan.vodafone.ekyc.core.config;

public interface EmptyCharArrays {
	public static char emptyCharArrayOne[] = {};

	public static char emptyCharArrayTwo[] = {};

}
