// Stand-in for com.itextpdf.text.pdf.PdfWriter (iText 5, not used for its licence): ties a Document to the stream its
// PDF is written to.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    private final OutputStream os;

    private PdfWriter(OutputStream os) {
        this.os = os;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        PdfWriter writer = new PdfWriter(os);
        document.addDocListener(writer);
        return writer;
    }

    public OutputStream getOutputStream() {
        return os;
    }
}
