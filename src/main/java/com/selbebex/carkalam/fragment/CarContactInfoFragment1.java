/*
 * Collects the seller's name, mobile, email, city and area for a car sale into one SellCarDetails
 * object that arrives through the fragment arguments. Text watchers and the two spinner listeners
 * copy every change into that object, and the Continue button checks the object, not the fields,
 * before handing the same object to CarImageFragment. onCreate must read the arguments before
 * onViewCreated wires listeners that use carDetails. onCreateView finds the views, onViewCreated
 * fills and wires them, and onResume writes any non-empty owner values held in carDetails back
 * into the fields.
 */
package com.selbebex.carkalam.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.AreaList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CarContactInfoFragment1 extends Fragment {

    /**
     * Kept so the view built earlier can be detached from its old parent before a new one is
     * inflated, and reused if inflation throws.
     */
    private View view;
    private Spinner citySpinner;
    private Spinner areaSpinner;
    private EditText nameEditText;
    private EditText emailEditText;
    private EditText mobileEditText;
    private Button continueButton;
    private SellCarDetails carDetails;
    private RelativeLayout baselayout;
    /**
     * Also used as the back stack entry name when moving on to the image step.
     */
    private String TAG = CarContactInfoFragment1.class.getName();
    /**
     * Labels for the city spinner; index 0 is the "Choose city" placeholder, so spinner position p
     * maps to cityList.get(p - 1).
     */
    List<String> cityArrayList = new ArrayList<>();
    /**
     * Labels for the area spinner, shared by both area adapters; index 0 is "Choose area", so
     * position p maps to arealist.get(p - 1).
     */
    List<String> areaArrayList = new ArrayList<>();
    /**
     * Taken from AppInfo; stays null when the app info or its city list is null.
     */
    private List<CityList> cityList;
    /**
     * Areas of the city last handled by cityListener; areaListener indexes into it with the same
     * offset of one.
     */
    private List<AreaList> arealist;
    /**
     * Fallback source for name and email when no UserInfo is available.
     */
    private TinyDB mPrefDb;

    /**
     * Stores the object under "Sell_Car_Details", the key onCreate reads back, so the two keys
     * must stay equal and the object must be Serializable.
     */
    public static CarContactInfoFragment1 newinstance(SellCarDetails carDetails) {
        Bundle args = new Bundle();
        args.putSerializable("Sell_Car_Details", carDetails);
        CarContactInfoFragment1 fragment = new CarContactInfoFragment1();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("*********** CarContactInfoFragment1(onCreate) ***********");
        // Requires arguments set through newinstance; getArguments() returns null for a fragment
        // built any other way.
        carDetails = (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view that still has a parent cannot be handed back, because adding a view that already
        // has a parent throws IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_cardetails2, container, false);
        } catch (InflateException e) {
	    /* keep the previously inflated view */
        }

        citySpinner = view.findViewById(R.id.citySpinner);
        areaSpinner = view.findViewById(R.id.areaSpinner);
        nameEditText = view.findViewById(R.id.nameEditText);
        mobileEditText = view.findViewById(R.id.mobileEditText);
        emailEditText = view.findViewById(R.id.emailEditText);
        continueButton = view.findViewById(R.id.continue_btn);
        baselayout = view.findViewById(R.id.root_layout);
        mPrefDb = new TinyDB(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);

        // Applied only in getView, so the collapsed spinner item gets this font and size while the
        // dropdown rows keep the default style.
        final Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        baselayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
            }
        });
        // The checks run in this fixed order and the first failure shows a toast or field error
        // and stops: name, mobile, mobile length, email, email pattern, city, area.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());

                if (carDetails.getOwnerName() == null || carDetails.getOwnerName().equals("")) {
                    Toast.makeText(getContext(), "Please enter name", Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (carDetails.getOwnerMobile() == null || carDetails.getOwnerMobile().equals("")) {
                    Toast.makeText(getContext(),"Please enter mobile no", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length must be exactly 10; for example "98765" has length 5 and gets the
                // field error, while "9876543210" passes this check.
                if (carDetails.getOwnerMobile().length() > 10 || carDetails.getOwnerMobile().length() < 10) {
                    mobileEditText.setError(getString(R.string.invalid_mobile_no));
                    return;
                }
                if (carDetails.getOwnerEmail() == null || carDetails.getOwnerEmail().equals("")) {
                    Toast.makeText(getContext(), "Please enter email", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isValidEmail(carDetails.getOwnerEmail())) {
                    emailEditText.setError(getString(R.string.invalid_email_id));
                    return;
                }
                if (carDetails.getCity() == null || carDetails.getCity().equals("")) {
                    Toast.makeText(getContext(), "Please select city", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (carDetails.getArea() == null || carDetails.getArea().equals("")) {
                    Toast.makeText(getContext(), "Please select area", Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("*********** CarImageFragment ***********");
                // The same carDetails instance is passed on so the next step carries these values;
                // with the back stack entry, pressing back returns here and rebuilds the view on
                // this fragment, which keeps its carDetails.
                Fragment selectedFragment = CarImageFragment.newinstance(carDetails);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.requestcontainer, selectedFragment);
                transaction.addToBackStack(TAG);
                transaction.commit();
            }
        });
        // Each watcher keeps its carDetails field in step with the text, storing "" rather than
        // null when empty; setText calls in onViewCreated and onResume also fire these watchers,
        // so prefilled values reach carDetails too.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = nameEditText.getText().toString();
                if (! TextUtils.isEmpty(input)) {
                    carDetails.setOwnerName(input);
                } else
                    carDetails.setOwnerName("");
            }
        });

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = mobileEditText.getText().toString();
                if (! TextUtils.isEmpty(input)) {
                    carDetails.setOwnerMobile(input);
                } else
                    carDetails.setOwnerMobile("");
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = emailEditText.getText().toString();
                if (! TextUtils.isEmpty(input)) {
                    carDetails.setOwnerEmail(input);
                } else
                    carDetails.setOwnerEmail("");
            }
        });

        // These setText calls run after the watchers are attached, so the stored user values
        // overwrite the owner fields in carDetails.
        UserInfo userinfo = AppUtils.getUserInfo(getActivity().getApplication());
        if (userinfo != null) {
            nameEditText.setText(userinfo.getUserName());
            mobileEditText.setText(userinfo.getUserMobile());
            emailEditText.setText(userinfo.getUserEmail());
        } else {
            // Only name and email come from preferences here, so the mobile field is left as the
            // layout provides it.
            nameEditText.setText(mPrefDb.getString("UserName"));
            emailEditText.setText(mPrefDb.getString("UserEmail"));
        }

        AppInfo appInfo = AppUtils.getAppInfo(getActivity().getApplication());
        // The view is built again on coming back to this step, so the list starts empty.
        cityArrayList.clear();
        // With no app info or no city list, cityArrayList stays empty and the city spinner has no
        // items.
        if (appInfo != null) {
            if (appInfo.getCityList() != null) {
                cityList = appInfo.getCityList();
                cityArrayList.add("Choose city");
                for (CityList list : cityList) {
                    cityArrayList.add(list.getCityName());
                }
            }
        }

        // The labels City and Area only name plain blocks; no break uses them, so they just scope
        // each adapter variable.
        City: {
            ArrayAdapter cityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, cityArrayList) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View itemView = super.getView(position, convertView, parent);
                    // Find the text view of the spinner collapsed item (non-popup item)
                    TextView tv = (TextView) itemView.findViewById(android.R.id.text1);
                    // Set the typeface/font to the spinner item
                    tv.setTypeface(font);
                    // Set spinner item text size
                    tv.setTextSize(16);
                    // Return the modified view
                    return itemView;
                }
            };
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(cityListener);
            // Restores the city picked before; the spinner then reports the selection to
            // cityListener, which rebuilds the area list for it.
            citySpinner.setSelection(carDetails.getCitypos());

        }

        Area: {
            // The area spinner holds only the placeholder until cityListener fills it for a chosen
            // city.
            areaArrayList.clear();
            areaArrayList.add("Choose area");
            ArrayAdapter areaAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, areaArrayList) {

                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View itemView = super.getView(position, convertView, parent);
                    // Find the text view of the spinner collapsed item (non-popup item)
                    TextView tv = (TextView) itemView.findViewById(android.R.id.text1);
                    // Set the typeface/font to the spinner item
                    tv.setTypeface(font);
                    // Set spinner item text size
                    tv.setTextSize(16);
                    // Return the modified view
                    return itemView;
                }

            };
            areaSpinner.setAdapter(areaAdapter);
            areaSpinner.setOnItemSelectedListener(areaListener);
        }


    }

    public AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {

        // Position 0 is the placeholder; any other position, such as 3, reads cityList.get(2).
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                String city_id = String.valueOf(cityList.get(position - 1).getCityId());
                String city_name = cityList.get(position - 1).getCityName();

                // The list is emptied and the bound adapter told at once, so the old city's areas
                // vanish even if the new city has none.
                areaArrayList.clear();
                ((ArrayAdapter) areaSpinner.getAdapter()).notifyDataSetChanged();
                // Another city than the saved one drops the area chosen for the old city.
                if (position != carDetails.getCitypos()) {
                    carDetails.setArea("");
                    carDetails.setAreaId("");
                    carDetails.setAreapos(0);
                }
                // Derived from the spinner's current selection, which equals position - 1 when
                // this callback reports the current choice.
                int pos = citySpinner.getSelectedItemPosition() - 1;
                arealist = cityList.get(pos).getAreaList();
                // A city with no areas leaves the area spinner with no items, so no area can be
                // picked for it.
                if (arealist != null && arealist.size() > 0) {
                    areaArrayList.add("Choose area");
                    for (AreaList list : arealist) {
                        areaArrayList.add(list.getAreaName());
                    }

                    // This adapter replaces the styled one from onViewCreated and uses the default
                    // text style.
                    ArrayAdapter areaAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, areaArrayList);
                    areaSpinner.setAdapter(areaAdapter);
                    // After a city change the saved area position was just reset to 0, so the
                    // placeholder is shown; for the same city the earlier area comes back.
                    areaSpinner.setSelection(carDetails.getAreapos());
                }
                // Citypos is written after the comparison above, so that comparison always sees
                // the previously saved city; for example saved 2 and picked 4 clears the area,
                // then stores 4.
                carDetails.setCity(city_name);
                carDetails.setCityId(city_id);
                carDetails.setCitypos(position);
            } else {
                // Only the city name and id are cleared; citypos and the area fields keep their
                // values.
                carDetails.setCity("");
                carDetails.setCityId("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public AdapterView.OnItemSelectedListener areaListener = new AdapterView.OnItemSelectedListener() {

        // Reads the areas that cityListener loaded for the current city; position 2 maps to
        // arealist.get(1).
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                String area_id = String.valueOf(arealist.get(position - 1).getAreaId());
                String area_name = String.valueOf(arealist.get(position - 1).getAreaName());
                carDetails.setArea(area_name);
                carDetails.setAreaId(area_id);
                carDetails.setAreapos(position);
            } else {
                carDetails.setArea("");
                carDetails.setAreaId("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each non-empty saved value is written back into its field; setText fires the watcher,
        // which stores the same value again, and an empty value leaves the field as onViewCreated
        // set it.
        if (carDetails.getOwnerName() != null && !TextUtils.isEmpty(carDetails.getOwnerName()))
            nameEditText.setText(carDetails.getOwnerName());
        if (carDetails.getOwnerEmail() != null && ! TextUtils.isEmpty(carDetails.getOwnerEmail()))
            emailEditText.setText(carDetails.getOwnerEmail());
        if (carDetails.getOwnerMobile() != null && ! TextUtils.isEmpty(carDetails.getOwnerMobile()))
            mobileEditText.setText(carDetails.getOwnerMobile());
    }
}
