/*
 * TextView whose typeface is read from the Fonts asset folder, named by attribute 0 of the
 * FontTextView styleable. Only the constructors with an AttributeSet apply it, and
 * setFontFromAsset can also be called from code later.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * The Class FontTextView.
 */
public class FontTextView extends TextView {

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.TextView#TextView(android.content.Context)
	 */
	public FontTextView(Context context) {
		super(context);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.TextView#TextView(android.content.Context,
	 * android.util.AttributeSet)
	 */
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFontFromAttrs(context, attrs);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.TextView#TextView(android.content.Context,
	 * android.util.AttributeSet, int)
	 */
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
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

		// An unset attribute gives null, which setFontFromAsset joins to the path as the text
		// null.
		final TypedArray attributeArray = context.obtainStyledAttributes(attrs,
				R.styleable.FontTextView);
		setFontFromAsset(context, attributeArray.getString(0));
		attributeArray.recycle();
	}

	/**
	 * Returns false and keeps the current typeface whenever createFromAsset throws, for example
	 * when no asset exists at that path; returns true after applying the loaded typeface.
	 */
	public boolean setFontFromAsset(Context context, String fontName) {
		Typeface tf;
		try {
			tf = Typeface.createFromAsset(context.getAssets(), "Fonts/"
					+ fontName);
		} catch (Exception e) {
			return false;
		}
		setTypeface(tf);
		return true;
	}
}
