/*
 * Contract for changing an MPIN, given the primary MSISDN, the old MPIN and the new MPIN entered
 * twice.
 */
package com.dratevan.vodafone.ekyc.core.mpin.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

public interface MpinService {

    Response changeMpin(Context context, String primaryMsisdn, String oldMpin, String newMpin, String confirmMpin);

}
