/*
 * Draws a white ring, 4 pixels wide and 60 pixels in radius, at the last point given to focusAt. A
 * coordinate of -1 means no point yet, so nothing is drawn until focusAt is called with
 * coordinates of 0 or more.
 */
package co.belrabex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A ring drawn where the camera is asked to focus.
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX = -1;
    private float focusY = -1;

    public FocusView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    /**
     * smooth animates the ring into place instead of jumping there.
     */
    public void focusAt(float x, float y, boolean smooth) {
        focusX = x;
        focusY = y;
        if (smooth) {
            setAlpha(0f);
            // The view starts fully transparent and fades in over 200 ms.
            animate().alpha(1f).setDuration(200).start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A negative coordinate, as at construction, hides the ring.
        if (focusX >= 0 && focusY >= 0) {
            canvas.drawCircle(focusX, focusY, 60f, paint);
        }
    }
}
