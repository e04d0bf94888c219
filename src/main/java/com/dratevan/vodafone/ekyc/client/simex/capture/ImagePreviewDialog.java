/*
 * Shows one bitmap in an untitled dialog with edit and close icons; edit reports the stored
 * position to the listener from setSelectionListener and closes, while close only dismisses.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;

public class ImagePreviewDialog extends Dialog {

	private Activity ownerActivity;
	private ImageView editButton;

	private Bitmap previewBitmap;

	IndexCallback selectionListener;
	int position;

	public ImagePreviewDialog(Activity context, Bitmap preview, int position) {
		super(context);
		this.ownerActivity = context;
		this.previewBitmap = preview;
		this.position = position;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, since Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_preview_image);
		ImageView selected = (ImageView) findViewById(R.id.iv_preview);

		selected.setImageBitmap(previewBitmap);
		
		editButton = (ImageView) findViewById(R.id.iv_photo_edit);

		editButton.setOnClickListener(new PreviewEditClickListener(this));

		ImageView closeBtn = (ImageView) findViewById(R.id.id_close_preview);

		closeBtn.setOnClickListener(new PreviewCloseClickListener(this));

	}

	/**
	 * Call before the edit icon can be tapped; without a listener the edit tap's exception is
	 * caught and logged and the dialog stays open.
	 */
	public void setSelectionListener(IndexCallback selectionListener) {
		this.selectionListener = selectionListener;
	}

}
