// Stand-in for com.itextpdf.text.Image (iText 5, not used for its licence): image bytes with the size and alignment
// asked for; Document draws it with PDFBox.
package com.itextpdf.text;

import java.io.IOException;
import java.net.MalformedURLException;

public class Image {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    final byte[] data;
    float fitWidth = -1;
    float fitHeight = -1;
    int alignment = ALIGN_LEFT;

    private Image(byte[] data) {
        this.data = data;
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, MalformedURLException, IOException {
        if (imgb == null || imgb.length == 0) {
            throw new BadElementException("No image data");
        }
        return new Image(imgb);
    }

    /** Scales the image, keeping its proportions, to fit in the given box. */
    public void scaleToFit(float fitWidth, float fitHeight) {
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
