/*
 * Pick-list dialog that shows an adapter's items and writes the chosen one into a target EditText.
 * show() builds the layout once the dialog is up. For the pincode and pincodePermanent search
 * types it also reveals a search box seeded with the target text, attaches SearchTextWatcher and
 * opens the keyboard with ShowKeyboardTask. The package fields context, targetField, searchField
 * and adapter are shared with those helpers and with ClearSearchClickListener.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchListDialog extends android.app.AlertDialog implements AdapterView.OnItemClickListener {

    private List<String> items = new ArrayList<>();
    private ResultCallback callback;
    Context context;
    EditText targetField, searchField;
    ArrayAdapter<String> adapter;
    private String selectedItem;
    private String searchType;


    /**
     * With neither a callback nor a search type, a tap only fills the target field.
     */
    public SearchListDialog(Context context, ArrayList<String> items, EditText textView, ArrayAdapter<String> adapter) {
        super(context);
        this.context = context;
        this.items = items;
        this.targetField = textView;
        this.adapter = adapter;
    }

    /**
     * search decides whether the search box is shown: only pincode and pincodePermanent, in any
     * case, show it.
     */
    public SearchListDialog(Context context, ArrayList<String> items, EditText textView, ArrayAdapter<String> adapter, String search) {
        super(context);
        this.context = context;
        this.items = items;
        this.targetField = textView;
        this.adapter = adapter;
        this.searchType = search;
    }

    /**
     * This form takes a callback but no search type, so the search box stays hidden and every pick
     * reports the field's text.
     */
    public SearchListDialog(Context context, List<String> items, ResultCallback callback, EditText targetField, ArrayAdapter<String> adapter) {
        super(context);
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.targetField = targetField;
        this.adapter = adapter;
    }

    @Override
    public void show() {
        // Calling show() on a visible dialog skips super.show() but still rebuilds the content
        // view and listeners.
        if (!isShowing()) {
            super.show();
        }

        if (context != null && !((Activity) context).isFinishing()) {
            setupDialog();
        }

    }

    private void setupDialog() {
        try {
            // The content view is set after show(), because AlertDialog installs its own layout
            // when it is first shown.
            setContentView(R.layout.custom_list_dialog);
            ListView listView = (ListView) findViewById(R.id.list_honorific);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            if (searchType != null && !searchType.isEmpty() && (searchType.equalsIgnoreCase("pincode") || searchType.equalsIgnoreCase("pincodePermanent"))) {
                LinearLayout searchLayout = (LinearLayout) findViewById(R.id.ll_search);
                searchLayout.setVisibility(View.VISIBLE);
                searchField = (EditText) findViewById(R.id.ed_searchInDialog);
                searchField.setText(targetField.getText().toString());
                searchField.setSelection(targetField.getText().toString().length());
                searchField.addTextChangedListener(new SearchTextWatcher(this));
                searchField.requestFocus();
                // The keyboard request is posted 50 ms later, which gives the field time to take
                // focus in the new window.
                searchField.postDelayed(new ShowKeyboardTask(this), 50);
                AppLogger.debug("autoCompleteTextView text" + searchField.getText());
            }

            ImageView clearText = (ImageView) findViewById(R.id.id_img_alert_dialog_close);
            clearText.setOnClickListener(new ClearSearchClickListener(this));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> av, View arg1, int arg2, long arg3) {
        selectedItem = av.getItemAtPosition(arg2).toString();
        if (selectedItem != null && !selectedItem.isEmpty()) {
            targetField.setText(selectedItem);
            targetField.setSelection(selectedItem.length());
            if (callback != null) {
                // For pincodePermanent the callback receives that literal tag instead of the
                // chosen text. Every other case passes the text now in the target field.
                if ((searchType != null && searchType.equalsIgnoreCase("pincodePermanent"))) {
                    callback.showMessage("pincodePermanent");
                    if (context != null && !((Activity) context).isFinishing()) {
                        if (this != null && this.isShowing()) {
                            this.dismiss();
                        }
                    }
                } else {
                    callback.showMessage(targetField.getText().toString());
                }


            }
            this.dismiss();
        }
    }
}
