// Stand-in for com.itextpdf.text.DocumentException (iText 5, served but AGPL, so not used): a PDF building error.
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(Exception cause) {
        super(cause);
    }
}
