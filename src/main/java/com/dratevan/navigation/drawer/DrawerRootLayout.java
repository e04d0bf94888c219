/*
 * Stacks the menu under the content in one frame and switches between two fixed states, offset 0
 * (closed) and 1 (open). Each switch shows or hides the menu, moves the content toward the side
 * opposite the gravity, applies the scale and elevation transformers, and tells the listener.
 * setDrawerEnabled(false) closes the menu and makes openMenu ignore calls until the drawer is
 * enabled again. onSizeChanged keeps an open menu's offset in step with the width, and touch
 * interception lets a tap on the content close the menu.
 */
package com.dratevan.navigation.drawer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratevan.menu.drawer.MenuCallback;
import com.dratevan.menu.view.DrawerViewController;
import com.dratevan.menu.transformer.ElevationPageTransformer;
import com.dratevan.menu.transformer.ScalePageTransformer;

/**
 * Holds the menu behind the content. The menu is shown only while open; the content then moves
 * aside by a share of the width and is scaled down.
 */
class DrawerRootLayout extends FrameLayout implements DrawerController, MenuCallback {

    /**
     * Share of this layout's width that the open content moves; with a 1000 px width the content
     * shifts 600 px.
     */
    private static final float DRAG_SHARE = 0.6f;

    private final DrawerPosition gravity;
    private final boolean contentClickable;
    /**
     * Both transformers are only ever driven with offset 0 or 1 from setMenuState, never with
     * partial offsets.
     */
    private final ScalePageTransformer scale = new ScalePageTransformer(0.65f);
    private final ElevationPageTransformer elevation = new ElevationPageTransformer(8f);
    private View menuView;
    private View contentView;
    private DrawerViewController listener;
    /**
     * Backs both isMenuOpened and isClosed, so those two always answer as opposites.
     */
    private boolean opened;
    /**
     * Set only by setDrawerEnabled; it blocks openMenu but never closeMenu.
     */
    private boolean locked;

    DrawerRootLayout(Context context, DrawerPosition gravity, boolean contentClickable) {
        super(context);
        this.gravity = gravity;
        this.contentClickable = contentClickable;
    }

    /**
     * Must run before any open or close, since setMenuState dereferences menuView. The menu is
     * added first, so the content is drawn over it. The menu starts hidden so a new drawer looks
     * closed.
     */
    void setViews(View menu, View content) {
        menuView = menu;
        contentView = content;
        addView(menu);
        addView(content);
        menuView.setVisibility(View.GONE);
    }

    void setListener(DrawerViewController listener) {
        this.listener = listener;
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public void openMenu() {
        // closeMenu has no such check, so a locked drawer can still be closed.
        if (!locked) {
            setMenuState(true);
        }
    }

    @Override
    public void closeMenu() {
        setMenuState(false);
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        // Enabling only clears the flag; it does not reopen a menu that locking closed.
        locked = !enabled;
        if (locked) {
            closeMenu();
            // The listener is null when no toolbar was given to the builder.
            if (listener != null) {
                listener.lockDrawer();
            }
        }
    }

    @Override
    public boolean isClosed() {
        return !opened;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    private void setMenuState(boolean open) {
        opened = open;
        float offset = open ? 1f : 0f;
        menuView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (contentView != null) {
            // RIGHT gravity moves the content left, so the menu shows on the right.
            float direction = gravity == DrawerPosition.RIGHT ? -1f : 1f;
            // getWidth() is 0 before layout, so opening that early moves the content by 0 until
            // onSizeChanged sets the real shift.
            contentView.setTranslationX(direction * DRAG_SHARE * getWidth() * offset);
            scale.transformPage(offset, contentView);
            elevation.transformPage(offset, contentView);
        }
        if (listener != null) {
            listener.onOffset(offset);
            listener.setOpened(open);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shift is in pixels of the old width, so an open menu needs it recomputed; closed
        // content stays at 0.
        if (opened && contentView != null) {
            float direction = gravity == DrawerPosition.RIGHT ? -1f : 1f;
            contentView.setTranslationX(direction * DRAG_SHARE * w);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While open, a touch on the moved content closes the menu instead of reaching the
        // content, unless the content was built clickable.
        if (opened && !contentClickable && contentView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX() - contentView.getTranslationX();
            // A hit closes the menu and consumes the gesture, so the content gets none of it;
            // other touches take the default path.
            if (x >= contentView.getLeft() && x <= contentView.getRight()) {
                closeMenu();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

}
