/*
 * A selectable menu row with an icon and a title, colored by its inherited selected flag.
 * OptionsAdapter gets a holder from createViewHolder and fills it through bindViewHolder; the four
 * color setters return this so they can be chained while the row is built.
 */
package com.dratevan.vodafone.ekyc.client.common.options;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.vodafone.ekyc.client.R;

public class ImageOptionItem extends OptionItem {
    private Drawable icon;

    private int selectedIconColor;
    private int unselectedIconColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    private String text;
    private SpannableStringBuilder styledText;

    @Override
    public OptionViewHolderBase createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    @Override
    public void bindViewHolder(OptionViewHolderBase holder) {
        // The cast holds because holders for this view type come from inflateViewHolder.
        bindView((OptionViewHolder) holder);
    }

    public ImageOptionItem(Drawable icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public ImageOptionItem(Drawable icon, String text, SpannableStringBuilder styledText) {
        this.icon = icon;
        this.text = text;
        this.styledText = styledText;
    }

    public OptionViewHolder inflateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_option, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * The text match is on the trimmed title that createItem passes for row 1. That branch sets no
     * text color, so the white and red spans apply whether the row is selected or not.
     */
    public void bindView(OptionViewHolder holder) {
        // the promotional entry shows its prebuilt styled title
        if (text.equalsIgnoreCase("Har Recharge pe Inaam")) {
            holder.title.setText(styledText);
        } else {
            holder.title.setTextColor(selected ? selectedTextColor : unselectedTextColor);
            holder.title.setText(text);
        }

        holder.icon.setImageDrawable(icon);
        // The tint follows the selection state on each bind, so a rebind after notifyItemChanged
        // updates it.
        holder.icon.setColorFilter(selected ? selectedIconColor : unselectedIconColor);
    }

    public ImageOptionItem setSelectedIconColor(int selectedIconColor) {
        this.selectedIconColor = selectedIconColor;
        return this;
    }

    public ImageOptionItem setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public ImageOptionItem setUnselectedIconColor(int unselectedIconColor) {
        this.unselectedIconColor = unselectedIconColor;
        return this;
    }

    public ImageOptionItem setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
        return this;
    }
}
