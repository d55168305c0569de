/*
 * Drives an edit step of a sell-car flow. The form is filled from a SellCarDetails taken from the
 * fragment arguments, and every text watcher and spinner listener writes its field straight back
 * into that one object. Picking a make rebuilds the model spinner from that make's model list, and
 * the year is chosen in a NumberPicker dialog. Continue checks the fields in a fixed order and
 * shows the first missing one in a toast. When all are set, it replaces this fragment with
 * CarExtraInfoFragment1 and passes it the same object. Make and colour choices come from the
 * AppInfo returned by AppUtils.getAppInfo.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.CarColor;
import com.selbebex.carkalam.modal.login.CarMakeList;
import com.selbebex.carkalam.modal.login.Modallist;
import com.selbebex.carkalam.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Build it through newinstance, because onCreate reads its SellCarDetails from the arguments that
 * newinstance sets.
 */
public class CarBasicInfoFragmentEdit extends Fragment {

    private Spinner makeSpinner;
    private Spinner modelSpinner;
    private Spinner colourSpinner;
    private Spinner transmissionSpinner;
    private Spinner conditionSpinner;
    private EditText versionEditText;
    private EditText yearEditText;
    private EditText priceEditText;
    private EditText kmdrivenEditText;
    private EditText dealerPriceEditText;
    private Button continueButton;
    private LinearLayout dealerPriceLayout;
    private RelativeLayout baselayout;
    /**
     * Shared state of the form. Every watcher and listener below writes into this object, and the
     * continue button checks and forwards it.
     */
    private SellCarDetails carDetails;
    /**
     * Replaced by a new Dialog on each showyearpicker call, so the click listener always dismisses
     * the dialog it was built with.
     */
    private Dialog yearpicker;
    /**
     * Models of the currently chosen make, set by makeListener. Model spinner position i maps to
     * brandlist index i - 1.
     */
    private List<Modallist> brandlist;
    private List<CarMakeList> carMakeList;
    private List<CarColor> colorList;
    /**
     * Lists backing the make, model and colour adapters. Index 0 holds a "Choose ..." placeholder,
     * so spinner position i maps to index i - 1 of the matching data list.
     */
    List<String> makeArrayList1 = new ArrayList<>();
    List<String> modalArrayList1 = new ArrayList<>();
    List<String> colorArrayList = new ArrayList<>();
    Calendar newCalendar = Calendar.getInstance();
    /**
     * Model spinner position found by getmodalPos. makeListener resets it to 0, the placeholder,
     * before each lookup.
     */
    private int modalpos =0;
    private  String TAG = CarBasicInfoFragmentEdit.class.getName();
    private SellCarDetails EditcarDetails;
    /**
     * Stores the details under "Sell_Car_Details", the key onCreate reads back.
     */
    public static CarBasicInfoFragmentEdit newinstance(SellCarDetails details) {
        Bundle args = new Bundle();
        args.putSerializable("Sell_Car_Details",details);
        CarBasicInfoFragmentEdit fragment = new CarBasicInfoFragmentEdit();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("********* Car Basic Info(onCreate) ***********");
        // The arguments must be set, as newinstance does. With no arguments, the getString call
        // below throws a NullPointerException. carDetails and EditcarDetails are both read from
        // the same key.
        Bundle bundle = getArguments();
        getArguments().getString("my_key");
        carDetails = (SellCarDetails) bundle.getSerializable("Sell_Car_Details");
        EditcarDetails= (SellCarDetails) bundle.getSerializable("Sell_Car_Details");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.sell_car_detail1, container, false);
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
        dealerPriceEditText =  (EditText) view.findViewById(R.id.dealerpriceEditText);
        dealerPriceLayout = (LinearLayout) view.findViewById(R.id.delerpriceLayout);
        baselayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The font is loaded once here and captured by every adapter below.
        final Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        // A tap on the background only closes the soft keyboard.
        baselayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());
                // Checks run in the order make, model, version, year, price, kms, colour,
                // transmission, condition. For example, with make and model set but version "",
                // only "Please enter version" shows, and no later field is checked. Both null and
                // "" count as missing.
                if (carDetails.getMakeId() != null && !carDetails.getMakeId().equals("")) {
                    if (carDetails.getModalId() != null && !carDetails.getModalId().equals("")) {
                        if (carDetails.getVersion() != null && !carDetails.getVersion().equals("")) {
                            if (carDetails.getYear() != null && !carDetails.getYear().equals("")) {
                                if (carDetails.getPrice() != null && !carDetails.getPrice().equals("")) {
                                    if (carDetails.getKmsDriven() != null && !carDetails.getKmsDriven().equals("")) {
                                        if (carDetails.getColor() != null && !carDetails.getColor().equals("")) {
                                            if (carDetails.getTransmission() != null && !carDetails.getTransmission().equals("")) {
                                                if (carDetails.getCarCondition() != null && !carDetails.getCarCondition().equals("")) {
                                                    // Dealer price is required only when isAddMystock is
                                                    // true. This matches the visibility rule for the
                                                    // dealer price layout below.
                                                    if((carDetails.isAddMystock() && (carDetails.getDealerPrice()==null || carDetails.getDealerPrice().equals("")))){
                                                        Toast.makeText(getContext(),"Please enter dealer price",Toast.LENGTH_SHORT).show();
                                                    }else {
                                                            System.out.println("*********** CarExtraInfoFragment1 ***********");
                                                            CarExtraInfoFragment1 carExtraInfoFragment = CarExtraInfoFragment1.newinstance(carDetails);
                                                            // The next step needs a FragmentActivity host,
                                                            // because it goes through getActivity()'s support
                                                            // fragment manager.
                                                            FragmentManager fm = getActivity().getSupportFragmentManager();
                                                            FragmentTransaction ft1 = fm.beginTransaction();
                                                            // The next step gets the same carDetails object, in
                                                            // the container this form sits in. Adding to the
                                                            // back stack lets Back return to this form.
                                                            ft1.replace(getId(), carExtraInfoFragment);
                                                            ft1.addToBackStack(TAG);
                                                            ft1.commit();
                                                        }

                                                }else {
                                                    Toast.makeText(getContext(),"Please select car condition",Toast.LENGTH_SHORT).show();
                                                }
                                            }else {
                                                Toast.makeText(getContext(),"Please select transmission mode",Toast.LENGTH_SHORT).show();
                                            }
                                        }else {
                                            Toast.makeText(getContext(), "Please select color", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(getContext(), "Please enter  kms driven", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(getContext(), "Please enter price", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(getContext(), "Please select year", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getContext(), "Please enter version", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getContext(), "Please select model", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "Please select make", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The dealer price field is shown only for add-to-stock cars, the same case in which
        // continue requires it.
        if(carDetails.isAddMystock()){
            dealerPriceLayout.setVisibility(View.VISIBLE);
        }else {
            dealerPriceLayout.setVisibility(View.GONE);
        }

        versionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is stored as "" rather than left unchanged, so clearing the text
                // makes the continue check fail again.
                String versionText = versionEditText.getText().toString();
                if (!TextUtils.isEmpty(versionText)) {
                    carDetails.setVersion(versionText);
                } else {
                    carDetails.setVersion("");
                }
            }
        });

        // A click on the year field opens the picker. The picker then writes into this field, and
        // the watcher below copies the year into carDetails.
        yearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showyearpicker();
            }
        });
        yearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern as version: any non-empty text is stored as is, and empty text is
                // stored as "".
                String YearText = yearEditText.getText().toString();
                if (!TextUtils.isEmpty(YearText)) {
                    carDetails.setYear(YearText);
                } else {
                    carDetails.setYear("");
                }
            }
        });

        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The price is stored as raw text. Nothing here checks that it is a number.
                String PriceText = priceEditText.getText().toString();
                if (!TextUtils.isEmpty(PriceText)) {
                    carDetails.setPrice(PriceText);
                } else {
                    carDetails.setPrice("");
                }
            }
        });

        dealerPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Kept in carDetails even while the layout is hidden. Only continue decides
                // whether it matters.
                String dealerpriceText = dealerPriceEditText.getText().toString();
                if (!TextUtils.isEmpty(dealerpriceText)) {
                    carDetails.setDealerPrice(dealerpriceText);
                } else {
                    carDetails.setDealerPrice("");
                }
            }
        });

        kmdrivenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The kilometres driven are kept as raw text, the same way as the price.
                String kmdrivenText = kmdrivenEditText.getText().toString();
                if (!TextUtils.isEmpty(kmdrivenText)) {
                    carDetails.setKmsDriven(kmdrivenText);
                } else {
                    carDetails.setKmsDriven("");
                }
            }
        });
        // If AppInfo or its make list is null, the make and colour lists stay empty with no
        // placeholder. The selections later then fall back to position 0.
        AppInfo appinfo = AppUtils.getAppInfo(getActivity().getApplication());
        // The view is built again on coming back to this step, so these lists start empty.
        makeArrayList1.clear();
        colorArrayList.clear();
        if (appinfo != null && appinfo.getCarMakeList() != null) {
            carMakeList = appinfo.getCarMakeList();
            // The placeholder comes first, so make spinner position 3 maps to carMakeList index 2.
            makeArrayList1.add("Choose Makes");
            for (CarMakeList makeList : carMakeList) {
                makeArrayList1.add(makeList.getMakeName());
            }
            // Colours are filled only inside this block, so the colour list follows the make
            // list's null check.
            colorList = appinfo.getColorList();
            colorArrayList.add("Choose Colour");
            for (CarColor carColor : colorList) {
                colorArrayList.add(carColor.getColorName());
            }
        }
        // Only getView is overridden, so the font and the 16sp size apply to the closed spinner's
        // view. The drop-down rows use ArrayAdapter's getDropDownView and keep the default look.
        ArrayAdapter makeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, makeArrayList1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }
        };
        makeSpinner.setAdapter(makeAdapter);
        makeSpinner.setOnItemSelectedListener(makeListener);
        // The model spinner starts with only its placeholder. makeListener fills it once a make is
        // chosen.
        modalArrayList1.add("Choose models");
        ArrayAdapter modelAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, modalArrayList1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }
        };
        modelSpinner.setAdapter(modelAdapter);
        modelSpinner.setOnItemSelectedListener(modalListener);
        ArrayAdapter colorAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, colorArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }
        };
        colourSpinner.setAdapter(colorAdapter);
        colourSpinner.setOnItemSelectedListener(color_listner);
        // Transmission and condition choices come from string-array resources. Their placeholder
        // is recognised by its text in the listeners, not by its position.
        List<String> transmissionList = Arrays.asList(getResources().getStringArray(R.array.filter_transmission_type));
        ArrayAdapter TranamissionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, transmissionList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }
        };
        transmissionSpinner.setAdapter(TranamissionAdapter);
        transmissionSpinner.setOnItemSelectedListener(tranmissionListener);
        List<String> conditionList = Arrays.asList(getResources().getStringArray(R.array.filter_condtion_type));
        ArrayAdapter CondtionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, conditionList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }
        };
        conditionSpinner.setAdapter(CondtionAdapter);
        conditionSpinner.setOnItemSelectedListener(conditionListener);
        // The form starts on the car's stored values, so the spinners' first callbacks keep them
        // instead of clearing them; the make listener then selects the stored model.
        versionEditText.setText(carDetails.getVersion());
        yearEditText.setText(carDetails.getYear());
        priceEditText.setText(carDetails.getPrice());
        kmdrivenEditText.setText(carDetails.getKmsDriven());
        dealerPriceEditText.setText(carDetails.getDealerPrice());
        // indexOf returns -1 when the stored name or colour is not in the list, for example when
        // it is null. Math.max turns that into 0, the placeholder.
        makeSpinner.setSelection(Math.max(0, makeArrayList1.indexOf(carDetails.getMakeName())));
        colourSpinner.setSelection(Math.max(0, colorArrayList.indexOf(carDetails.getColor())));
        transmissionSpinner.setSelection(Math.max(0, transmissionList.indexOf(carDetails.getTransmission())));
        conditionSpinner.setSelection(Math.max(0, conditionList.indexOf(carDetails.getCarCondition())));
 }

    /**
     * On a real make (i > 0), rebuilds the model list from that make's brandlist. It then selects
     * the stored model, or clears the model when the make has none, and records the make. Position
     * 0 clears only the make fields.
     */
    public AdapterView.OnItemSelectedListener makeListener = new AdapterView.OnItemSelectedListener() {
       @Override
       public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
           if (i != 0) {
               // Offset by one for the placeholder. For example, i = 1 reads carMakeList index 0.
               String makeId = String.valueOf(carMakeList.get(i - 1).getId());
               String makeName = carMakeList.get(i - 1).getMakeName();
               modalArrayList1.clear();
               modalpos = 0;
               // Inside this callback the spinner's selected position is the same i, so brandlist
               // comes from the make just read.
               int position = makeSpinner.getSelectedItemPosition();
               brandlist = carMakeList.get(position - 1).getBrandlist();
               if(brandlist!=null && brandlist.size()>0) {
                   modalArrayList1.add("Choose models");
                   for (Modallist brandList : brandlist) {
                       modalArrayList1.add(brandList.getBrandName());
                   }
                   // A fresh adapter over the refilled list. It has no getView override, so the
                   // custom font and size are not applied to the model spinner from here on.
                   ArrayAdapter modelAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, modalArrayList1);
                   modelSpinner.setAdapter(modelAdapter);
                   // When carDetails already holds a model id, the model spinner is moved to that
                   // model instead of staying on the placeholder; a model id this make lacks
                   // leaves modalpos at 0. The car handed in for editing names its model instead.
                   if (carDetails.getModalId() != null && !TextUtils.isEmpty(carDetails.getModalId())) {
                       // getmodalPos sets modalpos, and that position is then selected. Selecting
                       // it fires modalListener, which stores the id and name again from
                       // brandlist.
                       String modalid =  carDetails.getModalId();
                       getmodalPos(modalid);
                       modelSpinner.setSelection(modalpos);
                   } else {
                       modelSpinner.setSelection(Math.max(0, modalArrayList1.indexOf(carDetails.getModelName())));
                   }
               } else {
                   // No models: the spinner shows the emptied list, and the previous make's model
                   // is dropped.
                   ((ArrayAdapter) modelSpinner.getAdapter()).notifyDataSetChanged();
                   carDetails.setModelName("");
                   carDetails.setModalId("");
               }

               // Make name and id are stored only after the model list is built, so they always
               // describe the make whose models are now listed.
               carDetails.setMakeName(makeName);
               carDetails.setMakeId(makeId);

           }else {
               // Going back to the placeholder clears the make only. The model fields keep
               // whatever modalListener last stored.
               carDetails.setMakeName("");
               carDetails.setMakeId("");
           }

       }
       @Override
       public void onNothingSelected(AdapterView<?> adapterView) {

   }
};

    /**
     * Relies on brandlist belonging to the make whose models the spinner lists. makeListener sets
     * both together.
     */
    public AdapterView.OnItemSelectedListener modalListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            if (i != 0) {
                // For example, i = 2 reads brandlist index 1. Its id becomes a string, because
                // carDetails keeps ids as text.
                String modalId = String.valueOf(brandlist.get(i - 1).getId());
                String modelName = String.valueOf(brandlist.get(i - 1).getBrandName());
                carDetails.setModelName(modelName);
                carDetails.setModalId(modalId);
            }else{
                carDetails.setModelName("");
                carDetails.setModalId("");
            }

        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public AdapterView.OnItemSelectedListener color_listner = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            // Position i reads colorList index i - 1. Position 0 clears only the colour name,
            // which is the field continue checks.
            if (i!=0) {
                String colorId = String.valueOf(colorList.get(i - 1).getColorId());
                String colorName = String.valueOf(colorList.get(i - 1).getColorName());
                carDetails.setColor(colorName);
                carDetails.setColorId(colorId);
            }else{
                carDetails.setColor("");
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public AdapterView.OnItemSelectedListener tranmissionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            // The selected text itself is stored. Only an entry that reads exactly "Choose
            // Transmission" counts as no choice.
            String transmission = transmissionSpinner.getSelectedItem().toString();
            if(!transmission.equals("Choose Transmission")){
                carDetails.setTransmission(transmission);
            }else {
                carDetails.setTransmission("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public AdapterView.OnItemSelectedListener conditionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            // Same rule as transmission: only the exact text "Choose Car Condition" clears the
            // stored condition.
            String condition = conditionSpinner.getSelectedItem().toString();
            if(!condition.equals("Choose Car Condition")){
                carDetails.setCarCondition(condition);
            }else {
                carDetails.setCarCondition("");
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

  /**
   * Turns a stored model id into a model spinner position. The + 1 skips the "Choose models"
   * placeholder, so brandlist index 2 becomes spinner position 3. The loop does not stop early, so
   * the last matching entry wins. If nothing matches, modalpos keeps the 0 the make listener set.
   * Integer.valueOf throws NumberFormatException for a non-numeric id.
   */
  private void getmodalPos(String modalid){

        // Each entry's id is compared with the parsed id. Each match overwrites modalpos with its
        // index plus one.
        for (int i = 0; i < brandlist.size() ; i++){
            if(brandlist.get(i).getId() == Integer.valueOf(modalid)){
                modalpos=i+1;
            }
        }
   }

    /**
     * Builds a new dialog on each call and replaces the one held in the field. The Material
     * alert theme is used only on API 21 and above.
     */
    private void showyearpicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
             yearpicker = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        }else{
             yearpicker = new Dialog(getActivity());
        }
         yearpicker.setTitle("Choose Year");
         // The content view must be set before the lookups below, or findViewById has no views to
         // search.
         yearpicker.setContentView(R.layout.year_picker1);
        final Button button = ( Button) yearpicker.findViewById(R.id.button_yearpicker_set);
        final NumberPicker np = (NumberPicker)  yearpicker.findViewById(R.id.numberPicker1);
        // The colour is given as a resource id, and setDividerColor resolves it.
        setDividerColor(np, R.color.colorPrimary);
        // The range runs from 1947 up to the year newCalendar held when the fragment was created.
        // The picker opens on that latest year.
        np.setMaxValue(newCalendar.get(Calendar.YEAR));
        np.setMinValue(1947);
        np.setValue(newCalendar.get(Calendar.YEAR));
        // With wrapping off, scrolling stops at 1947 and at the top year instead of jumping from
        // one end to the other.
        np.setWrapSelectorWheel(false);
        button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Setting the text fires the year watcher, which copies the value into
                 // carDetails.
                 yearEditText.setText(String.valueOf(np.getValue()));
                 yearpicker.dismiss();
             }
        });
        yearpicker.show();
    }

    // NumberPicker exposes no setter for its divider, so the private field is replaced via reflection.
    private void setDividerColor (NumberPicker picker, int color) {

        // Searches NumberPicker's own declared fields by name and stops at the first match. If no
        // field has that name, the picker is left unchanged.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for(java.lang.reflect.Field pf : pickerFields)
        {
            if (pf.getName().equals("mSelectionDivider"))
            {
                pf.setAccessible(true);
                try {
                    // An unknown colour id raises Resources.NotFoundException, which is caught
                    // below. A failed set, like a reflection error, is only printed and the picker
                    // keeps its divider.
                    ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(picker.getContext(), color));
                    pf.set(picker, colorDrawable);
                }catch (IllegalArgumentException e) {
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

}
