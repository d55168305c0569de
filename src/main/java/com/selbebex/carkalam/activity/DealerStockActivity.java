/*
 * Lists one dealer's cars page by page, with a bottom-sheet filter panel and a search box that
 * both reload the list from page 1. The dealer id and an optional search key come from launch
 * extras. onCreate builds the spinners from the cached AppInfo lists, wires the range bars and
 * buttons, and requests the first page. Spinner listeners and the Apply button write the filter
 * fields, and getDealerStock copies all of them into each request, so those fields are the state
 * shared between the panel and the network call. Scrolling to the last row calls
 * loadNextListProduct, which requests currentPageNumber, and updateUi raises that number after
 * each page it adds. isService and latestRequest together allow only one request at a time and
 * make the callbacks ignore replies that a newer page-1 request has replaced.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.SpaceItemDecoration;
import com.selbebex.carkalam.adapter.MyStockAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.Stock;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.AreaList;
import com.selbebex.carkalam.modal.login.CarColor;
import com.selbebex.carkalam.modal.login.CarMakeList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.modal.login.Modallist;
import com.selbebex.carkalam.utils.AppUtils;
import com.selbebex.carkalam.widget.RangeSeekBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DealerStockActivity extends BaseActivity {

    /**
     * Holds the dialog built by the latest showyearpicker call, so the Set button's handler can
     * dismiss it; being static, one reference is shared by every instance of this activity.
     */
    private static Dialog yearpicker;

    /**
     * Make, model, city, area and colour store a filter value through their listeners as soon as
     * an item is picked; board, transmission, body type, insurance, fuel, owner and loan have no
     * listener and are read only when Apply is pressed.
     */
    private Spinner areaSpinner, citySpinner, makeSpinner, modalSpinner, shortbySpinner, colourSpinner,
            boardSpinner, transmissionSpinner, bodytypeSpinner, insuranceSpinner, fuelSpinner, ownerSpinner, loanSpinner;
    private Button applyfilter;
    /**
     * The price, dealer price and kilometre fields show the range bars' values in display format,
     * and Apply strips their commas before sending. fromdateEditText only shows the chosen year
     * span; the years themselves are kept in filteryearfrom and filteryearto.
     */
    private EditText pricefromEditText, pricetoEditText, dpricefromEditText, dpricetoEditText, fromkmEditText,
            tokmEditText, fromdateEditText;
    private LinearLayout advancefilterLL;
    private TextView advancefilterTextView;
    /**
     * seekBar and dealerPriceSeekBar run from 0 to 10, each step worth one million; mileageSeekBar
     * runs from 0 to 100, each step worth ten thousand kilometres.
     */
    private RangeSeekBar seekBar, mileageSeekBar, dealerPriceSeekBar;

    /**
     * Area filter sent as "area": null until an area or city listener runs, empty for the
     * placeholder or right after a city change, otherwise the chosen area's id.
     */
    private String areaId;
    private BottomSheetBehavior mBottomSheetBehavior;
    private FrameLayout frameLayout;
    private FloatingActionButton fab_filter;

    /**
     * City filter sent as "city": null at start, empty when the placeholder is chosen, otherwise
     * the chosen city's id as text.
     */
    private String cityId;
    /**
     * Page count from the latest non-empty reply; while it is 0, before any such reply,
     * loadNextListProduct requests nothing.
     */
    private int totalPageCount;

    /**
     * Search text sent as "search_key"; null means no search. It is set from the launch extra, the
     * search box or the search view, and cleared by the clear icon.
     */
    private String SEARCH_KEY = null;

    /**
     * True from the moment a request is sent until the reply or failure for the latest request is
     * handled; loadNextListProduct checks it so scrolling cannot stack page requests.
     */
    private boolean isService = false;
    // The latest request sent; a reply to an earlier one is dropped.
    private RequestParams latestRequest;
    /**
     * Copy of the isFirst argument, written on every online getDealerStock call, including calls
     * turned away because a request is running; the callbacks read this field, not their own
     * argument.
     */
    private boolean isFirstPage = false;

    private Context context;
    private RecyclerView mystockRecyclerView;
    private TextView noResultFound;
    /**
     * Cars from every page loaded so far, in page order; the adapter is built on this list, and a
     * non-empty first-page reply clears it before adding.
     */
    private List<Car> carList = new ArrayList<Car>();
    private MyStockAdapter stockAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request: reset to 1 before each reload and raised by updateUi after every
     * non-empty page, so a failed or empty page is requested again on the next scroll to the end.
     */
    private int currentPageNumber = 1;

    private TextView toolbarTitle, toolbarTitleSearched, searchcount;
    private LinearLayout toolbarsearchlayout;

    private Toolbar mToolbar;
    private MenuItem searchMenuItem;
    private SearchView mSearchView;


    /**
     * Spinner item lists. Each begins with a placeholder at position 0, so spinner position p maps
     * to item p - 1 of the matching AppInfo list; the make, model, city, area and colour listeners
     * all rely on this offset.
     */
    List<String> makeArrayList = new ArrayList<>();
    List<String> modalArrayList = new ArrayList<>();
    List<String> cityArrayList = new ArrayList<>();
    List<String> areaArrayList = new ArrayList<>();
    /**
     * Taken once when the activity object is built; its year is the top and starting value of both
     * year pickers.
     */
    Calendar newCalendar = Calendar.getInstance();
    /**
     * Dealer whose stock is listed, read from the Dealer_details_extra extra; it stays null when
     * the extra is absent and is sent as "dealer_id".
     */
    private String dealerid = null;
    /**
     * Areas of the city last picked in citySpinner; areaListener indexes into it.
     */
    private List<AreaList> arealist;
    private List<CityList> cityList;
    private List<CarColor> colorList;
    /**
     * Models of the make last picked in makeSpinner; modalListener indexes into it, so it has to
     * be replaced before the model spinner shows the new make's models.
     */
    private List<Modallist> brandlist;
    private List<CarMakeList> carMakeList;
    /**
     * Colour names behind colourSpinner, placeholder first; onCreate fills it only when AppInfo
     * has a city list.
     */
    List<String> colorArrayList = new ArrayList<>();
    /**
     * Whether the search icon currently acts as a clear button: true after a search is run, false
     * after clearing.
     */
    private boolean isSearched = false;

    /**
     * Filter values that getDealerStock copies into every request, where null or empty means the
     * filter is unset. They keep their values across reloads and later pages until a listener or
     * Apply changes them.
     */
    private String filtermake, filtermodal, filteryearfrom, filteryearto, filterpricefrom, filterpriceto, filterdpricefrom,
            filterdpriceto, filterkmfrom, filterkmto, filtershorby, filterboard, filertranmission, filterbody, filtercolor,
            filterinsurance, filterfuel, filterowner, filterloan, filterarea, filtercity;
    private ImageView searchImageView;
    private EditText searchEditText;

    /**
     * Order matters: context is set before initializeviews builds adapters with it,
     * initializeviews finds the views the rest of the method uses, and getSearchKeyExtra runs
     * before the first request so a search key from the launcher is part of page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealerstock);
        context = DealerStockActivity.this;

        getbundle();
        hideToolbar();
        mToolbar = findViewById(R.id.toolbar);

        initializeviews();

        // The toolbar's own back layout replaces the home-as-up arrow and the title, both turned
        // off here.
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.dealerstock));
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mystockRecyclerView = findViewById(R.id.carListRecyclerView);
        noResultFound = findViewById(R.id.noResultFound);

        // Recycler View
        layoutManager = new LinearLayoutManager(this);
        mystockRecyclerView.setLayoutManager(layoutManager);
        mystockRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mystockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // The sum is the position just past the last visible row. With 5 rows visible, the
                // first at position 15 and 20 items in all, 5 + 15 equals 20 and the next page is
                // requested.
                int childActualPosition = visibleItemCount + pastVisibleItems;

                loadNextListProduct(totalItemCount, childActualPosition);
            }
        });

        getSearchKeyExtra();

        // Page 1 is loaded as a first page, so its reply replaces the list instead of adding to
        // it.
        currentPageNumber = 1;
        getDealerStock(currentPageNumber, true, SEARCH_KEY);

        // The sheet starts hidden with a 10-pixel peek; the filter button opens it fully, and once
        // the user drags it the peek grows to 1000 pixels, so a collapsed sheet stays largely on
        // screen.
        mBottomSheetBehavior.setPeekHeight(10);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        mBottomSheetBehavior.setPeekHeight(1000);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        // The label's text is the only record of whether the advanced filters are shown: the click
        // handler compares it with the two strings, so setting the show label here makes the first
        // tap reveal them.
        advancefilterTextView.setText(getString(R.string.advance_filter));

        advancefilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advancefilterTextView.getText().equals(getString(R.string.advance_filter))) {
                    advancefilterLL.setVisibility(View.VISIBLE);
                    advancefilterTextView.setText(getString(R.string.hide_advance_filter));
                } else if (advancefilterTextView.getText().equals(getString(R.string.hide_advance_filter))) {
                    advancefilterLL.setVisibility(View.GONE);
                    advancefilterTextView.setText(getString(R.string.advance_filter));
                }
            }
        });

        fromdateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showyearpicker();
            }
        });

        // Make names come from the cached AppInfo; with no AppInfo or no make list the make
        // spinner has no items at all, not even the placeholder.
        AppInfo appInfo = AppUtils.getAppInfo(getApplication());

        if (appInfo != null && appInfo.getCarMakeList() != null) {
            carMakeList = appInfo.getCarMakeList();

            makeArrayList.add("Choose Makes");
            for (CarMakeList makeList : carMakeList) {
                makeArrayList.add(makeList.getMakeName());//add the item
            }
        }
        ArrayAdapter<String> makeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, makeArrayList);
        makeSpinner.setAdapter(makeAdapter);
        makeSpinner.setOnItemSelectedListener(makeListener);

        // The model spinner holds only its placeholder until a make is chosen, when makeListener
        // fills it with that make's models.
        modalArrayList.add("Choose models");
        ArrayAdapter<String> modalAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, modalArrayList);
        modalSpinner.setAdapter(modalAdapter);
        modalSpinner.setOnItemSelectedListener(modalListener);


        // initializeviews already filled cityArrayList, so clearing before refilling keeps each
        // city from appearing twice.
        if (appInfo != null && appInfo.getCityList() != null) {
            cityList = appInfo.getCityList();
            cityArrayList.clear();
            cityArrayList.add("Choose city");

            for (CityList city : cityList) {
                cityArrayList.add(city.getCityName());//add the item
            }
            // Colours are read only inside the city-list branch, so with no city list the colour
            // spinner stays empty.
            colorList = appInfo.getColorList();
            colorArrayList.add("Choose Colour");
            for (CarColor carColor : colorList) {
                colorArrayList.add(carColor.getColorName());
            }
        }

        // Sort labels are turned into request keys only when Apply is pressed.
        List<String> shortbyarray = Arrays.asList(getResources().getStringArray(R.array.filter_short_by1));

        ArrayAdapter<String> shortbyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, shortbyarray);
        shortbySpinner.setAdapter(shortbyAdapter);
        shortbySpinner.setOnItemSelectedListener(short_Listner);

        ArrayAdapter<String> color_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, colorArrayList);
        colourSpinner.setAdapter(color_Adapter);
        colourSpinner.setOnItemSelectedListener(color_listner);

        // These spinners show fixed resource arrays; Apply treats specific placeholder texts as no
        // filter, so each array's first entry must match the text checked there or the placeholder
        // itself is sent.
        List<String> boardarray = Arrays.asList(getResources().getStringArray(R.array.filter_board_type));

        ArrayAdapter<String> boardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, boardarray);
        boardSpinner.setAdapter(boardAdapter);

        List<String> transmissionarray = Arrays.asList(getResources().getStringArray(R.array.filter_transmission_type));

        ArrayAdapter<String> transmissionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, transmissionarray);
        transmissionSpinner.setAdapter(transmissionAdapter);


        List<String> bodytypearray = Arrays.asList(getResources().getStringArray(R.array.filter_body_type));

        ArrayAdapter<String> bodytypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, bodytypearray);
        bodytypeSpinner.setAdapter(bodytypeAdapter);


        List<String> insurancearray = Arrays.asList(getResources().getStringArray(R.array.filter_insurance_type));

        ArrayAdapter<String> insuranceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, insurancearray);
        insuranceSpinner.setAdapter(insuranceAdapter);


        List<String> fuelarray = Arrays.asList(getResources().getStringArray(R.array.filter_fuel_type));

        ArrayAdapter<String> fuelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, fuelarray);
        fuelSpinner.setAdapter(fuelAdapter);


        List<String> ownerarray = Arrays.asList(getResources().getStringArray(R.array.filter_owner_type));

        ArrayAdapter<String> ownerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ownerarray);
        ownerSpinner.setAdapter(ownerAdapter);

        List<String> loanarray = Arrays.asList(getResources().getStringArray(R.array.filter_loan_type));

        ArrayAdapter<String> loanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, loanarray);
        loanSpinner.setAdapter(loanAdapter);


        // The starting texts match the bars' full ranges: 10 steps of one million gives
        // 10,000,000, the same as 1 * 10000 * 1000.
        seekBar.setRangeValues(0, 10);

        pricefromEditText.setText(AppUtils.rupeeFormat(String.valueOf(0)));
        pricetoEditText.setText(AppUtils.rupeeFormat(String.valueOf(1 * 10000 * 1000)));

        dealerPriceSeekBar.setRangeValues(0, 10);

        dpricefromEditText.setText(AppUtils.rupeeFormat(String.valueOf(0)));
        dpricetoEditText.setText(AppUtils.rupeeFormat(String.valueOf(1 * 10000 * 1000)));

        mileageSeekBar.setRangeValues(0, 100);

        fromkmEditText.setText(AppUtils.rupeeFormat(String.valueOf(0)));
        // 10 * 10000 * 10 gives 1,000,000, the top of the bar's 0 to 100 range.
        tokmEditText.setText(AppUtils.rupeeFormat(String.valueOf(10 * 10000 * 10)));

        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {

                // Bar values arrive as Objects and are cast to Integer, then scaled to rupees: a
                // thumb at 3 gives 3 * 1000 * 1000 = 3,000,000, and the top value 10 gives
                // 10,000,000, well inside int range.
                int minAmount_Int = Math.round((Integer) minValue) * 1000 * 1000;
                int maxAmount_Int = Math.round((Integer) maxValue) * 1000 * 1000;

                String minAmount = AppUtils.rupeeFormat(String.valueOf(minAmount_Int));
                String maxAmount = AppUtils.rupeeFormat(String.valueOf(maxAmount_Int));
                pricefromEditText.setText(minAmount);
                pricetoEditText.setText(maxAmount);
            }
        });

        dealerPriceSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // Same scaling as the price bar, for the dealer price fields: 7 becomes 7,000,000.
                int minAmount_Int = Math.round((Integer) minValue) * 1000 * 1000;
                int maxAmount_Int = Math.round((Integer) maxValue) * 1000 * 1000;

                String minAmount = AppUtils.rupeeFormat(String.valueOf(minAmount_Int));
                String maxAmount = AppUtils.rupeeFormat(String.valueOf(maxAmount_Int));
                dpricefromEditText.setText(minAmount);
                dpricetoEditText.setText(maxAmount);
            }
        });

        mileageSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // Each step is worth 10,000 km: a thumb at 25 gives 250,000, and the top value 100
                // gives 1,000,000.
                int minAmount_Int = Math.round((Integer) minValue) * 10 * 1000;
                int maxAmount_Int = Math.round((Integer) maxValue) * 10 * 1000;

                String minAmount = AppUtils.rupeeFormat(String.valueOf(minAmount_Int));
                String maxAmount = AppUtils.rupeeFormat(String.valueOf(maxAmount_Int));
                fromkmEditText.setText(minAmount);
                tokmEditText.setText(maxAmount);
            }
        });

        // Apply gathers the panel's values into the filter fields and reloads from page 1 with the
        // current search key; city, area, make, model and years were already stored by their own
        // listeners.
        applyfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapsing rather than hiding leaves the sheet's peek on screen.
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // Turns the shown sort label into the key the request expects; "Sort By" means no
                // sorting, and a label matching no case is sent unchanged.
                filtershorby = shortbySpinner.getSelectedItem().toString();
                switch (filtershorby) {
                    case "Sort By":
                        filtershorby = null;
                        break;
                    case "Price Asc":
                        filtershorby = "price_asc";
                        break;
                    case "Price Desc":
                        filtershorby = "price_desc";
                        break;
                    case "Kms Asc":
                        filtershorby = "kms_asc";
                        break;
                    case "Kms Desc":
                        filtershorby = "kms_desc";
                        break;
                    case "Year Asc":
                        filtershorby = "year_asc";
                        break;
                    case "Year Desc":
                        filtershorby = "year_desc";
                        break;
                    case "Dealer Price Asc":
                        filtershorby = "dealer_price_asc";
                        break;
                    case "Dealer Price Desc":
                        filtershorby = "dealer_price_desc";
                        break;


                }

                // For each of these spinners the placeholder text means no filter, and any other
                // item is sent as its shown text.
                filterboard = boardSpinner.getSelectedItem().toString();
                if (filterboard.equals("Choose Boards")) {
                    filterboard = null;
                }

                filertranmission = transmissionSpinner.getSelectedItem().toString();
                if (filertranmission.equals("Choose Transmission")) {
                    filertranmission = null;
                }
                filterbody = bodytypeSpinner.getSelectedItem().toString();
                if (filterbody.equals("Choose Body Types")) {
                    filterbody = null;
                }

                // Here the colour filter becomes the colour name shown in the spinner, replacing
                // the colour id that color_listner stored.
                filtercolor = colourSpinner.getSelectedItem().toString();
                if (filtercolor.equals("Choose Colour")) {
                    filtercolor = null;
                }

                filterinsurance = insuranceSpinner.getSelectedItem().toString();
                if (filterinsurance.equals("Choose Insurance Types")) {
                    filterinsurance = null;
                }

                filterfuel = fuelSpinner.getSelectedItem().toString();
                if (filterfuel.equals("Choose Fuel Types")) {
                    filterfuel = null;
                }

                filterowner = ownerSpinner.getSelectedItem().toString();
                if (filterowner.equals("Choose Owner Types")) {
                    filterowner = null;
                }

                filterloan = loanSpinner.getSelectedItem().toString();
                if (filterloan.equals("Choose Loan Types")) {
                    filterloan = null;
                }

                // Commas are removed so a value shown with grouping commas reaches the request as
                // digits only.
                filterpricefrom = pricefromEditText.getText().toString().replaceAll(",", "");
                filterpriceto = pricetoEditText.getText().toString().replaceAll(",", "");

                filterdpricefrom = dpricefromEditText.getText().toString().replaceAll(",", "");

                filterdpriceto = dpricetoEditText.getText().toString().replaceAll(",", "");
                filterkmfrom = fromkmEditText.getText().toString().replaceAll(",", "");
                filterkmto = tokmEditText.getText().toString().replaceAll(",", "");


                // Resetting to page 1 with isFirst true makes the reply replace the current list.
                currentPageNumber = 1;
                getDealerStock(currentPageNumber, true, SEARCH_KEY);
            }
        });

        /*searchview*/
        searchEditText = findViewById(R.id.searchText);
        searchImageView = findViewById(R.id.searchIcon);

        // The icon toggles: the first tap searches with the box text, even when it is empty, and
        // switches to the clear icon; the next tap drops the key, empties the box and reloads the
        // unsearched stock.
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSearched) {
                    isSearched = true;
                    SEARCH_KEY = searchEditText.getText().toString();
                    currentPageNumber = 1;
                    getDealerStock(currentPageNumber, true, SEARCH_KEY);
                    searchImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
                    AppUtils.hideKeyboard(DealerStockActivity.this);
                } else {
                    SEARCH_KEY = null;
                    isSearched = false;
                    searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.home_search_icon));
                    searchEditText.setText("");
                    currentPageNumber = 1;
                    getDealerStock(currentPageNumber, true, SEARCH_KEY);
                    AppUtils.hideKeyboard(DealerStockActivity.this);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action always starts a new search and sets isSearched, so
                // the next icon tap clears it; any other editor action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    {
                        isSearched = true;
                        SEARCH_KEY = searchEditText.getText().toString();
                        currentPageNumber = 1;
                        getDealerStock(currentPageNumber, true, SEARCH_KEY);
                        searchImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
                        AppUtils.hideKeyboard(DealerStockActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the dealer id before the first request is made.
     */
    private void getbundle() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("Dealer_details_extra")) {
            dealerid = b.getString("Dealer_details_extra");
        }
    }

    /**
     * A search key passed at launch swaps the plain title for the search layout; its count reads
     * "0 Result" until a non-empty reply writes the real total. This must run after
     * initializeviews, which finds these views.
     */
    private void getSearchKeyExtra() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("Search_key_extra")) {
            SEARCH_KEY = b.getString("Search_key_extra");
            toolbarTitleSearched.setText(SEARCH_KEY);
            searchcount.setText("0 Result");
            toolbarsearchlayout.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Finds the views and builds the city and area spinners with the bundled font at size 16. Only
     * getView is overridden, so the closed spinner shows the font while the opened drop-down rows
     * keep the default look.
     */
    private void initializeviews() {
        final Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans-Regular.ttf");
        mToolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitleSearched = findViewById(R.id.toolbar_title_search);
        searchcount = findViewById(R.id.toolbar_title_search_count);
        toolbarsearchlayout = findViewById(R.id.toolbar_search_layout);
        seekBar = findViewById(R.id.seekbar);
        dealerPriceSeekBar = findViewById(R.id.seekbardealer);
        mileageSeekBar = findViewById(R.id.seekbarmileage);
        applyfilter = findViewById(R.id.search_car_btn);
        advancefilterTextView = findViewById(R.id.advancefilterTextview);
        advancefilterLL = findViewById(R.id.advancefilterLL);
        pricefromEditText = findViewById(R.id.pricefromEditText);
        pricetoEditText = findViewById(R.id.pricetoEditText);
        dpricefromEditText = findViewById(R.id.dealerpricefromEditText);
        dpricetoEditText = findViewById(R.id.dealerpricetoEditText);
        fromdateEditText = findViewById(R.id.fromdateEditText);
        fromkmEditText = findViewById(R.id.fromkmsEditText);
        tokmEditText = findViewById(R.id.tokmsEditText);

        fab_filter = findViewById(R.id.filter_fab);

        frameLayout = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(frameLayout);

        makeSpinner = findViewById(R.id.makeSpinner);
        modalSpinner = findViewById(R.id.modalSpinner);
        shortbySpinner = findViewById(R.id.shortbySpinner);
        boardSpinner = findViewById(R.id.boardSpinner);
        transmissionSpinner = findViewById(R.id.transmissionSpinner);
        bodytypeSpinner = findViewById(R.id.bodyTypeSpinner);
        colourSpinner = findViewById(R.id.colourSpinner);
        insuranceSpinner = findViewById(R.id.insuranceSpinner);
        fuelSpinner = findViewById(R.id.fuelSpinner);
        ownerSpinner = findViewById(R.id.ownerSpinner);
        loanSpinner = findViewById(R.id.loanSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);

        // First fill of cityArrayList; onCreate later clears and refills this same list.
        AppInfo appInfo = AppUtils.getAppInfo(getApplication());
        if (appInfo != null && appInfo.getCityList() != null) {
            cityList = appInfo.getCityList();
            cityArrayList.add("Choose city");

            for (CityList city : cityList) {
                cityArrayList.add(city.getCityName());//add the item
            }
        }

        ArrayAdapter<String> cityArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cityArrayList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(font);
                tv.setTextSize(16);
                return view;
            }
        };
        citySpinner.setAdapter(cityArrayAdapter);
        citySpinner.setOnItemSelectedListener(cityListener);

        // The area spinner shows only its placeholder until a city with areas is chosen;
        // cityListener then gives it a new adapter without the custom font.
        areaArrayList.add("Choose area");
        ArrayAdapter<String> areaArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, areaArrayList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(font);
                tv.setTextSize(16);
                return view;
            }
        };
        areaSpinner.setAdapter(areaArrayAdapter);
        areaSpinner.setOnItemSelectedListener(areaListener);
    }

    /**
     * Runs on every scroll event. It requests currentPageNumber only when the last row is visible,
     * the device is online, no request is running, a page count is known and pages remain. With a
     * page count of 3, after pages 1 to 3 the number is 4 and paging stops.
     */
    private void loadNextListProduct(int totalItemCount, int childActualPosition) {
        if (childActualPosition == totalItemCount) {
            if (DeviceManager.isDeviceOffline(this)) {
                // no further pages are loaded while offline
            } else {
                if (!isService && totalPageCount != 0 && currentPageNumber <= totalPageCount) {
                    if (!isService) {
                        getDealerStock(currentPageNumber, false, SEARCH_KEY);
                    }

                }
            }
        }
    }

    /**
     * Requests one page of this dealer's stock with the current filters and shows either the
     * result or, for a first page, the no-result text. isFirst marks a reload from page 1.
     */
    private void getDealerStock(int pageNumber, boolean isFirst, String searchKeyword) {

        System.out.println("*****************");
        System.out.println("Page Number is : " + pageNumber);
        System.out.println("is First : " + isFirst);
        System.out.println("Search Key : " + searchKeyword);
        System.out.println("*****************");

        // Offline, the alert shows and the list is hidden for any page, including a later one, so
        // cars already loaded are hidden too and no request is sent.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok),
                    null, null, null);
            mystockRecyclerView.setVisibility(View.GONE);
            noResultFound.setVisibility(View.VISIBLE);
            noResultFound.setText(getString(R.string.title_of_data_message));

        } else {
            isFirstPage = isFirst;

            // Only one request runs at a time. isService is set here and cleared in both
            // callbacks, and any call that arrives while it is set is dropped, except a page-1
            // reload from the filter or search; the reply to the request it replaced is dropped.
            if (!isService || isFirstPage) {
                isService = true;

                if (isFirstPage) {
                    // A page-1 load posts message 101 to mainCategoryHandler as it starts and the
                    // success callback posts it again; both callbacks post 102.
                    mainCategoryHandler.sendEmptyMessage(101);
                }

                // Every filter field goes into the request as it stands, so a filter set once
                // stays in force for later pages and reloads until it is changed.
                final RequestParams params = new RequestParams();
                params.put("page_no", String.valueOf(pageNumber));
                params.put("dealer_id", dealerid);
                params.put("car_make", filtermake);
                params.put("car_model", filtermodal);
                params.put("from_year", filteryearfrom);
                params.put("to_year", filteryearto);
                params.put("price_from", filterpricefrom);
                params.put("price_to", filterpriceto);
                params.put("dealer_price_from", filterdpricefrom);
                params.put("dealer_price_to", filterdpriceto);
                params.put("km_from", filterkmfrom);
                params.put("km_to", filterkmto);
                params.put("sorting_by", filtershorby);
                params.put("board", filterboard);
                params.put("transmission", filertranmission);
                params.put("body_type", filterbody);
                params.put("color", filtercolor);
                params.put("insurance_type", filterinsurance);
                params.put("fuel_type", filterfuel);
                params.put("owner_type", filterowner);
                params.put("loan_type", filterloan);
                params.put("search_key", searchKeyword);
                params.put("city", cityId);
                params.put("area", areaId);

                Log.e("getDealerStock: ", String.valueOf(params));
                // Stored so each callback can compare its own params by identity; once a page-1
                // reload replaces a running request, the older reply finds a different object
                // here.
                latestRequest = params;
                ServiceManager.getDealerStock(getApplicationContext(), params, new ServiceResponseListener<Stock>() {
                    @Override
                    public void onSuccess(Stock data) {
                        if (params != latestRequest) {
                            return;
                        }
                        // isService is cleared only for the latest request's reply, so a dropped
                        // older reply cannot unblock paging while the newer request is still
                        // running.
                        isService = false;
                        if (isFirstPage) {
                            mainCategoryHandler.sendEmptyMessage(101);
                        }
                        mainCategoryHandler.sendEmptyMessage(102);
                        // Only a reply with no error and at least one car is shown; for a first
                        // page the list is cleared and the adapter dropped, so updateUi builds a
                        // fresh adapter for the new results.
                        if (data != null && !data.isError() && data.getCarList() != null && data.getCarList().size() > 0) {
                            noResultFound.setVisibility(View.GONE);
                            mystockRecyclerView.setVisibility(View.VISIBLE);
                            if (isFirstPage) {
                                stockAdapter = null;
                                carList.clear();
                            }
                            carList.addAll(data.getCarList());
                            // Page count and totals are taken from every non-empty reply, so the
                            // latest one decides how far scrolling can go.
                            totalPageCount = data.getPage_count();
                            toolbarTitle.setText("Dealer Stock" + " " + "(" + data.getTotal_count() + ")");
                            searchcount.setText(data.getTotal_count() + " Results");
                            updateUi();
                        } else if (isFirstPage) {
                            // An empty later page keeps the cars already loaded.
                            mystockRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            noResultFound.setText("We couldn't find any matching results.");
                            // An empty result titles the toolbar "Used Cars (0)", while a
                            // non-empty reply writes "Dealer Stock" with the total.
                            toolbarTitle.setText("Used Cars (0)");
                        }

                        System.out.println(" ******* Stocks Cars ******* ");
                    }

                    @Override
                    public void onFailure(Throwable error, String errorMessage) {
                        if (params != latestRequest) {
                            return;
                        }
                        // A failed later page changes nothing on screen and leaves
                        // currentPageNumber as it was, so the next scroll to the end requests the
                        // same page again.
                        isService = false;

                        mainCategoryHandler.sendEmptyMessage(102);
                        // Only a first page replaces the list with the failure text.
                        if (isFirstPage) {
                            mystockRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            noResultFound.setText("Server unavailable");
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates the adapter on first use, or hands it the shared carList and refreshes it; either
     * way the page counter moves on, so this must run exactly once per page added.
     */
    private void updateUi() {
        if (stockAdapter == null) {
            stockAdapter = new MyStockAdapter(this, carList);
            mystockRecyclerView.setAdapter(stockAdapter);
        } else {
            stockAdapter.setCarList(carList);
            stockAdapter.notifyDataSetChanged();
        }
        currentPageNumber++;
    }

    /**
     * Picking a city stores its id, empties the area list and area filter, then loads that city's
     * areas into a new area adapter. At position 2 the city is cityList.get(1). If the city has no
     * areas, the area spinner is left with no items at all.
     */
    public AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (position != 0) {
                String cityidLocal = String.valueOf(cityList.get(position - 1).getCityId());

                areaArrayList.clear();
                areaId = "";
                ((ArrayAdapter) areaSpinner.getAdapter()).notifyDataSetChanged();
                int currentspinnerselection = citySpinner.getSelectedItemPosition() - 1;
                arealist = cityList.get(currentspinnerselection).getAreaList();
                if (arealist != null && arealist.size() > 0) {
                    areaArrayList.add("Choose area");
                    for (AreaList areaList : arealist) {
                        areaArrayList.add(areaList.getAreaName());//add the item
                    }
                    ArrayAdapter<String> arrayArea = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, areaArrayList);
                    areaSpinner.setAdapter(arrayArea);
                }
                cityId = cityidLocal;
            } else {
                cityId = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Uses the area list of the last chosen city, so spinner position p maps to arealist.get(p -
     * 1).
     */
    public AdapterView.OnItemSelectedListener areaListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (position != 0) {
                areaId = String.valueOf(arealist.get(position - 1).getAreaId());
            } else {
                areaId = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    public AdapterView.OnItemSelectedListener makeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Spinners report their initial selection, so position 0 arrives during setup.
            // Choosing the placeholder later clears the make filter.
            if (i != 0) {
                filtermake = String.valueOf(carMakeList.get(i - 1).getId());

                // Models of the previous make are cleared together with the model filter, so a
                // model id from another make is never sent; when the new make has no models the
                // model spinner is left empty.
                modalArrayList.clear();
                filtermodal = null;
                ((ArrayAdapter) modalSpinner.getAdapter()).notifyDataSetChanged();
                int makeselected = makeSpinner.getSelectedItemPosition() - 1;
                brandlist = carMakeList.get(makeselected).getBrandlist();
                if (brandlist != null && brandlist.size() > 0) {
                    modalArrayList.add("Choose models");
                    for (Modallist modallist : brandlist) {
                        modalArrayList.add(modallist.getBrandName());//add the item
                    }
                    ArrayAdapter<String> modalarray = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, modalArrayList);
                    modalSpinner.setAdapter(modalarray);
                }
            } else {
                filtermake = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Looks the model id up in brandlist, which makeListener set for the current make.
     */
    public AdapterView.OnItemSelectedListener modalListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Choosing the placeholder clears the model filter.
            if (i != 0) {
                filtermodal = String.valueOf(brandlist.get(i - 1).getId());
            } else {
                filtermodal = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Stores only the shown sort label; Apply reads the spinner again and turns the label into a
     * request key.
     */
    public AdapterView.OnItemSelectedListener short_Listner = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            filtershorby = shortbySpinner.getSelectedItem().toString();

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Stores the chosen colour's id, or null for the placeholder at position 0.
     */
    public AdapterView.OnItemSelectedListener color_listner = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (i != 0) {
                filtercolor = String.valueOf(colorList.get(i - 1).getColorId());
            } else {
                filtercolor = null;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Builds a new dialog on each call, with a from wheel and a to wheel.
     */
    private void showyearpicker() {
        yearpicker = new Dialog(DealerStockActivity.this);
        yearpicker.setTitle("Choose year");
        yearpicker.setContentView(R.layout.year_picker_dialog);
        Button set = yearpicker.findViewById(R.id.button_yearpicker_set);
        final NumberPicker picker1 = yearpicker.findViewById(R.id.numberPicker1);
        final NumberPicker picker2 = yearpicker.findViewById(R.id.numberPicker2);


        // Both wheels run from 1947 to the current year and start at the current year; with
        // wrapping off, scrolling stops at either end.
        setDividerColor(picker1, R.color.colorPrimary);
        picker1.setMaxValue(newCalendar.get(Calendar.YEAR));
        picker1.setMinValue(1947);
        picker1.setValue(newCalendar.get(Calendar.YEAR));
        picker1.setWrapSelectorWheel(false);

        setDividerColor(picker2, R.color.colorPrimary);
        picker2.setMaxValue(newCalendar.get(Calendar.YEAR));
        picker2.setMinValue(1947);
        picker2.setValue(newCalendar.get(Calendar.YEAR));
        picker2.setWrapSelectorWheel(false);


        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Years are stored only when from is not after to: 2015 to 2010 shows "Invalid
                // date" and keeps the dialog open, while 2010 to 2010 is accepted and closes it.
                if (picker1.getValue() > picker2.getValue()) {
                    Utils.displayToast(context, "Invalid date", Toast.LENGTH_SHORT);
                } else {
                    filteryearfrom = String.valueOf(picker1.getValue());
                    filteryearto = String.valueOf(picker2.getValue());

                    String date = picker1.getValue() + " - " + picker2.getValue();
                    fromdateEditText.setText(date);
                    yearpicker.dismiss();
                }
            }
        });

        yearpicker.show();

    }

    /**
     * color is a resource id resolved through getResources. The method walks NumberPicker's
     * declared fields for mSelectionDivider and puts a plain colour drawable there; if the field
     * is missing nothing changes, and errors are printed and ignored, leaving the default divider.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        // NumberPicker exposes no setter for the divider, so set its private field by reflection
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(color));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * Hides the soft keyboard using the window token of the window that holds view.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getApplicationWindowToken(), 0);
    }

    SearchView.OnCloseListener close_listener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            hideSoftKeyboard(DealerStockActivity.this, mSearchView);
            mSearchView.onActionViewCollapsed();
            searchMenuItem.collapseActionView();
            return false;
        }
    };
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            hideSoftKeyboard(DealerStockActivity.this, mSearchView);
            mSearchView.onActionViewCollapsed();
            searchMenuItem.collapseActionView();
            toolbarsearchlayout.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.INVISIBLE);
            SEARCH_KEY = s;
            toolbarTitleSearched.setText(SEARCH_KEY);
            searchcount.setText("0 Result");
            currentPageNumber = 1;
            getDealerStock(currentPageNumber, true, SEARCH_KEY);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                mSearchView.onActionViewExpanded();
                mSearchView.setQuery(SEARCH_KEY, false);
                return true;
            // The home button takes the same path as back, so the filter sheet is closed before
            // the screen is left.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back steps the sheet down before leaving: expanded goes to collapsed with a 1000-pixel peek,
     * collapsed goes to hidden, and any other state finishes the activity. From a fully open sheet
     * it takes three presses to leave.
     */
    @Override
    public void onBackPressed() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setPeekHeight(1000);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        } else if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        } else {
            // default back button behavior
            this.finish();
        }
    }


}
