/*
 * Holds a detected face box as four floats (left, top, right, bottom) with creation and update
 * times in milliseconds, and decides when the box is too old to use.
 */
package co.belrabex.hypersnapsdk.facecrop;

import java.util.List;

public class FaceTrack {

    private List<Float> points;

    long createdAt;
    private long updatedAt;

    public FaceTrack(long createdAt) {
        this.createdAt = createdAt;
    }

    public List<Float> getPoints() {
        return points;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setPoints(List<Float> points) {
        this.points = points;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    // x
    public float getLeft() {
        return points.get(0);
    }

    // y
    public float getTop() {
        return points.get(1);
    }

    // x+w
    public float getRight() {
        return points.get(2);
    }

    // y+h
    public float getBottom() {
        return points.get(3);
    }

    /**
     * A track is expired when it has not been updated for 1500 ms or was created over 1700 ms ago.
     * updatedAt starts at 0, so a track whose update time is never set is expired at once.
     */
    public boolean isExpired() {
        return updatedAt + 1500 < System.currentTimeMillis()
                || createdAt + 1700 < System.currentTimeMillis();
    }
}
