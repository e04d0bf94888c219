/*
 * Only the two constructors that receive an AttributeSet apply a font. setFontFromAsset is public,
 * so code can also set a font later, and it reports whether the font loaded.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * CheckBox whose typeface comes from "Fonts/" plus the name at index 0 of R.styleable.FontTextView.
 */
public class FontCheckbox extends CheckBox {

    public FontCheckbox(Context context) {
        super(context);
    }

    public FontCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttrs(context, attrs);
    }

    public FontCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontFromAttrs(context, attrs);
    }

    /**
     * Loads the font.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    private void applyFontFromAttrs(Context context, AttributeSet attrs) {

        // An unset attribute yields null, which is passed on and joined to the path as the text
        // null.
        final TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.FontTextView);
        setFontFromAsset(context, attributeArray.getString(0));
        attributeArray.recycle();
    }

    /**
     * Returns false and keeps the current typeface whenever createFromAsset throws, for example
     * when no asset exists at that path; returns true once the typeface is applied.
     */
    public boolean setFontFromAsset(Context context, String fontName) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "Fonts/" + fontName);
        } catch (Exception e) {
            return false;
        }
        setTypeface(tf);
        return true;
    }
}
