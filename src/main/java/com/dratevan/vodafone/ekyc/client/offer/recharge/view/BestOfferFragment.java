/*
 * Shows one category of offers in a RecyclerView, with the category set by the type string given
 * to newInstance. The fragment owns the list behind its adapter, so updateOffers refills that list
 * from the host OfferActivity and notifies the adapter instead of replacing it. showLoading and
 * updateOffers switch between the loading, list and no-data layouts. A tap on the refresh text
 * passes the offer type to the host through the MessageCallback picked up in onAttach.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferAdapter2;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BestOfferFragment extends Fragment implements View.OnClickListener {

	private LinearLayout loadingLayout, noDataLayout;
	private String offerType;
	private RecyclerView offersRecycler;
	private TextView emptyView, refreshText;
	private RecyclerView.Adapter offersAdapter;
	private ArrayList<OfferModel> offers;
	private RecyclerView.LayoutManager offersLayoutManager;
	private MessageCallback listener;
	private Activity activity;

	/**
	 * The type is stored in the arguments under "type", which onCreateView reads back, so it is
	 * kept when the framework re-creates the fragment.
	 */
	public static BestOfferFragment newInstance(final String offerType) {

		final Bundle bundle = new Bundle();
		bundle.putString("type", offerType);
		final BestOfferFragment fragment = new BestOfferFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		Fabric.with(getActivity(), new Crashlytics());
		final View view = inflater.inflate(R.layout.fragment_best_offer, container, false);
		offerType = getArguments().getString("type");
		activity = getActivity();
		// The adapter is built over this list instance, and updateOffers edits it in place;
		// assigning a new list here later would leave the adapter showing the old one.
		offers = new ArrayList<>();
		offersRecycler = view.findViewById(R.id.rvBestOffers);
		emptyView = view.findViewById(R.id.tvEmptyView);
		refreshText = view.findViewById(R.id.tvRefresh);
		noDataLayout = view.findViewById(R.id.llNoData);
		loadingLayout = view.findViewById(R.id.llLoading);
		offersLayoutManager = new LinearLayoutManager(getActivity());
		offersRecycler.setLayoutManager(offersLayoutManager);
		final Bitmap offerBitmap = OfferUtil.getOfferBitmap(getContext(), offerType);
		offersAdapter = new OfferAdapter2(getActivity(), offers, offerBitmap);
		offersRecycler.setAdapter(offersAdapter);
		refreshText.setOnClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The list is cleared first, even when the host is not an OfferActivity; in that case nothing
	 * else happens. Otherwise it refills from getOffers(offerType) and drops offers whose
	 * getExpandedState() is true. A non-empty list with "SUCCESS" shows the list, and an empty
	 * list or "FAILURE" shows no-data. Any other action with a non-empty list leaves visibility as
	 * it was. Loading is hidden in every host case.
	 */
	public void updateOffers(final String action) {

		if (offers != null) {
			offers.clear();
		}

		if (activity != null && activity instanceof OfferActivity) {
			final List<OfferModel> offerModels =
					((OfferActivity) activity).getOffers(offerType);
			if (offers != null) {
				// A null result from the host counts as no offers.
				offers.addAll(offerModels == null ? Collections.<OfferModel>emptyList() : offerModels);
			}

			if (offers != null) {
				// Removal goes through the iterator, because removing through the list while
				// iterating would throw ConcurrentModificationException.
				final Iterator<OfferModel> iterator = offers.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().getExpandedState()) {
						iterator.remove();
					}
				}
			}

			offersAdapter.notifyDataSetChanged();
			if (offers != null && !offers.isEmpty() && !"FAILURE".equalsIgnoreCase(action)) {

				if("SUCCESS".equalsIgnoreCase(action)) {
					offersRecycler.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				}
			} else {
				offersRecycler.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * The checks skip calls that arrive before onCreateView has bound the layouts.
	 */
	public void showLoading() {

		if (loadingLayout != null && noDataLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final View view) {

		switch (view.getId()) {

			case R.id.tvRefresh:
				if (listener != null) {
					listener.onMessage(offerType);
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onAttach(final Context context) {

		super.onAttach(context);
		// A host that doesn't implement MessageCallback leaves listener null, and refresh taps are
		// then ignored.
		if (context instanceof MessageCallback) {
			listener = (MessageCallback) context;
		}
	}

}
