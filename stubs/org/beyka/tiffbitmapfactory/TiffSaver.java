// Stand-in for org.beyka.tiffbitmapfactory.TiffSaver (TiffBitmapFactory, not served): writes a bitmap as a one-strip
// TIFF whose strip is the bitmap's JPEG (compression 7, YCbCr).
package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class TiffSaver {

    public static class SaveOptions {
        public CompressionScheme compressionScheme = CompressionScheme.COMPRESSION_JPEG;
        public String author;
        public String copyright;
    }

    private static final short SHORT = 3;
    private static final short LONG = 4;
    private static final short ASCII = 2;

    /**
     * This stub never reads options.compressionScheme and always stores a JPEG strip at quality
     * 90, whereas TiffBitmapFactory writes with the scheme the options name.
     */
    public static boolean saveBitmap(File destination, Bitmap bitmap, SaveOptions options) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) {
            return false;
        }
        byte[] strip = jpeg.toByteArray();
        byte[] author = ascii(options.author);
        byte[] copyright = ascii(options.copyright);

        int entries = 13;
        int ifdSize = 2 + entries * 12 + 4;
        int bitsOffset = 8 + ifdSize;
        int authorOffset = bitsOffset + 6;
        int copyrightOffset = authorOffset + author.length;
        int stripOffset = copyrightOffset + copyright.length;

        ByteBuffer out = ByteBuffer.allocate(stripOffset + strip.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        out.putShort((short) entries);
        entry(out, 256, LONG, 1, bitmap.getWidth());
        entry(out, 257, LONG, 1, bitmap.getHeight());
        entry(out, 258, SHORT, 3, bitsOffset);
        entry(out, 259, SHORT, 1, 7);
        entry(out, 262, SHORT, 1, 6);
        entry(out, 273, LONG, 1, stripOffset);
        entry(out, 277, SHORT, 1, 3);
        entry(out, 278, LONG, 1, bitmap.getHeight());
        entry(out, 279, LONG, 1, strip.length);
        entry(out, 284, SHORT, 1, 1);
        entry(out, 315, ASCII, author.length, authorOffset);
        out.putShort((short) 530).putShort(SHORT).putInt(2).putShort((short) 2).putShort((short) 2);
        entry(out, 33432, ASCII, copyright.length, copyrightOffset);
        out.putInt(0);
        out.putShort((short) 8).putShort((short) 8).putShort((short) 8);
        out.put(author).put(copyright).put(strip);

        FileOutputStream file = new FileOutputStream(destination);
        try {
            file.write(out.array());
        } finally {
            file.close();
        }
        return true;
    }

    private static void entry(ByteBuffer out, int tag, short type, int count, int value) {
        out.putShort((short) tag).putShort(type).putInt(count);
        if (type == SHORT && count == 1) {
            out.putShort((short) value).putShort((short) 0);
        } else {
            out.putInt(value);
        }
    }

    /** NUL-terminated text, padded to at least five bytes so that it always sits outside the entry. */
    private static byte[] ascii(String text) {
        byte[] chars = (text == null ? "" : text).getBytes(StandardCharsets.US_ASCII);
        byte[] result = new byte[Math.max(chars.length + 1, 5)];
        System.arraycopy(chars, 0, result, 0, chars.length);
        return result;
    }
}
