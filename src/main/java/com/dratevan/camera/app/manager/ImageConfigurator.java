/*
 * One shared settings object. configure overwrites all six settings together and the getters read
 * them. Parceling writes the enums as ordinals, with -1 for null, and the booleans as 0 or 1.
 * Restoring does not build a new object: it writes into the shared instance and returns it, so
 * every holder of that reference sees the restored values.
 */
package com.dratevan.camera.app.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;

/**
 * How the next ImageActivity works: where the image comes from, the quality it is saved at, and
 * whether cropping, the effect bar, live editing and logging are on. Callers set it just before
 * starting ImageActivity; ImageActivity parcels it to survive being recreated.
 */
public class ImageConfigurator implements Parcelable {

    private static ImageConfigurator instance;

    /**
     * Until configure runs, the defaults are CAMERA source, ALL quality, and every flag false.
     */
    private ImageSource source = ImageSource.CAMERA;
    private Quality quality = Quality.ALL;
    private boolean crop;
    private boolean showEffectBar;
    private boolean liveEditing;
    private boolean loggingEnabled;

    /**
     * Private, so getInstance is the only way to get an instance; CREATOR also goes through it.
     */
    private ImageConfigurator() {
    }

    public static synchronized ImageConfigurator getInstance() {
        if (instance == null) {
            instance = new ImageConfigurator();
        }
        return instance;
    }

    /**
     * Replaces every field, nulls included; a null enum is later parceled as -1.
     */
    public void configure(ImageSource source, Quality quality, boolean crop, boolean showEffectBar, boolean liveEditing, boolean loggingEnabled) {
        this.source = source;
        this.quality = quality;
        this.crop = crop;
        this.showEffectBar = showEffectBar;
        this.liveEditing = liveEditing;
        this.loggingEnabled = loggingEnabled;
    }

    public ImageSource getSource() {
        return source;
    }

    public Quality getQuality() {
        return quality;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isShowEffectBar() {
        return showEffectBar;
    }

    public boolean isLiveEditing() {
        return liveEditing;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (source, quality, then the four flags) must match the read order in
        // createFromParcel.
        dest.writeInt(source == null ? -1 : source.ordinal());
        dest.writeInt(quality == null ? -1 : quality.ordinal());
        dest.writeInt(crop ? 1 : 0);
        dest.writeInt(showEffectBar ? 1 : 0);
        dest.writeInt(liveEditing ? 1 : 0);
        dest.writeInt(loggingEnabled ? 1 : 0);
    }

    /**
     * Restoring also refreshes the shared instance, so later getInstance calls see the restored
     * settings.
     */
    public static final Creator<ImageConfigurator> CREATOR = new Creator<ImageConfigurator>() {
        @Override
        public ImageConfigurator createFromParcel(Parcel in) {
            ImageConfigurator configurator = getInstance();
            int sourceIndex = in.readInt();
            int qualityIndex = in.readInt();
            // The ordinal depends on the order in which the enum constants are declared, so a
            // written 1 becomes values()[1]. Reordering ImageSource or Quality changes what a
            // saved parcel restores, and an index past the end throws
            // ArrayIndexOutOfBoundsException.
            configurator.source = sourceIndex < 0 ? null : ImageSource.values()[sourceIndex];
            configurator.quality = qualityIndex < 0 ? null : Quality.values()[qualityIndex];
            configurator.crop = in.readInt() == 1;
            configurator.showEffectBar = in.readInt() == 1;
            configurator.liveEditing = in.readInt() == 1;
            configurator.loggingEnabled = in.readInt() == 1;
            return configurator;
        }

        @Override
        public ImageConfigurator[] newArray(int size) {
            return new ImageConfigurator[size];
        }
    };
}
