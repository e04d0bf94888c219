/*
 * Full-screen dialog that lists the store's FRC offers and acts according to consentType. For
 * Activation, tapping a row reports the position at once through onPlanChosen and shows
 * nextFragment. For SubConsent, the tap stores the position and the Next button reports it,
 * falling back to the frc_pos preference when none is stored. PlanSelectListener reads and writes
 * selectedPosition, consentType, onPlanChosen and nextFragment through package access. The host
 * activity must be a MainActivationsActivity, since setup and destroy cast it to update the step
 * indicator.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.adapter.OnPositionChangedListener;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OfferAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnOfferSelectedListener;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.List;

public class PlanBrowseDialog extends DialogFragment implements View.OnClickListener {
	
	private RecyclerView planList;
	private OfferAdapter planAdapter;

	private List<OfferModel> offers;

	private LinearLayoutManager layoutManager;
	private View contentView;
	private Button nextButton;
	private BannerOfferStore offerStore;

	String consentType = "";
	boolean isSubConsent = false;
	OnOfferSelectedListener planSelectListener;
	/**
	 * -1 means no row has been chosen yet. The Next button then uses the stored frc_pos value
	 * instead.
	 */
	int selectedPosition = -1;
	Context context;
	OnPositionChangedListener onPlanChosen;
	SimexFragment nextFragment;
	
	/**
	 * This constructor leaves context, nextFragment and onPlanChosen null. context then falls back
	 * to the activity in onCreateView and onCreateDialog.
	 */
	public PlanBrowseDialog() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public PlanBrowseDialog(Context c, SimexFragment next, String consentType, OnPositionChangedListener onSelectedListener) {
		super();
		this.context = c;
		this.consentType = consentType;
		this.onPlanChosen = onSelectedListener;
		this.nextFragment = next;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null)
			context = getActivity();
		contentView =  inflater.inflate(R.layout.fragment_fullscreen_dialog, container, false);
		offerStore = new BannerOfferStore(context);
		setupViews();
		return contentView;
	}
	
	/**
	 * Sends step 100 on setup, and onDestroy sends 101, so the two calls bracket the dialog's
	 * lifetime in the host's step indicator.
	 */
	private void setupViews() {
		((MainActivationsActivity) getActivity()).updateSteps(100);
		planList = (RecyclerView) contentView.findViewById(R.id.rv_frc_browse_plan);
		nextButton = (Button) contentView.findViewById(R.id.btn_next_frc_mandetory);
		offers = offerStore.getFrcOffers("FRC");
		planSelectListener = new PlanSelectListener(this);
		
		// Only SubConsent attaches the click listener. For other types the button is shown but
		// clicking it does nothing.
		if (consentType.equalsIgnoreCase("SubConsent")) {
			isSubConsent = true;
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setOnClickListener(this);
		} else
			nextButton.setVisibility(View.VISIBLE);

		// Logs the first FRC offer when there is one.
		if (!offers.isEmpty())
			AppLogger.debug("Log ++" + offers.get(0).toString());

		// isSubConsent tells the adapter which mode it serves, and planSelectListener receives the
		// row taps.
		planAdapter = new OfferAdapter(getActivity(), offers, getActivity(), planSelectListener, isSubConsent);
		layoutManager = new LinearLayoutManager(getActivity());
		planList.setLayoutManager(layoutManager);
		planList.setAdapter(planAdapter);
		AppLogger.debug("lvFrcOffers" + offers.size()); 
	}
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// creating the fullscreen dialog
		if (context == null)
			context = getActivity();
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
		// The no-title feature is requested before the dialog shows any content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_next_frc_mandetory:
			// Other consent types ignore the click.
			if (consentType.equalsIgnoreCase("SubConsent")) {
				if (selectedPosition !=-1) {
					onPlanChosen.onPositionChanged(selectedPosition);
				} else {
					int position = SecurePreferenceHelper.getSecureInt(context, "frc_pos");
					onPlanChosen.onPositionChanged(position);
				}
				// nextFragment is shown rather than added, so it must already be in the fragment
				// manager.
				getFragmentManager().beginTransaction().show(nextFragment).commit();
				this.dismiss();	
			}
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		((MainActivationsActivity) getActivity()).updateSteps(101);
	}
}
