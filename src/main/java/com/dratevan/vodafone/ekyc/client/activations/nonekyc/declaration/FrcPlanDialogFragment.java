/*
 * Full-screen dialog that lists FRC offers from BannerOfferStore in a RecyclerView and reports the
 * chosen offer's position to an OnPositionListener. Taps go to PlanItemClickListener. In the
 * SubConsent flow a next button is shown. Its click reports selectedIndex, or the saved
 * plan_position preference if nothing was tapped, then shows nextScreen and dismisses. These paths
 * need the four-argument constructor. The host activity is cast to MainPrepaidNonEkycActivity to
 * move its step indicator to 100 on create and 101 on destroy.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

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

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OfferAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnOfferSelectedListener;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnPositionListener;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.List;

import io.fabric.sdk.android.Fabric;

public class FrcPlanDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Set by the constructor, or filled from the activity in onCreateDialog when null.
     */
    Context context;
    private BannerOfferStore planRepository;
    private RecyclerView planList;
    private List<OfferModel> offers;
    private OfferAdapter planAdapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private String mode = "activation";
    /**
     * Compared ignoring case; "SubConsent" shows the next button and any other value hides it.
     */
    String flow = "";
    /**
     * Passed to OfferAdapter; true only in the SubConsent flow.
     */
    boolean subConsent = false;
    private Button nextButton;
    /**
     * -1 means no item has been tapped yet; PlanItemClickListener sets it in the SubConsent flow.
     */
    int selectedIndex = -1;

    OnPositionListener planListener;
    SimexFragment nextScreen;

    /**
     * Used when the framework recreates the fragment. Context is then taken from the activity;
     * listener and next screen stay null, and flow stays empty.
     */
    public FrcPlanDialogFragment() {}

    /**
     * The arguments live only in fields, not in a Bundle, so a framework recreation goes through
     * the empty constructor instead.
     */
    @SuppressLint({"ValidFragment"})
    public FrcPlanDialogFragment(Context context, SimexFragment nextScreen, String flow, OnPositionListener planListener){
        this.context = context;
        this.flow = flow;
        this.planListener = planListener;
        this.nextScreen = nextScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fabric.with(getActivity(), new Crashlytics());
        this.rootView = inflater.inflate(R.layout.fragment_fullscreen_dialog, container, false);
        getActivity().setTitle("FRC");
        // The store is built before setupList runs, because setupList reads offers from it at
        // once.
        this.planRepository = new BannerOfferStore(this.context);
        setupList();
        return this.rootView;
    }

    private void setupList() {
        ((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(100);
        this.planList = ((RecyclerView)this.rootView.findViewById(R.id.rv_frc_browse_plan));
        this.nextButton = ((Button)this.rootView.findViewById(R.id.btn_next_frc_mandetory));
        // isEmpty and size are called on this list later, so a null return would throw there.
        this.offers = this.planRepository.getFrcOffers("FRC");


        // The listener must exist before OfferAdapter is built, because the adapter receives it in
        // its constructor.
        this.itemClickListener = new PlanItemClickListener(this);
        // Matching ignores case, so "subconsent" also counts; a null flow would throw here.
        if (this.flow.equalsIgnoreCase("SubConsent"))
        {
            this.subConsent = true;
            this.nextButton.setVisibility(View.VISIBLE);
            // Only the SubConsent flow wires this button, so onClick sees it only there.
            this.nextButton.setOnClickListener(this);
        }
        else
        {
            this.nextButton.setVisibility(View.GONE);
        }
        // Reads the first offer, only when the offer list is not empty.
        if (!this.offers.isEmpty()) {
            AppLogger.debug("Log ++" + this.offers.get(0).toString());
        }

        this.planAdapter = new OfferAdapter(getActivity(), this.offers, getActivity(),this.itemClickListener, this.subConsent);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.planList.setLayoutManager(this.layoutManager);
        this.planList.setAdapter(this.planAdapter);
        AppLogger.debug("log lvFrcOffers" + this.offers.size());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment calls onCreateDialog before onCreateView, so this fallback also gives
        // BannerOfferStore a context after recreation.
        if (this.context == null) {
            this.context = getActivity();
        }
        // The full android.R.style.Theme with no title bar makes the dialog fill the screen.
        Dialog dialog = new Dialog(this.context, android.R.style.Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    OnOfferSelectedListener itemClickListener;

    @Override
    public void onClick(View v) {
        // The position of default does not affect matching; only the next button acts.
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_next_frc_mandetory:
                // Checked again, so the button does nothing outside the SubConsent flow.
                if (this.flow.equalsIgnoreCase("SubConsent")) {
                    // For example, a tap on item 2 gives onPositionChanged(2); with no tap, the
                    // value stored under plan_position is sent.
                    if (this.selectedIndex != -1) {
                        this.planListener.onPositionChanged(this.selectedIndex);
                    } else {
                        int savedPosition = SecurePreferenceHelper.getSecureInt(this.context, "plan_position");
                        this.planListener.onPositionChanged(savedPosition);
                    }
                    // show() only reveals a fragment already added to this manager; it does not
                    // add one.
                    getFragmentManager().beginTransaction().show(this.nextScreen).commit();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The step indicator is set to 101 whichever path closed the dialog.
        super.onDestroy();
        ((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(101);
    }
}
