/*
 * Maps one string to another; its single method names the input tokenType.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

public interface StringMapper {

	String map(String tokenType);

	}
