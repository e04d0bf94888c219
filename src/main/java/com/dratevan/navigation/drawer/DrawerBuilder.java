package com.dratevan.navigation.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.menu.view.DrawerViewController;
import com.dratevan.menu.view.MenuDrawerLayout;

/**
 * Puts a menu layout behind the activity's current content view. Opening the menu slides and
 * shrinks the content toward the other side so the menu shows.
 */
public class DrawerBuilder {

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean contentClickable = true;
    private Bundle savedState;
    private int menuLayoutRes;
    private DrawerPosition gravity = DrawerPosition.LEFT;

    public DrawerBuilder(Activity activity) {
        this.activity = activity;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    /**
     * With false, a touch on the content while the menu is open only closes the menu.
     */
    public DrawerBuilder withContentClickable(boolean clickable) {
        this.contentClickable = clickable;
        return this;
    }

    /**
     * Accepted from onCreate; the menu still starts as withMenuOpened says, since the drawer keeps
     * no state of its own in the bundle.
     */
    public DrawerBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public DrawerBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public DrawerBuilder withGravity(DrawerPosition gravity) {
        this.gravity = gravity;
        return this;
    }

    public DrawerController build() {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeAllViews();

        DrawerRootLayout root = new DrawerRootLayout(activity, gravity, contentClickable);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, root, false);
        root.setViews(menu, content);
        contentParent.addView(root);

        if (toolbar != null) {
            // The toolbar toggle reaches the menu through a DrawerLayout stand-in, and its arrow
            // follows the menu through the listener adapter.
            MenuDrawerLayout toggleLayout = new MenuDrawerLayout(activity);
            toggleLayout.setCallback(root);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, toggleLayout, toolbar, 0, 0);
            toggle.syncState();
            root.setListener(new DrawerViewController(toggle, content));
        }

        if (menuOpened) {
            root.openMenu();
        }
        return root;
    }
}
