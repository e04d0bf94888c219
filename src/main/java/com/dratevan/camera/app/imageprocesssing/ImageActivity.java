/*
 * Runs the pick, edit and save flow for one image. On creation it copies its settings from the
 * ImageConfigurator singleton. It then gets an image from the camera (request 2), the gallery
 * (request 4) or a chooser dialog, decodes it in onActivityResult, and may hand it to
 * BitmapUtils.saveAndCrop, whose result comes back as request 3. Editing works on shared bitmap
 * fields: currentBitmap is the working image, and previewBitmap, when set, wins over it for saving
 * and for further slider adjustments. The slider and dialog listeners write straight into
 * package-visible fields here. Saving writes currentBitmap as JPEG to the image file, returns its
 * path through setResult and finishes.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.R;
import com.dratevan.camera.app.filter.FilterType;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.camera.app.utility.FileHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageActivity extends Activity implements View.OnClickListener {

    ImageView mImageView;
    /**
     * The working image: rotate, filters and save start from it. It is replaced on rotate, on
     * Original, on closing the panel with a saveBitmap, and when a preview is committed on save.
     */
    Bitmap currentBitmap;
    /**
     * When non-null on closing the adjust panel, it becomes currentBitmap. Both reset and close
     * clear it.
     */
    Bitmap saveBitmap;
    /**
     * Pending result kept apart from currentBitmap. When non-null, save commits it into
     * currentBitmap and the sliders adjust it instead.
     */
    Bitmap previewBitmap;
    private LinearLayout imageAdujustLayout;
    /**
     * Set by the brightness slider on release. Reset only moves sliders whose flag is set.
     */
    protected boolean brightness_temp;
    private SeekBar seekBrightness;
    private SeekBar seekContrast;
    protected int contrast;
    protected boolean contrast_temp;
    private ImageButton buttonAdjust;
    private ImageButton buttonRotate;
    private ImageButton buttonSave;
    private ImageView imgClosePanel;
    private ImageButton buttonReset;
    private ImageButton buttonBack;
    boolean loggingEnabled;
    private ImageView imgGrayscale;
    private ImageView imgOriginial;
    private ImageView imgLighten;
    private ImageView imgBlackWhite;
    private ImageView imgInvert;
    /**
     * Crop output path. It stays null until a camera or gallery result sets it.
     */
    private String mOutputFilePath;
    private Uri imageUri;
    private File imageFile;
    /**
     * Mutable copy taken right after loading or cropping in live-editing mode. The Original effect
     * restores currentBitmap from it.
     */
    private Bitmap originalImageBitmap;
    /**
     * True after a filter button is tapped. Rotate then starts from previewBitmap and clears this
     * flag.
     */
    protected boolean filter;
    private HorizontalScrollView effectBar;
    SeekBar seekSaturation;
    protected boolean saturation_temp;
    protected int saturation;
    private Dialog sourceDialog;
    private ImageConfigurator _configurator;
    private Quality quality;
    private ImageSource source;
    private boolean crop;
    private boolean showEffectBar;
    /**
     * When false, the image is saved as soon as it is loaded or cropped, without showing the
     * editor.
     */
    private boolean liveEditing;

    Dialog qualityDialog;
    private RadioButton radio0, radio1, radio2;
    private TextView tvSourceTitle, tvQualityTitle;
    /**
     * When true, processIntent does nothing, so no new image source is started.
     */
    private boolean isFileTransferred;
    /**
     * Path from the IMAGE_PATH extra. The camera is told to write there, and rotateByExif reads
     * EXIF from it.
     */
    String imagePath;
    private ImageView imgGalleryOption;
    private ImageView imgCameraOption;
    RadioGroup radioGroupQuality;
    private ImageButton btnClosePopup;

    /**
     * These listeners are built during field initialization and hold this activity before onCreate
     * runs. They only touch its fields once a slider moves.
     */
    SeekBar.OnSeekBarChangeListener OnSeekContrastChange = new ContrastSeekListener(this);

    SeekBar.OnSeekBarChangeListener OnSeekSaturationAdjust = new SaturationSeekListener(this);

    /**
     * Signed brightness, written by BrightnessSeekListener as progress minus 255.
     */
    int brightness = 0;

    SeekBar.OnSeekBarChangeListener OnSeekBrightnessChange = new BrightnessSeekListener(this);

    // Triggered when the Activity is launched
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. requestWindowFeature must come before setContentView. Views must be
        // bound before disableImage touches the effect buttons. viewQuality must load source and
        // showEffectBar before processIntent and applyEffectBarVisibility read them.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_image_main_layout);
        initialize();
        viewSource();
        viewQuality();
        disableImage();
        processIntent();
        applyEffectBarVisibility();
    }

    /**
     * Only ever hides the bar. When showEffectBar is true, the bar keeps whatever visibility the
     * layout gives it.
     */
    private void applyEffectBarVisibility() {
        if (!showEffectBar) {
            effectBar.setVisibility(View.GONE);
        }
    }

    // Reads the image path from the intent and starts the configured image source
    private void processIntent() {
        // Any exception is caught and logged only when logging is on. That includes the
        // NullPointerException a null source throws when it reaches the switch.
        try {
            if (!isFileTransferred) {
                Intent intent = getIntent();
                if (intent != null) {

                    imagePath = intent.getStringExtra("IMAGE_PATH");

                    if (imagePath != null) {
                        imageFile = new File(imagePath);
                        if (loggingEnabled) {
                            AppLogger.debug("Image file Path :", imagePath);
                        }

                        // The source picks the flow. CAMERA starts a capture into imagePath with
                        // request 2, GALLERY opens a picker with request 4, and BOTH lets the user
                        // choose in a dialog.
                        switch (source) {
                            case CAMERA:
                                launchCamera(2, imagePath);
                                break;

                            case GALLERY:
                                openGallery();
                                break;

                            case BOTH:
                                showSourceDialog();
                                break;
                        }

                    } else if (loggingEnabled) {
                        onImagePathNotFound();
                    }
                } else if (loggingEnabled) {
                    onImagePathNotFound();
                }
            }
        } catch (Exception exception) {
            if (loggingEnabled) {
                AppLogger.errorWithThrowable(exception);
            }
        }
    }

    private void onImagePathNotFound() {
        AppLogger.error("Image file path not found");
        finish();
    }

    final void openGallery() {
        if (loggingEnabled) {
            AppLogger.debug("Gallery selected as image source.");
        }
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent,
                "Select Picture"), 4);
    }

    private void showSourceDialog() {
        // The dialog cannot be cancelled, so the user must pick an option. ColorDrawable(0) makes
        // the window background fully transparent. requestWindowFeature has to run before
        // setContentView.
        sourceDialog = new Dialog(ImageActivity.this);

        sourceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        sourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sourceDialog.setContentView(R.layout.activity_source_layout);
        sourceDialog.setCancelable(false);

        imgCameraOption = (ImageView) sourceDialog
                .findViewById(R.id.activity_source_imageview_camera);
        imgGalleryOption = (ImageView) sourceDialog
                .findViewById(R.id.activity_source_imageview_gallery);
        tvSourceTitle = (TextView) sourceDialog.findViewById(R.id.activity_source_title);
        applyTextFont(ImageActivity.this, "Fonts/Roboto-Medium.ttf", tvSourceTitle);

        sourceDialog.show();

        // Listeners are attached after show(). Each option receives this activity, so it can call
        // back into it.
        imgCameraOption.setOnClickListener(new CameraOptionClickListener(this));

        imgGalleryOption
                .setOnClickListener(new ImageActivityClickListener(this));
    }

    private void initialize() {

        // Clears edit state and output paths. It runs before any view is bound, so it touches no
        // views.
        brightness = 0;
        brightness_temp = false;
        saturation_temp = false;
        contrast = 0;
        saturation = 0;
        contrast_temp = false;
        saveBitmap = null;
        mOutputFilePath = null;
        imageUri = null;
        imageFile = null;
    }

    // Binds our activity to layout and imageView
    private void viewSource() {
        mImageView = (ImageView) findViewById(R.id.imageview);
        buttonAdjust = (ImageButton) findViewById(R.id.imagebutton_gallery);
        buttonRotate = (ImageButton) findViewById(R.id.rotateButton);
        buttonBack = (ImageButton) findViewById(R.id.imagebutton_camera);
        buttonSave = (ImageButton) findViewById(R.id.okButton);
        // This activity is the click listener for every button bound here, and onClick dispatches
        // on the view id.
        buttonAdjust.setOnClickListener(this);
        buttonRotate.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        buttonSave.setOnClickListener(this);

        effectBar = (HorizontalScrollView) findViewById(R.id.effectBar);
        imgOriginial = (ImageView) findViewById(R.id.imagebutton_original);
        imgGrayscale = (ImageView) findViewById(R.id.imagebutton_grayscale);
        imgLighten = (ImageView) findViewById(R.id.imagebutton_lighten);
        imgBlackWhite = (ImageView) findViewById(R.id.imagebutton_blackwhite);
        imgInvert = (ImageView) findViewById(R.id.imagebutton_invert);

        imgOriginial.setOnClickListener(this);
        imgGrayscale.setOnClickListener(this);
        imgLighten.setOnClickListener(this);
        imgBlackWhite.setOnClickListener(this);
        imgInvert.setOnClickListener(this);

        seekBrightness = (SeekBar) findViewById(R.id.seek_brightness);
        seekBrightness.setOnSeekBarChangeListener(OnSeekBrightnessChange);

        seekContrast = (SeekBar) findViewById(R.id.seek_contrast);
        seekContrast.setOnSeekBarChangeListener(OnSeekContrastChange);

        seekSaturation = (SeekBar) findViewById(R.id.seek_saturation);
        seekSaturation.setOnSeekBarChangeListener(OnSeekSaturationAdjust);

        imageAdujustLayout = (LinearLayout) findViewById(R.id.adjust_image_layout);
        buttonReset = (ImageButton) findViewById(R.id.reset_button);
        imgClosePanel = (ImageView) findViewById(R.id.close_btn);
        imgClosePanel.setOnClickListener(this);
        buttonReset.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.imagebutton_gallery) {
            // The button bound to this id closes the activity through onBackPressed.
            onBackPressed();

        } else if (id == R.id.rotateButton) {

            // After a filter, the filtered preview becomes the base, so the rotation keeps the
            // effect.
            if (previewBitmap != null && filter)
                currentBitmap = previewBitmap;

            currentBitmap = BitmapUtils.rotate(
                    currentBitmap, 90);
            if (currentBitmap != null)
                mImageView.setImageBitmap(currentBitmap);
            else if (loggingEnabled) {
                AppLogger.error("Some error Occurred");
            }
            // The preview and filter flag are dropped because the old preview no longer matches
            // the rotated image. Later saves and adjustments start from the rotated currentBitmap.
            filter = false;
            previewBitmap = null;

        } else if (id == R.id.okButton) {
            // A pending preview is committed before saving. With no image at all, the activity
            // finishes without calling setResult, so the caller gets RESULT_CANCELED.
            if (previewBitmap != null) {
                currentBitmap = previewBitmap;
            }
            if (currentBitmap != null) {
                saveWithQuality();
            } else {
                if (loggingEnabled) {
                    AppLogger.error("No image Found");
                }
                finish();
            }

        } else if (id == R.id.imagebutton_camera) {

            // Opens the adjust panel and moves the sliders to their start positions. When a value
            // changes, setProgress fires onProgressChanged, so the fields follow: brightness
            // becomes 1, contrast 100 and saturation 256.
            imageAdujustLayout.setVisibility(View.VISIBLE);
            seekBrightness.setProgress(256);
            seekContrast.setProgress(100);
            seekSaturation.setProgress(256);

        } else if (id == R.id.close_btn) {

            // Closing keeps a pending saveBitmap by making it the working image, and drops the
            // preview.
            imageAdujustLayout.setVisibility(View.GONE);
            if (saveBitmap != null) {
                currentBitmap = saveBitmap;
                saveBitmap = null;
                previewBitmap = null;
            }

        } else if (id == R.id.reset_button) {

            // Only sliders the user actually released are moved back. The view then shows the
            // preview if there is one, or else the working image, and any saveBitmap is discarded.
            if (brightness_temp) {
                brightness_temp = false;
                seekBrightness.setProgress(256);
            }
            if (contrast_temp) {
                contrast_temp = false;
                seekContrast.setProgress(100);
            }
            if (saturation_temp) {
                saturation_temp = false;
                seekSaturation.setProgress(256);
            }

            if (previewBitmap != null) {
                mImageView.setImageBitmap(previewBitmap);
            } else {
                mImageView.setImageBitmap(currentBitmap);
            }

            saveBitmap = null;

        } else if (id == R.id.imagebutton_original) {

            // Original goes back to the copy taken at load time and drops any preview.
            currentBitmap = originalImageBitmap;
            enableEffectImage(FilterType.ORIGINAL);
            mImageView.setImageBitmap(currentBitmap);
            previewBitmap = null;

        } else if (id == R.id.imagebutton_grayscale) {
            // Each filter starts from currentBitmap, not from an earlier preview. The chosen icon
            // is lit before the task runs.
            filter = true;
            enableEffectImage(FilterType.GRAYSCALE_FILTER);
            new FilterTask(this, FilterType.GRAYSCALE_FILTER,
                    currentBitmap, mImageView).execute();

        } else if (id == R.id.imagebutton_lighten) {
            filter = true;
            enableEffectImage(FilterType.LIGHTEN_FILTER);
            new FilterTask(this, FilterType.LIGHTEN_FILTER,
                    currentBitmap, mImageView).execute();

        } else if (id == R.id.imagebutton_blackwhite) {
            filter = true;
            enableEffectImage(FilterType.BLACK_AND_WHITE_FILTER);

            new FilterTask(this, FilterType.BLACK_AND_WHITE_FILTER,
                    currentBitmap, mImageView).execute();

        } else if (id == R.id.imagebutton_invert) {
            filter = true;
            enableEffectImage(FilterType.INVERT_FILTER);
            new FilterTask(this, FilterType.INVERT_FILTER,
                    currentBitmap, mImageView).execute();
        }
    }

    /**
     * A null quality is treated as ALL. ALL opens the quality dialog in live-editing mode and
     * saves at 100 otherwise. HIGH, MEDIUM and LOW map to JPEG quality 100, 75 and 50.
     */
    private void saveWithQuality() {

        if (quality == null)
            quality = Quality.ALL;

        switch (quality) {

            case ALL:
                if (liveEditing) {
                    showQualityDialog();

                } else {
                    saveBitmapToFile(100);
                }
                break;

            case HIGH:
                saveBitmapToFile(100);
                break;

            case MEDIUM:
                saveBitmapToFile(75);
                break;

            case LOW:
                saveBitmapToFile(50);
                break;
            default:

                saveBitmapToFile(100);
                break;
        }

    }

    /**
     * Greys out every effect icon first, then lights only the chosen one, so exactly one effect
     * looks active.
     */
    private void enableEffectImage(FilterType filterType) {
        disableImage();
        switch (filterType) {

            case ORIGINAL:
                imgOriginial.setImageDrawable(getResources().getDrawable(
                        R.drawable.imegbtn_original_filter));
                break;

            case LIGHTEN_FILTER:
                imgLighten.setImageDrawable(getResources().getDrawable(
                        R.drawable.imegbtn_lighten_filter));
                break;

            case GRAYSCALE_FILTER:
                imgGrayscale.setImageDrawable(getResources().getDrawable(
                        R.drawable.imegbtn_grayscale_filter));
                break;

            case BLACK_AND_WHITE_FILTER:
                imgBlackWhite.setImageDrawable(getResources().getDrawable(
                        R.drawable.imgbtn_blackwhite_filter));
                break;

            case INVERT_FILTER:
                imgInvert.setImageDrawable(getResources().getDrawable(
                        R.drawable.imgbtn_invert_filter));
                break;
        }

    }

    /**
     * Sets each effect button to its disabled drawable. viewSource must have bound these views
     * first.
     */
    private void disableImage() {
        imgOriginial.setImageDrawable(getResources().getDrawable(
                R.drawable.imegbtn_original_filter_disable));
        imgGrayscale.setImageDrawable(getResources().getDrawable(
                R.drawable.imegbtn_grayscale_filter_disable));
        imgLighten.setImageDrawable(getResources().getDrawable(
                R.drawable.imegbtn_lighten_filter_disable));
        imgBlackWhite.setImageDrawable(getResources().getDrawable(
                R.drawable.imgbtn_blackwhite_filter_disable));
        imgInvert.setImageDrawable(getResources().getDrawable(
                R.drawable.imgbtn_invert_filter_disable));
    }

    /**
     * Builds the non-cancellable quality chooser with the same transparent window setup as the
     * source dialog. Only the close button gets a listener here, a QualityRadioClickListener
     * holding this activity.
     */
    private void showQualityDialog() {

        qualityDialog = new Dialog(ImageActivity.this);

        qualityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        qualityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qualityDialog.setContentView(R.layout.activity_quality_layout);
        qualityDialog.setCancelable(false);

        radioGroupQuality = (RadioGroup) qualityDialog
                .findViewById(R.id.activity_quality_radio_group);
        btnClosePopup = (ImageButton) qualityDialog
                .findViewById(R.id.activity_quality_crossButton);
        tvQualityTitle = (TextView) qualityDialog
                .findViewById(R.id.activity_quality_title);
        radio0 = (RadioButton) qualityDialog
                .findViewById(R.id.stable_quality_radio0);
        applyRadioFont(ImageActivity.this, "Fonts/Roboto-Medium.ttf", radio0);

        radio1 = (RadioButton) qualityDialog
                .findViewById(R.id.stable_quality_radio1);
        applyRadioFont(ImageActivity.this, "Fonts/Roboto-Medium.ttf", radio1);

        radio2 = (RadioButton) qualityDialog
                .findViewById(R.id.stable_quality_radio2);
        applyRadioFont(ImageActivity.this, "Fonts/Roboto-Medium.ttf", radio2);

        applyTextFont(ImageActivity.this, "Fonts/Roboto-Medium.ttf",
                tvQualityTitle);

        qualityDialog.show();
        btnClosePopup.setOnClickListener(new QualityRadioClickListener(this));
    }

    private void applyRadioFont(Context context, String fontPath,
                                RadioButton button) {
        // The typeface is loaded from assets on every call. createFromAsset throws if the asset
        // path does not exist.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                fontPath);
        button.setTypeface(typeface);
    }

    private void deleteOutputFile() {
        try {
            // A null mOutputFilePath makes the File constructor throw a NullPointerException,
            // which the catch logs. In that case nothing is deleted.
            File temp = new File(mOutputFilePath);
            if (temp.exists()) {
                temp.delete();
            }
        } catch (Exception exception) {
            if (loggingEnabled) {
                AppLogger.errorWithThrowable(exception);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qualityDialog != null)
            qualityDialog.dismiss();
        if (sourceDialog != null) {
            sourceDialog.dismiss();
        }
    }

    void saveBitmapToFile(int quality) {

        try {

            // When imageFile is unset, it falls back to the file recorded in the FileHolder
            // singleton.
            if (imageFile == null) {

                String path = FileHolder.getInstance().getImageFile().getPath()
                        .toString();
                imageFile = new File(path);
            }
            deleteOutputFile();
            FileOutputStream out = new FileOutputStream(imageFile);
            // JPEG quality ranges from 0 to 100, and the callers pass 100, 75 or 50. Any exception
            // before finish() is caught, so the activity stays open without a result.
            currentBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            Intent intent = new Intent();
            intent.putExtra("IMAGE_PATH", imageFile.getAbsolutePath().toString());
            setResult(Activity.RESULT_OK, intent);
            // Labels cover only the three levels that saveWithQuality passes. Other values log
            // nothing.
            if (quality == 100) {
                if (loggingEnabled) {
                    AppLogger.debug("Image Quality : ", "High");
                }
            } else if (quality == 75) {
                if (loggingEnabled) {
                    AppLogger.debug("Image Quality : ", "Medium");
                }
            } else if (quality == 50) {
                if (loggingEnabled) {
                    AppLogger.debug("Image Quality :", "Low");
                }
            }
            finish();
        } catch (Exception e) {
            if (loggingEnabled) {
                AppLogger.error("Exception in saveBitmapToFile" + e);
            }
        }
    }

    void launchCamera(int camera_request, String imagePath) {
        AppLogger.debug("Camera selected as image source");
        if (loggingEnabled) {
            AppLogger.debug("Camera selected as image source");
        }
        FileHolder _fileHolder = FileHolder.getInstance();
        // Marks a transfer in FileHolder. onRestart reads this mark, so returning from the camera
        // does not start another capture. The orientation is then locked to portrait.
        _fileHolder.setFileTransferred(true);
        ImageActivity.this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        imageFile = new File(imagePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this,
                    this.getApplicationContext().getPackageName() + ".GenericFileProvider",
                    imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);

        }

        Log.d("Image URI is : ", imageUri.toString());
        // The URI and file are kept in the FileHolder singleton. decodeSampledBitmap,
        // saveBitmapToFile and rotateByExif fall back to them when the fields here are null.
        _fileHolder.setImageUri(imageUri);
        _fileHolder.setImageFile(imageFile);


        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, camera_request);

    }

    // Handles the results of the camera, cropping and gallery requests
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The logging flag is re-read from the configurator, since this instance may be new after
        // the other app was in front.
        loggingEnabled = ImageConfigurator.getInstance().isLoggingEnabled();

        switch (requestCode) {

            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // Camera result: decode a downsampled bitmap from the saved URI, then
                        // apply the EXIF rotation read from imagePath before processing.
                        currentBitmap = decodeSampledBitmap();
                        currentBitmap = rotateByExif(currentBitmap, imagePath);

                        // Crop output path. process passes it to saveAndCrop, and request 3 reads
                        // the bitmap back from it.
                        mOutputFilePath = Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath().toString() + "/OutTest.png";
                        process();
                    } catch (Exception exception) {
                        if (loggingEnabled) {
                            AppLogger.errorWithThrowable(exception);
                        }

                    }

                } else {
                    // A cancelled or failed capture clears the transfer mark and closes.
                    FileHolder.getInstance().setFileTransferred(false);
                    finish();
                }
                break;

            case 4:

                if (resultCode == RESULT_OK) {

                    if (intent != null) {
                        try {
                            // Gallery result: the bitmap is loaded at full size from the returned
                            // content URI, unlike the downsampled camera path.
                            currentBitmap = MediaStore.Images.Media
                                    .getBitmap(this.getApplicationContext()
                                            .getContentResolver(), intent
                                            .getData());
                            mOutputFilePath = Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath().toString()
                                    + "/OutTest.png";

                            process();
                        } catch (Exception exception) {
                            if (loggingEnabled) {
                                AppLogger.errorWithThrowable(exception);
                            }
                            FileHolder.getInstance().setFileTransferred(false);
                            finish();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    FileHolder.getInstance().setFileTransferred(false);
                    finish();
                }
                break;

            case 3:

                // Crop result: the bitmap is reloaded from mOutputFilePath. Live editing shows it
                // and keeps an original copy; otherwise it is saved at once.
                if (resultCode == RESULT_OK) {
                    if (mOutputFilePath != null) {
                        if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                            AppLogger.debug("Image Cropped");
                        }

                        currentBitmap = loadBitmap(mOutputFilePath);
                        if (liveEditing) {
                            // copy(config, true) makes a separate mutable bitmap, so the Original
                            // button has its own image to return to.
                            originalImageBitmap = currentBitmap.copy(
                                    currentBitmap.getConfig(), true);
                            mImageView.setImageBitmap(currentBitmap);
                        } else {
                            saveWithQuality();
                        }

                    }

                } else {
                    FileHolder.getInstance().setFileTransferred(false);
                    finish();
                }
                break;
        }

    }

    private void process() {
        // Clears the transfer mark, then takes one of three paths. It hands the bitmap to
        // cropping, or saves at once when live editing is off, or keeps an original copy and shows
        // the image for editing.
        FileHolder.getInstance().setFileTransferred(false);
        if (crop) {
            BitmapUtils.saveAndCrop(ImageActivity.this, imageFile,
                    currentBitmap, mOutputFilePath);
        } else {
            if (!liveEditing) {
                saveWithQuality();
            } else {
                originalImageBitmap = currentBitmap.copy(
                        currentBitmap.getConfig(), true);
                int iWidth = currentBitmap.getWidth();
                int iHeight = currentBitmap.getHeight();

                mImageView.setImageBitmap(currentBitmap);

            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both singletons are written as Parcelables. onRestoreInstanceState reads them back under
        // the same string keys.
        outState.putParcelable(getResources().getString(R.string.parcelable_key_filelistener),
                FileHolder.getInstance());

        outState.putParcelable(getResources().getString(R.string.image_configurator),
                ImageConfigurator.getInstance());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Settings are taken from the restored bundle copy rather than the live singletons, and
        // imageFile is rebuilt only if it is still null.
        if (savedInstanceState != null) {
            FileHolder holder = savedInstanceState.getParcelable(
                    getResources().getString(R.string.parcelable_key_filelistener));
            AppLogger.debug("FileHolder Value....... onRestoreInstanceState()  " + holder);
            imageUri = holder.getImageUri();
            if (imageFile == null) {
                String imgPath = holder.getImageFile().getPath().toString();
                imageFile = new File(imgPath);
            }

            _configurator = savedInstanceState
                    .getParcelable(getResources().getString(
                            R.string.image_configurator));
            quality = _configurator.getQuality();
            source = _configurator.getSource();
            crop = _configurator.isCrop();
            showEffectBar = _configurator.isShowEffectBar();
            liveEditing = _configurator.isLiveEditing();
            loggingEnabled = _configurator.isLoggingEnabled();
            AppLogger.debug("_configurator Value....... onRestoreInstanceState()  " + _configurator);

        }

    }

    /**
     * Decodes a file path at full size as ARGB_8888. It returns null on any error, including a
     * missing file.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;

        try {
            File f = new File(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null,
                    options);

        } catch (Exception e) {
            if (loggingEnabled) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);

    }

    /**
     * Reads the EXIF orientation from path, or from FileHolder's file when path is null, and
     * builds a rotated copy of currentBitmap. Orientations other than 90, 180 and 270, including
     * flips, leave the matrix as identity. For example, ROTATE_90 on a 400x300 image gives
     * 300x400. It returns null if reading or creating fails.
     */
    private Bitmap rotateByExif(Bitmap bitmap, String path) {

        Bitmap rotatedBitmap = null;
        if (path == null)
            path = FileHolder.getInstance().getImageFile().getPath().toString();

        Matrix matrix = new Matrix();
        try {
            ExifInterface exifInterface = new ExifInterface(
                    path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), matrix,
                    true);


        } catch (Exception e) {
            if (loggingEnabled) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return rotatedBitmap;
    }

    public void applyTextFont(Context context, String fontPath, TextView text) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                fontPath);
        text.setTypeface(typeface);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs only if no image has loaded yet. It re-reads the transfer mark and retries
        // processIntent, which does nothing while the mark set by launchCamera is still true.
        if (currentBitmap == null) {
            isFileTransferred = FileHolder.getInstance().isFileTransferred();
            processIntent();
        }

    }

    private void viewQuality() {
        // Copies every setting from the ImageConfigurator singleton into fields. processIntent,
        // saveWithQuality, process and applyEffectBarVisibility read these copies.
        _configurator = ImageConfigurator.getInstance();
        quality = _configurator.getQuality();
        source = _configurator.getSource();
        crop = _configurator.isCrop();
        showEffectBar = _configurator.isShowEffectBar();
        liveEditing = _configurator.isLiveEditing();
        loggingEnabled = _configurator.isLoggingEnabled();
        // Captured at creation and read again in onRestart. processIntent uses this copy.
        isFileTransferred = FileHolder.getInstance().isFileTransferred();

    }

    /**
     * Decodes the image behind imageUri, falling back to FileHolder's URI when it is null. Memory
     * is limited by picking a power-of-two sample size from a bounds-only first pass.
     */
    private Bitmap decodeSampledBitmap() throws FileNotFoundException {
        int scale = 1;
        int width_tmp = 500, height_tmp = 500;
        if (imageUri == null)
            imageUri = FileHolder.getInstance().getImageUri();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // this will only fetch width and height of image instead of loading
        // entire bitmap
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, options);

        // The loop doubles scale while both halved dimensions stay at least 500. Take a 4000x3000
        // image: 2000x1500 passes, giving 2; 1000x750 passes, giving 4; 500x375 fails on height,
        // so scale stays 4. If the bounds pass fails, outWidth is -1 and the loop stops at 1.
        while (true) {
            if (options.outWidth / scale / 2 >= width_tmp
                    && options.outHeight / scale / 2 >= height_tmp) {
                scale *= 2;
            } else {
                break;
            }
        }

        // decode bitmap
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 4 decodes about a quarter of each dimension, roughly a sixteenth of the
        // pixels.
        bitmapOptions.inSampleSize = scale;

        // The URI is opened a second time because the first stream was consumed by the bounds
        // pass.
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, bitmapOptions);
    }
}
