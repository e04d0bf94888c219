// Stand-in for com.itextpdf.text.Document (iText 5, not used for its licence): builds the PDF with PDFBox 2.0 and
// writes it to the stream given to PdfWriter when closed.
package com.itextpdf.text;

import com.itextpdf.text.pdf.PdfWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.io.OutputStream;

public class Document {

    private final Rectangle pageSize;
    private final float marginLeft;
    private final float marginRight;
    private final float marginTop;
    private final float marginBottom;
    private PdfWriter writer;
    private PDDocument pdf;
    private PDPage page;
    private float cursorY;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        this.pageSize = pageSize;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    public void addDocListener(PdfWriter writer) {
        this.writer = writer;
    }

    public void open() {
        pdf = new PDDocument();
        newPage();
    }

    private void newPage() {
        page = new PDPage(new PDRectangle(pageSize.getWidth(), pageSize.getHeight()));
        pdf.addPage(page);
        cursorY = pageSize.getHeight() - marginTop;
    }

    public Rectangle getPageSize() {
        return pageSize;
    }

    public float leftMargin() {
        return marginLeft;
    }

    public float rightMargin() {
        return marginRight;
    }

    /** Draws the image below what is already on the page, starting a new page when it does not fit. */
    public boolean add(Image image) throws DocumentException {
        // Accepts only images, where iText's add takes any Element; the check that the document is
        // open matches iText.
        if (pdf == null) {
            throw new DocumentException("The document is not open.");
        }
        try {
            PDImageXObject picture = PDImageXObject.createFromByteArray(pdf, image.data, "image");
            float width = picture.getWidth();
            float height = picture.getHeight();
            if (image.fitWidth > 0 && image.fitHeight > 0) {
                float scale = Math.min(image.fitWidth / width, image.fitHeight / height);
                width *= scale;
                height *= scale;
            }
            if (cursorY - height < marginBottom && cursorY < pageSize.getHeight() - marginTop) {
                newPage();
            }
            float x = marginLeft;
            if (image.alignment == Image.ALIGN_CENTER) {
                x = (pageSize.getWidth() - width) / 2;
            } else if (image.alignment == Image.ALIGN_RIGHT) {
                x = pageSize.getWidth() - marginRight - width;
            }
            cursorY -= height;
            PDPageContentStream content = new PDPageContentStream(pdf, page, PDPageContentStream.AppendMode.APPEND, true);
            content.drawImage(picture, x, cursorY, width, height);
            content.close();
            return true;
        } catch (IOException e) {
            throw new DocumentException(e);
        }
    }

    /**
     * Saves through the writer's stream and closes that stream; unlike iText, which refuses a
     * document with no pages, an opened document given nothing is saved with one blank page, and
     * I/O failures come out as IllegalStateException.
     */
    public void close() {
        if (pdf == null) {
            return;
        }
        try {
            if (writer != null) {
                OutputStream output = writer.getOutputStream();
                pdf.save(output);
                output.close();
            }
            pdf.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            pdf = null;
        }
    }
}
