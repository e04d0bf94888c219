/*
 * Lets the user tick device brands and price ranges, then search for matching devices. Setup reads
 * the launch intent and fills the price list with seven fixed ranges, then starts a task that
 * loads brands; loadBrands turns the brand JSON into sorted rows for the brand list. On search,
 * onClick gathers the ticked brands into one quoted list and passes the ticked price ranges
 * through addPriceBounds, which reduces them to one lower and one upper bound. It then starts
 * FetchOtgDeviceListTask with the brand text and both bounds. Pressing back opens the home screen
 * instead of simply closing.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ActivityOTGSupportedDevices extends ActivityBase implements View.OnClickListener {

    /**
     * Label of the price row most recently read by the search loop in onClick.
     */
    private String selectedPrice;
    private Context appContext;

    private String navigationSource;

    /**
     * Looked up from ServiceLocator only when still null, so a value already set is kept.
     */
    ApiRequests loginFacade;

    AnalyticsTracker errorReporter;
    private TimingHelper activityFlag;

    private ListView brandListView;

    private Button searchButton;

    private String TAG = ActivityOTGSupportedDevices.class.getSimpleName();

    /**
     * Declared as ArrayAdapter but built as DevicePriceAdapter, and onClick casts it back to reach
     * the typed rows.
     */
    private ArrayAdapter<DevicePrice> priceAdapter;

    private ArrayList<DevicePrice> priceList = new ArrayList<>();

    /**
     * Backs brandAdapter; initViews empties it and loadBrands fills it from the server response.
     */
    ArrayList<ListItem> brandItems = new ArrayList<>();

    BrandSelectionAdapter brandAdapter = null;

    /**
     * The seven fixed price-range rows; the same objects are copied into priceList.
     */
    private DevicePrice[] priceRanges;

    /**
     * Upper price bound sent to the search; an empty string means no upper limit, as set for the
     * top range.
     */
    private String upperBound = "";

    private String lowerBound = "";

    /**
     * Scratch value inside the search loop; each ticked brand name is wrapped in double quotes
     * here before it is stored.
     */
    private String selectedBrand = "";

    /**
     * String form of selectedBrands; two ticked brands A and B give ["A", "B"] with the inner
     * quotes included.
     */
    private String brandsText = "";

    private List<String> selectedBrands = new ArrayList<>();

    /**
     * Flat list of bound pairs, two entries for each ticked price range, in row order.
     */
    private List<String> priceBounds = new ArrayList<>();

    /**
     * True once at least one price range has produced bounds during the current search.
     */
    private boolean hasPriceFilter = false;

    private TextView predefinedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base layout must exist before the screen content is inflated into containerLayout.
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_otgsupported_devices, containerLayout);
        initServices();

        initViews(contentView);
        appContext = getApplicationContext();

        // Started last, after both adapters are attached, so the brand list exists before loaded
        // brands arrive.
        new LoadOtgDevicesTask(this, this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu selection and the activity code both use index 5.
        menuAdapter.selectItemSilently(5);
        setActivityCode(5);
    }

    private void initServices() {

        Intent intent = getIntent();
        navigationSource = intent.getStringExtra("isNavigatedFromMenuDrawerAgent");
        setTitle(getResources().getString(R.string.otg_support_screen_title));
        // Any other value, including a missing extra, leaves the drawer enabled.
        if (navigationSource != null && navigationSource.equalsIgnoreCase("DRAWER_OTG")) {
            drawer.setDrawerEnabled(false);
        } else {
            drawer.setDrawerEnabled(true);
        }
        if (loginFacade == null) {
            loginFacade = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
        }
        errorReporter = AnalyticsTracker.getInstance(getApplicationContext());
        activityFlag = TimingHelper.getInstance(getApplicationContext());
    }

    private void initViews(View contentView) {

        brandItems.clear();
        // Returns the priceRanges field; when it is null, the seven range rows are built from
        // string resources.
        priceRanges = (DevicePrice[]) getLastNonConfigurationInstance();
        if (priceRanges == null) {
            priceRanges = new DevicePrice[]{new DevicePrice(this, getString(R.string.below_1000)),
                            new DevicePrice(this, getString(R.string.rs_1000_2000)), new DevicePrice(this, getString(R.string.rs_2000_5000)),
                            new DevicePrice(this, getString(R.string.rs_5000_10000)), new DevicePrice(this, getString(R.string.rs_10000_20000)),
                            new DevicePrice(this, getString(R.string.rs_20000_25000)), new DevicePrice(this, getString(R.string.above_25000))};
        }

        priceList.addAll(Arrays.asList(priceRanges));

        predefinedText = (TextView) findViewById(R.id.tv_predefined);

        brandListView = (ListView) contentView.findViewById(R.id.listView_Brand);
        brandAdapter = new BrandSelectionAdapter(this, R.layout.otg_brand_list_item, brandItems);
        brandListView.setAdapter(brandAdapter);
        priceAdapter = new DevicePriceAdapter(this, R.layout.otg_brand_list_item, priceList);
        ((ListView) contentView.findViewById(R.id.listView_Price)).setAdapter(priceAdapter);

        // Refreshes both lists so the price rows show and the brand list starts empty.
        priceAdapter.notifyDataSetChanged();
        brandAdapter.notifyDataSetChanged();

        searchButton = (Button) contentView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        // The font is loaded from the app's assets folder; a missing file would make
        // createFromAsset fail.
        Typeface tfroboto = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");

        searchButton.setTypeface(tfroboto);

        brandListView.setOnItemClickListener(new OtgDeviceClickListener(this));

    }

    @Override
    public Object getLastNonConfigurationInstance() {
        return priceRanges;
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; any other view id is ignored.
        switch (v.getId()) {

            case R.id.btn_search:
                selectedBrands.clear();
                priceBounds.clear();
                BrandSelectionAdapter mAdapter = brandAdapter;
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    ListItem state = mAdapter.getItem(i);
                    // Only rows whose selection flag is set are added; the result keeps list
                    // order, which loadBrands sorted.
                    if (state.isSelected()) {
                        selectedBrand = state.getName();
                        selectedBrand = "\"" + selectedBrand + "\"";

                        selectedBrands.add(selectedBrand);
                    }

                }
                brandsText = selectedBrands.toString();

                // Reset before the price loop. addPriceBounds sets it back to true only when it
                // adds a bound pair.
                hasPriceFilter = false;
                DevicePriceAdapter pAdapter = (DevicePriceAdapter) priceAdapter;
                for (int i = 0; i < pAdapter.getCount(); i++) {
                    DevicePrice pState = pAdapter.getItem(i);
                    if (pState.isSelected()) {
                        selectedPrice = pState.getName();
                        // Maps the chosen range label to numeric bounds in
                        // priceBounds.
                        addPriceBounds(selectedPrice);

                    }

                }
                // Shows a toast and starts no request when neither a brand nor a price range is
                // ticked.
                if (selectedBrands.isEmpty() && priceBounds.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Select any One Option", Toast.LENGTH_SHORT).show();
                } else {
                    // Without a ticked range the bounds are cleared, so values from an earlier
                    // search are not sent again.
                    if (!hasPriceFilter) {
                        lowerBound = "";
                        upperBound = "";
                    }

                    new FetchOtgDeviceListTask(this, this, brandsText, lowerBound, upperBound).execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the label with each range string and appends that range's bounds. It then sets
     * lowerBound to the first entry and upperBound to the last entry across all ranges ticked so
     * far. For example, ticking below 1000 and 20000-25000 gives entries 0, 1000, 20000 and 25000,
     * so the search bounds are 0 and 25000. Ticking above 25000 makes the upper bound empty. A
     * label that matches no range adds nothing.
     */
    private void addPriceBounds(String mPrice) {
        if (mPrice.equals(getString(R.string.below_1000))) {
            priceBounds.add("0");
            priceBounds.add("1000");
        }
        if (mPrice.equals(getString(R.string.rs_1000_2000))) {
            priceBounds.add("1000");
            priceBounds.add("2000");
        }
        if (mPrice.equals(getString(R.string.rs_2000_5000))) {
            priceBounds.add("2000");
            priceBounds.add("5000");
        }
        if (mPrice.equals(getString(R.string.rs_5000_10000))) {
            priceBounds.add("5000");
            priceBounds.add("10000");
        }
        if (mPrice.equals(getString(R.string.rs_10000_20000))) {
            priceBounds.add("10000");
            priceBounds.add("20000");
        }
        if (mPrice.equals(getString(R.string.rs_20000_25000))) {
            priceBounds.add("20000");
            priceBounds.add("25000");
        }
        if (mPrice.equals(getString(R.string.above_25000))) {
            priceBounds.add("25000");
            priceBounds.add("");
        }
        priceAdapter.notifyDataSetChanged();

        // The loop runs only when priceBounds has entries, so the bounds and the flag change only
        // after a pair is added.
        for (int i = 0; i < priceBounds.size(); i++) {
            lowerBound = priceBounds.get(0);
            upperBound = priceBounds.get(priceBounds.size() - 1);
            hasPriceFilter = true;
        }

    }

    @Override
    public void onBackPressed() {
        Log.d("ListOfOTGSupported", "onBackPressed");

        // Back always leads to the home screen, whatever screen opened this one, and this activity
        // is finished.
        Intent intent = new Intent(this, HomeScreenActivityNew.class);
        startActivity(intent);
        ActivityOTGSupportedDevices.this.finish();

    }

    @Override
    public void showExitDialog(String message, Boolean shouldGetBack) {

        try {

            // One OK button; presses are handled by OtgDeviceListener.
            DialogButton buttons[] = new DialogButton[]{DialogButton.OK};

            OtgDeviceListener listener = new OtgDeviceListener(this);

            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", message, listener, buttons);
            customAlertDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported to analytics and the
            // log, and nothing is shown.
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Reads brandList as a string and parses it as a JSON array; each element's text becomes one
     * row's name. The list is re-sorted after each add, which relies on ListItem being Comparable.
     * If parsing fails, rows added before the failure stay in brandItems, but the adapter is not
     * notified.
     */
    void loadBrands(JSONObject response, Context context) {
        try {
            String brandListResponseString = response.getString("brandList");
            JSONArray deviceArray = new JSONArray(brandListResponseString);
            for (int i = 0; i < deviceArray.length(); i++) {
                ListItem mItem = new ListItem();

                String stateName = deviceArray.get(i).toString();
                if (stateName != null) {
                    mItem.setName(stateName);
                }

                brandItems.add(mItem);
                Collections.sort(brandItems);
            }
            brandAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

}
