/*
 * Contract for a call keyed by flag, section and subsection strings, returning a Response.
 */
package com.dratevan.vodafone.ekyc.core.lookup;

import android.content.Context;

import com.dratevan.network.communication.Response;

public interface ServiceCallerWithParams {

	public Response executeWithParams(Context context, String flag, String section, String subSection);
}
