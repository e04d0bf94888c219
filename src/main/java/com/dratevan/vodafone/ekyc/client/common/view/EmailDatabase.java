/*
 * Checked exception carrying no message or cause, with only a no-argument constructor.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

public class EmailDatabase extends Exception {

    public EmailDatabase() {
        super();
    }
}
