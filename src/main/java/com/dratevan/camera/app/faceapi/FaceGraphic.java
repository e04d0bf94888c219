/*
 * Draws a box centred on the current face into the overlay, converting face coordinates with the
 * OverlayGraphic scale and mirror helpers. setFace stores the face and requests a redraw. draw
 * reads the volatile field once into a local, so a concurrent setFace cannot swap the face halfway
 * through a draw. draw also records the drawn box, which getBounds returns.
 */
package com.dratevan.camera.app.faceapi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.gms.vision.face.Face;

/**
 * Graphic instance for rendering the bounding box of a detected face
 * within an associated graphic overlay view.
 */
class FaceGraphic extends OverlayGraphic {
	/**
	 * Single-entry palette, so colorIndex always wraps to 0 and every instance is green.
	 */
	private static final int[] COLORS = new int[] { Color.GREEN };

	/**
	 * Static, so it is shared by all instances and advanced once per construction.
	 */
	private static int colorIndex = 0;

	private Paint paint;

	private volatile Face face;

	private int facing;
	
	public void setFacing(int facing) {
		this.facing = facing;
	}

	/**
	 * Null until the first draw that has a face; afterwards it holds the last drawn box in view
	 * pixels, truncated to int.
	 */
	private Rect bounds = null;

	FaceGraphic(GraphicOverlay overlay) {
		super(overlay);
		try {
			colorIndex = (colorIndex + 1) % COLORS.length;
			int color = COLORS[colorIndex];

			paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(8.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void setFace(Face face) {
		try {
			this.face = face;
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Rect getBounds() {
		return bounds;
	}

	/**
	 * Draws the face rectangle on the supplied canvas and remembers its bounds.
	 */
	@Override
	public void draw(Canvas canvas) {
		try {
			Face face = this.face;
			if (face == null) {
				return;
			}
			float x = translateX(face.getPosition().x + face.getWidth() / 2.0f);
			float y = translateY(face.getPosition().y + face.getHeight() / 2.0f);

			// A third of the size each way gives a box two thirds of the face. For example, a face
			// 300 wide yields a box 200 wide before scaling.
			float xOffset = scaleX(face.getWidth() / 3.0f);
			float yOffset = scaleY(face.getHeight() / 3.0f);

			float left = x - xOffset;
			float top = y - yOffset;
			float right = x + xOffset;
			float bottom = y + yOffset;

			canvas.drawRect(left, top, right, bottom, paint);
			bounds = new Rect((int) left, (int) top, (int) right, (int) bottom);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
