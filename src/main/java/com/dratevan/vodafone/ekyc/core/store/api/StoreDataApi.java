/*
 * Local store data that StoreManager forwards to unchanged: a current Location and its removal,
 * text validation with status flags, menu items per class name, and values by key.
 */
package com.dratevan.vodafone.ekyc.core.store.api;

import com.dratevan.vodafone.ekyc.core.store.impl.Location;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;

import java.util.ArrayList;

public interface StoreDataApi {

    public void setLocation(Location location);
    public Location getLocation();
    public boolean validate(String enteredText, ArrayList<Boolean> status);
    public void removeLocation(Location location);
    public void addItem(MenuItem menuItem, String className);
    public ArrayList<String> getValues(String key);

}
