/*
 * Callback for showing a message and reporting an already-registered success flag.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.common;

public interface ResultCallback {

	public abstract void showMessage(String message);

	public abstract void setSuccess(Boolean aAlreadyRegistered);

}
