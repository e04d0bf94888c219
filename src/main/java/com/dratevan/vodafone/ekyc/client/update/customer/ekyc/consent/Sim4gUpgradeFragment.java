/*
 * Screen that shows the benefit options for a verification flow and moves on to number selection
 * when Next is pressed. onCreateView runs initFacades first to load the services and the shared
 * customer record, then bindViews to set the eligibility text, then showBenefitPanels to fill the
 * option panels from the record's flow type and subtype. That order matters, because the later
 * steps read fields that initFacades sets. On Next, the choice is checked, and picking base only
 * in a BOTH base flow rewrites the record's subtype and the step count. NumberSelectionFragment
 * then replaces this fragment on the back stack.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;

public class Sim4gUpgradeFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener,
		TextView.OnEditorActionListener {

	private View rootView;
	private static final String TAG = Sim4gUpgradeFragment.class.getSimpleName();
	private Context context;

	/* UI elements */
	private RelativeLayout scanSimLayout, benefitPanel, benefitPanelTwo,
			simMainPanel;
	private EditText simField, mobileNumberField;

	private Button nextButton;

	/**
	 * These are two separate inflations of the same benefit-panel layout, one for the base option
	 * and one for the SIM upgrade option, so each can be filled and added to a different
	 * container.
	 */
	View baseBenefitView, simBenefitView;

	private  KycService activationFacade;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Back-stack name used when number selection replaces this fragment.
	 */
	private String backStackTag = "UpdateCustomerEkyc";
	private CustomerData customerInfo;
	private EkycService updateFacade = null;

	private String entityTypeName = "";

	/**
	 * Defaults are empty strings. initFacades replaces them from the customer record when one
	 * exists.
	 */
	private String eligibility = "";
	private String validity = "";
	private String fourGCommission = "";
	private String baseCommission = "";
	private String dataAmount = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated without attaching, because the fragment system adds the returned
		// view to the container itself.
		rootView = inflater.inflate(R.layout.fragment_simex_four_g_upgrade,
				container, false);
		// context must be set before initFacades, which passes it to the service locator for the
		// activation service.
		context = getActivity();
		initFacades();
		bindViews();
		showBenefitPanels();
		reset();
		return rootView;
	}

	private void reset() {

	}

	private void bindViews() {
		// Inflated with no parent so the view can later be added to a panel with addView. Because
		// there is no parent, the layout params on the XML root are not applied.
		baseBenefitView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_benefit_panel, null);// custom view
		simBenefitView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_benefit_panel, null);// custom view
		mobileNumberField = (EditText) rootView
				.findViewById(R.id.et_enter_mob_number);
		simField = (EditText) rootView.findViewById(R.id.et_enter_sim);
		simField.setOnEditorActionListener(this);
		scanSimLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_scan_sim);
		scanSimLayout.setOnClickListener(this);
		simField.setOnFocusChangeListener(this);
		simMainPanel = (RelativeLayout) rootView
				.findViewById(R.id.rl_sim_main_panel);
		// The SIM entry panel starts hidden, and no code in this class makes it visible.
		simMainPanel.setVisibility(View.GONE);

		benefitPanel = (RelativeLayout) rootView
				.findViewById(R.id.rl_benefit_panel);
		benefitPanelTwo = (RelativeLayout) rootView
				.findViewById(R.id.rl_benefit_panel_two);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.tv_eligiblity))
				.setVisibility(View.VISIBLE);
		// The eligibility message is set unless both onlyBaseAllowed and only4GAllowed are
		// present. When both are present, the label is made visible but keeps its layout text.
		if (!(activationFacade.hasValue("onlyBaseAllowed") && activationFacade
                .hasValue("only4GAllowed"))) {
			// eligibility comes from the record's Is4GEligible value, and any value other than Y
			// or N leaves the label unchanged. For N, the stored msg4GStatus picks the text: the
			// not-eligible message, the no-rights message prefixed with the stored entity type
			// name, or a generic failure text for anything else, including null.
			if (eligibility.equalsIgnoreCase("Y")) {
				((TextView) rootView.findViewById(R.id.tv_eligiblity))
						.setText(getResources().getString(R.string.simex_eligible));
			} else if (eligibility.equalsIgnoreCase("N")) {
				String status = SecurePreferenceHelper.getSecureString(
                        getActivity(), "msg4GStatus");
				if (status != null
						&& status
								.equalsIgnoreCase(getResources().getString(
										R.string.msg4GNotEligible))) {
					((TextView) rootView.findViewById(R.id.tv_eligiblity))
							.setText(getResources().getString(R.string.simex_not_eligible));
				} else if (status != null
						&& status
								.equalsIgnoreCase(getResources().getString(
										R.string.logged_in_entity_do_not_hv_4g_rights))) {
					String entityName = SecurePreferenceHelper
							.getSecureString(getActivity(),
                                    "entityTypeName");
					((TextView) rootView.findViewById(R.id.tv_eligiblity))
							.setText(entityName
									+ " "
									+ getResources()
											.getString(
													R.string.logged_in_entity_do_not_hv_4g_rights));
				} else {
					((TextView) rootView.findViewById(R.id.tv_eligiblity))
							.setText(getResources().getString(R.string.other_4G_failure));
				}
			}
		}

		simField.addTextChangedListener(new DateTextWatcher(simField));

		// When a customer record exists, the mobile number is prefilled and locked so it cannot be
		// changed on this screen.
		if (customerInfo != null) {
			mobileNumberField.setText(customerInfo.getMobileNumber());
			mobileNumberField.setEnabled(false);
		}

	}

	/**
	 * Builds the option views from the record's flow type and subtype. For baseVerification with
	 * BOTH, the SIM upgrade option goes in the first panel, pre-checked and showing both base and
	 * 4G commissions, and the base option goes in the second, not pre-checked. For
	 * baseVerification with OnlyBase, only the base option is shown, checked and disabled so it
	 * cannot be cleared. For simEx4GUpgrade, only OnlyBase fills a panel.
	 */
	private void showBenefitPanels() {
		// Requires initFacades to have set customerInfo. The subtype is compared without a null
		// check once the flow type is known.
		String verificationType =customerInfo.getFlowType();
		String benefitType = customerInfo.getFlowSubType();

		if (verificationType != null && !verificationType.isEmpty()) {

			if (verificationType.equalsIgnoreCase("baseVerification")) {

				// Records which flow was entered by saving a fixed label under
				// fromBaseVerification in secure preferences.
				SecurePreferenceHelper.saveSecureString(getActivity(),
						"fromBaseVerification", "AADHAAR verification");

                // As in bindViews, having both onlyBaseAllowed and only4GAllowed skips the panels
                // entirely. validateSelection then accepts Next without any checked box.
                if (!(activationFacade.hasValue("onlyBaseAllowed") && activationFacade
                        .hasValue("only4GAllowed"))){

                    if (benefitType.equalsIgnoreCase("BOTH")) {

						((TextView) rootView.findViewById(R.id.tv_do_more))
								.setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(R.id.tv_do_more))
								.setTypeface(null, Typeface.ITALIC);

						// The base option for BOTH shows a title, an Earn line with the base
						// commission and a hidden second line. Clicks on its box go to
						// ChannelCheckboxResetListener.
						SpannableString mispTitle = new SpannableString(
								getActivity().getResources().getString(
										R.string.flow_base));
						((TextView) baseBenefitView.findViewById(R.id.tv_title))
								.setVisibility(View.VISIBLE);
						((TextView) baseBenefitView.findViewById(R.id.tv_title))
								.setText(mispTitle);
						((TextView) baseBenefitView
								.findViewById(R.id.tv_retailer_earning))
								.setVisibility(View.GONE);
						((RelativeLayout) baseBenefitView
								.findViewById(R.id.rl_first_line))
								.setVisibility(View.VISIBLE);
						((TextView) baseBenefitView
								.findViewById(R.id.tv_first_line_txt))
								.setText("Earn: ");
						((TextView) baseBenefitView
								.findViewById(R.id.tv_first_line_data))
								.setText(getActivity().getResources().getString(
										R.string.rs_indian_symbol)
										+ " "
										+ baseCommission);
						((RelativeLayout) baseBenefitView
								.findViewById(R.id.rl_second_line))
								.setVisibility(View.GONE);

						((ImageView) baseBenefitView
								.findViewById(R.id.img_banner))
								.setImageDrawable(getResources().getDrawable(
										R.drawable.aadhar_icon_red));
						((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
								.setVisibility(View.VISIBLE);
						((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
								.setOnClickListener(new ChannelCheckboxResetListener(
										this));

						// The SIM upgrade option shows two commission lines, base then 4G, and
						// starts checked. Clicks on its box go to CheckChannelClickListener.
						SpannableString simexTitle = new SpannableString(
								getActivity().getResources().getString(
										R.string.flow_simex_base));
						((TextView) simBenefitView.findViewById(R.id.tv_title))
								.setVisibility(View.VISIBLE);
						((TextView) simBenefitView.findViewById(R.id.tv_title))
								.setText(simexTitle);
						((TextView) simBenefitView.findViewById(R.id.tv_retailer_earning))
								.setVisibility(View.GONE);

						((RelativeLayout) simBenefitView
								.findViewById(R.id.rl_first_line))
								.setVisibility(View.VISIBLE);
						((TextView) simBenefitView
								.findViewById(R.id.tv_first_line_txt))
								.setText(getActivity().getResources().getString(
										R.string.base_verification_commission));
						((TextView) simBenefitView.findViewById(R.id.tv_first_line_data))
								.setText(" "
										+ getActivity().getResources()
												.getString(R.string.rs_indian_symbol)
										+ " "
										+ baseCommission);
						((RelativeLayout) simBenefitView
								.findViewById(R.id.rl_second_line))
								.setVisibility(View.VISIBLE);
						((TextView) simBenefitView
								.findViewById(R.id.tv_second_line_txt))
								.setText(getActivity().getResources().getString(
										R.string.sim_upgrade_4g_commission));
						((TextView) simBenefitView
								.findViewById(R.id.tv_second_line_data))
								.setText(" "
										+ getActivity().getResources()
												.getString(R.string.rs_indian_symbol)
										+ " " + fourGCommission);

						((ImageView) simBenefitView
								.findViewById(R.id.img_banner))
								.setImageDrawable(getResources().getDrawable(
										R.drawable.aadhar_icon_red));
						((ImageView) simBenefitView
								.findViewById(R.id.img_banner2))
								.setVisibility(View.VISIBLE);
						((CheckBox) simBenefitView.findViewById(R.id.rb_channel))
								.setVisibility(View.VISIBLE);
						((CheckBox) simBenefitView.findViewById(R.id.rb_channel))
								.setChecked(true);
						((CheckBox) simBenefitView.findViewById(R.id.rb_channel))
								.setOnClickListener(new CheckChannelClickListener(
										this));
						((TextView) rootView.findViewById(R.id.tv_4g_upgrade_details_line))
								.setVisibility(View.VISIBLE);

						// Empty strings pass this test, so the sentence is still written when both
						// values are blank.
						if (dataAmount != null && validity != null) {
							((TextView) rootView
									.findViewById(R.id.tv_4g_upgrade_details_line))
									.setText("For 4G SIM upgrade, customer gets "
											+ dataAmount
											+ " data.Validity :"
											+ validity);
						}

						// The upgrade view goes in benefitPanel and the base view in
						// benefitPanelTwo. Both can be added because bindViews inflated them
						// fresh, with no parent, in this onCreateView.
						benefitPanel.addView(simBenefitView);
						benefitPanelTwo.addView(baseBenefitView);
						benefitPanel.setVisibility(View.VISIBLE);
						benefitPanelTwo.setVisibility(View.VISIBLE);

					} else if (benefitType.equalsIgnoreCase("OnlyBase")) {

						SpannableString simexTitle = new SpannableString(
								getActivity().getResources().getString(
										R.string.flow_base));
						((TextView) baseBenefitView
								.findViewById(R.id.tv_title))
								.setVisibility(View.VISIBLE);
						((TextView) baseBenefitView.findViewById(R.id.tv_title))
								.setText(simexTitle);
						((TextView) baseBenefitView
								.findViewById(R.id.tv_retailer_earning))
								.setVisibility(View.GONE);
						((RelativeLayout) baseBenefitView
								.findViewById(R.id.rl_first_line))
								.setVisibility(View.VISIBLE);
						((TextView) baseBenefitView
								.findViewById(R.id.tv_first_line_txt))
								.setText("Earn:");
						((TextView) baseBenefitView
								.findViewById(R.id.tv_first_line_data))
								.setText(" "
										+ getActivity().getResources()
												.getString(R.string.rs_indian_symbol)
										+ " " + baseCommission);
						((RelativeLayout) baseBenefitView
								.findViewById(R.id.rl_second_line))
								.setVisibility(View.GONE);

						((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
								.setVisibility(View.VISIBLE);
						((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
								.setChecked(true);

						((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
								.setEnabled(false); // makes it non-editable

						((ImageView) baseBenefitView
								.findViewById(R.id.img_banner))
								.setImageDrawable(getResources().getDrawable(
										R.drawable.aadhar_icon_red));
						benefitPanel.addView(baseBenefitView);
						benefitPanel.setVisibility(View.VISIBLE);

					}
				}	

			}
			else if (verificationType.equalsIgnoreCase("simEx4GUpgrade")) {

				SecurePreferenceHelper.saveSecureString(getActivity(),
						"fromSimex", "4G SIM Upgrade\u201d");

				// For this flow type, BOTH and Only4G leave both panels empty. Only OnlyBase
				// builds the base option, checked and disabled.
				if (benefitType.equalsIgnoreCase("BOTH")) {

				} else if (benefitType.equalsIgnoreCase("Only4G")) {

				} else if (benefitType.equalsIgnoreCase("OnlyBase")) {

					SpannableString mispTitle = new SpannableString(
							getActivity().getResources().getString(
									R.string.flow_base));
					((TextView) baseBenefitView.findViewById(R.id.tv_title))
							.setVisibility(View.VISIBLE);
					((TextView) baseBenefitView.findViewById(R.id.tv_title))
							.setText(mispTitle);
					((TextView) baseBenefitView
							.findViewById(R.id.tv_retailer_earning))
							.setVisibility(View.GONE);
					((RelativeLayout) baseBenefitView
							.findViewById(R.id.rl_first_line))
							.setVisibility(View.VISIBLE);
					((TextView) baseBenefitView
							.findViewById(R.id.tv_first_line_txt))
							.setText("Earn: ");
					((TextView) baseBenefitView
							.findViewById(R.id.tv_first_line_data))
							.setText(" "
									+ getActivity().getResources().getString(
											R.string.rs_indian_symbol)
									+ " " + baseCommission);
					((RelativeLayout) baseBenefitView
							.findViewById(R.id.rl_second_line))
							.setVisibility(View.GONE);

					((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
							.setVisibility(View.VISIBLE);
					((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
							.setChecked(true);

					((CheckBox) baseBenefitView.findViewById(R.id.rb_channel))
							.setEnabled(false);

					((ImageView) baseBenefitView
							.findViewById(R.id.img_banner))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.aadhar_icon_red));
					benefitPanel.addView(baseBenefitView);
					benefitPanel.setVisibility(View.VISIBLE);

				}
			}

		}

	}

	/**
	 * Each service is looked up only once per fragment instance. The two lookups pass
	 * getActivity() and context, which are the same activity here because onCreateView sets
	 * context first.
	 */
	private void initFacades() {
		if (updateFacade == null)
			updateFacade = (EkycService) ServiceLocator
					.getInstance(getActivity())
					.getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
		if (activationFacade == null) {
			activationFacade = (KycService)ServiceLocator
                    .getInstance(context)
                    .getService("SER_ACTIVATION_FACDE");
		}

		// customerInfo refers to the same object as AppState.primaryTask, so the subtype change
		// made in onClick is visible through AppState as well.
		customerInfo = AppState.primaryTask;
		entityTypeName = SecurePreferenceHelper.getSecureString(
                getActivity(), "entityTypeName");

		// Without a record, the benefit strings keep their empty defaults.
		if (customerInfo != null) {
			eligibility = customerInfo.getIs4GEligible();
			baseCommission = customerInfo.getBaseVerifCommission();
			fourGCommission = customerInfo.getSimEx4GCommission();
			validity = customerInfo.getDataValidity();
			dataAmount = customerInfo.getCustomerBenifit();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on the scan-SIM layout also arrive here but match no case; only btn_next acts.
		switch (v.getId()) {

		case R.id.btn_next:
			String verificationType = customerInfo.getFlowType();
			String benefitType = customerInfo.getFlowSubType();
			if (validateSelection()) {
				// When a BOTH base flow ends with the base box checked, the record's subtype is
				// narrowed to OnlyBase, the activity's step count becomes 5 and step 1 is drawn
				// before moving on. Every other valid case leaves the record as it is.
				if ((verificationType != null && !verificationType.isEmpty())
						&& (verificationType
								.equalsIgnoreCase("baseVerification"))
						&& (benefitType.equalsIgnoreCase("BOTH"))
						&& (((CheckBox) baseBenefitView
                        .findViewById(R.id.rb_channel))
								.isChecked())) {

					customerInfo.setFlowSubType("OnlyBase");
					MainUCEActivity.setStepCount(5);
					((MainUCEActivity) getActivity()).drawSteps(1);
				}
				openNumberSelection();
			}

			break;
		}

	}

	/**
	 * Returns true without inspecting any box when both onlyBaseAllowed and only4GAllowed exist in
	 * a baseVerification flow, since no panels were built in that case. Otherwise at least one of
	 * the two option boxes must be checked. For example, a simEx4GUpgrade flow with BOTH builds no
	 * panels, so neither box is checked and the toast appears with false returned.
	 */
	private boolean validateSelection() {
		boolean isChannelSelected = true;
		if ((activationFacade.hasValue("onlyBaseAllowed") && activationFacade
                .hasValue("only4GAllowed"))
				&& ((customerInfo.getFlowType() != null && !customerInfo
						.getFlowType().isEmpty()) && (customerInfo
						.getFlowType().equalsIgnoreCase(
								"baseVerification")))) {
			isChannelSelected = true;
		} else if (((CheckBox) baseBenefitView
                .findViewById(R.id.rb_channel)).isChecked()
				|| ((CheckBox) simBenefitView
						.findViewById(R.id.rb_channel)).isChecked()) {
			isChannelSelected = true;
		} else {
			isChannelSelected = false;
			Toast.makeText(getActivity(), "please select any one option",
                    Toast.LENGTH_SHORT).show();
		}
		return isChannelSelected;

	}

	private void openNumberSelection() {
		// Replaces the main container with NumberSelectionFragment and records the change under
		// backStackTag, so Back returns to this screen. The activity title is changed before the
		// commit.
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		NumberSelectionFragment numberSelectionFragment = new NumberSelectionFragment();
		getActivity().setTitle(getResources().getString(R.string.number_selection_title));
		fragmentTransaction.replace(R.id.framelayout_main_container,
                numberSelectionFragment).addToBackStack(backStackTag);
		fragmentTransaction.commit();

	}

	/**
	 * Returning false leaves touch events to the view's default handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Returning false lets the SIM field apply its default IME action.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

}
