/*
 * Runs the first step of a sell-car form. The make and colour spinners are filled from the
 * app-info lists, and the transmission and condition spinners from string resources. Every spinner
 * listener and text watcher writes straight into one SellCarDetails object taken from the fragment
 * arguments. Choosing a make rebuilds the model spinner and tries to reselect a model id that is
 * already stored. Continue checks that object's fields in a fixed order, and once they are all
 * filled it hands the same object to CarExtraInfoFragment1.
 */
package com.selbebex.carkalam.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.CarColor;
import com.selbebex.carkalam.modal.login.CarMakeList;
import com.selbebex.carkalam.modal.login.Modallist;
import com.selbebex.carkalam.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps no form values of its own: the widgets are only inputs, and the state that gets checked
 * and passed on lives in carDetails.
 */
public class CarBasicInfoFragment1 extends Fragment {
    /**
     * Spinners are bound in onCreateView and get their adapters and listeners in onViewCreated, so
     * listeners must not fire before then.
     */
    private Spinner makeSpinner, modelSpinner, colourSpinner, transmissionSpinner, conditionSpinner;
    private EditText versionEditText, yearEditText, priceEditText, kmdrivenEditText, dealerPriceEditText;
    private Button continueButton;
    /**
     * Both fields are set to the same object in onCreate, so a write through carDetails is also
     * seen through EditcarDetails.
     */
    private SellCarDetails carDetails, EditcarDetails;
    /**
     * Lists from AppInfo; spinner position p maps to index p - 1 here, because position 0 of each
     * spinner is a placeholder row.
     */
    private List<CarMakeList> carMakeList;
    /**
     * Models of the currently chosen make; makeListener sets it and both modalListener and
     * getmodalPos read it.
     */
    private List<Modallist> brandlist;
    private List<CarColor> colorList;
    /**
     * Adapter backing lists: the first entry is always the placeholder, followed by the names in
     * the same order as the matching object list.
     */
    List<String> makeArrayList1 = new ArrayList<>();
    List<String> modalArrayList1 = new ArrayList<>();
    List<String> colorArrayList = new ArrayList<>();
    /**
     * Captured once; its year is both the upper bound and the starting value of the year picker.
     */
    Calendar newCalendar = Calendar.getInstance();
    /**
     * Each showyearpicker call replaces it with a new dialog.
     */
    private Dialog yearpicker;
    /**
     * Spinner position of the saved model, with 0 meaning the placeholder. The make listener resets
     * it before getmodalPos looks the model up in the new make's list.
     */
    private int modalpos = 0;
    /**
     * Used as the back-stack entry name when moving to the next step.
     */
    private String TAG = CarBasicInfoFragment1.class.getName();
    private RelativeLayout baselayout;
    private LinearLayout dealerPriceLayout;
    private TextView addCarText;

    /**
     * Puts the details under "Sell_Car_Details", the key onCreate reads back.
     */
    public static CarBasicInfoFragment1 newinstance(SellCarDetails sellCardetails) {
        Bundle args = new Bundle();
        args.putSerializable("Sell_Car_Details", sellCardetails);
        CarBasicInfoFragment1 fragment = new CarBasicInfoFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("********* Car Basic Info(onCreate) ***********");
        // Expects the arguments written by newinstance; without them getArguments returns null and
        // the lines below fail.
        Bundle args = getArguments();
        getArguments().getString("my_key");
        SellCarDetails sellCardetails = (SellCarDetails) args.getSerializable("Sell_Car_Details");
        this.carDetails = sellCardetails;
        // The next step receives this same instance, so values typed here are carried forward
        // without copying.
        this.EditcarDetails = sellCardetails;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sell_car_detail1, container, false);
        makeSpinner = (Spinner) view.findViewById(R.id.makeSpinner);
        modelSpinner = (Spinner) view.findViewById(R.id.modalSpinner);
        colourSpinner = (Spinner) view.findViewById(R.id.colourSpinner);
        transmissionSpinner = (Spinner) view.findViewById(R.id.transmissionSpinner);
        conditionSpinner = (Spinner) view.findViewById(R.id.conditionSpinner);
        versionEditText = (EditText) view.findViewById(R.id.versionEditText);
        yearEditText = (EditText) view.findViewById(R.id.yearEditText);
        priceEditText = (EditText) view.findViewById(R.id.priceEditText);
        kmdrivenEditText = (EditText) view.findViewById(R.id.kmsdrivenEditText);
        continueButton = (Button) view.findViewById(R.id.continue_btn);
        dealerPriceEditText = (EditText) view.findViewById(R.id.dealerpriceEditText);
        dealerPriceLayout = (LinearLayout) view.findViewById(R.id.delerpriceLayout);
        baselayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        addCarText = (TextView) view.findViewById(R.id.add_car_text);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once per view and captured by every adapter's getView override below.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        addCarText.setTypeface(typeface, Typeface.BOLD);

