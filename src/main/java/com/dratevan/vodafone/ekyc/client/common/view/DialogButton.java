/*
 * Names the single and combined buttons a CustomAlertDialog can be given.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

public enum DialogButton {
    OK, CANCEL, BOTH, RETAKE, CONTINUE, OKCANCEL,RETAKECONTINUE
}
