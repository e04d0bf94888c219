// Stand-in for com.google.android.gms.vision.face.Landmark (Play services vision): a point on a face.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public final class Landmark {

    private final PointF position;

    public Landmark(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
