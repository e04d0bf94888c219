/*
 * Callback contract with one no-argument, no-result method, onComplete.
 */
package com.dratevan.vodafone.ekyc.client.common.util;

public interface CompletionListener
{

	public void onComplete();
}
