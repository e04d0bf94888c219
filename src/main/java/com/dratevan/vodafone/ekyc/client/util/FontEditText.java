package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * The Class FontEditText.
 */
public class FontEditText extends EditText {

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.EditText#EditText(android.content.Context)
	 */
	public FontEditText(Context context) {
		// The code-only constructor gets no custom font.
		super(context);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.EditText#EditText(android.content.Context,
	 * android.util.AttributeSet)
	 */
	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFontFromAttrs(context, attrs);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.EditText#EditText(android.content.Context,
	 * android.util.AttributeSet, int)
	 */
	public FontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFontFromAttrs(context, attrs);
	}

	/**
	 * Loads the font.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	private void applyFontFromAttrs(Context context, AttributeSet attrs) {
		// Skipped in the layout editor, so previews render without asset fonts.
		if (isInEditMode()) {
			return;
		}

		// Used unless attribute 0 of R.styleable.FontEditText is set in XML.
		String fontName = "StagSans-Light.ttf";
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.FontEditText);

			for (int i = 0; i < a.getIndexCount(); i++) {
				int attr = a.getIndex(i);
				switch (attr) {
				case 0:
					fontName = a.getString(attr);
					break;
				}
			}
			a.recycle();
		}

		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/"
					+ fontName);
		} catch (Exception e) {

		}
		// If loading failed, tf is null and the view falls back to the default typeface.
		super.setTypeface(tf);
	}
}
