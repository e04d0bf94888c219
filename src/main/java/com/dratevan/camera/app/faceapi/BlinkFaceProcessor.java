package com.dratevan.camera.app.faceapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.Random;

// Eye blinking face detection tracker
class BlinkFaceProcessor extends com.google.android.gms.vision.Tracker<com.google.android.gms.vision.face.Face>
{

    // Draw overlay in canvas for mobile screen
    private GraphicOverlay overlay;

    /**
     * Activity whose flags, progress bar and text views this tracker drives; every prompt is
     * posted through its runOnUiThread.
     */
    final CamCaptureProc proc;

    private Context context;

    private FaceGraphic faceGraphic;

    private boolean blinkFlag = false;

    private Rect faceRect = null;

    private static final int STATE_OPENED = 0;

    private static final int STATE_MAYBE_BLINK = 1;

    /**
     * Cycles 0 (STATE_OPENED) to 1 (STATE_MAYBE_BLINK) to 2, then back to 0; state 2 has no named
     * constant.
     */
    private int blinkState;

    private final float eyeOpenThresholdX;

    private final float eyeOpenThresholdY;

    private int frameCount = 0;

    Random random = new Random();

    /**
     * Holds 0, 1 or 2 from nextInt(3); both resets set it to 4, outside that range.
     */
    int poseIndex = random.nextInt(3);

    /**
     * Set once the picture is asked for, so the frames that follow wait for it instead of asking
     * again; face loss clears it.
     */
    private boolean pictureRequested = false;

    // Fetches current device context and GraphicOverlay object from calling method
    BlinkFaceProcessor(CamCaptureProc proc, Context context, GraphicOverlay overlay)
    {
        this.proc = proc;

        // The only threshold the blink transitions compare against, for both eyes.
        eyeOpenThresholdX = 0.35f;

        eyeOpenThresholdY = 0.35f;

        blinkState = STATE_OPENED;

        this.overlay = overlay;

        this.context = context;

        faceGraphic = new FaceGraphic(this.overlay);

    }


    // Eye Blinking Detection and related state controller for single face eye blinking
    void updateBlinkState(float leftEyeOpenProb, float rightEyeOpenProb, int smileProbability, String smileEye)
    {
        // A blink needs three calls in order: both values above 0.35, then both below, then either
        // above. A value of exactly 0.35 moves neither of the first two steps.
        switch (blinkState)
        {
            case STATE_OPENED:
                if (leftEyeOpenProb > eyeOpenThresholdX && rightEyeOpenProb > eyeOpenThresholdX)
                {
                    blinkState = STATE_MAYBE_BLINK;
                }
                break;


            case STATE_MAYBE_BLINK:
                if (leftEyeOpenProb < eyeOpenThresholdX && rightEyeOpenProb < eyeOpenThresholdX)
                {
                    blinkState = 2;
                }
                break;

            // eyes closed, a blink completes when either eye opens again
            case 2:

                if (leftEyeOpenProb > eyeOpenThresholdX || rightEyeOpenProb > eyeOpenThresholdX)
                {
                    Log.i("BlinkTracker", "blink occurred!");

                    // Static counter shared through CamCaptureProc; face loss and a finished
                    // capture both set it back to 0.
                    CamCaptureProc.ORIENTATION_UNSET++;


                    if (CamCaptureProc.ORIENTATION_UNSET >= 1)
                    {
                        proc.runOnUiThread(new ProgressDelayTask(this));

                        // Marks the blink step done, which stops further blink prompts and opens
                        // the centering block below.
                        proc.flagQ = true;
                    }
                    else
                    {
                        proc.runOnUiThread(new BlinkPromptWithReadback(this));
                    }
                    // Back to 0, so another blink needs the full open, closed, open cycle again.
                    blinkState = STATE_OPENED;
                }

                break;
        }
    }

