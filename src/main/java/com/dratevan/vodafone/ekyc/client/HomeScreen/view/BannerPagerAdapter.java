/*
 * Supplies one ImageView page per banner file to a ViewPager, decoding each image from disk when
 * its page is created. Each image is tagged with its banner's name and gets a BannerClickListener.
 * That listener reads this adapter's package-visible activity, serviceStatusMap, deeplinkHandler,
 * valueMap and exceptionReporter, so those fields are the state the two classes share. The
 * listener also calls showRegisterDialog and getConfigValue.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.ValueChangeListener;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.HashMap;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Page source: its size is the page count, and each item's name becomes that page's click tag.
     */
    List<FileInfo> banners;
    Activity activity;
    FileInfo placeholderBanner;
    ValueChangeListener deeplinkHandler;
    /**
     * Config strings read through getConfigValue, keyed by banner tag.
     */
    HashMap<String, String> valueMap;
    /**
     * Maps a menu id to its MenuItem, whose description decides the state passed to
     * deeplinkHandler. It may be null, in which case the listener skips the service branches.
     */
    HashMap<Integer, MenuItem> serviceStatusMap;
    AnalyticsTracker exceptionReporter;
    private TimingHelper preferenceStore;

    /**
     * Holds only the name of the most recently created page, which need not be the visible one,
     * because the ViewPager creates neighbouring pages ahead of time.
     */
    private String currentBannerTag;
    private LayoutInflater inflater;

    public BannerPagerAdapter(Activity activity, List<FileInfo> banners, HashMap<Integer, MenuItem> serviceStatusMap, ValueChangeListener deeplinkHandler, HashMap<String, String> valueMap) {

        this.banners = banners;
        this.activity = activity;
        this.placeholderBanner = new FileInfo();
        this.deeplinkHandler = deeplinkHandler;
        this.serviceStatusMap = serviceStatusMap;
        this.valueMap = valueMap;
        preferenceStore = TimingHelper.getInstance(activity);
        exceptionReporter = AnalyticsTracker.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        ImageView bannerImage = (ImageView) itemView.findViewById(R.id.img_pager_item);
        Bitmap bm;
        // A file that cannot be decoded gives a null bitmap and a blank page.
        bm = BitmapFactory.decodeFile(banners.get(position).getFile().getAbsolutePath());
        currentBannerTag = banners.get(position).getName();
        bannerImage.setImageBitmap(bm);
        bannerImage.setTag(currentBannerTag);
        // A new listener is made for each page, and it picks the action from the view's tag, not
        // from the position.
        bannerImage.setOnClickListener(new BannerClickListener(BannerPagerAdapter.this));
        container.addView(itemView);

        return itemView;
    }

    public void showRegisterDialog(String message) {

        try {
            DialogButton[] BUTTONS = {
                    DialogButton.OK,
                    DialogButton.CANCEL,

            };
            // With RegistrationPromptListener, proceeding opens registration and cancelling does
            // nothing.
            SyncCallback syncCallback = new RegistrationPromptListener(BannerPagerAdapter.this);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity, "", message, syncCallback, BUTTONS);
            customAlertDialog.show();

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }

    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the inflated view itself
        // as the key object.
        return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public String getConfigValue(String key) {
        // A missing key gives "" instead of null, but a key that is present with a null value
        // still returns null.
        if (valueMap.containsKey(key)) {
            return valueMap.get(key);
        }

        return "";
    }
}
