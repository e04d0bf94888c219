// Stand-in for com.itextpdf.text.BadElementException (iText 5, not used for its licence): an unusable element.
package com.itextpdf.text;

public class BadElementException extends DocumentException {

    public BadElementException(String message) {
        super(message);
    }
}
