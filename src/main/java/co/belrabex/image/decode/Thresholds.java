/*
 * Deprecated accessors returning fixed low (0.2) and high (0.3) thresholds.
 */
package co.belrabex.image.decode;

public class Thresholds {

    @Deprecated
    public static float getLowThreshold() {
        return 0.2f;
    }

    @Deprecated
    public static float getHighThreshold() {
        return 0.3f;
    }

}
