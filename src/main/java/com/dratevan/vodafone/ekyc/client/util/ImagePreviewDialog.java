/*
 * Dialog that shows a captured bitmap with a close icon and a retake button. Retake reports
 * selectedIndex through the IndexCallback, and both controls dismiss the dialog.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.dratevan.vodafone.ekyc.client.R;

public class ImagePreviewDialog extends Dialog{

	private Activity activity;
	private Button retakeButton;
	int selectedIndex;
	private Bitmap previewBitmap;
	IndexCallback listener;
	public ImagePreviewDialog(Activity activity,Bitmap bm,int selectedIndex)
	{
		super(activity);
		this.activity=activity;
		this.previewBitmap=bm;
		this.selectedIndex=selectedIndex;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_preview);
		ImageView dff=((ImageView)findViewById(R.id.iv_pre));
		dff.setImageBitmap(previewBitmap);
		
		retakeButton=(Button)findViewById(R.id.btn_retake);
		retakeButton.setOnClickListener(new RetakeClickListener(this));
		((ImageView)findViewById(R.id.id_close_preview)).setOnClickListener(new CloseClickListener(this));
	}
	
	
	/**
	 * Must be called before retake is tapped, because RetakeClickListener calls the listener
	 * without a null check.
	 */
	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}
	
}
