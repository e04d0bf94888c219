/*
 * Keeps up to five recent face tracks in a shared static list ordered by creation time, dropping
 * expired and oldest entries, and hands out the newest one while it is still fresh. Both methods
 * lock on the class.
 */
package co.belrabex.hypersnapsdk.facecrop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FaceTrackCache {

    private static List<FaceTrack> tracks = new ArrayList<>();
    private static int maxSize = 5;

    public static synchronized void addTrack(FaceTrack t) {
        Iterator<FaceTrack> iterator = tracks.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            FaceTrack track = iterator.next();
            if (track.isExpired()) {
                iterator.remove();
                continue;
            }

            // Expired tracks are removed only up to the insert point, and a new track goes after
            // any track with the same creation time.
            if (track.getCreatedAt() > t.getCreatedAt()) break;
            i += 1;
        }

        tracks.add(i, t);

        if (tracks.size() > maxSize) {
            tracks.remove(0);
        }
    }

    /**
     * Returns null when the newest track is expired, even if an older one is not.
     */
    public static synchronized FaceTrack getLatest() {
        if (tracks.size() == 0) {
            return null;
        }
        FaceTrack l = tracks.get(tracks.size() - 1);
        if (l.isExpired()) {
            return null;
        }
        return l;
    }
}
