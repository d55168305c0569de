/*
 * Shows a paged list of cars from ServiceManager.getCarlist, asking for the next page when the
 * last row scrolls into view and starting again from page 1 on each new search or applied filter.
 * The filter sheet is a bottom sheet whose spinners, range bars and year picker are read only when
 * its search button is pressed, turning into the filters map that every page request then carries
 * together with the search key. The isService flag lets only one request run at a time, and
 * currentPageNumber and totalPageCount, updated from each reply, decide whether another page may
 * be asked for.
 */
package com.selbebex.carkalam.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.SpaceItemDecoration;
import com.selbebex.carkalam.adapter.CarAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.CarList;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.AreaList;
import com.selbebex.carkalam.modal.login.CarColor;
import com.selbebex.carkalam.modal.login.CarMakeList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.modal.login.Modallist;
import com.selbebex.carkalam.utils.AppUtils;
import com.selbebex.carkalam.widget.RangeSeekBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customers' paged list of used cars, with a keyword search and the filter sheet of
 * DealerStockActivity (on its layout) less the dealer prices.
 */
public class CarListActivity extends BaseActivity {

    // Filter spinners whose first entry is the "nothing chosen" text, their entries, and the param
    // each sends (the names DealerStockActivity sends).
    private static final int[] CHOICE_SPINNERS = {R.id.boardSpinner, R.id.transmissionSpinner, R.id.bodyTypeSpinner,
            R.id.insuranceSpinner, R.id.fuelSpinner, R.id.ownerSpinner, R.id.loanSpinner};
    /**
     * Parallel to CHOICE_SPINNERS and CHOICE_PARAMS: index i of all three arrays belongs to the
     * same spinner, so an entry added to one must go into the others at the same index.
     */
    private static final int[] CHOICES = {R.array.filter_board_type, R.array.filter_transmission_type, R.array.filter_body_type,
            R.array.filter_insurance_type, R.array.filter_fuel_type, R.array.filter_owner_type, R.array.filter_loan_type};
    private static final String[] CHOICE_PARAMS = {"board", "transmission", "body_type", "insurance_type", "fuel_type",
            "owner_type", "loan_type"};

    /**
     * This activity, kept so listeners can show dialogs and toasts and run the offline check.
     */
    private Context context;
    private RecyclerView carListRecyclerView;
    private LinearLayoutManager layoutManager;
    private CarAdapter carAdapter;
    /**
     * The same list object the adapter holds, so it is cleared and filled in place and never
     * replaced; notifyDataSetChanged then redraws it.
     */
    private List<Car> carList = new ArrayList<Car>();
    private TextView toolbarTitle, noResultFound, advancefilterTextView;
    private EditText searchEditText, pricefromEditText, pricetoEditText, fromkmEditText, tokmEditText, fromdateEditText;
    private Spinner shortbySpinner, makeSpinner, modalSpinner, citySpinner, areaSpinner, colourSpinner;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Make, city and colour lists that turn spinner positions into ids; if it or any of its three
     * lists is null, those spinners hold only their placeholder.
     */
    private AppInfo appInfo;

