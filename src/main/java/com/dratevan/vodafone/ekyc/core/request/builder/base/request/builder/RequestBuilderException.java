package com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder;

/**
 * A runtime exception thrown by {@link AbstractRequestBuilder} and its sub-classes.
 * 
 * @see AbstractRequestBuilder
 * 
 */
public class RequestBuilderException extends RuntimeException {
	
	/**
	 * Unchecked, so builder callers are not forced to catch it.
	 */
	public RequestBuilderException(String message) {
		super(message);
	}
}
