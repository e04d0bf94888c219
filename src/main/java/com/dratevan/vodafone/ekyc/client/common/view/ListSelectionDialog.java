/*
 * Lets the user pick one string from a list supplied by the caller and sends it, together with the
 * caller's source field name, to the form fragment of the host screen. show() displays the window
 * and, if the Activity is alive, sorts the list in place, binds it to an adapter, and wires this
 * dialog as the item listener and ListCloseListener to the close icon. For the two pincode source
 * fields it also shows a search box seeded from the given AutoCompleteTextView. SearchTextWatcher
 * and SearchFilterListener reach that box and the adapter through package-visible fields.
 * onItemClick routes the pick by host Activity type and dismisses only when the matching fragment
 * is on screen.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.PostToPreCifConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SummaryActivationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.AddressFormFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.PoiPoaDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignNationalityUpdateFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.MnpCifSubmissionFragment;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.UceCifFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListSelectionDialog extends AlertDialog implements AdapterView.OnItemClickListener {

	/**
	 * Must be an Activity, because show() and every dismiss guard cast it.
	 */
	Context context;
	/**
	 * The constructor replaces this default with the caller's list, and populateList sorts it in
	 * place, so the caller's list order changes too.
	 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Passed to every fragment setter so a fragment can tell which field the pick belongs to; it
	 * also turns on pincode search mode.
	 */
	private String sourceField;
	/**
	 * Package-visible because SearchFilterListener reads its text to filter the adapter.
	 */
	EditText searchBox;
	/**
	 * Package-visible for SearchFilterListener; a new adapter is created on every populateList.
	 */
	ArrayAdapter<String> adapter;
	/**
	 * Only the four-argument constructor sets this; with the three-argument constructor it stays
	 * null.
	 */
	private AutoCompleteTextView autoCompleteView;

	public ListSelectionDialog(Context context, List<String> items, String sourceField) {

		super(context);
		this.context = context;
		this.items = items;
		this.sourceField = sourceField;

	}
	
	/**
	 * Use this constructor whenever sourceField is localPincode or refPincode, because
	 * populateList reads this view's text in that case.
	 */
	public ListSelectionDialog(Context context, List<String> items, String sourceField,AutoCompleteTextView autoCompleteView) {

		super(context);
		this.context = context;
		this.items = items;
		this.sourceField = sourceField;
		this.autoCompleteView=autoCompleteView;

	}

	@Override
	public void show() {
		super.show();

		if (context != null && !((Activity) context).isFinishing()) {
			populateList();
		}

	}

	private void populateList() {

		try {
			setContentView(R.layout.custom_list_dialog);
			// Sorting happens before the adapter is built, so rows show in natural String order:
			// [Pune, Agra] shows Agra first, while "agra" would come after "Pune" because
			// uppercase letters sort first.
			Collections.sort(items);
			adapter = new ArrayAdapter<String>(context, R.layout.layout_custom_list_item, items);
			ListView listView = (ListView) findViewById(R.id.list_honorific);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			// The match ignores case, so "LOCALPINCODE" also turns on search; a null, empty or
			// other source field leaves the search row as it is.
			if((this.sourceField != null && !this.sourceField.isEmpty())&&(this.sourceField.equalsIgnoreCase("localPincode")||this.sourceField.equalsIgnoreCase("refPincode"))){
						LinearLayout layout = (LinearLayout) findViewById(R.id.ll_search);
						layout.setVisibility(View.VISIBLE);
						this.searchBox = (EditText) findViewById(R.id.ed_searchInDialog);
						// Seeding with the field's current text and putting the cursor at its end
						// lets the user keep typing. The watcher is added after setText, so the
						// seeding does not fire it.
						this.searchBox.setText(autoCompleteView.getText().toString());
						this.searchBox.setSelection(autoCompleteView.getText().toString().length());
						searchBox.addTextChangedListener(new SearchTextWatcher(this));
						searchBox.requestFocus();
						AppLogger.debug("autoCompleteTextView text"+this.searchBox.getText());
			}
			ImageView close = (ImageView) findViewById(R.id.id_img_alert_dialog_close);

			// Set on every populateList, that is, on every show.
			close.setOnClickListener(new ListCloseListener(this));

		}catch(Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// Items are Strings, so toString returns the row text; the check below skips empty rows.
		Object itemList = adapterView.getItemAtPosition(position);
		String selectedItem = itemList.toString();
		
		if (selectedItem != null && !selectedItem.isEmpty()) {
		
			// Each branch pairs one host Activity with one fragment type, looked up in the main
			// container at tap time. If the host or fragment does not match, nothing is sent and
			// the dialog stays open.
			if (context instanceof MainActivationsActivity) {
				FragmentManager fragManager = ((MainActivationsActivity) context).getFragmentManager();
				Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
				
				if (fragment instanceof SummaryActivationFragment) {
					// The fragment receives both the pick and sourceField, so one static setter
					// can serve several fields.
					SummaryActivationFragment.setSelectedLocation(selectedItem, sourceField);

					if (context != null && !((Activity) context).isFinishing()) {
						if (this != null && isShowing()) {
							dismiss();
						}
					}
				}
			} else if (context instanceof ActivityMainMNP) {

				FragmentManager fragManager = ((ActivityMainMNP) context).getFragmentManager();
				Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
				if (fragment instanceof MnpCifSubmissionFragment) {
					// Same pattern for the MNP host: the value and source field go to the form's
					// static setter, then the dialog is dismissed.
					MnpCifSubmissionFragment.applyPickedValue(selectedItem, sourceField);
					if (context != null && !((Activity) context).isFinishing()) {
						if (this != null && isShowing()) {
							dismiss();
						}
					}
				}
			} else if (context instanceof MainUCEActivity) {

				FragmentManager fragManager = ((MainUCEActivity) context).getFragmentManager();
				Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
				if (fragment instanceof UceCifFragment) {
					UceCifFragment.setSelectedLocation(selectedItem, sourceField);
					if (context != null && !((Activity) context).isFinishing()) {
						if (this != null && isShowing()) {
							dismiss();
						}
					}
				}

			} else if (context instanceof MainPostToPreActivity) {
				FragmentManager fragManager = ((MainPostToPreActivity) context).getFragmentManager();
				Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
				if (fragment instanceof PostToPreCifConfirmationFragment) {
					PostToPreCifConfirmationFragment.setLookupValue(selectedItem, sourceField);
					if (context != null && !((Activity) context).isFinishing()) {
						if (this != null && isShowing()) {
							dismiss();
						}
					}
				}
			} else if (context instanceof ActivityForeignCustMain) {
				FragmentManager fragManager = ((ActivityForeignCustMain) context).getFragmentManager();
				Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
				if (fragment instanceof ForeignNationalityUpdateFragment) {
					ForeignNationalityUpdateFragment.setSelectedReferenceValue(selectedItem, sourceField);
					if (context != null && !((Activity) context).isFinishing()) {
						if (this != null && isShowing()) {
							dismiss();
						}
					}
				}
			} 
			
			else if (context instanceof MainPrepaidNonEkycActivity) {

				FragmentManager fragManager = ((MainPrepaidNonEkycActivity) context).getFragmentManager();
				Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
				
				if (fragment instanceof PoiPoaDeclarationFragment) {
					// Both prepaid host Activities send to this same fragment setter, so this
					// branch and the next differ only in the Activity cast.
					PoiPoaDeclarationFragment.restoreAddressField(selectedItem,sourceField);

					
					if (context != null && !((Activity) context).isFinishing()) {
						if (this != null && isShowing()) {
							dismiss();
						}
					}
				}
				else if (fragment instanceof AddressFormFragment) {
				}
			}
			
			else if (context instanceof MainMnpPrepaidNonEkycActivity) {

				FragmentManager fragManager = ((MainMnpPrepaidNonEkycActivity) context).getFragmentManager();
				Fragment fragment = fragManager.findFragmentById(R.id.framelayout_main_container);
				
				if (fragment instanceof PoiPoaDeclarationFragment) {
					PoiPoaDeclarationFragment.restoreAddressField(selectedItem,sourceField);

					
					if (context != null && !((Activity) context).isFinishing()) {
						if (this != null && isShowing()) {
							dismiss();
						}
					}
				}
				else if (fragment instanceof AddressFormFragment) {
				}
			}

			else if (context instanceof PostpaidNonEkycActivity) {
			}
			
			else if (context instanceof PostpaidNeoNonEkycActivity) {
			}
		}
	}

}
