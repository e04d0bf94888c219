/*
 * Holder for item_option rows that finds the icon and title views once, so
 * ImageOptionItem.bindView can set them directly on each bind.
 */
package com.dratevan.vodafone.ekyc.client.common.options;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

class OptionViewHolder extends OptionViewHolderBase {
    ImageView icon;
    TextView title;

    public OptionViewHolder(View itemView) {
        super(itemView);

        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        this.title = (TextView) itemView.findViewById(R.id.title);
    }
}
