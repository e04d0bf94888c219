// Stand-in for com.itextpdf.text.Rectangle (iText 5, not used for its licence): a page size in points.
package com.itextpdf.text;

public class Rectangle {

    private final float width;
    private final float height;

    public Rectangle(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
