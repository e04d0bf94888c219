/*
 * Builds the home-screen tile grid for a RecyclerView from a list of MenuItem objects. Each tile
 * gets a fixed size, a new-tile badge, an enabled or greyed look and an icon. Binding stores the
 * MenuItem as the tile container's tag and attaches a TileClickListener and a
 * TileLongClickListener. Those listeners read the item back and reach this adapter's context,
 * listener and tileStore fields, so taps flow from the tile view into the ValueChangeListener
 * supplied at construction.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.ValueChangeListener;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;

import java.util.ArrayList;

/**
 * Recycler adapter for home tiles. Each MenuItem carries its flags as "T" strings and its icon
 * data in the order and priority fields.
 */
public class MenuAdapter extends RecyclerView.Adapter<TileViewHolder> {

    /**
     * Package-visible, like listener and tileStore, because the tile listeners read it. It must be
     * an Activity, since onCreateViewHolder casts it to one.
     */
    Context context;
    ValueChangeListener listener;
    private ArrayList<MenuItem> items;
    StoreManagerApi tileStore;

    /**
     * Keeps the caller's list itself rather than a copy, so the item count and bound rows follow
     * whatever that list holds at the time.
     */
    public MenuAdapter(Context ctx, ArrayList<MenuItem> tabItems, StoreManagerApi storeManagerApi, ValueChangeListener valueChangeListener) {
        context = ctx;
        this.items = tabItems;
        this.tileStore = storeManagerApi;
        this.listener = valueChangeListener;
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rl_home_menu_module, viewGroup, false);


        LinearLayout mainLayout = (LinearLayout) rowView.findViewById(R.id.ll_mainLayout);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Each tile is the screen width divided by 3.5: a 1080-pixel-wide screen gives 308.57, cut
        // to 308 pixels by the cast below. Height is a fixed 110 dp turned into pixels with the
        // system density, so density 2.0 gives 220 pixels. The measured screen height is only
        // logged.
        float deviceWidth = metrics.widthPixels / 3.5f;
        int deviceHeight = metrics.heightPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) deviceWidth, (int) ((110 * Resources.getSystem().getDisplayMetrics().density)));
        mainLayout.setLayoutParams(params);
        mainLayout.setGravity(Gravity.CENTER);

        AppLogger.debug("Height " + deviceHeight, "deviceWidth " + deviceWidth);

        return new TileViewHolder(this, rowView);
    }

    @Override
    public void onBindViewHolder(TileViewHolder tileViewHolder, int position) {


        final MenuItem item = items.get(position);
        String title = item.getLabel();

        // A subtitle of exactly "T" shows the new-tile badge and any other value hides it, so a
        // recycled holder never keeps a badge from an earlier item.
        if (item.getSubtitle().equals("T")) {
            tileViewHolder.newTileLayout.setVisibility(View.VISIBLE);
        } else {
            tileViewHolder.newTileLayout.setVisibility(View.GONE);
        }

        tileViewHolder.title.setText(title);

        // A description of "T" gives the normal title colour and clears any icon filter; any other
        // value greys both title and icon.
        if (item.getDescription().equals("T")) {
            tileViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.Grey20));

            tileViewHolder.icon.setColorFilter(null);
        } else {
            tileViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.aadhar_grey));

            android.support.v4.graphics.drawable.DrawableCompat.setTint(tileViewHolder.icon.getDrawable(), ContextCompat.getColor(context, R.color.aadhar_grey));
            tileViewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.aadhar_grey), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        // An order of 0 keeps the current drawable and tints it with the colour resource held in
        // priority, replacing the grey filter set just above, so such tiles are coloured even when
        // greyed. Any other order is used as a drawable resource id, and the filter chosen above
        // stays on the view.
        if (item.getOrder() == 0) {
            android.support.v4.graphics.drawable.DrawableCompat.setTint(tileViewHolder.icon.getDrawable(), ContextCompat.getColor(context, item.getPriority()));
            tileViewHolder.icon.setColorFilter(ContextCompat.getColor(context, item.getPriority()), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            tileViewHolder.icon.setImageResource(item.getOrder());
        }


        // New listeners are attached on every bind; they find the item through this tag rather
        // than through the position.
        tileViewHolder.container.setTag(item);
        tileViewHolder.container.setOnClickListener(new TileClickListener(this));
        tileViewHolder.container.setOnLongClickListener(new TileLongClickListener(this));


    }

    @Override
    public int getItemCount() {

        return items.size();
    }
}
