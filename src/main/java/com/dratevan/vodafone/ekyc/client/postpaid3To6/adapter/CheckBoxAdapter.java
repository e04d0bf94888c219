/*
 * Adapter for a list of labels with checkboxes the user cannot click. Each row's checked state
 * comes from checkedStates at the same position.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class CheckBoxAdapter extends BaseAdapter  {

	private ArrayList<String> texts;
    private ArrayList<Boolean> checkedStates;
	public CheckBoxAdapter(ArrayList<String> texts,ArrayList<Boolean> checkedStates) {
		this.texts = texts;
		this.checkedStates=checkedStates;
	}

	@Override
	public int getCount() {
	// Row count follows texts, so a non-null checkedStates needs at least as many entries or
	// getView fails with an out-of-range index.
	return texts.size();
	}

	@Override
	public Object getItem(int position) {
	// Items and ids are not exposed, so positions are the only way to identify rows.
	return null;
	}

	@Override
	public long getItemId(int position) {
	return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// A new row is inflated on every call, ignoring convertView, so no row state carries over
		// between positions.
		View view = inflater.inflate(R.layout.disable_checkbox_layout, null); 
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(texts.get(position));
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		checkBox.setClickable(false);
		// With a null checkedStates every checkbox keeps the layout's default state.
		if (checkedStates!=null) 
		{
			checkBox.setChecked(checkedStates.get(position));
		}
		return view;
	}
}
