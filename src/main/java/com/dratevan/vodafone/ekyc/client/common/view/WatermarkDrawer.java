/*
 * Returns a copy of a bitmap with text lines drawn over it in bold red sans at the given alpha.
 * The lines are stacked from top to bottom along the left edge, and the last line sits one text
 * height above the bottom. The text size is a fraction of the image height divided by the line
 * count. The underline and double-text flags change only the paint.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class WatermarkDrawer {
    public static Bitmap drawWatermark(Context context, Resources res, Bitmap source, String[] lines, int offset,
                                       int alpha,
                                       int degree, boolean shouldUnderline, boolean shouldDoubleText) {

        // The text goes onto a new bitmap of the same size and config, so the source bitmap is
        // left unchanged.
        Bitmap watermark = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(),
                source.getConfig());
        Canvas canvas = new Canvas(watermark);
        canvas.drawBitmap(source, 0, 0, null);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Typeface face = Typeface.create("sans", Typeface.BOLD);
        paint.setTypeface(face);
        paint.setColor(Color.RED);
        paint.setAlpha(alpha);

        float textSize;
        if (shouldDoubleText) {
            // Height 1000 with 4 lines gives a text size of 55 with double text and 45 without it.
            textSize = (float) (watermark.getHeight() * 0.22 / lines.length);
            paint.setTextSize(textSize);
        } else {
            textSize = (float) (watermark.getHeight() * 0.18 / lines.length);
            paint.setTextSize(textSize);
        }
        paint.setAntiAlias(true);
        paint.setUnderlineText(shouldUnderline);

        // For any non-negative count n, (int)(n + 0.5) is n. Line i gets its baseline at height -
        // (n - i) * textSize, so 4 lines of size 45 on height 1000 fall at 820, 865, 910 and 955.
        int line_spacing = (int) (lines.length + 0.5);
        float x = 5;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, watermark.getHeight() - line_spacing * textSize, paint);
            line_spacing--;
        }

        return watermark;
    }

}
