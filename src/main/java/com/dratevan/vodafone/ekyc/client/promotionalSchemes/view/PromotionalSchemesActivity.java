/*
 * Shows the user's promotional schemes in a list inside the base activity's container. onCreate
 * inflates the layout, binds the list and empty-state views, looks up the schemes service, and
 * then starts PromotionalSchemesTask with this activity. showSchemes renders whatever the schemes
 * list holds, either through a new SchemesAdapter or as an empty-state message.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.circle.EtopCircleLookup;

import java.util.ArrayList;

public class PromotionalSchemesActivity extends ActivityBase{

  /**
   * The list starts empty, and showSchemes reads it, so it must be filled before that call or the
   * empty message appears.
   */
  ArrayList<SchemeInfo> schemes = new ArrayList<>();

  private SchemesAdapter    schemesAdapter;
  private ListView          schemesList;
  private TextView          emptyView;

  EtopCircleLookup                promotionalFacade;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = getLayoutInflater();

    View contentView = inflater.inflate(R.layout.activity_promotional_schems, containerLayout);
    initViews(contentView);
    initService();

    new PromotionalSchemesTask(this, this).execute();
  }

  private void initService() {
    this.setTitle("My Schemes");
    if (this.promotionalFacade == null) {
      this.promotionalFacade = (EtopCircleLookup)ServiceLocator.getInstance(this).getService("SER_PROMOTIONAL_SCHEMES_FACDE");
    }
  }

  private void initViews(View rootView) {

    this.schemesList = (ListView) rootView.findViewById(R.id.id_listView_schemes);
    emptyView = (TextView) rootView.findViewById(R.id.tv_list_empty);


  }

  final void showSchemes() {

    AppLogger.info("initView() _arrayListMyTransactions: " + this.schemes);
    // A null or empty list shows a long toast and the empty text view. No adapter is set in that
    // case, so the list keeps whatever it showed before.
    if (this.schemes == null || this.schemes.isEmpty()) {
      Toast.makeText(this, "Sorry No Schemes for your number", Toast.LENGTH_LONG ).show();
      emptyView.setVisibility(View.VISIBLE);
    }
    else {
      this.schemesAdapter = new SchemesAdapter(this, R.layout.lay_promotion_schemes_list, schemes);
      this.schemesList.setAdapter(schemesAdapter);
      this.schemesAdapter.notifyDataSetChanged();
    }
  }
}
