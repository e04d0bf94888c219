/*
 * Spinner that opens a check-list dialog instead of its drop-down and shows the checked labels,
 * comma-joined, as its only item. setItems must run first: it fills labels, the parallel checked
 * flags and items, and sets the listener. While the dialog is open, onClick copies each tick into
 * checked. onCancel rebuilds the shown text, brings selectedItems in line with the ticks and hands
 * checked to the listener.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.dratevan.vodafone.ekyc.client.postpaid3To6.adapter.CheckBoxAdapter;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.adapter.StatusHolder;

public class MultiSelectSpinner3To6 extends Spinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

	/**
	 * Texts of checked items other than Select; changed only in onCancel and not cleared by
	 * setItems.
	 */
	ArrayList selectedItems=new ArrayList();
	
	
    /**
     * labels, checked and items are parallel: index i means the same entry in each.
     */
    private List<String> labels;
    private boolean[] checked;
    private String defaultText;
    private SelectionListener listener;
    private List<StatusHolder> items;
	private boolean singleChoice = false;
	/**
	 * Recreated by setItems and appended to by getSelectedItems.
	 */
	private org.json.JSONArray jsonSelection;

	private Context context;
    

    public MultiSelectSpinner3To6(final Context context) {
        super(context);
        labels = new ArrayList<String>();
		this.context = context;
    }

    public MultiSelectSpinner3To6(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        labels = new ArrayList<String>();
		this.context = context;

    }

    public MultiSelectSpinner3To6(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        labels = new ArrayList<String>();
		this.context = context;

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnMultiChoiceClickListener#onClick(
     * android.content.DialogInterface, int, boolean)
     */
    public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {


        if (isChecked) {
            checked[which] = true;
               
        } else {
            checked[which] = false;
            
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.
     * content.DialogInterface)
     */
    public void onCancel(final DialogInterface dialog) {
        // refresh text on spinner
        final StringBuffer spinnerBuffer = new StringBuffer();
        // Despite its name, it is set when at least one item is checked.
        boolean someUnselected = false;
        for (int i = 0; i < labels.size(); i++) {
            if (checked[i] == true) {
                spinnerBuffer.append(labels.get(i));
                spinnerBuffer.append(", "); 
                someUnselected = true;
            }
            // Items with text Select are skipped; a checked item is added only once, and an
            // unchecked one is removed.
            if(items != null)
            	if(!items.get(i).getText().equalsIgnoreCase("Select"))
	            if(checked[i] && !selectedItems.contains(items.get(i).getText()))
	            	selectedItems.add(items.get(i).getText());
	            else if(!checked[i])
	              selectedItems.remove(items.get(i).getText());
            
        }
        String spinnerText;
        if (someUnselected) {
            spinnerText = (spinnerBuffer != null)? spinnerBuffer.toString(): "";
            // Drops the trailing separator: checked A and C build "A, C, " and end as "A, C".
            if (spinnerText.length() > 2)
                spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
        } else {
            spinnerText = defaultText;
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, new String[] { spinnerText });
        setAdapter(adapter);
        // listener is set only by setItems, so onCancel before setItems throws
        // NullPointerException.
        listener.onSelectionChanged(checked);
    }

    @Override
    public boolean performClick() {
        // This branch hands CheckBoxAdapter copies of labels and checked; checked.length needs
        // setItems to have run.
        if (singleChoice) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            ArrayList<String> labelList = new ArrayList<String>();
            labelList.addAll(labels);
            ArrayList<Boolean> booleanCheckList = new ArrayList<Boolean>();
            for (int i = 0; i < checked.length; i++) {
            	booleanCheckList.add(checked[i]);
            }
            
            CheckBoxAdapter adapter = new CheckBoxAdapter(labelList, booleanCheckList);
            builder.setAdapter(adapter, null);

            builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(this));
            builder.show();
	} else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Row clicks go to onClick and cancel to onCancel; OK goes to SpinnerCancelListener.
            builder.setMultiChoiceItems(
                    labels.toArray(new CharSequence[labels.size()]), checked,
                    this);
            builder.setPositiveButton(android.R.string.ok, new SpinnerCancelListener(this));
            builder.setOnCancelListener(this);
            // An empty label list shows a toast instead of an empty dialog.
            if (labels != null && labels.size() > 0)
                builder.show();
            else {
                Toast.makeText(context, "Nothing to select.", Toast.LENGTH_SHORT).show();
            }

        }

        // super.performClick is not called, so the Spinner's own drop-down never opens; true marks
        // the click as handled.
        return true;
    }

    /**
     * Sets items to this spinner.
     * 
     * @param items
     *            items to show, each with its initial checked state
     * @param allText
     *            Text to display when no item is selected
     * @param singleChoice
     *            whether the list is shown through an adapter instead of a
     *            multi-choice dialog
     * @param listener
     *            listener notified with the checked states
     */
    
    public void setItems(final List<StatusHolder> items, final String allText, boolean singleChoice, final SelectionListener listener) {
    	
    	jsonSelection = new org.json.JSONArray();
        this.labels = new ArrayList<String>();
        this.items = items;
        
        for(StatusHolder holder : items){
        	
        	this.labels.add(holder.getText());
        }

        this.defaultText = allText;
        this.listener = listener;
        this.singleChoice = singleChoice;

        // all selection boolean array
        checked = new boolean[this.labels.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = items.get(i).isChecked();
        }
        // all text view
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, new String[] { allText });
        setAdapter(adapter);
    }
    
    
	public ArrayList getSelectedItems()
    {
    	
    	// Each call appends every selected text to jsonSelection again, so two calls leave each
    	// text there twice; the returned list is the field itself.
    	for(int i = 0; i<selectedItems.size(); i++)
   	 	{
   	 	      jsonSelection.put(selectedItems.get(i));
   	 	}
    	return selectedItems;
    }
    

}
