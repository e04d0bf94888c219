/*
 * Binds a list of DraftItem objects to rows inflated from lay_draft_list_adapter, putting each
 * item's mobile number, status and connection type into three text views. The row count comes from
 * the list given to the constructor, which is also the list handed to ArrayAdapter, so both read
 * the same items.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class DraftListAdapter extends ArrayAdapter<DraftItem> {

	private Context context;

	/**
	 * Holds only the row most recently returned by getView; each call overwrites it.
	 */
	private LinearLayout rowView = null;

	private int resourceId;

	private ArrayList<DraftItem> items;

	private static final String logTag = DraftListAdapter.class.getSimpleName ();

	public DraftListAdapter ( Context context , int resourceId , ArrayList<DraftItem> items ) {
		super ( context , resourceId , items );
		this.resourceId = resourceId;
		this.context = context;
		this.items = items;

	}

	@Override
	public int getCount () {
		return items.size ();
	}

	@Override
	public View getView ( int position , View convertView , ViewGroup parent ) {
		// A recycled row is reused as is; a new one is inflated through the activity's layout
		// inflater, so the context must be an Activity or the cast throws.
		if ( convertView == null ) {
			rowView = ( LinearLayout ) ( ( Activity ) context )
					.getLayoutInflater ().inflate ( R.layout.lay_draft_list_adapter , null );
		}
		else {
			rowView = ( LinearLayout ) convertView;
		}

		// Each text view gets one field: tv_reports_status shows the status, tv_draft_mob_no the
		// mobile number and tv_connection_type_result the connection type.
		TextView imagePath = ( TextView ) rowView.findViewById ( R.id.tv_reports_status );

		TextView fwdContent = ( TextView ) rowView.findViewById ( R.id.tv_draft_mob_no );

		TextView recipientJson = ( TextView ) rowView.findViewById ( R.id.tv_connection_type_result );

		DraftItem draftItem = items.get ( position );
		String mobileNumber = draftItem.getMobileNumber ();
		String status = draftItem.getStatus ();
		String connectionType= draftItem.getConnectionType();

		fwdContent.setText ( mobileNumber );
		imagePath.setText ( status );
		recipientJson.setText ( connectionType );
		return rowView;
	}
}
