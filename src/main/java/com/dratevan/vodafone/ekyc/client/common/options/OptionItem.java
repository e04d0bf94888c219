/*
 * Base for OptionsAdapter rows, holding selection state and the holder factory. selectable starts
 * false, so selectItem ignores a row until setSelectable(true) is called; the setters return the
 * base type for chaining.
 */
package com.dratevan.vodafone.ekyc.client.common.options;

import android.view.ViewGroup;

public abstract class OptionItem<T extends OptionViewHolderBase> {
    protected boolean selected;
    private boolean selectable;

    public OptionItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getSelectable() {
        return selectable;
    }

    public OptionItem setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public abstract T createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder);
}
