/*
 * Full-screen popup that shows a welcome image chosen from downloaded banner files. The
 * constructor lists the files in the app's DownloadedImages directory and labels each with its
 * entry from BannerOfferStore's placeholder map. It uses the first file labelled "welcome" or
 * "welcomeDefault" as the image background. welcomeFound records whether such a file was found,
 * and show() does nothing without it, so callers can call show() without checking first. Once
 * shown, any touch or the close icon dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelcomeDialog extends Dialog {
    private BannerOfferStore bannerStore;
    private List<File> bannerFiles;
    /**
     * A raw Map from banner file name to placeholder label, so labels are read through toString.
     */
    private Map moduleMap;
    private Resources resources;
    private ImageView welcomeImage;
    /**
     * Set only when a welcome image has been applied, and it gates show().
     */
    private boolean welcomeFound;
    Activity activity;
    public WelcomeDialog(Activity activity, Resources resources) {
        super(activity);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        setContentView(R.layout.welcome_message_popup_dialog);
        this.resources=resources;
        welcomeImage = (ImageView) findViewById(R.id.img_welcome);
        bannerStore = new BannerOfferStore(this.activity);
        // The file list is read once in the constructor, so files downloaded later are not seen by
        // this instance.
        bannerFiles = listBannerFiles();
        moduleMap = bannerStore.getBannerPlaceholderMap();
        List<FileInfo> _bannerImagesList = new ArrayList<>();
        try {
            // Without banner files or a placeholder map, the dialog is not shown.
            if ((bannerFiles != null && !bannerFiles.isEmpty() && moduleMap != null && !moduleMap.isEmpty())) {
                AppLogger.debug("_bannerImagesList", "_bannerImagesList" + bannerFiles);
                AppLogger.debug("moduleList", "moduleList" + moduleMap.toString());
                // Files are visited in listing order, which File.listFiles does not define. When
                // both labels exist, whichever file is listed first wins, not necessarily
                // "welcome".
                for (int i = 0; i < bannerFiles.size(); i++) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFile(bannerFiles.get(i));
                    if (moduleMap.containsKey(bannerFiles.get(i).getName())) {
                        Object value = moduleMap.get(bannerFiles.get(i).getName());
                        fileInfo.setPath(value.toString());
                    }
                    _bannerImagesList.add(fileInfo);

                    // The match ignores case, so "Welcome" also counts.
                    if (fileInfo.getPath().equalsIgnoreCase("welcome")) {
                        Bitmap bm = BitmapFactory.decodeFile(_bannerImagesList.get(i).getFile().getAbsolutePath());
                        welcomeImage.setBackground(new BitmapDrawable(resources, bm));
                        welcomeFound = true;
                        break;
                    } else if (fileInfo.getPath().equalsIgnoreCase("welcomeDefault")) {
                        Bitmap bm = BitmapFactory.decodeFile(_bannerImagesList.get(i).getFile().getAbsolutePath());
                        welcomeImage.setBackground(new BitmapDrawable(resources, bm));
                        welcomeFound = true;
                        break;
                    } else {
                        // Dismissing a dialog that is not showing has no visible effect. What
                        // keeps it from showing is welcomeFound staying false.
                        this.dismiss();
                    }
                }

            } else {
                this.dismiss();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }

        // The transparent window background leaves only the layout and the 0.8 dim behind it
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams wlmp = getWindow().getAttributes();

        wlmp.dimAmount = 0.8f;
        wlmp.windowAnimations = com.dratevan.vodafone.ekyc.client.R.style.DialogAnimation;

        findViewById(R.id.iv_close).setOnClickListener(new WelcomeDialogCloseListener(this));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setAttributes(wlmp);


    }


    @Override
    public void show() {
        if (!welcomeFound) {
            return;
        }
        super.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere dismisses the dialog while the activity is not finishing, and the
        // event is still passed on to the window.
        if (activity != null && !activity.isFinishing()) {
            if (this != null) {
                if (this.isShowing()) {
                    this.dismiss();

                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns an empty list when the directory is missing or cannot be read, since listFiles then
     * gives null. Subdirectories are skipped.
     */
    private List<File> listBannerFiles() {
        List<File> fileList = new ArrayList<>();
        String savedImagePath = activity.getFilesDir().getAbsolutePath()
                + File.separator;
        // File drops the doubled separator, so this resolves to the app's files directory plus
        // DownloadedImages.
        File directory = new File(savedImagePath, "/DownloadedImages");
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    fileList.add(file);
                }
            }
        }

        return fileList;
    }
}
