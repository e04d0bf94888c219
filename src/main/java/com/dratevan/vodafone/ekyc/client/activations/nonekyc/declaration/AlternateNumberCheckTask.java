/*
 * Background check of the alternate contact number entered on a PoiPoaDeclarationFragment, sent
 * through host.prepaidService with the request built by host.buildAlternateRequest(). The outcome
 * is written back to host.numberAvailable: true on success, false on failure. On failure, focus
 * also returns to the alternate contact input and the host's handleVersionResponse deals with the
 * reply.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class AlternateNumberCheckTask extends BaseProgressTask {

  private Response response;
  private Activity context;
  final PoiPoaDeclarationFragment host;

  public AlternateNumberCheckTask(final PoiPoaDeclarationFragment host,Activity context, boolean showProgressDialog) {
    super(context, showProgressDialog);
    this.host = host;
    this.context = context;
  }

  @Override
  protected Response runInBackground(Void... params) {
    response = host.prepaidService.checkAlternateNumber(host.getActivity(),
        "alternateNumberCheck",
        host.buildAlternateRequest());

    return response;
  }

  @Override
  protected void handleResponse(Response response) {
    try {
      super.handleResponse(response);
      if (response != null) {
        // getData() is read before isSuccess(), so a reply without data ends in the outer catch
        // and numberAvailable keeps its earlier value.
        String responseString = response.getData().toString();

        if (response.isSuccess()) {
          try {
            host.numberAvailable = true;
          } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
          }
        } else {
          host.numberAvailable = false;
          host.alternateContactInput.requestFocus();
          host.handleVersionResponse(responseString,response);

        }
      }
    } catch (Exception ex) {
      AppLogger.errorWithThrowable(ex);
    }
  }

}
