/*
 * Unchecked exception thrown by RequestBuilder.build() when writing one part of the request fails.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder;

public class RequestBuilderException extends RuntimeException {

	public RequestBuilderException(String message) {
		super(message);
	}

}
