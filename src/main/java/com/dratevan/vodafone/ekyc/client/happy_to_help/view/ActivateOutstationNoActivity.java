/*
 * Builds an SMS form from the "ACTOSN-config" text held by the activation service, checks what the
 * user types and sends the filled-in message. onCreate gets the service and binds the views, then
 * loadFieldConfig parses the fields, sorts them by sequence and adds one input row for each
 * "editText" field, while messageFormat and recipientNumber hold the template and the target
 * number. On submit, validateFields walks the sorted fields and buildMessage puts each row's text
 * into the template. Both step a child counter only on "editText" fields, so the rows and the
 * sorted list must stay in step. A config that is missing, empty or fails to parse leaves no
 * fields, and submit then does nothing.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.RET.view.RetField;
import com.dratevan.vodafone.ekyc.client.RET.view.config.RetConfigLoader;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.SmsSendingToVodafoneSim;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.provider.api.ServiceNameProvider;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class ActivateOutstationNoActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Parent of the input rows; validateFields and buildMessage read its children back by
	 * position.
	 */
	private LinearLayout			fieldContainer;
	private Button					submitButton;

	private EditText				fieldInput;
	private TextView				labelView;
	private LayoutInflater			layoutInflater;
	private View					itemView;
	private LinearLayout.LayoutParams	itemLayoutParams;
	/**
	 * Parsed "fields" array. It stays null until a config parses and is set back to null on a
	 * parse failure, which makes validateFields return false. After loading, only its length is
	 * read, as the loop bound over fieldPojos and fieldCodes.
	 */
	private JSONArray				fieldArray;
	/**
	 * Template from "msgFormat"; buildMessage fills it in and then puts the placeholder form back.
	 */
	private String					messageFormat;
	/**
	 * Number from the config's "to" key; it is passed with each message to the SMS sender.
	 */
	private String					recipientNumber;
	private ServiceNameProvider		fieldHelper	= new RetConfigLoader(this);
	private String					retConfig;
	private KycService				activationService;
	/**
	 * Index i of fieldPojos and fieldCodes must describe the same field; both are filled in the
	 * sorted order, and the container's children are that order's "editText" fields.
	 */
	private ArrayList				pendingFields		= new ArrayList();
	private ArrayList				fieldCodes			= new ArrayList();
	private ArrayList<RetField>		fieldPojos		= new ArrayList<RetField>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		View mainView = inflater.inflate(R.layout.activity_ret, containerLayout);
		// The service must be set before loadFieldConfig runs, and bindViews must also come first
		// because the rows are added to fieldContainer.
		initActivationService();
		bindViews(mainView);
		loadFieldConfig();

	}

	private void initActivationService() {

		setTitle(getResources().getString(R.string.activate_outstation_number));
		if (null == activationService) {
			activationService = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
		}

	}

	private void bindViews(View mainView) {

		fieldContainer = (LinearLayout) mainView.findViewById(R.id.layout_container);
		submitButton = (Button) mainView.findViewById(R.id.btn_ret_submit);
		submitButton.setOnClickListener(this);

	}

	/**
	 * Returns true only when every mandatory field is non-empty and passes its validation. Stops
	 * at the first bad field and shows a toast naming it. Without fields it returns false.
	 */
	private Boolean validateFields() {
		Boolean isAllValid = false;
		if (fieldArray == null) {
			return isAllValid;
		}
		AppLogger.debug("fieldJSONArray.length() : " + fieldArray.length());
		int child = 0;
		for (int i = 0; i < fieldArray.length(); i++) {
			// Fields of another type than "editText" add no view, so they are skipped here.
			if (!fieldPojos.get(i).getType().equalsIgnoreCase("editText")) {
				continue;
			}
			// child counts only the rows that loadFieldConfig added, so the n-th "editText" field
			// in sorted order reads the n-th child. Example: sorted types editText, label,
			// editText use children 0 and 1 for i = 0 and i = 2.
			EditText editText = (EditText) this.fieldContainer.getChildAt(child++).findViewById(R.id.edit_ret_container);
			AppLogger.debug("arrayListOfPojo.length() : " + fieldPojos.size());

			RetField pojoObj = fieldPojos.get(i);
			AppLogger.debug("----Regax validations : " + i + AadhaarValidator.isValidInput(editText.getText().toString(), pojoObj.getValidation()));

			// Only the exact, case-sensitive value "Y" makes a field mandatory; other fields are
			// not checked at all, even when their text fails the pattern.
			if (pojoObj.getIsMandatory().equals("Y")) {
				AppLogger.debug("----getIsMandatory pojoObj.getValidation()" + i + pojoObj.getValidation());
				if (editText.getText().toString().isEmpty() || !AadhaarValidator.isValidInput(editText.getText().toString(), pojoObj.getValidation())) {
					AppLogger.debug("----isEmpty " + i);
					Toast.makeText(ActivateOutstationNoActivity.this, "Please enter proper " + pojoObj.getDisplayName(), Toast.LENGTH_SHORT).show();
					isAllValid = false;
					return isAllValid;
				}
			}
		}
		isAllValid = true;

		return isAllValid;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_ret_submit:
			// buildMessage relies on this check having passed, since a true result shows that
			// fieldArray is non-null.
			if (validateFields()) {
				String msg = buildMessage();
				AppLogger.debug("msg Sent :" + msg);
				// The built message and the configured number go to SmsSendingToVodafoneSim;
				// checkDailySync is the only call made on it here.
				SmsSendingToVodafoneSim smsSender = new SmsSendingToVodafoneSim(ActivateOutstationNoActivity.this, msg, recipientNumber);
				smsSender.checkDailySync();

			}
			break;
		}
	}

	/**
	 * For each code, "$code$" is replaced first, and the bare code only if that form is absent.
	 * With template "ACT $NUM$", code "NUM" and input "12345" the result is "ACT 12345". Every
	 * occurrence is replaced. messageFormat keeps its placeholders for a later send.
	 */
	private String buildMessage() {
		String temp;
		final String originalFormat = messageFormat;
		int child = 0;
		// Uses the same skip-and-count walk as validateFields, so each code is paired with the
		// text of its own row.
		for (int i = 0; i < fieldArray.length(); i++) {
			if (!fieldPojos.get(i).getType().equalsIgnoreCase("editText")) {
				continue;
			}
			EditText editText = (EditText) this.fieldContainer.getChildAt(child++).findViewById(R.id.edit_ret_container);
			// fieldCodes was filled in sorted order alongside fieldPojos, so index i gives the
			// code of sorted field i.
			temp = (String) fieldCodes.get(i);
			AppLogger.debug("temp :" + temp);
			AppLogger.debug("editText :" + editText.getText().toString());

			if (messageFormat.contains("$" + temp + "$")) {
				messageFormat = messageFormat.replace("$" + temp + "$", editText.getText().toString());
				AppLogger.debug("msgToSend contain code");
				AppLogger.debug("msgToSend :" + messageFormat);
			} else if (messageFormat.contains(temp)) {
				messageFormat = messageFormat.replace(temp, editText.getText().toString());
				AppLogger.debug("msgToSend :" + messageFormat);
			} else {
				// A code found in neither form leaves the template unchanged for that field.
				AppLogger.debug("msgToSend do not contain code");
			}

			AppLogger.debug("editText :" + editText.getText().toString());
			AppLogger.debug("msgToSend :" + messageFormat);
		}
		String msgToSend = messageFormat;
		messageFormat = originalFormat;
		return msgToSend;
	}

	private void loadFieldConfig() {
		// A null or empty config skips all parsing, so no rows appear and fieldArray stays null.
		retConfig = activationService.getConfig("ACTOSN-config");
		if (null != retConfig && !retConfig.isEmpty()) {

			AppLogger.debug("defaultRetPersistance.getRetFromSync() :" + retConfig);
			try {
				JSONObject jsonObj = JsonUtils.parseObject(retConfig);
				// "fields" is read as a string and then parsed a second time as its own JSONArray.
				String strField = jsonObj.getString("fields");
				messageFormat = jsonObj.getString("msgFormat");
				recipientNumber = jsonObj.getString("to");

				AppLogger.debug("msgToSend :" + messageFormat);
				AppLogger.debug("strField :" + strField);
				fieldArray = new JSONArray(strField);
				AppLogger.debug("fieldJSONArray size :" + fieldArray.length());

				// Every listed key is required, because getString throws for a missing one and the
				// catch below ends loading. Entries are added in config order and sorted
				// afterwards.
				for (int i = 0; i < fieldArray.length(); i++) {
					RetField pojoObj = new RetField();
					JSONObject fieldObj = fieldArray.getJSONObject(i);
					pojoObj.setDisplayName(fieldObj.getString("displayName"));
					pojoObj.setHint(fieldObj.getString("hint"));
					pojoObj.setKeyboard(fieldObj.getString("keyboard"));
					pojoObj.setCode(fieldObj.getString("code"));
					pojoObj.setSeqID(fieldObj.getString("seqID"));
					pojoObj.setIsMandatory(fieldObj.getString("isMandatory"));
					pojoObj.setValidation(fieldObj.getString("validation"));
					pojoObj.setType(fieldObj.getString("type"));
					pojoObj.setMaxlength(fieldObj.getString("maxlength"));
					fieldPojos.add(pojoObj);
				}

				// Sorting the pojo on the seqNo
				Collections.sort(fieldPojos, RetField.seqComparator);
				for (RetField ascList : fieldPojos) {
					AppLogger.debug("ascList :" + ascList);

					// The inflater and layout params are fetched again for each field, and the
					// fields keep only the last ones.
					layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					// The row is inflated without attaching it, and it is added below only for
					// "editText" fields; rows of other types are built and then dropped.
					itemView = layoutInflater.inflate(R.layout.lay_ret_container_item, fieldContainer, false);
					labelView = (TextView) itemView.findViewById(R.id.tv_ret_container_label);
					fieldInput = (EditText) itemView.findViewById(R.id.edit_ret_container);
					labelView.setText(ascList.getDisplayName());
					AppLogger.debug("retPojoObj.getDisplayName() :" + ascList.getDisplayName());
					// A maxlength that is not an integer throws here, and the catch below leaves
					// the form empty.
					int maxLength = Integer.parseInt(ascList.getMaxlength());
					fieldInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
					fieldInput.setHint(ascList.getHint());
					// Any keyboard value other than "text", in any letter case, gives numeric
					// input.
					if (ascList.getKeyboard().equalsIgnoreCase("text")) {
						fieldInput.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						fieldInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					}

					if (ascList.getType().equalsIgnoreCase("editText")) {
						fieldContainer.addView(itemView, itemLayoutParams);
						fieldContainer.setVisibility(View.VISIBLE);
					}
					// A code is added for every field, not only "editText" ones, so fieldCodes
					// keeps the same indexes as fieldPojos.
					fieldCodes.add(ascList.getCode());
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				// Clearing fieldArray and the rows makes submit fail validation; fieldPojos and
				// fieldCodes may still hold the entries added before the failure.
				fieldArray = null;
				fieldContainer.removeAllViews();
			}
		}

	}
}
