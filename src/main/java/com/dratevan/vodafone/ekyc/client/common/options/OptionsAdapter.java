/*
 * Supplies a RecyclerView with a single-choice menu of ten icon-and-title rows built from two
 * resource arrays. getInstance builds the adapter once per process; later calls only replace the
 * static context used for colors. Each distinct item class gets one view type, and the first item
 * of that class creates the holders for it. A tap reaches selectItem through the holder's
 * back-reference, which moves the selection, redraws both rows and tells the listener.
 */
package com.dratevan.vodafone.ekyc.client.common.options;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionsAdapter extends RecyclerView.Adapter {
    /**
     * getInstance fills these before the rows are created; each array needs at least ten entries,
     * because createItem reads them by index 0 to 9.
     */
    private static String[] titles;
    private static Drawable[] icons;

    private static OptionsAdapter instance;
    private List<OptionItem> items;
    private Map<Class<? extends OptionItem>, Integer> viewTypeIndex;
    /**
     * Maps each view type to the first item of its class, which createOptionViewHolder uses as the
     * factory.
     */
    private SparseArray<OptionItem> itemsByViewType;
    private OnOptionSelectedListener listener;

    private OptionsAdapter(List<OptionItem> items) {
        this.items = items;
        this.viewTypeIndex = new HashMap<>();
        this.itemsByViewType = new SparseArray<>();
        this.buildViewTypeMap();
    }

    private static String[] loadTitles(Context context) {
        return context.getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    private static Drawable[] loadIcons(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Drawable[] icons = new Drawable[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not resource references give id 0 and leave a null icon at that
            // position.
            int id = array.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(context, id);
            }
        }
        // A TypedArray must be recycled after use; the icons are already resolved into drawables
        // by this point.
        array.recycle();
        return icons;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OptionViewHolderBase) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }

    public OptionViewHolderBase createOptionViewHolder(ViewGroup parent, int viewType) {
        OptionViewHolderBase base = itemsByViewType.get(viewType).createViewHolder(parent);
        // The back-reference lets the holder's click handler call selectItem.
        base.adapter = this;
        return base;
    }

    public void bindViewHolder(OptionViewHolderBase holder, int position) {
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // buildViewTypeMap registered every item's class, so the lookup finds a value for each
        // position.
        return viewTypeIndex.get(items.get(position).getClass());
    }

    /**
     * Numbers classes in order of first appearance, so [A, B, A] gives A=0 and B=1. Here all ten
     * rows are ImageOptionItem, so there is one view type, 0, made by row 0.
     */
    private void buildViewTypeMap() {
        int index = 0;
        for (OptionItem item : items) {
            Class<? extends OptionItem> clazz = item.getClass();
            if (!viewTypeIndex.containsKey(clazz)) {
                viewTypeIndex.put(clazz, index);
                itemsByViewType.put(index, item);
                index++;
            }
        }
    }

    public void selectItem(int index) {
        OptionItem newSelection = items.get(index);
        if (newSelection.getSelectable() == false)
            return;

        // Clears only the first selected row found, which keeps one row selected at a time.
        // Example: row 0 is selected and row 3 is tapped, so row 0 is cleared and redrawn, row 3
        // is set and redrawn, and the listener gets 3. Tapping the selected row clears and sets it
        // again and still calls the listener.
        for (int i = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            if (item.getSelected()) {
                item.setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
        newSelection.setSelected(true);
        notifyItemChanged(index);

        if (listener != null) {
            listener.onOptionSelected(index);
        }
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the selection in the same way as selectItem but does not call the listener, for
     * selecting from code.
     */
    public void selectItemSilently(int index) {
        OptionItem newSelection = items.get(index);
        if (newSelection.getSelectable() == false)
            return;

        for (int i = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            if (item.getSelected()) {
                item.setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
        newSelection.setSelected(true);
        notifyItemChanged(index);
    }

    /**
     * getColor reads this while rows are built; getInstance replaces it on every call.
     */
    private static Context context;
    private static int getColor(int colorResourceId) {
        return ContextCompat.getColor(context, colorResourceId);
    }

    private static OptionItem createItem(int index) {
        ImageOptionItem theItem;
        // Row 1 ignores titles[1] and builds its own title: the first part in white, then "NEW" in
        // red at 0.9 size and italic. It also gets the trimmed text as its plain title, which is
        // what ImageOptionItem.bindView matches on.
        if (index == 1) {
            final String boldText = "Har Recharge pe Inaam ";
            final String redText = "NEW";

            // create the styled text
            SpannableStringBuilder couponBadgeText = new SpannableStringBuilder();

            SpannableString boldTextSpan = new SpannableString(boldText);
            boldTextSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, boldText.length(), 0);
            couponBadgeText.append(boldTextSpan);

            SpannableString redTextSpan = new SpannableString(redText);
            redTextSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, redText.length(), 0);
            redTextSpan.setSpan(new RelativeSizeSpan(0.9f), 0, redText.length(), 0);
            redTextSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, redText.length(), 0);
            couponBadgeText.append(redTextSpan);

            // build the option item
            theItem = new ImageOptionItem(icons[index], boldText.trim(), couponBadgeText).
                    setUnselectedIconColor(getColor(R.color.colorPrimary)).
                    setUnselectedTextColor(getColor(R.color.colorPrimary)).
                    setSelectedIconColor(getColor(R.color.colorPrimary)).
                    setSelectedTextColor(getColor(R.color.colorPrimary));
        } else {
            // All four colors are colorPrimary, so a selected row looks the same as an unselected
            // one.
            theItem = new ImageOptionItem(icons[index], titles[index]).
                    setUnselectedIconColor(getColor(R.color.colorPrimary)).
                    setUnselectedTextColor(getColor(R.color.colorPrimary)).
                    setSelectedIconColor(getColor(R.color.colorPrimary)).
                    setSelectedTextColor(getColor(R.color.colorPrimary));
        }
        return theItem;
    }

    public static OptionsAdapter getInstance(Context context) {
        if (instance == null) {
            icons = loadIcons(context);
            titles = loadTitles(context);
            // the items read their colors through the static context
            OptionsAdapter.context = context;
            // Only row 0 starts selected, and every row is selectable. Arrays.asList returns a
            // fixed-size list, so the rows and view types stay as built.
            instance = new OptionsAdapter(Arrays.asList(
                    createItem(0).setSelected(true).setSelectable(true),
                    createItem(1).setSelectable(true),
                    createItem(2).setSelectable(true),
                    createItem(3).setSelectable(true),
                    createItem(4).setSelectable(true),
                    createItem(5).setSelectable(true),
                    createItem(6).setSelectable(true),
                    createItem(7).setSelectable(true),
                    createItem(8).setSelectable(true),
                    createItem(9).setSelectable(true))
            );
        }
        // Later calls skip building and only update the context, so the rows keep the titles,
        // icons and colors from the first call.
        OptionsAdapter.context = context;
        return instance;
    }
}
