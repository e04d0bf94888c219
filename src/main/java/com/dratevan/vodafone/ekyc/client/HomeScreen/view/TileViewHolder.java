/*
 * Holds one home tile's views, looked up once when the holder is made, for
 * MenuAdapter.onBindViewHolder to fill.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

class TileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView title;
    ImageView icon;
    FrameLayout container;
    LinearLayout newTileLayout;
    TextView newTileText;
    final MenuAdapter adapter;

    TileViewHolder(MenuAdapter menuAdapter, View view) {
        super(view);
        adapter = menuAdapter;
        bindViews(view);
    }

    /**
     * Each id must exist in the inflated tile layout. A missing id leaves its field null, and
     * binding through a null field throws.
     */
    private void bindViews(View view) {
        title = (TextView) view.findViewById(R.id.tv_menuw);
        icon = (ImageView) view.findViewById(R.id.iv_menu);
        container = (FrameLayout) view.findViewById(R.id.rl_gridview);
        newTileLayout = (LinearLayout) view.findViewById(R.id.ll_newTile);
        newTileText = (TextView) view.findViewById(R.id.tv_newTiles);
    }


    /**
     * Does nothing here; taps are handled by the TileClickListener that binding sets on the
     * container.
     */
    @Override
    public void onClick(View v) {

    }


}
