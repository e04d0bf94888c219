package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * White text with a soft dark shadow, readable over a photo.
 */
public class ShadowTextView extends TextView {
    public ShadowTextView(Context context) {
        this(context, null);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setShadowLayer(4f, 1f, 1f, Color.BLACK);
    }
}
