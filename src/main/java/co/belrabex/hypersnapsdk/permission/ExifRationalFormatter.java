/*
 * Converts a coordinate's absolute value to a degrees/minutes/thousandths-of-seconds rational
 * string that ends with a comma.
 */
package co.belrabex.hypersnapsdk.permission;

/**
 * Formats a coordinate as a degrees/minutes/seconds rational string.
 */
public class ExifRationalFormatter {
    /**
     * Shared buffer; the synchronized method keeps concurrent calls from mixing their output in
     * it.
     */
    private static StringBuilder sb = new StringBuilder(20);

    final public static synchronized String toExifRational(double exifCoordinate) {
        int degrees = (int) Math.abs(exifCoordinate);
        double minutesDouble = Math.abs(exifCoordinate) * 60 - degrees * 60;
        int minutes = (int) minutesDouble;
        double secondsDouble = Math.abs(minutesDouble) * 60 - minutes * 60;
        // Seconds are truncated to thousandths; for example 12.5 and -12.5 both give
        // "12/1,30/1,0/1000," since the sign is dropped.
        int seconds = (int) (1000 * secondsDouble);
        sb.setLength(0);
        sb.append(degrees).append("/1,").append(minutes).append("/1,").append(seconds)
            .append("/1000,");
        return sb.toString();
    }
}
