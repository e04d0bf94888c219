/*
 * Robolectric tests for the OTG-supported devices search, run against a back end started once for
 * the class. openSearch logs in, opens drawer entry 5 and waits for the search screen and its
 * pending tasks. tickAndSearch then ticks one named row in the brand or price list, taps search
 * and reads the device names from the result screen. names turns the item objects of either kind
 * of list into strings so the tests can compare whole lists at once.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OTG-supported devices of a brand, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class OtgDevicesTest {

    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void devicesOfTheChosenBrandAreListed() {
        ActivityOTGSupportedDevices search = openSearch();
        // The brand list is checked in adapter order before anything is ticked, so a change in the
        // brands or in their order fails here.
        assertEquals("[Samsung, Vivo, Xiaomi]", names(((ListView) JobDriver.view(search, R.id.listView_Brand)).getAdapter()).toString());
        // Ticking Samsung alone leaves only its two models in the result.
        assertEquals("[Samsung Galaxy A12, Samsung Galaxy M31]", tickAndSearch(search, R.id.listView_Brand, "Samsung").toString());
    }

    @Test
    public void devicesOfTheChosenPriceRangeAreListed() {
        // A price range cuts across brands: this one gives four devices from all three brands.
        assertEquals("[Samsung Galaxy A12, Samsung Galaxy M31, Vivo Y20, Xiaomi Redmi Note 9]",
                tickAndSearch(openSearch(), R.id.listView_Price, "Rs 10000 - 20000").toString());
    }

    /** Home, drawer: the OTG devices search with its brands and price ranges. */
    private static ActivityOTGSupportedDevices openSearch() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.drawer(home, 5);
        ActivityOTGSupportedDevices search = JobDriver.open(ActivityOTGSupportedDevices.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        return search;
    }

    /** Ticks the row of this name in that list (scrolled to it), searches, and gives the devices listed. */
    private static List<String> tickAndSearch(ActivityOTGSupportedDevices search, int list, String name) {
        ListView rows = (ListView) JobDriver.view(search, list);
        // A ListView creates child views only for rows on screen, so the row is scrolled into view
        // and laid out before its children are searched.
        rows.setSelection(names(rows.getAdapter()).indexOf(name));
        JobDriver.layOut(rows);
        View box = null;
        // Only on-screen children are scanned; the last row whose label equals the name gives the
        // checkbox, and no match leaves box null for the assert below.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.id_chkbox_value)).getText().toString().equals(name))
                box = row.findViewById(R.id.id_checkbox);
        }
        assertNotNull("no " + name + " row", box);
        // The tick must come before the search tap, since the search reads which rows are ticked.
        JobDriver.tap(box);
        JobDriver.tap(search, R.id.btn_search);

        ListOfOTGSupportedDevices result = JobDriver.open(ListOfOTGSupportedDevices.class, JobDriver.SHORT_WAIT_MS);
        return names(((ListView) JobDriver.view(result, R.id.id_listView_Devices)).getAdapter());
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        // The lists hold DevicePrice items or ListItem items; any other item type throws
        // ClassCastException on the cast.
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(adapter.getItem(i) instanceof DevicePrice ? ((DevicePrice) adapter.getItem(i)).getName()
                    : ((ListItem) adapter.getItem(i)).getName());
        return names;
    }
}
