/*
 * One shared holder for the Uri and File the camera writes to and a transferred flag, each set
 * through a plain setter. Parceling writes the Uri as a Parcelable, the file as its absolute path
 * (null when unset) and the flag as 0 or 1. Restoring writes these back into the shared instance
 * and returns it rather than creating a new object.
 */
package com.dratevan.camera.app.utility;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * The file the camera writes the picture into, its Uri, and whether a capture is in progress. It
 * is shared so that ImageActivity finds them again after being recreated while the camera app
 * is open.
 */
public class FileHolder implements Parcelable {

    private static FileHolder instance;

    private Uri imageUri;
    private File imageFile;
    private boolean fileTransferred;

    private FileHolder() {
    }

    /**
     * Only creation is synchronized; the setters and getters are not.
     */
    public static synchronized FileHolder getInstance() {
        if (instance == null) {
            instance = new FileHolder();
        }
        return instance;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public boolean isFileTransferred() {
        return fileTransferred;
    }

    public void setFileTransferred(boolean fileTransferred) {
        this.fileTransferred = fileTransferred;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (Uri, path, flag) must match the reads in createFromParcel.
        dest.writeParcelable(imageUri, flags);
        dest.writeString(imageFile == null ? null : imageFile.getAbsolutePath());
        dest.writeInt(fileTransferred ? 1 : 0);
    }

    /**
     * Restoring refreshes the shared instance.
     */
    public static final Creator<FileHolder> CREATOR = new Creator<FileHolder>() {
        @Override
        public FileHolder createFromParcel(Parcel in) {
            FileHolder holder = getInstance();
            // The Uri class's loader is needed to rebuild the Uri from the parcel.
            holder.imageUri = in.readParcelable(Uri.class.getClassLoader());
            String path = in.readString();
            // A null path restores a null file; the path is kept as text, so the file need not
            // exist when restored.
            holder.imageFile = path == null ? null : new File(path);
            holder.fileTransferred = in.readInt() == 1;
            return holder;
        }

        @Override
        public FileHolder[] newArray(int size) {
            return new FileHolder[size];
        }
    };
}
