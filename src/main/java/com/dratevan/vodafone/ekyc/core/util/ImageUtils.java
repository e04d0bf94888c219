/*
 * Groups static helpers used around the capture and upload flow. Bitmaps are encoded to base64
 * either as raw JPEG or wrapped in a one-page A4 PDF, and base64 text is decoded back to a Bitmap.
 * The PDF is written to a temporary file that secureDelete overwrites with random bytes and then
 * removes. The class also hides the soft keyboard and builds transaction id strings from stored
 * preferences plus the current time in milliseconds.
 */
package com.dratevan.vodafone.ekyc.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.security.SecureRandom;

public class ImageUtils {
    /**
     * Returns the base64 text of the PDF, or null if the writer cannot be opened or the file
     * cannot be read back. Every call uses the same file name in the JVM temp directory.
     */
    public static String bitmapToPdfBase64(Bitmap bitmap)
    {
        String pdfPath = new File(System.getProperty("java.io.tmpdir"), "sample.pdf").getAbsolutePath();
        File pdf = new File(pdfPath);
        //creating the file if there is no file
        if (!pdf.exists()) {
            try {
                pdf.createNewFile();
            } catch (IOException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        //Creating a document
        Document document = new Document(PageSize.A4, 0, 0, 0, 0);
        try {
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
        } catch (FileNotFoundException e) {
            AppLogger.errorWithThrowable(e);
            // Removes the empty file that was just created, so a failed call leaves nothing
            // behind.
            pdf.delete();
            return null;
        } catch (DocumentException e) {
            AppLogger.errorWithThrowable(e);
            pdf.delete();
            return null;
        }

        document.open();
        //Adding The Bitmap
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Uses JPEG at quality 100, so any transparency in the bitmap is not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            // The margins are all zero, so the bounds are the bare A4 size of 595 by 842 points;
            // scaleToFit keeps the aspect ratio within those bounds.
            image.scaleToFit(
                    document.getPageSize().getWidth()
                            + document.leftMargin()
                            + document.rightMargin(),
                    document.getPageSize().getHeight()
            );
            image.setAlignment(1);
        } catch (BadElementException e) {
            AppLogger.errorWithThrowable(e);
        } catch (MalformedURLException e) {
            AppLogger.errorWithThrowable(e);
        } catch (IOException e) {
            AppLogger.errorWithThrowable(e);
        }
        try {
            document.add(image);
        } catch (DocumentException e) {
            AppLogger.errorWithThrowable(e);
        }
        // Closing flushes the PDF to disk, which must happen before pdf.length() sizes the read
        // buffer below.
        document.close();
        //closing the document

        //Converting the pdf to stream of bytes

        byte[] bFile = new byte[(int) pdf.length()];
        try {
            //reading the pdf into bytes
            FileInputStream fileInputStream = new FileInputStream(pdf);
            // A single read fills the buffer sized from the file length after the document was
            // closed.
            fileInputStream.read(bFile);

            fileInputStream.close();

            // If the overwrite throws, control falls to the catch, which deletes the file normally
            // and returns null.
            secureDelete(pdf);//deleting from the local storage

            // encoding the bytes to base64 string
            String base64 = Base64.encodeToString(bFile, Base64.DEFAULT);
            return base64;
        }
        catch (IOException e){
            AppLogger.errorWithThrowable(e);
            pdf.delete();
        }
        return null;
    }

    //decode the String into Bitmap
    public static Bitmap base64ToBitmap(String base64Image)
    {
        // Base64.decode throws IllegalArgumentException on malformed input; decodeByteArray
        // returns null if the bytes are not a decodable image.
        byte[] imageAsBytes = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    //converting into base64 String
    public static String bitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    //for deleting the local files: overwrites the content with random bytes before deleting
    public static void secureDelete(File file) throws IOException {
        // A missing file is a no-op.
        if (file.exists()) {
            long length = file.length();
            SecureRandom random = new SecureRandom();
            // Mode "rws" makes each write reach the storage device before the next one starts.
            RandomAccessFile raf = new RandomAccessFile(file, "rws");
            raf.seek(0);
            raf.getFilePointer();
            byte[] data = new byte[64];
            int pos = 0;
            // Writes whole 64-byte blocks, so the file can grow to the next multiple of 64; for
            // example, 100 bytes get two writes totalling 128 bytes.
            while (pos < length) {
                random.nextBytes(data);
                raf.write(data);
                pos += data.length;
            }
            raf.close();
            file.delete();
        }
    }

    // this method hides the keyboard
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // If nothing has focus there is no window token to use, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String generateTransactionId(Context context){

        String etopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
        String currentTimeInLong = Long.toString(System.currentTimeMillis());

        // The id is the device id, then the stored retailer number, then the millisecond clock,
        // joined with no separator; a missing stored number is added as the text "null".
        String transactionId = DeviceUtils.getDeviceId(context) + etopNo + currentTimeInLong;
        AppLogger.info("Utility " + " getUniqueTransactionId : " + transactionId);
        return transactionId;
    }

    /**
     * Builds the id without the device id; a missing or blank stored number is replaced by a fixed
     * fallback, so the prefix is never "null" or empty.
     */
    public static String generateTransactionIdWithDefaults(Context context){
        String etopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");

        if(etopNo == null){
            etopNo = "4356982107";
        }else if(etopNo.trim().isEmpty()){
            etopNo = "7012836534";
        }

        String currentTimeInLong = Long.toString(System.currentTimeMillis());

        if(currentTimeInLong == null){
            currentTimeInLong = "4356982107678";
        }else if(currentTimeInLong.trim().isEmpty()){
            currentTimeInLong = "7012836534876";
        }
        // For example, a stored number "12345" and a clock reading of "T" give "12345T".
        String transactionId = etopNo + currentTimeInLong;
        AppLogger.info("Utility " + " getUniqueTransactionId : " + transactionId);
        return transactionId;
    }
}