    // Fetches data from camera source if available and process eye blinking action, left-right face turn action, face position action
    @Override
    public void onUpdate(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.face.Face> faces, com.google.android.gms.vision.face.Face face)
    {

        // The overlay is updated only in EYEBLINK mode; the comparison ignores case.
        if (proc.mode.equalsIgnoreCase("EYEBLINK"))
        {
            overlay.add(faceGraphic);
            faceGraphic.setFace(face);
        }


        // A value of -1 here skips the whole check-and-capture flow for this frame.
        float leftEyeOpenProb = face.getIsLeftEyeOpenProbability();

        float rightEyeOpenProb = face.getIsRightEyeOpenProbability();


        face.getIsSmilingProbability();

        float leftEyeEuY = face.getEulerZ();

        float rightEyeEuY = face.getEulerZ();

        SparseArray<com.google.android.gms.vision.face.Face> detectedFacesInFrame = faces.getDetectedItems();

        // checks if eye blinking mode active
        if (proc.mode.equalsIgnoreCase("EYEBLINK") && leftEyeOpenProb != -1)
        {

            // checks if the number of detected faces is one, or multiple faces detected
            if (detectedFacesInFrame.size() == 1)
            {

                // Once flagV is set below, blink tracking and turn checks stop for all later
                // frames until a reset.
                if (!proc.flagV)
                {
                    // checks if number of faces detected
                    if (faces.getDetectedItems().size() == 1)
                    {
                        if (!proc.flagQ)
                        {
                            // prompts to blink eyes or tilt the face
                            proc.runOnUiThread(new BlinkPrompt(this));


                            // The blink state only advances while flagQ is false, so a second
                            // blink is ignored until a reset.
                            updateBlinkState(leftEyeOpenProb, rightEyeOpenProb, 0, "left");
                        }
                    }
                    else
                    {
                        // provides status notification for multiple detected face
                        proc.runOnUiThread(new MultipleFacesHint(this));
                    }
                }

                // checks the face turned to one side
                if (!proc.flagV)
                {

                    // checks if the number of faces detected
                    if (faces.getDetectedItems().size() == 1)
                    {
                        if (!proc.flagO)
                        {
                            // Inclusive bound: exactly -0.8027254303610717 already counts as
                            // turned.
                            if (leftEyeEuY <= -0.8027254303610717)
                            {
                                proc.flagO = true;
                                // setProgress sets an absolute value, so the blink, each turn and
                                // centering all set PROGRESS_STEP + 15 rather than adding to it.
                                proc.progressBar.setProgress(CamCaptureProc.PROGRESS_STEP + 15);
                            }
                            else
                            {
                                proc.runOnUiThread(new BlinkPromptLeftEyeOpen(this));
                            }
                        }

                        // checks the face turned to the other side
                        if (!proc.flagP)
                        {
                            // Same magnitude as the check above with the sign reversed, inclusive
                            // at 0.8027254303610717.
                            if (rightEyeEuY >= 0.8027254303610717)
                            {
                                proc.flagP = true;
                                proc.progressBar.setProgress(CamCaptureProc.PROGRESS_STEP + 15);
                            }
                            else
                            {
                                proc.runOnUiThread(new BlinkPromptRightEyeOpen(this));
                            }
                        }
                    }

                    else
                    {
                        // prompts for multiple face
                        proc.runOnUiThread(new MultipleFacesPrompt(this));
                    }
                }


                // checks eye blink or face turn status
                if (proc.flagQ || (proc.flagP && proc.flagO && CamCaptureProc.flagN == false))
                {
                    // center face status
                    proc.flagV = true;

                    // visible the text and image view, on the UI thread like every prompt
                    proc.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            proc.textView.setVisibility(View.VISIBLE);

                            proc.imageView.setVisibility(View.VISIBLE);
                        }
                    });


                    // Re-read from the same face; centering needs at least 0.35 on both,
                    // inclusive, unlike the strict blink comparisons.
                    float leftProb = face.getIsLeftEyeOpenProbability();

                    float rightProb = face.getIsRightEyeOpenProbability();


                    if (faces.getDetectedItems().size() == 1)
                    {
                        // Both bounds are inclusive: the value from face.getEulerY() must lie within
                        // ±0.6027254303610717.
                        if (face.getEulerY() <= 0.6027254303610717 && face.getEulerY() >= -0.6027254303610717 && rightProb >= 0.35f && leftProb >= 0.35f)
                        {
                            // prompts for face is aligned center properly
                            proc.runOnUiThread(new FaceAlignedCenter(this));

                            // flagN is static and stays true until a reset, so the turn-only path
                            // into this block closes once centering passes; flagQ still lets it
                            // in.
                            CamCaptureProc.flagN = true;

                            proc.progressBar.setProgress(CamCaptureProc.PROGRESS_STEP + 15);
                        }
                        else
                        {
                            // prompts for face not aligned center
                            proc.runOnUiThread(new FaceNotAlignedCenter(this));
                        }
                    }
                    else
                    {
                        // prompts for multi face detected
                        proc.runOnUiThread(new MultipleFacesNotice(this));
                    }
                }
            }
            else
            {
                // prompts for multi face detected
                proc.runOnUiThread(new MultipleFacesAlert(this));
            }


            // Checks if can be captured the photograph
            if (CamCaptureProc.flagN && !pictureRequested)
            {
                // flagN stays set until face loss or a finished capture; pictureRequested keeps
                // the following single-face frames from asking for another picture meanwhile.
                if (faces.getDetectedItems().size() == 1)
                {
                    // advances the progress and takes the picture
                    proc.progressBar.setProgress(88);

                    pictureRequested = true;

                    // On the normal path the handler built here resets all capture flags and
                    // finishes proc.
                    proc.cameraSource.takePicture(null, new PictureCallbackHandler(this));
                }
                else
                {
                    proc.runOnUiThread(new MultipleFacesStatus(this));
                }
            }
        }
    }


    // Updates face data as needed.
    @Override
    public void onNewItem(int faceId, com.google.android.gms.vision.face.Face item)
    {
        // Passes the id on as given; no other face state changes here.
        faceGraphic.setFacing(faceId);
    }


    // Hides the graphic and resets the capture state when the face is no longer detected
    @Override
    public void onMissing(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.face.Face> detectionResults)
    {

        proc.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                proc.statusText.setText("Focus on face");
            }
        });

        overlay.remove(faceGraphic);

        faceGraphic.setFace(null);

        // Resets everything the capture flow sets, so the next face starts again at the blink
        // prompt. PictureCallbackHandler repeats this list, all but pictureRequested (the screen
        // then closes); keep both in step.
        pictureRequested = false;

        CamCaptureProc.ORIENTATION_UNSET = 0;

        CamCaptureProc.flagN = false;

        CamCaptureProc.flagR = false;
        CamCaptureProc.flagS = false;
        proc.flagQ = false;

        CamCaptureProc.previewHeightHint = 0;
        CamCaptureProc.previewWidthHint = 0;

        proc.flagO = false;
        proc.flagP = false;

        poseIndex = 4;

        proc.flagV = false;

        SharedPreferences camPreferences = proc.getSharedPreferences("mobicam", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = camPreferences.edit();

        // Overwrites btnValue in the private mobicam preferences; apply writes it asynchronously.
        editor.putString("btnValue", "");

        editor.apply();
    }
}
