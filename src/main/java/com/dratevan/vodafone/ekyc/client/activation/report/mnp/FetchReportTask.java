/*
 * Runs one report request on a background thread and merges the reply into the owning
 * ReportsFragment. runInBackground hands the mobile number, date, page and search type to the
 * fragment's reportService. handleResponse then parses successful data as a JSON array, appends
 * each element through addReport and updates canLoadMore, the flag the fragment's scroll listener
 * reads before asking for another page. Failed replies that carry data go to handleFailure;
 * replies without data only show their message.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class FetchReportTask extends BaseProgressTask
{
  final ReportsFragment reportsFragment;
  private Response response;
  private String mobileNumber;
  private String dateText;
  /**
   * Page index as text; only "0" counts as a first page, the one case where an empty reply clears
   * the list.
   */
  private String page;
  private String searchType;
  private Activity activity;


  public FetchReportTask( ReportsFragment reportsFragment, Activity activity, String mobileNumber, String dateText, String page, String search )
  {
    super( activity, true );
    this.reportsFragment = reportsFragment;
    this.activity = activity;
    this.mobileNumber = mobileNumber;
    this.dateText = dateText;
    this.page = page;
    this.searchType = search;
  }


  @Override
  protected Response runInBackground( Void... params )
  {
    AppLogger.info( ReportsFragment.TAG + "Fetch SimActivationReport MobileNumer :" + mobileNumber + " Date :" + dateText );

    // The first load from onCreateView sends empty strings for number, date and page.
    response = reportsFragment.reportService.fetchMobileRecords( activity, mobileNumber, dateText, String.valueOf( page ), searchType );
    return response;
  }


  @Override
  protected void handleResponse( Response result )
  {
    super.handleResponse( result );
    if ( result != null )
    {
      // Whether data is present picks the branch: with no data the message is toasted, whatever
      // the success flag says.
      String data = result.getData() != null ? result.getData().toString() : null;
      String message = result.getMessage().toString();
      if ( data != null )
      {
        if ( result.isSuccess() )
        {
          try
          {
            JSONArray dataJsonArrayObject = new JSONArray(data);
            AppLogger.debug( ReportsFragment.TAG, "flow dataJsonArrayObject : " + dataJsonArrayObject.toString() );

            // An empty page shows the server message, empties the list when it is the first page
            // and stops further paging.
            if ( dataJsonArrayObject.length() == 0 )
            {
              Toast.makeText( reportsFragment.getActivity(), message, Toast.LENGTH_SHORT ).show();
              if ( "0".equals( page ) )
                reportsFragment.reports.clear();
              reportsFragment.canLoadMore = false;
            }
            // Any element sets canLoadMore, so a page of ten rows lets the next scroll to the end
            // request page+1, while an empty page leaves it false from the branch above.
            for ( int i = 0; i < dataJsonArrayObject.length(); i++ )
            {
              JSONObject obj = (JSONObject) dataJsonArrayObject.get( i );
              reportsFragment.addReport( obj, activity );
              reportsFragment.canLoadMore = true;
            }
            reportsFragment.reportAdapter.notifyDataSetChanged();
            // Closes the timing that onCreateView started under the same label.
            reportsFragment.analytics.markEnd( "Reports Fetch" );
            reportsFragment.errorReporter.trackReportsFetch( "Reports Fetch" );
          }
          catch (JSONException e)
          {
            // If data is not a JSON array nothing is added, and canLoadMore and the adapter stay
            // as they were.
            AppLogger.errorWithThrowable(e);
            reportsFragment.errorReporter.logException( e );
            AppLogger.errorWithThrowable(e);
          }
        }
        else
        {
          handleFailure(data, result);
        }
      }
      else
      {
        Toast.makeText( activity, message, Toast.LENGTH_SHORT ).show();
      }
    }
  }

  /**
   * Loads the failure data into the shared SharedCacheStore instance and reads description and
   * upgrade from it. Only a message containing the new-version text opens a dialog: upgrade
   * "major" gets the titled dialog with the description, "minor" gets the upgrade dialog, and any
   * other value shows nothing. Every other message becomes a toast.
   */
  private void handleFailure(String data, Response result) {
    SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
    sharedCacheStore.load(data);
    String description = sharedCacheStore.getString("description");
    if (result.getMessage().toString().contains("There is a new version available.")) {
      String upgradeType = sharedCacheStore.getString("upgrade");
      if (upgradeType.equals("major"))
        UpgradeManager.showDialogWithTitle(activity, data, result.getMessage(), description);
      if (upgradeType.equals("minor"))
        new UpgradeManager().showUpgradeDialog(activity, data, result.getMessage());
    } else {
      Toast.makeText(activity, result.getMessage().toString(), Toast.LENGTH_SHORT).show();
    }
  }
}