    /**
     * The params applied from the filter sheet, sent with every page.
     */
    private Map<String, String> filters = new HashMap<String, String>();
    /**
     * searchKey is null while no search is active; the two years are set together by the year
     * picker and both stay null until a valid range is chosen.
     */
    private String searchKey, filteryearfrom, filteryearto;
    /**
     * The next page to ask for, and the page count of the last reply (0 until one arrives).
     */
    private int currentPageNumber = 1, totalPageCount;
    /**
     * True while a page request runs; it blocks both scroll loading and new searches until the
     * reply, success or failure, clears it.
     */
    private boolean isService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the dealer stock layout, which has its own toolbar, so the base toolbar is hidden
        // and that one becomes the action bar.
        setContentView(R.layout.activity_dealerstock);
        hideToolbar();
        context = this;
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is written into toolbar_title rather than the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Used Cars");
        findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        noResultFound = findViewById(R.id.noResultFound);
        carListRecyclerView = findViewById(R.id.carListRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        carListRecyclerView.setLayoutManager(layoutManager);
        // Offsets are in pixels: each row gets 10 above and below and 5 on each side, with 10 on
        // the left of row 0.
        carListRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        carAdapter = new CarAdapter(this, carList);
        carListRecyclerView.setAdapter(carAdapter);
        carListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last row shows, while pages remain.
                if (layoutManager.findLastVisibleItemPosition() == carList.size() - 1 && !isService
                        && currentPageNumber <= totalPageCount && !DeviceManager.isDeviceOffline(context)) {
                    // false keeps the list and page number so the reply is appended. With
                    // totalPageCount 3, pages 1 to 3 load; after page 3 currentPageNumber is 4,
                    // which is over 3, so scrolling stops asking. Before the first reply the count
                    // is 0, so nothing is asked from here.
                    getCarList(false);
                }
            }
        });

        searchEditText = findViewById(R.id.searchText);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; other actions return false so
                // the editor handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.searchIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        initializeFilters();
        // The first load has no search and no filters, so it asks for page 1 of the whole list.
        getCarList(true);
    }

    /**
     * An empty search text clears the search.
     */
    private void search() {
        String text = searchEditText.getText().toString().trim();
        searchKey = text.isEmpty() ? null : text;
        AppUtils.hideKeyboard(CarListActivity.this);
        // A search always restarts at page 1 and keeps whatever filters were last applied.
        getCarList(true);
    }

    private void initializeFilters() {
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // The sheet starts hidden; the floating button opens it, and applyFilters and
        // onBackPressed hide it again.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        findViewById(R.id.filter_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        findViewById(R.id.search_car_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilters();
            }
        });

        advancefilterTextView = findViewById(R.id.advancefilterTextview);
        advancefilterTextView.setText(getString(R.string.advance_filter));
        advancefilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View advancefilterLL = findViewById(R.id.advancefilterLL);
                // Toggles the advanced block and swaps the link's label to match its new state.
                boolean show = advancefilterLL.getVisibility() != View.VISIBLE;
                advancefilterLL.setVisibility(show ? View.VISIBLE : View.GONE);
                advancefilterTextView.setText(getString(show ? R.string.hide_advance_filter : R.string.advance_filter));
            }
        });
        // The dealer-price rows (label, seek bar, fields) are the dealers' own.
        ViewGroup advancefilterLL = findViewById(R.id.advancefilterLL);
        // Index of the row holding the dealer-price-from field; every child from 0 up to and
        // including it is hidden, so if that row is child 2, children 0, 1 and 2 go. This relies
        // on the dealer-price rows being the first children of advancefilterLL.
        int dealerPriceRows = advancefilterLL.indexOfChild((View) findViewById(R.id.dealerpricefromEditText).getParent());
        for (int i = 0; i <= dealerPriceRows; i++) {
            advancefilterLL.getChildAt(i).setVisibility(View.GONE);
        }

        pricefromEditText = findViewById(R.id.pricefromEditText);
        pricetoEditText = findViewById(R.id.pricetoEditText);
        fromkmEditText = findViewById(R.id.fromkmsEditText);
        tokmEditText = findViewById(R.id.tokmsEditText);
        // Price steps of 1,000,000 up to 10,000,000; mileage steps of 10,000 up to 1,000,000.
        initializeRange(R.id.seekbar, 10, 1000 * 1000, pricefromEditText, pricetoEditText);
        initializeRange(R.id.seekbarmileage, 100, 10 * 1000, fromkmEditText, tokmEditText);
        fromdateEditText = findViewById(R.id.fromdateEditText);
        fromdateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showyearpicker();
            }
        });

        // Arrays.asList gives a fixed-size view of the array, and subList below a view of it
        // without its last two entries; the adapter only reads them.
        List<String> sortBy = Arrays.asList(getResources().getStringArray(R.array.filter_short_by1));
        // The last two entries sort by dealer price.
        shortbySpinner = initializeSpinner(R.id.shortbySpinner, sortBy.subList(0, sortBy.size() - 2));
        // Each choice spinner is filled from its matching string array, whose first entry is the
        // placeholder that applyFilters skips.
        for (int i = 0; i < CHOICE_SPINNERS.length; i++) {
            initializeSpinner(CHOICE_SPINNERS[i], Arrays.asList(getResources().getStringArray(CHOICES[i])));
        }

        // Index 0 of each list is a placeholder, so position i is item i - 1 of the app info list.
        appInfo = AppUtils.getAppInfo(getApplication());
        List<String> makes = new ArrayList<String>(Arrays.asList("Choose Makes"));
        List<String> cities = new ArrayList<String>(Arrays.asList("Choose city"));
        List<String> colours = new ArrayList<String>(Arrays.asList("Choose Colour"));
        // All three lists must be present, or every one of these spinners keeps only its
        // placeholder.
        if (appInfo != null && appInfo.getCarMakeList() != null && appInfo.getCityList() != null && appInfo.getColorList() != null) {
            for (CarMakeList make : appInfo.getCarMakeList()) {
                makes.add(make.getMakeName());
            }
            for (CityList city : appInfo.getCityList()) {
                cities.add(city.getCityName());
            }
            for (CarColor colour : appInfo.getColorList()) {
                colours.add(colour.getColorName());
            }
        }
        makeSpinner = initializeSpinner(R.id.makeSpinner, makes);
        // Models and areas start with only a placeholder; choosing a make or a city refills them.
        modalSpinner = initializeSpinner(R.id.modalSpinner, Arrays.asList("Choose models"));
        citySpinner = initializeSpinner(R.id.citySpinner, cities);
        areaSpinner = initializeSpinner(R.id.areaSpinner, Arrays.asList("Choose area"));
        colourSpinner = initializeSpinner(R.id.colourSpinner, colours);
        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection installs a new adapter, which puts the model spinner back on its
                // placeholder, so a model chosen for another make is dropped.
                List<String> models = new ArrayList<String>(Arrays.asList("Choose models"));
                if (position != 0) {
                    // position - 1 skips the placeholder: position 2 is make 1 of the app info
                    // list.
                    for (Modallist model : appInfo.getCarMakeList().get(position - 1).getBrandlist()) {
                        models.add(model.getBrandName());
                    }
                }
                // initializeSpinner finds the same view by id, so modalSpinner still names the
                // spinner that now holds the new entries.
                initializeSpinner(R.id.modalSpinner, models);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                List<String> areas = new ArrayList<String>(Arrays.asList("Choose area"));
                if (position != 0) {
                    // City at position 1 is app info city 0, and its areas follow the placeholder
                    // in the same order as its area list.
                    for (AreaList area : appInfo.getCityList().get(position - 1).getAreaList()) {
                        areas.add(area.getAreaName());
                    }
                }
                initializeSpinner(R.id.areaSpinner, areas);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private Spinner initializeSpinner(int spinnerId, List<String> entries) {
        Spinner spinner = findViewById(spinnerId);
        // The adapter is built over entries itself; nothing adds to it, so fixed-size lists from
        // Arrays.asList are enough.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, entries));
        return spinner;
    }

    /**
     * A range seek bar of steps 0 to maxSteps, each stepAmount, shown in the two fields.
     */
    private void initializeRange(int seekBarId, int maxSteps, final int stepAmount, final EditText from, final EditText to) {
        RangeSeekBar<Integer> seekBar = findViewById(seekBarId);
        // The bar works in step counts and the fields show step times stepAmount: the price bar,
        // steps 0 to 10 at 1,000,000 each, shows 0 and 10,000,000 at its ends.
        seekBar.setRangeValues(0, maxSteps);
        from.setText(AppUtils.rupeeFormat("0"));
        // The full range is shown before any drag, so applyFilters sends the whole range when the
        // bar is never touched.
        to.setText(AppUtils.rupeeFormat(String.valueOf(maxSteps * stepAmount)));
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Dragging the mileage bar to step 37 at 10,000 each shows 370,000 as formatted by
                // rupeeFormat.
                from.setText(AppUtils.rupeeFormat(String.valueOf(minValue * stepAmount)));
                to.setText(AppUtils.rupeeFormat(String.valueOf(maxValue * stepAmount)));
            }
        });
    }

    private void showyearpicker() {
        // A plain Dialog with two number pickers; its set button closes it only when the range is
        // valid.
        final Dialog yearpicker = new Dialog(context);
        yearpicker.setTitle("Choose year");
        yearpicker.setContentView(R.layout.year_picker_dialog);
        final NumberPicker picker1 = yearpicker.findViewById(R.id.numberPicker1);
        final NumberPicker picker2 = yearpicker.findViewById(R.id.numberPicker2);
        // Both wheels run from 1947 to the current year, start at the current year and do not wrap
        // around.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (NumberPicker picker : new NumberPicker[]{picker1, picker2}) {
            picker.setMinValue(1947);
            picker.setMaxValue(year);
            picker.setValue(year);
            picker.setWrapSelectorWheel(false);
        }
        yearpicker.findViewById(R.id.button_yearpicker_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A from year after the to year is refused with a toast and the dialog stays open;
                // equal years are accepted.
                if (picker1.getValue() > picker2.getValue()) {
                    Utils.displayToast(context, "Invalid date", Toast.LENGTH_SHORT);
                } else {
                    filteryearfrom = String.valueOf(picker1.getValue());
                    filteryearto = String.valueOf(picker2.getValue());
                    // The field only shows the range; applyFilters reads the years from
                    // filteryearfrom and filteryearto.
                    fromdateEditText.setText(picker1.getValue() + " - " + picker2.getValue());
                    yearpicker.dismiss();
                }
            }
        });
        yearpicker.show();
    }

    /**
     * Reads the sheet into filters and reloads from page 1. Placeholder choices send nothing.
     */
    private void applyFilters() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Cleared first so choices set back to a placeholder since the last apply are dropped
        // rather than kept.
        filters.clear();
        // "Price Asc" is sent as "price_asc", as DealerStockActivity maps it.
        if (shortbySpinner.getSelectedItemPosition() != 0) {
            filters.put("sorting_by", shortbySpinner.getSelectedItem().toString().toLowerCase().replace(' ', '_'));
        }
        for (int i = 0; i < CHOICE_SPINNERS.length; i++) {
            Spinner spinner = findViewById(CHOICE_SPINNERS[i]);
            if (spinner.getSelectedItemPosition() != 0) {
                // The entry text itself is sent, not its position.
                filters.put(CHOICE_PARAMS[i], spinner.getSelectedItem().toString());
            }
        }
        int make = makeSpinner.getSelectedItemPosition(), model = modalSpinner.getSelectedItemPosition();
        if (make != 0) {
            // make - 1 maps past the placeholder to the app info make, and the model is looked up
            // in that make's own list, so a model is sent only together with its make.
            CarMakeList carMake = appInfo.getCarMakeList().get(make - 1);
            filters.put("car_make", String.valueOf(carMake.getId()));
            if (model != 0) {
                filters.put("car_model", String.valueOf(carMake.getBrandlist().get(model - 1).getId()));
            }
        }
        // Area works the same way: it is sent only with a city and taken from that city's area
        // list.
        int city = citySpinner.getSelectedItemPosition(), area = areaSpinner.getSelectedItemPosition();
        if (city != 0) {
            CityList cityList = appInfo.getCityList().get(city - 1);
            filters.put("city", String.valueOf(cityList.getCityId()));
            if (area != 0) {
                filters.put("area", String.valueOf(cityList.getAreaList().get(area - 1).getAreaId()));
            }
        }
        // The colour goes by name, as DealerStockActivity sends it.
        if (colourSpinner.getSelectedItemPosition() != 0) {
            filters.put("color", colourSpinner.getSelectedItem().toString());
        }
        // The picker sets both years together, so checking one covers both; once chosen they are
        // sent on every later apply, as nothing here clears them.
        if (filteryearfrom != null) {
            filters.put("from_year", filteryearfrom);
            filters.put("to_year", filteryearto);
        }
        // These four are sent on every apply, with the commas from rupeeFormat removed so the
        // server gets digits: a shown "1,000,000" is sent as "1000000".
        filters.put("price_from", pricefromEditText.getText().toString().replaceAll(",", ""));
        filters.put("price_to", pricetoEditText.getText().toString().replaceAll(",", ""));
        filters.put("km_from", fromkmEditText.getText().toString().replaceAll(",", ""));
        filters.put("km_to", tokmEditText.getText().toString().replaceAll(",", ""));
        getCarList(true);
    }

    /**
     * Asks for the next page with the search and filters; isFirst starts again from page 1. One
     * request runs at a time.
     */
    private void getCarList(final boolean isFirst) {
        // Offline: a dialog explains, the list is replaced by the message, no request is made and
        // isService is left as it was.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            carListRecyclerView.setVisibility(View.GONE);
            noResultFound.setVisibility(View.VISIBLE);
            noResultFound.setText(getString(R.string.title_of_data_message));
        } else if (!isService) {
            isService = true;
            if (isFirst) {
                currentPageNumber = 1;
                // The progress dialog is shown only for first pages; later pages load without it,
                // yet every reply sends 102, which dismisses only a dialog that is showing.
                mainCategoryHandler.sendEmptyMessage(101);
            }
            // The params are built from filters, and page_no and search_key are put on the params,
            // never into filters.
            RequestParams params = new RequestParams(filters);
            params.put("page_no", String.valueOf(currentPageNumber));
            params.put("search_key", searchKey);
            ServiceManager.getCarlist(getApplicationContext(), params, new ServiceResponseListener<CarList>() {
                @Override
                public void onSuccess(CarList data) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    if (isFirst) {
                        // Cleared only when the reply arrives, so the old list stays on screen
                        // while a first page loads.
                        carList.clear();
                    }
                    // An error reply or a missing list adds nothing and leaves the page number and
                    // count alone, so the next scroll to the end asks for the same page again.
                    if (data != null && !data.isError() && data.getCarList() != null) {
                        carList.addAll(data.getCarList());
                        // The page count is refreshed from each reply, and the increment keeps
                        // currentPageNumber one past the last page loaded.
                        totalPageCount = data.getPage_count();
                        currentPageNumber++;
                        toolbarTitle.setText("Used Cars (" + data.getTotal_count() + ")");
                    }
                    carAdapter.notifyDataSetChanged();
                    carListRecyclerView.setVisibility(carList.isEmpty() ? View.GONE : View.VISIBLE);
                    noResultFound.setVisibility(carList.isEmpty() ? View.VISIBLE : View.GONE);
                    // Set on every reply but visible only while the list is empty.
                    noResultFound.setText("We couldn't find any matching results.");
                }

                @Override
                public void onFailure(Throwable error, String errorMessage) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // Any failure hides the whole list, pages already loaded included, behind the
                    // message; the next successful reply shows it again.
                    carListRecyclerView.setVisibility(View.GONE);
                    noResultFound.setVisibility(View.VISIBLE);
                    noResultFound.setText(getString(R.string.server_unavailable));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter sheet; only with the sheet hidden does Back leave the
        // screen.
        if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }
}