        // Tapping empty background hides the soft keyboard.
        baselayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
            }
        });

        // Validates carDetails rather than the widgets, relying on the listeners to keep it
        // current. Fields are checked in this order: make, model, version, year, price, kms,
        // colour, transmission, condition, then dealer price. Only the first gap is reported, so
        // with make and model chosen but version and price blank, the user sees "Please enter
        // version".
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
                if ((carDetails.getMakeId() != null) && (!carDetails.getMakeId().equals(""))) {
                    if (carDetails.getModalId() != null && !carDetails.getModalId().equals("")) {
                        if (carDetails.getVersion() != null && !carDetails.getVersion().equals("")) {

                            if (carDetails.getYear() != null && !carDetails.getYear().equals("")) {

                                if (carDetails.getPrice() != null && !carDetails.getPrice().equals("")) {

                                    if (carDetails.getKmsDriven() != null && !carDetails.getKmsDriven().equals("")) {

                                        if (carDetails.getColor() != null && !carDetails.getColor().equals("")) {
                                            if (carDetails.getTransmission() != null && !carDetails.getTransmission().equals("")) {
                                                if (carDetails.getCarCondition() != null && !carDetails.getCarCondition().equals("")) {
                                                    // Dealer price is required only when the car is
                                                    // being added to the user's own stock, matching the
                                                    // layout shown below.
                                                    if ((carDetails.isAddMystock()) && (carDetails.getDealerPrice() == null || carDetails.getDealerPrice().equals("")) ) {
                                                        Toast.makeText(getContext(), "Please enter dealer price", Toast.LENGTH_SHORT).show();
                                                    }else {
                                                        System.out.println("*********** CarExtraInfoFragment1 ***********");
                                                        // Passes the same object on, so the next step keeps
                                                        // filling in the details gathered here.
                                                        CarExtraInfoFragment1 fragment1 = CarExtraInfoFragment1.newinstance(carDetails);
                                                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                        // Replaces this step inside requestcontainer and
                                                        // records it on the back stack, so Back returns here
                                                        // and onViewCreated runs again on a new view.
                                                        ft.replace(R.id.requestcontainer, fragment1);
                                                        ft.addToBackStack(TAG);
                                                        ft.commit();
                                                    }

                                                } else {
                                                    Toast.makeText(getContext(), "Please select car condition", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(getContext(), "Please select transmission mode", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "Please select color", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getContext(), "Please enter  kms driven", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getContext(), "Please enter price", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "Please select year", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Please enter version", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Please select model", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Please select make", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // add dealer price
        if (carDetails.isAddMystock()) {
            // The dealer price row is shown only in add-to-stock mode; otherwise it is removed
            // from layout with GONE.
            dealerPriceLayout.setVisibility(View.VISIBLE);
        } else {
            dealerPriceLayout.setVisibility(View.GONE);
        }

        // Each watcher mirrors its field into carDetails after every edit. A cleared field stores
        // an empty string, which the Continue check treats as missing.
        this.versionEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String text = versionEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    carDetails.setVersion(text);
                } else {
                    carDetails.setVersion("");
                }
            }
        });

        // Clicking the year field opens the year dialog instead of relying on typing.
        this.yearEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showyearpicker();
            }
        });
        // The picker fills this field with setText, which fires this watcher; that is how the
        // chosen year reaches carDetails.
        this.yearEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String text = yearEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    carDetails.setYear(text);
                } else {
                    carDetails.setYear("");
                }
            }
        });
        this.priceEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String text = priceEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    carDetails.setPrice(text);
                } else {
                    carDetails.setPrice("");
                }
            }
        });
        //add dealer price edit text
        this.dealerPriceEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String text = dealerPriceEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    carDetails.setDealerPrice(text);
                } else {
                    carDetails.setDealerPrice("");
                }
            }
        });
        //kms driven
        this.kmdrivenEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String text = kmdrivenEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    carDetails.setKmsDriven(text);
                } else {
                    carDetails.setKmsDriven("");
                }
            }
        });
        // If AppInfo or its make list is missing, the make and colour lists stay empty, not even
        // holding their placeholders. The colour list is read only when a make list exists.
        AppInfo appInfo = AppUtils.getAppInfo(getActivity().getApplication());
        // The view is built again on coming back to this step, so these lists start empty.
        makeArrayList1.clear();
        colorArrayList.clear();
        if (appInfo != null && appInfo.getCarMakeList() != null) {
            carMakeList = appInfo.getCarMakeList();
            makeArrayList1.add("Choose Makes");
            for (CarMakeList carMake : carMakeList) {
                String makeName = carMake.getMakeName();
                makeArrayList1.add(makeName);
            }
            //colour list
            colorList = appInfo.getColorList();
            colorArrayList.add("Choose Colour");
            for (CarColor carColor : colorList) {
                String colorName = carColor.getColorName();
                colorArrayList.add(colorName);
            }
        }
        // getView styles only the closed spinner's text with the loaded font at size 16; dropdown
        // rows come from getDropDownView, which is not overridden.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, makeArrayList1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(typeface);
                tv.setTextSize(16);
                return view;
            }

        };
        makeSpinner.setAdapter(spinnerArrayAdapter);
        // makeListener is attached after the adapter, so its positions index makeArrayList1 with
        // the placeholder at 0.
        makeSpinner.setOnItemSelectedListener(makeListener);

        // Before any make is chosen, the model spinner holds only this placeholder.
        modalArrayList1.add("Choose models");
        ArrayAdapter<String> modalspinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, modalArrayList1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(typeface);
                tv.setTextSize(16);
                return view;
            }

        };
        modelSpinner.setAdapter(modalspinnerArrayAdapter);
        modelSpinner.setOnItemSelectedListener(modalListener);
        //spinner colour
        ArrayAdapter<String> colourspinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, colorArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(typeface);
                tv.setTextSize(16);
                return view;
            }

        };
        colourSpinner.setAdapter(colourspinnerArrayAdapter);
        colourSpinner.setOnItemSelectedListener(color_listner);

        //spinner transmission
        List<String> transmissionType = Arrays.asList(getResources().getStringArray(R.array.filter_transmission_type));
        ArrayAdapter<String> transspinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, transmissionType) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(typeface);
                tv.setTextSize(16);
                return view;
            }

        };
        transmissionSpinner.setAdapter(transspinnerArrayAdapter);
        transmissionSpinner.setOnItemSelectedListener(tranmissionListener);

        //spinner condition
        List<String> conditionType = Arrays.asList(getResources().getStringArray(R.array.filter_condtion_type));
        ArrayAdapter<String> conditionspinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, conditionType) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(typeface);
                tv.setTextSize(16);
                return view;
            }

        };
        conditionSpinner.setAdapter(conditionspinnerArrayAdapter);
        conditionSpinner.setOnItemSelectedListener(conditionListener);

    }

    /**
     * Maps the chosen row to carMakeList index pos - 1; for example, pos 3 reads
     * carMakeList.get(2). It then rebuilds the model list for that make.
     */
    public AdapterView.OnItemSelectedListener makeListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (pos != 0) {
                String makeid = String.valueOf(carMakeList.get(pos - 1).getId());
                String carmakeName = carMakeList.get(pos - 1).getMakeName();
                // The backing list is cleared first, so the models of a previous make never remain
                // alongside the new ones.
                modalArrayList1.clear();
                modalpos = 0;
                // Equals pos - 1, because the spinner's current selection is the row this callback
                // reports.
                int makepos = makeSpinner.getSelectedItemPosition() - 1;
                brandlist = carMakeList.get(makepos).getBrandlist();
                if (brandlist != null && brandlist.size() > 0) {
                    modalArrayList1.add("Choose models");
                    for (Modallist brands : brandlist) {
                        modalArrayList1.add(brands.getBrandName());
                    }
                    // A plain ArrayAdapter without the getView override, so from here on the model
                    // spinner shows the platform's default text style.
                    ArrayAdapter<String> modelspinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, modalArrayList1);
                    modelSpinner.setAdapter(modelspinnerArrayAdapter);

                    // When a model id is already stored, the spinner is moved back to that model.
                    // If this make has no model with that id, modalpos stays 0, the placeholder,
                    // whose callback clears the stored model.
                    if (carDetails.getModalId() != null && !TextUtils.isEmpty(carDetails.getModalId())) {
                        String modelId = carDetails.getModalId();
                        getmodalPos(modelId);
                        modelSpinner.setSelection(modalpos);
                    }
                } else {
                    // No models: the spinner shows the emptied list, and the previous make's model
                    // is dropped.
                    ((ArrayAdapter<?>) modelSpinner.getAdapter()).notifyDataSetChanged();
                    carDetails.setModelName("");
                    carDetails.setModalId("");
                }
                // The make is stored after the model handling, whatever the model branch did.
                carDetails.setMakeName(carmakeName);
                carDetails.setMakeId(makeid);
            } else {
                // The placeholder row clears only the make fields; model fields are left as they
                // are.
                carDetails.setMakeName("");
                carDetails.setMakeId("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Reads brandlist, which makeListener sets for the current make; row pos maps to brandlist
     * index pos - 1.
     */
    public AdapterView.OnItemSelectedListener modalListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (pos != 0) {
                String modalId = String.valueOf(brandlist.get(pos - 1).getId());
                String carModel = String.valueOf(brandlist.get(pos - 1).getBrandName());
                carDetails.setModelName(carModel);
                carDetails.setModalId(modalId);//modal id
            } else {
                carDetails.setModelName("");
                carDetails.setModalId("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };



    /**
     * Scans brandlist for the stored id and sets modalpos to index + 1, which makes room for the
     * placeholder row. For example, with ids [11, 14, 20] and "14" stored, the match is at i = 1,
     * so modalpos becomes 2. If nothing matches, modalpos keeps the 0 set by makeListener. A
     * modelId that is not a number throws NumberFormatException from Integer.valueOf.
     */
    private void getmodalPos ( String modelId){

        for (int i = 0; i < brandlist.size(); i++) {
            int modelid = brandlist.get(i).getId();
            int carModelId = Integer.valueOf(modelId).intValue();
            if (modelid == carModelId) {
                modalpos = i + 1;
            }
        }
    }

    private void showyearpicker () {
        // From Lollipop on, the dialog uses the Material light alert theme; older versions get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            yearpicker = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            yearpicker = new Dialog(getActivity());
        }
        yearpicker.setTitle("Choose Year");
        yearpicker.setContentView(R.layout.year_picker1);
        // The button sets the year and then closes the dialog.
        Button btnclose = yearpicker.findViewById(R.id.button_yearpicker_set);
        final NumberPicker numberPicker = yearpicker.findViewById(R.id.numberPicker1);
        setDividerColor(numberPicker, R.color.colorPrimary);
        // The range runs from 1947 to the current calendar year and starts at the current year.
        // With wrapping off, scrolling stops at both ends instead of jumping from one to the
        // other.
        numberPicker.setMaxValue(newCalendar.get(Calendar.YEAR));
        numberPicker.setMinValue(1947);
        numberPicker.setValue(newCalendar.get(Calendar.YEAR));
        numberPicker.setWrapSelectorWheel(false);
        btnclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int selectedyear = numberPicker.getValue();
                // Setting the text triggers the year watcher, which stores the value in
                // carDetails.
                yearEditText.setText(String.valueOf(selectedyear));
                yearpicker.dismiss();
            }
        });
        yearpicker.show();
    }

    // Sets the picker's private selection divider through reflection
    private void setDividerColor (NumberPicker picker,int color){
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        int length = pickerFields.length;
        int i = 0;
        while (i < length) {
            Field pf = pickerFields[i];
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // color is a resource id; ContextCompat.getColor turns it into a colour value
                    // with the picker's context.
                    pf.set(picker, new ColorDrawable(ContextCompat.getColor(picker.getContext(), color)));
                    break;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    break;
                } catch (Resources.NotFoundException e2) {
                    e2.printStackTrace();
                    break;
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                    break;
                }
            } else {
                i++;
            }
        }
    }

    /**
     * Stores both the colour name and its id from colorList index pos - 1; the Continue check
     * looks only at the colour name.
     */
    public AdapterView.OnItemSelectedListener color_listner = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (pos != 0) {
                String carColorId = String.valueOf(colorList.get(pos - 1).getColorId());
                String carColorName = String.valueOf(colorList.get(pos - 1).getColorName());
                carDetails.setColor(carColorName);
                carDetails.setColorId(carColorId);

            } else {
                // The placeholder clears only the name, which is enough to make Continue report
                // the colour as missing.
                carDetails.setColor("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Decides by the selected text rather than the position, so any array entry other than the
     * placeholder text is stored as the transmission.
     */
    public AdapterView.OnItemSelectedListener tranmissionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String choosetransmission = transmissionSpinner.getSelectedItem().toString();
            if (!choosetransmission.equals("Choose Transmission")) {
                carDetails.setTransmission(choosetransmission);
            } else {
                carDetails.setTransmission("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Works like the transmission listener, matching the condition placeholder text to clear the
     * stored condition.
     */
    public AdapterView.OnItemSelectedListener conditionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String conditionsystem = conditionSpinner.getSelectedItem().toString();
            if (!conditionsystem.equals("Choose Car Condition")) {
                carDetails.setCarCondition(conditionsystem);
            } else {
                carDetails.setCarCondition("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

}
