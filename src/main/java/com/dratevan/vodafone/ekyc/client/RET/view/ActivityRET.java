package com.dratevan.vodafone.ekyc.client.RET.view;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.RET.view.config.RetConfigLoader;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.SmsSendingToVodafoneSim;
import com.dratevan.vodafone.ekyc.core.provider.api.ServiceNameProvider;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds an SMS form from RET config, with one input per configured field sorted by seqID. On
 * submit it validates the fields and sends the filled message format to the configured recipient.
 */
public class ActivityRET extends ActivityBase implements View.OnClickListener {

	private Button btn_ret_submit;
	private EditText editText;
	private String retJson;
	private JSONArray fieldJSONArray;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams itemLayoutParams;
	private View itemView;
	private TextView label;
    private View rootView;
	private LinearLayout container;
	private String messageFormat;
	private String recipient;

	private ServiceNameProvider storage;

	private ArrayList fieldDisplayName = new ArrayList();

	private ArrayList<RetField> ascList = new ArrayList<RetField>();


	/**
	 * The config loader is created before onCreate runs, with the activity as its argument.
	 */
	public ActivityRET() {
		storage = new RetConfigLoader(ActivityRET.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a non-null root, inflate attaches the layout and returns that root, so later
        // lookups search containerLayout.
        rootView = getLayoutInflater().inflate(R.layout.activity_ret, containerLayout);
		initTitle();
		initViews();
		loadFields();

	}

	/**
	 * Only sets the title.
	 */
	private void initTitle() {
        setTitle(getResources().getString(R.string.ret));
    }

	private void initViews() {
		container = (LinearLayout) rootView
				.findViewById(R.id.layout_container);
		btn_ret_submit = (Button) rootView
				.findViewById(R.id.btn_ret_submit);
		btn_ret_submit.setOnClickListener(this);

	}


	/**
	 * Matches container children to ascList entries by skipping fields whose type is not
	 * editText, because those add no view. It stops at the first field marked
	 * exactly "Y" that is empty or fails its validation pattern, and shows a toast naming that
	 * field. Other fields are not checked.
	 */
	private Boolean areFieldsValid() {
		if (fieldJSONArray == null) {
			return false;
		}
		AppLogger.debug("fieldJSONArray.length() : " + fieldJSONArray.length());

			int child = 0;
			for (int i = 0; i < fieldJSONArray.length(); i++) {
				if (!ascList.get(i).getType().equalsIgnoreCase("editText")) {
					continue;
				}

				final EditText editText = (EditText) container.getChildAt(child++)
						.findViewById(R.id.edit_ret_container);

				AppLogger.debug("arrayListOfPojo.length() : " + ascList.size());
				RetField pojoObj = ascList.get(i);
				AppLogger.debug("----Regax validations : " + i
						+ AadhaarValidator.isValidInput(editText.getText().toString(),
								pojoObj.getValidation()));

				// if fields are mandatory then check for empty or invalid input
				if (pojoObj.getIsMandatory().equals("Y")) {

					AppLogger.debug("----getIsMandatory pojoObj.getValidation()" + i
							+ pojoObj.getValidation());
					if (editText.getText().toString().isEmpty()
							|| !AadhaarValidator.isValidInput(editText.getText()
									.toString(), pojoObj.getValidation())) {
						AppLogger.debug("----isEmpty " + i);
						String msgFieldNotEmpty = "Please enter proper "
								+ pojoObj.getDisplayName();
						Toast.makeText(ActivityRET.this, msgFieldNotEmpty,
								Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ret_submit:
			if (areFieldsValid()) {
                String strMsg = buildMessage();
                AppLogger.debug("msg Sent :" + strMsg);
				new SmsSendingToVodafoneSim(ActivityRET.this,
						strMsg, recipient).checkDailySync();
			}
			break;
		}
	}

	// Replaces each field code ("$CODE$" or bare "CODE") in the message format with the entered value
	private String buildMessage() {
		String msgToSend = messageFormat;
		final String originalFormat = messageFormat;

		int child = 0;
		for (int i = 0; i < fieldJSONArray.length(); i++) {
			if (!ascList.get(i).getType().equalsIgnoreCase("editText")) {
				continue;
			}

			EditText editText = (EditText) container.getChildAt(child++).findViewById(
					R.id.edit_ret_container);
			// Entry i of sadsList lines up with ascList entry i, because codes are added in sorted
			// order.
			String fieldCode = (String) sadsList.get(i);
			AppLogger.debug("temp :" + fieldCode);
			AppLogger.debug("editText :" + editText.getText().toString());

			// The delimited form is tried first, and the bare code is the fallback; both replace
			// every occurrence. Example: format "REG $NAME$ 1234", code NAME and entry "ABC" give
			// "REG ABC 1234".
			if (messageFormat.contains("$" + fieldCode + "$")) {
				String msgToSend1 = messageFormat
						.replace("$" + fieldCode + "$", (editText.getText().toString()));
				messageFormat = msgToSend1;
				AppLogger.debug("msgToSend contain code");
				AppLogger.debug("msgToSend :" + messageFormat);
			}

			else if (messageFormat.contains(fieldCode)) {
				String msgToSend1 = messageFormat.replace(fieldCode,
						(editText.getText().toString()));

				messageFormat = msgToSend1;
				AppLogger.debug("msgToSend :" + messageFormat);

			} else {
				AppLogger.debug("msgToSend do not contain code");
			}

			msgToSend = messageFormat;
			AppLogger.debug("editText :" + editText.getText().toString());
			AppLogger.debug("msgToSend :" + messageFormat);
		}
		messageFormat = originalFormat;
		return msgToSend;

	}

	/**
	 * Reads the RET config JSON: fields as a JSON array string, msgFormat, and recipient "to".
	 * Nothing is built when the config is null or empty. A parse error stops building at that
	 * field, removes the views added so far, and is only logged.
	 */
	private void loadFields() {
		retJson = storage.getServiceName(this);
		if (retJson != null && !retJson.isEmpty()) {
			AppLogger.debug("defaultRetPersistance.getRetFromSync() :" + retJson);
			try {

				JSONObject obj = JsonUtils.parseObject(retJson);
				String fields = obj.getString("fields");
				messageFormat = obj.getString("msgFormat");
				recipient = obj.getString("to");
				AppLogger.debug("msgToSend :" + messageFormat);

				AppLogger.debug("strField :" + fields);
				fieldJSONArray = new JSONArray(fields);

				AppLogger.debug("fieldJSONArray size :" + fieldJSONArray.length());

				for (int i = 0; i < fieldJSONArray.length(); i++) {
					RetField retPojoObj = new RetField();
					JSONObject list = fieldJSONArray
							.getJSONObject(i);

					retPojoObj.setDisplayName(list.getString("displayName"));
					retPojoObj.setHint(list.getString("hint"));
					retPojoObj.setKeyboard(list.getString("keyboard"));
					retPojoObj.setCode(list.getString("code"));
					retPojoObj.setSeqID(list.getString("seqID"));
					retPojoObj.setIsMandatory(list.getString("isMandatory"));
					retPojoObj.setValidation(list.getString("validation"));
					retPojoObj.setType(list.getString("type"));
					retPojoObj.setMaxlength(list.getString("maxlength"));

					ascList.add(retPojoObj);

				}

				// Sorting by seqID sets the on-screen order, and it is also the order in which
				// areFieldsValid and message building index ascList and sadsList.
				Collections.sort(ascList, RetField.seqComparator);
				for (RetField pojoObj : ascList) {
					AppLogger.debug("ascList :" + pojoObj);
					inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					itemLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					itemView = inflater.inflate(R.layout.lay_ret_container_item,
							container, false);
					label = (TextView) itemView
							.findViewById(R.id.tv_ret_container_label);
					editText = (EditText) itemView
							.findViewById(R.id.edit_ret_container);
					label.setText(pojoObj.getDisplayName());

					AppLogger.debug("retPojoObj.getDisplayName() :"
							+ pojoObj.getDisplayName());

					// maxlength must be an integer. A missing or non-numeric value throws and
					// leaves the form empty.
					int maxLength = Integer.parseInt(pojoObj.getMaxlength());
					editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							maxLength) });

					editText.setHint(pojoObj.getHint());

					// Any keyboard value other than "text" (case-insensitive) gets a numeric
					// keyboard.
					if (pojoObj.getKeyboard()
							.equalsIgnoreCase("text")) {
						editText.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					}

					if (pojoObj.getType()
							.equalsIgnoreCase("editText")) {
						container.addView(itemView, itemLayoutParams);
						container.setVisibility(View.VISIBLE);
					}

					// The code is added for every field, whether or not its view was added.
					sadsList.add(pojoObj.getCode());

				}

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				fieldJSONArray = null;
				container.removeAllViews();
			}
		}

	}

	private ArrayList sadsList = new ArrayList();

}
