/*
 * Only the constructors given an AttributeSet apply the font, so an instance built from a Context
 * alone keeps the default typeface.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

/**
 * TextView whose typeface is loaded from "Fonts/" plus the name at index 0 of
 * R.styleable.DigitalTextView.
 */
public class DigitalTextView extends TextView {

    public DigitalTextView(Context context) {
        super(context);
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyFont(attrs);
    }

    public DigitalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyFont(attrs);
    }

    /**
     * Loads the font.
     * @param attrs the attrs
     */
    private void applyFont(AttributeSet attrs) {

        // Nothing is read when attrs is null, and nothing is applied when the attribute is unset.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.DigitalTextView);

            String fileName = typedArray.getString(0);
            if (fileName != null) {
                // A font that cannot be loaded is logged and the default typeface is kept.
                try {
                    final Typeface typeface = Typeface.createFromAsset(getContext()
                            .getAssets(), "Fonts/" + fileName);
                    setTypeface(typeface);
                } catch (Exception e) {
                   AppLogger.errorWithThrowable(e);
                }
            }
            // Reached whether or not a font loaded, so the TypedArray is always released once
            // obtained.
            typedArray.recycle();
        }

    }

}
