/*
 * Writes a bitmap into a one-page PDF at imagePath using PDFBox, with the page sized to the
 * bitmap's pixel width and height and the image drawn at the origin at that size. It returns the
 * file's absolute path, or null if any step throws.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

public class PdfExporter {

    public static String saveAsPdf(Bitmap bm, String imagePath) {
        File f = new File(imagePath);
        try {
            org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument();
            org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage(
                    new org.apache.pdfbox.pdmodel.common.PDRectangle(bm.getWidth(),
                            bm.getHeight()));
            doc.addPage(page);
            PDPageContentStream contents = new PDPageContentStream(
                    doc, page);

            // Compress the bitmap into a JPEG byte array.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is embedded as a JPEG at quality 80, so the PDF holds a lossy copy.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] byte_array = baos.toByteArray();

            org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject img =
                    org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory.createFromStream(doc,
                            new ByteArrayInputStream(byte_array));

            contents.drawImage(img, 0, 0);
            // The content stream is closed before saving so its drawing is written into the page.
            contents.close();
            doc.save(f);
            doc.close();

            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
