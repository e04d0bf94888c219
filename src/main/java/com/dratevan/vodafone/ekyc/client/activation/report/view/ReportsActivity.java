/*
 * Hosts the reports screen with two tabs that swap a fragment in one frame container. onCreate
 * inflates the tab layout into ActivityBase's container, binds the tab views and their click
 * listeners, and shows ReportsFragment. A tab click replaces the fragment, toggles which tab
 * indicator is visible, and adds the swap to the back stack. Back finishes the activity directly.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.mnp.ActivationReportFragment;
import com.dratevan.vodafone.ekyc.client.activation.report.mnp.ReportsFragment;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;

/**
 * Reports screen with activation and MNP tabs
 */
public class ReportsActivity extends ActivityBase {

    private static final String TAG = ReportsActivity.class.getSimpleName();
    private String screenTitle;
    private Context context;
    private View activationIndicator;
    private View mnpIndicator;
    private TextView activationTab;
    private TextView mnpTab;


    /**
     * Inflates the tab layout and opens the activation reports tab
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.lay_reports_main_tab_view, containerLayout);
        context = this.getApplicationContext();
        bindViews(v);
        showFirstTab();

    }

    /**
     * Method Added to initialize view and bind values with it
     */
    private void bindViews(View view) {

        activationTab = (TextView) view.findViewById(R.id.tv_activation_reports);
        mnpTab = (TextView) view.findViewById(R.id.tv_mnp_reports);
        activationIndicator = view.findViewById(R.id.activation_tab_selection);
        mnpIndicator = view.findViewById(R.id.mnp_tab_selection);
        // The activity itself is the click listener, and onClick below switches on these two tab
        // ids.
        activationTab.setOnClickListener(this);
        mnpTab.setOnClickListener(this);
    }

    /**
     * Sets the title and shows the activation reports tab
     */
    private void showFirstTab() {

        screenTitle = this.getResources().getString(R.string.reports_screen_title);
        this.setTitle(screenTitle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.framelayout_main_reports, new ReportsFragment()).addToBackStack(null);
        fragmentTransaction.commit();
        // Hides the second tab's indicator so the first tab looks selected. The first indicator
        // keeps the visibility it has in the layout.
        mnpIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The transaction is committed for any id, even one that no case matches, which commits
        // nothing.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // Only the clicked tab gets this font. Nothing here resets the other tab's typeface.
        Typeface font = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Medium.ttf");
        switch (id) {
            case R.id.tv_activation_reports:
                fragmentTransaction.replace(R.id.framelayout_main_reports, new ReportsFragment());

                mnpIndicator.setVisibility(View.GONE);
                activationIndicator.setVisibility(View.VISIBLE);
                activationTab.setTypeface(font);

                break;
            case R.id.tv_mnp_reports:
                fragmentTransaction.replace(R.id.framelayout_main_reports, new ActivationReportFragment());
                activationIndicator.setVisibility(View.GONE);
                mnpIndicator.setVisibility(View.VISIBLE);
                mnpTab.setTypeface(font);
                break;
        }
        // Every tab switch is pushed on the back stack, but onBackPressed finishes the activity
        // without popping these entries.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Skips super, so back closes the whole screen instead of stepping through tab history.
        finish();

    }

    /**
     * Hides the keyboard on any touch while a view has focus, then dispatches the event normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

}
