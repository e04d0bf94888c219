// Stand-in for the camera app (MediaStore.ACTION_IMAGE_CAPTURE): takes a small colour photo.
package devices;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * With an EXTRA_OUTPUT Uri (a file, or a content Uri of the app's FileProvider) the photo is
 * written there as a JPEG and the result carries no data; without one the result carries a small
 * thumbnail Bitmap in the extra "data", as the camera app does.
 */
public final class Camera {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;

    /**
     * What the camera is pointed at: a document whose printed kind and side (e.g. "passport_back")
     * the photo shows as squares along its top, black for 1 and white for 0 (20 a row, 8 bits a
     * character, a zero character at the end), as the face service's reader reads them; null: no
     * document.
     */
    public static String document;

    private Camera() {
    }

    public static DeviceResult capture(Context context, Intent request) {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output == null) {
                Intent result = new Intent();
                result.putExtra("data", thumbnail());
                return DeviceResult.ok(result);
            }
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(new File(output.getPath()))
                    : context.getContentResolver().openOutputStream(output);
            try {
                out.write(jpeg(WIDTH, HEIGHT));
            } finally {
                out.close();
            }
            return DeviceResult.ok(new Intent());
        } catch (IOException e) {
            return DeviceResult.cancelled();
        }
    }

    /** A JPEG of a colour gradient, width x height pixels. */
    public static byte[] jpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, printed(x, y, width) < 0 ? (x * 255 / width) << 16 | (y * 255 / height) << 8 | 128 : printed(x, y, width) * 0xffffff);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

    private static Bitmap thumbnail() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH / 4, HEIGHT / 4, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++)
                bitmap.setPixel(x, y, printed(x, y, bitmap.getWidth()) < 0 ? Color.rgb(x * 255 / bitmap.getWidth(), y * 255 / bitmap.getHeight(), 128)
                        : printed(x, y, bitmap.getWidth()) == 0 ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    /** The document's square at the pixel: 0 black (a 1 bit), 1 white, -1 none there. */
    private static int printed(int x, int y, int width) {
        int square = width / 20;
        int bit = y / square * 20 + x / square;
        if (document == null || bit >= (document.length() + 1) * 8)
            return -1;
        char c = bit / 8 < document.length() ? document.charAt(bit / 8) : 0;
        return (c >> (7 - bit % 8) & 1) == 1 ? 0 : 1;
    }
}
