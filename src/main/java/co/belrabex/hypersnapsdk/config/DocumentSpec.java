package co.belrabex.hypersnapsdk.config;

/**
 * Kind of document the capture screen frames; the aspect ratio is height over width of the frame.
 */
public enum DocumentSpec {
    CARD(0.625f),
    PASSPORT(0.67f);

    private final float aspectRatio;

    DocumentSpec(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
