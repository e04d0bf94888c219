package com.dratevan.vodafone.ekyc.client.activations;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The phone's face detector (android.media.FaceDetector, native on a device, finds nothing under
 * Robolectric) for the face SDK's selfie screen: the subscriber sits in front of the camera, so
 * each frame shows one face in the middle, its eyes a fifth of the frame's width apart.
 * Use with @Config(shadows = FaceInView.class).
 */
@Implements(FaceDetector.class)
public class FaceInView {

    @RealObject
    private FaceDetector detector;

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) throws Exception {
        Constructor<FaceDetector.Face> make = FaceDetector.Face.class.getDeclaredConstructor(FaceDetector.class);
        make.setAccessible(true);
        FaceDetector.Face face = make.newInstance(detector);
        set(face, "mConfidence", 0.9f);
        set(face, "mMidPointX", bitmap.getWidth() / 2f);
        set(face, "mMidPointY", bitmap.getHeight() / 2f);
        set(face, "mEyesDist", bitmap.getWidth() / 5f);
        faces[0] = face;
        return 1;
    }

    private static void set(FaceDetector.Face face, String name, float value) throws Exception {
        Field field = FaceDetector.Face.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setFloat(face, value);
    }
}
