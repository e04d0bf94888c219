/*
 * Static helpers that check a date-shaped string, overwrite and delete a file, look up an
 * installed package by name and format a millisecond timestamp string. Each method stands alone.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;

import com.dratevan.android.component.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.Date;
import java.util.List;

public class FileUtils {

    private static String TAG = "FileUtil";

    public static boolean isValidDate(String docNumber) {

        // Only the shape is checked: two digits, two digits and four digits joined by one repeated
        // separator. So "12/34/5678" passes, while "1-2-3456" and "12/34-5678" fail; a null
        // argument throws.
        if (docNumber.matches("([0-9]{2})/([0-9]{2})/([0-9]{4})")
                || docNumber.matches("([0-9]{2})-([0-9]{2})-([0-9]{4})")) {
            return true;
        } else {
            return false;
        }

    }

    public static void logError(Context context, Exception e, String operation){

    }

    public static void shredFile(File file) throws IOException {
        if (file.exists()) {
            RandomAccessFile randomAccessFile = null;
            long length = file.length();
            try {
                SecureRandom secureRandom = new SecureRandom();
                // Mode "rws" makes each write reach the storage device, contents and metadata
                // both, before it returns.
                randomAccessFile = new RandomAccessFile(file, "rws");
                randomAccessFile.seek(0);
                long filePointer = randomAccessFile.getFilePointer();

                // overwrite the file with random bytes before deleting it
                byte[] data = new byte[64];
                int pos = 0;
                // Writes whole 64-byte random blocks from the start until the old length is
                // covered. A 100-byte file gets two blocks, 128 bytes in all.
                while (pos < length) {
                    secureRandom.nextBytes(data);
                    randomAccessFile.write(data);
                    pos += data.length;
                }
            } finally {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            }
            // Deletion runs only after the file is closed. The result is logged rather than
            // returned, and a missing file is skipped entirely.
            boolean isfile = file.delete();
            AppLogger.debug("isfile : " + isfile);
        }
    }

    public static boolean isAppInstalled(String uri, Context context) {

        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        // Compares the argument exactly, case included, against each installed package name and
        // returns on the first match.
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(uri)) {
                app_installed = true;
                return app_installed;
            }
        }
        return app_installed;
    }


    public static String formatTimestamp(String timestampInMillis) {
        // Long.parseLong throws NumberFormatException for non-numeric input. The time is rendered
        // in the device's default time zone.
        Long timestamp = Long.parseLong(timestampInMillis);

        AppLogger.debug(TAG, "email subject : " + timestamp);

        return DateFormat.format("dd-MM-yyyy hh:mm:ss", new Date(timestamp)).toString();
    }

}
