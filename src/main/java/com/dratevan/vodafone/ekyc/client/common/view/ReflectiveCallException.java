/*
 * Checked exception whose message names the reflective method that failed.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class ReflectiveCallException extends Exception {

    public ReflectiveCallException(final String detailMessage) {
        super(detailMessage);
    }
}
