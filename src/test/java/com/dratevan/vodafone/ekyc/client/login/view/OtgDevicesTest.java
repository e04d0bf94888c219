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
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.drawer(home, 5);
        ActivityOTGSupportedDevices search = JobDriver.open(ActivityOTGSupportedDevices.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        ListView brands = (ListView) JobDriver.view(search, R.id.listView_Brand);
        JobDriver.layOut(brands);
        assertEquals("[Samsung, Vivo, Xiaomi]", names(brands.getAdapter()).toString());
        View samsung = null;
        for (int i = 0; i < brands.getChildCount(); i++) {
            View row = brands.getChildAt(i);
            if (((TextView) row.findViewById(R.id.id_chkbox_value)).getText().toString().equals("Samsung"))
                samsung = row.findViewById(R.id.id_checkbox);
        }
        assertNotNull("no Samsung row", samsung);
        JobDriver.tap(samsung);
        JobDriver.tap(search, R.id.btn_search);

        ListOfOTGSupportedDevices result = JobDriver.open(ListOfOTGSupportedDevices.class, JobDriver.SHORT_WAIT_MS);
        ListView devices = (ListView) JobDriver.view(result, R.id.id_listView_Devices);
        assertEquals("[Samsung Galaxy A12, Samsung Galaxy M31]", names(devices.getAdapter()).toString());
    }

    @Test
    public void devicesOfTheChosenPriceRangeAreListed() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.drawer(home, 5);
        ActivityOTGSupportedDevices search = JobDriver.open(ActivityOTGSupportedDevices.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        ListView prices = (ListView) JobDriver.view(search, R.id.listView_Price);
        prices.setSelection(4);
        JobDriver.layOut(prices);
        View range = null;
        for (int i = 0; i < prices.getChildCount(); i++) {
            View row = prices.getChildAt(i);
            if (((TextView) row.findViewById(R.id.id_chkbox_value)).getText().toString().equals("Rs 10000 - 20000"))
                range = row.findViewById(R.id.id_checkbox);
        }
        assertNotNull("no Rs 10000 - 20000 row", range);
        JobDriver.tap(range);
        JobDriver.tap(search, R.id.btn_search);

        ListOfOTGSupportedDevices result = JobDriver.open(ListOfOTGSupportedDevices.class, JobDriver.SHORT_WAIT_MS);
        ListView devices = (ListView) JobDriver.view(result, R.id.id_listView_Devices);
        assertEquals("[Samsung Galaxy A12, Samsung Galaxy M31, Vivo Y20, Xiaomi Redmi Note 9]", names(devices.getAdapter()).toString());
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((ListItem) adapter.getItem(i)).getName());
        return names;
    }
}
