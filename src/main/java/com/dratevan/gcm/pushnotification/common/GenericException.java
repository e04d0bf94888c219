package com.dratevan.gcm.pushnotification.common;

/**
 * GenericException class for any generic exception scenario
 * 
 */
@SuppressWarnings("serial")
public class GenericException extends RuntimeException {

	/**
	 * @param message Let us know where notification failed and why.
	 */
	public GenericException(String message) {
		// Unchecked, so callers of register need not declare it. The message states which
		// precondition failed.
		super(message);
	}

}
