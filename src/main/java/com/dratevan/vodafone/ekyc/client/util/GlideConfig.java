/*
 * Glide module that asks Glide to decode images as ARGB_8888, 32 bits per pixel with alpha, and
 * registers no extra components.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfig implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // PREFER means this is a preference, so Glide may still use another format for some
        // images.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
