/*
 * Shows a fixed help screen. onCreate inflates its layout into the base container, looks up the
 * happy-to-help text view and a designation, name and mobile view for each of four roles, and
 * keeps references to them. It then sets the screen title from a string resource.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;

public class Happy_To_Help_Activity extends ActivityBase {

	private String		screenTitle;

	private TextView	happyToHelpText;
	private TextView	dseDesignationView;
	private TextView	dseNameView;
	private TextView	dseMobileView;
	private TextView	asmDesignationView;
	private TextView	asmNameView;
	private TextView	asmMobileView;
	private TextView	asm2DesignationView;
	private TextView	asm2NameView;
	private TextView	asm2MobileView;
	private TextView	distributorDesignationView;
	private TextView	distributorNameView;
	private TextView	distributorMobileView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// Inflating with containerLayout as the root attaches the layout inside the base screen's
		// container, which bindViews then searches by id.
		View mainView = inflater.inflate(R.layout.activity_happy__to__help, containerLayout);
		// Runs only after inflation, since every lookup depends on mainView.
		bindViews(mainView);
		setScreenTitle();
	}

	private void bindViews(View mainView) {
		happyToHelpText = (TextView) mainView.findViewById(R.id.txt_view_happy_to_help);
		asmDesignationView = (TextView) mainView.findViewById(R.id.txt_view_asm_designation);
		asmNameView = (TextView) mainView.findViewById(R.id.txt_view_asm_name);
		asmMobileView = (TextView) mainView.findViewById(R.id.txt_view_asm_mobile_no);
		asm2DesignationView = (TextView) mainView.findViewById(R.id.txt_view_asm2_designation);
		asm2NameView = (TextView) mainView.findViewById(R.id.txt_view_asm2_name);
		asm2MobileView = (TextView) mainView.findViewById(R.id.txt_view_asm2_mobile_no);
		distributorDesignationView = (TextView) mainView.findViewById(R.id.txt_view_distributor_designation);
		distributorNameView = (TextView) mainView.findViewById(R.id.txt_view_distributor_name);
		distributorMobileView = (TextView) mainView.findViewById(R.id.txt_view_distributor_mobile_no);
		dseDesignationView = (TextView) mainView.findViewById(R.id.txt_view_dse_designation);
		dseNameView = (TextView) mainView.findViewById(R.id.txt_view_dse_name);
		dseMobileView = (TextView) mainView.findViewById(R.id.txt_view_dse_mobile_no);
	}

	private void setScreenTitle() {
		// The title comes from the help_screen_title string and is also kept in screenTitle.
		screenTitle = getResources().getString(R.string.help_screen_title);
		setTitle(screenTitle);

	}

}
