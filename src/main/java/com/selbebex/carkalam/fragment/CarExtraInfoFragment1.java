/*
 * Collects board, body, insurance, fuel, owner count and vehicle number, plus features and, in
 * stock mode, register place and loan, into the SellCarDetails read from the fragment arguments.
 * Widgets are bound in onCreateView, wired in onViewCreated and refilled from the model in
 * onResume, so the model rather than the views holds what was entered. Spinner listeners and text
 * watchers write into the model as the user edits. The four vehicle-number boxes are read only
 * when Continue is tapped. Continue checks the required values in a fixed order and, when all
 * pass, passes carDetails to the contact step or, in stock mode, to the image step.
 */
package com.selbebex.carkalam.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.theme.fragment.BaseFragment;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class CarExtraInfoFragment1 extends BaseFragment {

    private Spinner boardSpinner,bodySpinner,insuranceSpinner,fuelSpinner,noOwnersSpinner,loanSpinner;
    /**
     * Shared by every listener, watcher and lookup here. It is set in onCreate, which runs before
     * the view callbacks, so it is ready before any of them fire.
     */
    private SellCarDetails carDetails;
    private RelativeLayout baselayout;
    private Button continueButton;
    /**
     * Of these boxes, only the four vehicle-number parts (state, area, serial, serialNo) are read
     * on Continue. Features and register are copied into the model by watchers on each edit.
     */
    private EditText featuresEditText,areaEditText,vehicalEditText,stateEditText,serialEditText,serialNoEditText,registerEditText;
    private boolean isService = false;
    /**
     * Used as the back-stack entry name when Continue moves on, so Back returns to this step.
     */
    private String TAG = CarExtraInfoFragment1.class.getName();
    /**
     * Both rows are visible only when the model is in stock mode, as set in onViewCreated.
     */
    private LinearLayout loanLayout,registerLayout;

    /**
     * onCreate reads the model back under the same "Sell_Car_Details" key, so the two key strings
     * must match. The fragment needs these arguments set before it is created.
     */
    public static CarExtraInfoFragment1 newinstance(SellCarDetails carDetails){
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sell_Car_Details",carDetails);
        CarExtraInfoFragment1 fragment = new CarExtraInfoFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("*********** CarExtraInfoFragment1(onCreat) ***********");
        // The cast relies on newinstance having stored a SellCarDetails under this key.
        carDetails = (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Binds every widget field used later. onViewCreated and onResume dereference these fields,
       // so each id must resolve in fragment_cardetails3.
       View  view = inflater.inflate(R.layout.fragment_cardetails3, container,false);
       featuresEditText = (EditText)view.findViewById(R.id.featureEditText);
       boardSpinner = (Spinner)view.findViewById(R.id.boardSpinner);
       bodySpinner = (Spinner)view.findViewById(R.id.bodyTypeSpinner);
       insuranceSpinner = (Spinner)view.findViewById(R.id.insuranceSpinner);
       fuelSpinner = (Spinner)view.findViewById(R.id.fuelSpinner);
       noOwnersSpinner = (Spinner)view.findViewById(R.id.ownerSpinner);
       continueButton = (Button)view.findViewById(R.id.continue_btn);
       registerLayout = (LinearLayout)view.findViewById(R.id.registerLayout);
       loanLayout = (LinearLayout)view.findViewById(R.id.loanLayout);
       registerEditText = (EditText)view.findViewById(R.id.registerEditText);
       loanSpinner = (Spinner)view.findViewById(R.id.loanSpinner);
       baselayout = (RelativeLayout)view.findViewById(R.id.root_layout);
       stateEditText = (EditText)view.findViewById(R.id.stateCode);
       areaEditText = (EditText)view.findViewById(R.id.areaCode);
       serialEditText = (EditText)view.findViewById(R.id.serialText);
       serialNoEditText = (EditText) view.findViewById(R.id.serialNo);

       System.out.println("*********** CarExtraInfoFragment1(onCreatView) ***********");
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once here and captured by each spinner adapter's getView below, which applies it
        // with a 16sp text size to every row.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(),"fonts/OpenSans-Regular.ttf");
        // Tapping the background only dismisses the soft keyboard; no value changes.
        baselayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               AppUtils.hideKeyboard(getActivity());
            }
        });
        // Only upper-case letters and spaces are accepted for the serial letters
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions pass an empty source, which must be let through, or the user could not
                // erase a letter.
                if(charSequence.equals("")){
                    return charSequence;
                }
                // The whole inserted chunk must match. A paste of "AB" is accepted, while "Ab" is
                // refused as a unit rather than trimmed to "A".
                if (charSequence.toString().matches("[A-Z ]+")) {
                    return charSequence;
                }
                // Returning an empty string drops the insertion and leaves the field as it was.
                return "";
            }
        };
        // The letter filter runs first, then the two-character cap, so at most two accepted
        // letters are kept. The state, area and number boxes get no filter here.
        serialEditText.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(2)});
        // Each watcher moves focus one box to the right once its field holds two or more
        // characters: state to area, area to serial, serial to the number box, which has no
        // watcher of its own.
        stateEditText.addTextChangedListener(stateWatcher);
        areaEditText.addTextChangedListener(areaWataher);
        serialEditText.addTextChangedListener(serialWatcher);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The four vehicle-number parts are read as they stand now, because nothing copies
              // them into the model while typing.
              AppUtils.hideKeyboard(getActivity());
              String state = stateEditText.getText().toString();
                String area = areaEditText.getText().toString();
                String serial = serialEditText.getText().toString();
                String serialno = serialNoEditText.getText().toString();
                // Only an exactly empty part is replaced. A part made of spaces is kept as typed.
                if(state.equalsIgnoreCase("")){
                    state = "no";
                }
                if(area.equalsIgnoreCase("")){
                    area = "no";
                }
                if(serial.equalsIgnoreCase("")){
                    serial = "no";
                }
                if(serialno.equalsIgnoreCase("")){
                    serialno = "no";
                }
                // A blank register value is stored as "no" before moving on. onResume leaves the
                // box empty for this "no", as it does for the vehicle number's parts.
                if(carDetails.getRegisterat() == null || carDetails.getRegisterat().equals("")){
                    carDetails.setRegisterat("no");
                }
                // Always four parts joined by "/", with "no" in place of any blank field. For
                // example, state "KA", area "", serial "AB", number "1234" gives "KA/no/AB/1234",
                // while all four blank is stored as "", so the missing-number check below fires.
                // onResume splits this string back into the four fields, so the separator, the
                // order and the placeholder must stay in step with it.
                String vehicalNo = state+"/"+area+"/"+serial+"/"+serialno;

                // The model is updated before any check below, so even a failed attempt leaves
                // this value for onResume to show again.
                carDetails.setVehicleNo(vehicalNo.equals("no/no/no/no") ? "" : vehicalNo);
                // Checks run in this order: board, body, insurance, fuel, owners, vehicle number.
                // Only the first missing value is reported by a toast, and nothing moves on until
                // all pass. A value counts as missing when it is null or "", which is what the
                // spinner listeners store for the placeholder row.
                if(carDetails.getBoardType() == null || carDetails.getBoardType().equals("")){

                    Toast.makeText(getContext(),"Please select board type",Toast.LENGTH_SHORT).show();
                }else {
                    if(carDetails.getBodyType() == null || carDetails.getBodyType().equals("")){
                        Toast.makeText(getContext(),"Please select body type",Toast.LENGTH_SHORT).show();
                    }else{
                        if(carDetails.getInsurance() == null || carDetails.getInsurance().equals("")){
                            Toast.makeText(getContext(),"Please select insurance",Toast.LENGTH_SHORT).show();
                        }else{
                            if(carDetails.getFuelType() == null || carDetails.getFuelType().equals("")){
                                Toast.makeText(getContext(),"Please select fuel type",Toast.LENGTH_SHORT).show();
                            }else{
                                if (carDetails.getNoOfOwner() == null || carDetails.getNoOfOwner().equals("")){
                                    Toast.makeText(getContext(),"Please select owner type",Toast.LENGTH_SHORT).show();
                                }else{
                                    if(carDetails.getVehicleNo() == null || carDetails.getVehicleNo().equals("")){
                                        Toast.makeText(getContext(),"Please enter vehical no",Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Outside stock mode the register and loan rows are
                                        // hidden, so no loan is required and the contact step
                                        // comes next.
                                        if(!carDetails.isAddMystock()){
                                            Fragment fragment;
                                            System.out.println("*********** CarContactInfoFragment1 ***********");
                                            fragment = CarContactInfoFragment1.newinstance(carDetails);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            // Replaces whatever is in R.id.requestcontainer, so on
                                            // this path the fragment is expected to live in that
                                            // container.
                                            fragmentTransaction.replace(R.id.requestcontainer, fragment);
                                            // Back pops to this fragment, and its onResume refills
                                            // the form from carDetails.
                                            fragmentTransaction.addToBackStack(TAG);
                                            fragmentTransaction.commit();
                                        }else{
                                            // In stock mode the loan choice is the last required
                                            // value. Register place is not checked here, because a
                                            // blank one was already set to "no" above.
                                            if(carDetails.isAddMystock() && (carDetails.getLoan() == null ||carDetails.getLoan().equals(""))){
                                                Toast.makeText(getContext(),"Please select loan type",Toast.LENGTH_SHORT).show();
                                            }else {
                                                Fragment fragment;
                                                System.out.println("*********** CarImageFragment ***********");
                                                // The image step gets carDetails with everything
                                                // gathered here and in the earlier steps.
                                                fragment = CarImageFragment.newinstance(carDetails);
                                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                // The container this step sits in: the sell screen's,
                                                // or the stock details' edit page.
                                                fragmentTransaction.replace(getId(), fragment);
                                                // Uses the same back-stack entry name as the contact
                                                // path, so Back behaves the same way from either
                                                // next step.
                                                fragmentTransaction.addToBackStack(TAG);
                                                fragmentTransaction.commit();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
        // Register and loan rows appear only in stock mode, which matches the loan check in the
        // Continue handler.
        if(carDetails.isAddMystock()){
            registerLayout.setVisibility(View.VISIBLE);
            loanLayout.setVisibility(View.VISIBLE);
        }else{
            registerLayout.setVisibility(View.GONE);
            loanLayout.setVisibility(View.GONE);
        }
        featuresEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Features are optional. An empty field stores "", and Continue never checks this
                // value.
                String features = featuresEditText.getText().toString();
                if (!TextUtils.isEmpty(features)) {
                    carDetails.setExtraFeature(features);

                } else {
                    carDetails.setExtraFeature("");
                }
            }
        });

        registerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored on every edit. A cleared box stores "", which the next Continue tap
                // replaces with "no" before moving on.
                String registerAt = registerEditText.getText().toString();
                if (!TextUtils.isEmpty(registerAt)) {
                    carDetails.setRegisterat(registerAt);

                } else {
                    carDetails.setRegisterat("");
                }
            }
        });



        // Item 0 of each string array is treated by the listeners below as the unselected
        // placeholder. The same list is searched by the matching position lookup in onResume, so
        // the list and the spinner rows must stay in the same order.
        boardArrayList = Arrays.asList(getResources().getStringArray(R.array.filter_board_type));

        // Overrides getView only to style the closed spinner with the shared font and size.
        // getDropDownView is not overridden, so the open list keeps the default style. Items and
        // their order come straight from the list.
        ArrayAdapter<String> boardAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, boardArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }

        };
        boardSpinner.setAdapter(boardAdapter);
        boardSpinner.setOnItemSelectedListener(boardListener);
        boadyArrayList = Arrays.asList(getResources().getStringArray(R.array.filter_body_type));

        ArrayAdapter<String> bodyAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, boadyArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }

        };
        bodySpinner.setAdapter(bodyAdapter);
        bodySpinner.setOnItemSelectedListener(bodytypeListener);
        insuranceArrayList = Arrays.asList(getResources().getStringArray(R.array.filter_insurance_type));

        ArrayAdapter<String> insuranceAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, insuranceArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }

        };
        insuranceSpinner.setAdapter(insuranceAdapter);
        insuranceSpinner.setOnItemSelectedListener(insuranceListener);
        fuelArrayList = Arrays.asList(getResources().getStringArray(R.array.filter_fuel_type));

        ArrayAdapter<String> fuelAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, fuelArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }

        };
        fuelSpinner.setAdapter(fuelAdapter);
        fuelSpinner.setOnItemSelectedListener(fuelListener);
        ownerArrayList = Arrays.asList(getResources().getStringArray(R.array.filter_owner_type));

        ArrayAdapter<String> ownerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, ownerArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }

        };
        noOwnersSpinner.setAdapter(ownerAdapter);
        noOwnersSpinner.setOnItemSelectedListener(ownerListener);
        loanArrayList = Arrays.asList(getResources().getStringArray(R.array.filter_loan_type));

        ArrayAdapter<String> loanAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, loanArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTypeface(font);
                ((TextView) v.findViewById(android.R.id.text1)).setTextSize(16);
                return v;
            }

        };
        loanSpinner.setAdapter(loanAdapter);
        loanSpinner.setOnItemSelectedListener(loanListener);

    }

    /**
     * Filled in onViewCreated from the string arrays and kept for the reverse lookups in onResume,
     * which runs after onViewCreated.
     */
    List<String> boardArrayList ;
    List<String> boadyArrayList ;
    List<String> insuranceArrayList ;
    List<String> fuelArrayList ;
    List<String> ownerArrayList ;
    List<String> loanArrayList ;
    /**
     * Position 0 stores "", so picking the placeholder clears the value and Continue reports it as
     * missing. Any other row stores its text as shown, which getboardpos matches exactly in
     * onResume.
     */
    public AdapterView.OnItemSelectedListener boardListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(i != 0) {
                // Takes the text from the spinner itself, which is the row at position i.
                String str_type = boardSpinner.getSelectedItem().toString();
                carDetails.setBoardType(str_type);
            }else{
                carDetails.setBoardType("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    /**
     * Same rule as boardListener, applied to body type: row 0 clears the value and other rows
     * store their text.
     */
    public AdapterView.OnItemSelectedListener bodytypeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(i != 0) {
                String str_type = bodySpinner.getSelectedItem().toString();
                carDetails.setBodyType(str_type);
            }else{
                carDetails.setBodyType("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Same placeholder rule for insurance; "" here makes Continue stop with the insurance toast.
     */
    public AdapterView.OnItemSelectedListener insuranceListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(i != 0) {
                String str_type = insuranceSpinner.getSelectedItem().toString();
                carDetails.setInsurance(str_type);
            }else{
                carDetails.setInsurance("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Same placeholder rule for fuel type.
     */
    public AdapterView.OnItemSelectedListener fuelListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(i != 0) {
                String str_type = fuelSpinner.getSelectedItem().toString();
                carDetails.setFuelType(str_type);
            }else{
                carDetails.setFuelType("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    /**
     * Same placeholder rule for the owner count, stored as the row's text rather than as a number.
     */
    public AdapterView.OnItemSelectedListener ownerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(i != 0) {
                String str_type = noOwnersSpinner.getSelectedItem().toString();
                carDetails.setNoOfOwner(str_type);
            }else{
                carDetails.setNoOfOwner("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    /**
     * Same placeholder rule for loan. Continue checks this value only in stock mode.
     */
    public AdapterView.OnItemSelectedListener loanListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(i != 0) {
                String str_type = loanSpinner.getSelectedItem().toString();
                carDetails.setLoan(str_type);
            }else{
                carDetails.setLoan("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    TextWatcher stateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // charSequence is the field's whole text after the change. Focus moves when the text
            // reaches two characters, for example on typing the second letter of "KA". It moves
            // again on any later change while the text is two or more characters long, such as
            // deleting from three characters to two.
            if(charSequence.length() > 1){
                areaEditText.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    TextWatcher areaWataher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Same two-character rule, handing focus to the serial letters.
            if(charSequence.length() > 1) {
                serialEditText.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    TextWatcher serialWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The serial box is capped at two letters by its LengthFilter, so reaching two always
            // moves focus on to the number box.
            if(charSequence.length() > 1){
                serialNoEditText.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the next step through Back. Only non-empty
        // stored values are written, so a box whose value is empty in the model keeps whatever the
        // view already shows.
        if(carDetails.getVehicleNo() != null && !TextUtils.isEmpty(carDetails.getVehicleNo())){
            // For a value Continue built, such as "KA/no/AB/1234", the split gives state "KA",
            // area "no", serial "AB" and number "1234". Indexes 0 to 3 are read, so the stored
            // value needs all four parts.
            String str[] = carDetails.getVehicleNo().split("/");
            // The "no" placeholder is skipped, so in that example the area box stays empty. Each
            // setText also fires that box's watcher, so restoring a two-character part moves focus
            // on to the next box.
            if(!"no".equals(str[0])){
                stateEditText.setText(str[0]);
            }
            if(!"no".equals(str[1])){
                areaEditText.setText(str[1]);
            }
            if(!"no".equals(str[2])){
                serialEditText.setText(str[2]);
            }
            if(!"no".equals(str[3])){
                serialNoEditText.setText(str[3]);
            }
        }
        // Restoring the text fires the features watcher, which stores the same text in the model
        // again.
        if(carDetails.getExtraFeature() != null && !TextUtils.isEmpty(carDetails.getExtraFeature())){
            featuresEditText.setText(carDetails.getExtraFeature());
        }
        if(carDetails.getBoardType() != null && !TextUtils.isEmpty(carDetails.getBoardType())){
            // Turns the stored text back into a spinner position. A stored value that no longer
            // appears in the array maps to position 0, the placeholder row.
            boardSpinner.setSelection(getboardpos(carDetails.getBoardType()));
        }
        if(carDetails.getBodyType() != null && !TextUtils.isEmpty(carDetails.getBodyType())){
            bodySpinner.setSelection(getbodypos(carDetails.getBodyType()));
        }
        if(carDetails.getInsurance() != null && !TextUtils.isEmpty(carDetails.getInsurance())){
            insuranceSpinner.setSelection(getinsurancepos(carDetails.getInsurance()));
        }
        if(carDetails.getFuelType() != null && !TextUtils.isEmpty(carDetails.getFuelType())){
            fuelSpinner.setSelection(getfuelpos(carDetails.getFuelType()));
        }
        if(carDetails.getNoOfOwner() != null && !TextUtils.isEmpty(carDetails.getNoOfOwner())){
            noOwnersSpinner.setSelection(getownerpos(carDetails.getNoOfOwner()));
        }
        // Loan is restored even outside stock mode, where its row is hidden.
        if(carDetails.getLoan() != null && !TextUtils.isEmpty(carDetails.getLoan())){
            loanSpinner.setSelection(getloanpos(carDetails.getLoan()));
        }
        // The "no" that Continue writes for a blank register place is not shown, so the box stays
        // empty as the user left it.
        if(carDetails.getRegisterat() != null && !TextUtils.isEmpty(carDetails.getRegisterat()) && !"no".equals(carDetails.getRegisterat())){
            registerEditText.setText(carDetails.getRegisterat());
        }
    }

    /**
     * Does a linear search for the first row whose text equals the stored value exactly, matching
     * case. It returns 0, the placeholder row, when nothing matches, for example a value not
     * present in filter_owner_type.
     */
    private int getownerpos(String noOfOwner) {
        int pos = 0;
        for (int i = 0;i < ownerArrayList.size();i++){
            if(ownerArrayList.get(i).equals(noOfOwner)){
                pos = i;
                break;
            }
        }
        return pos;
    }
    /**
     * Same lookup as getownerpos, over fuelArrayList.
     */
    private int getfuelpos(String fuelType) {
        int pos = 0;
        for (int i = 0;i < fuelArrayList.size();i++){
            if(fuelArrayList.get(i).equals(fuelType)){
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same lookup, over insuranceArrayList.
     */
    private int getinsurancepos(String insurance) {
        int pos = 0;
        for (int i = 0;i < insuranceArrayList.size();i++){
            if(insuranceArrayList.get(i).equals(insurance)){
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same lookup, over boadyArrayList, the body-type rows.
     */
    private int getbodypos(String bodyType) {
        int pos = 0;
        for (int i = 0;i < boadyArrayList.size();i++){
            if(boadyArrayList.get(i).equals(bodyType)){
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same lookup, over boardArrayList.
     */
    private int getboardpos(String boardType) {
        int pos = 0;
        for (int i = 0;i < boardArrayList.size();i++){
            if(boardArrayList.get(i).equals(boardType)){
                pos = i;
                break;
            }
        }
        return pos;
    }
    /**
     * Same lookup, over loanArrayList. The default 0 leaves the loan spinner on its placeholder.
     */
    private int getloanpos(String loan) {
        int pos = 0;
        for (int i = 0;i < loanArrayList.size();i++){
            if(loanArrayList.get(i).equals(loan)){
                pos = i;
                break;
            }
        }
        return pos;
    }


}
