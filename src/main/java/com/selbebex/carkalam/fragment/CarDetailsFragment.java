/*
 * Shows a read-only detail sheet for one Car passed in the arguments under "Car_details_extra".
 * onCreateView inflates the layout and calls getbundle, which reads the Car and only then calls
 * init to find the text views and fill them from the Car's fields. With neither that key nor
 * "Car_id_extra" present, a "Details not available" toast appears and the layout's own text stays;
 * with only "Car_id_extra", nothing is filled and no message shows.
 */
package com.selbebex.carkalam.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.utils.AppUtils;

public class CarDetailsFragment extends Fragment {

    private TextView carNameTextView;
    private TextView carlocationTextView;
    private TextView kmsTextView;
    private TextView insuranceTextView;
    private TextView petrolTextView;
    private TextView colorTextView;
    private TextView ownersTextView;
    private TextView yearTextView;
    private TextView transmissionTextView;
    private TextView boardTextView;
    private TextView bodyTextView;
    private TextView loanTextView;
    private TextView modelTextView;
    private TextView versionTextView;
    private TextView carConditionTextView;
    private TextView featureTextView;
    /**
     * Stays null unless getbundle finds the extra; init dereferences it, so init is only reached
     * from that branch.
     */
    private Car cardetails = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_car_details, container, false);
        getbundle(view);
        return view;
    }

    private void getbundle(View view) {
        Bundle args = getArguments();
        if (args != null && args.containsKey("Car_details_extra")) {
            // Both branches read the Car the same way, so the result does not depend on the SDK
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardetails = (Car) args.getSerializable("Car_details_extra");
            } else {
                cardetails = (Car) args.getSerializable("Car_details_extra");
            }
            init(view);
        } else if (args == null || !args.containsKey("Car_id_extra")) {
            Utils.displayToast(getContext(), "Details not available", Toast.LENGTH_SHORT);
        }

    }

    private void init(View view) {
        carNameTextView = view.findViewById(R.id.carnam_textview);
        carlocationTextView = view.findViewById(R.id.car_location_textview);
        kmsTextView = view.findViewById(R.id.kmsTextView);
        insuranceTextView = view.findViewById(R.id.insuranceTextView);
        petrolTextView = view.findViewById(R.id.fuelTextView);
        colorTextView = view.findViewById(R.id.colortextview);
        ownersTextView = view.findViewById(R.id.ownersTextView);
        yearTextView = view.findViewById(R.id.yearTextView);
        transmissionTextView = view.findViewById(R.id.tranmissionTextView);
        boardTextView = view.findViewById(R.id.car_board_textview);
        bodyTextView = view.findViewById(R.id.car_body_textview);
        loanTextView = view.findViewById(R.id.car_loan_textview);
        modelTextView = view.findViewById(R.id.carModel);
        versionTextView = view.findViewById(R.id.version_textview);
        carConditionTextView = view.findViewById(R.id.carConditionTextView);
        featureTextView = view.findViewById(R.id.featureTextView);

        // Java string concatenation turns a null part into "null"; a car "A" with model "B" gives
        // "A B", and city "X" with area "Y" gives "X - Y" on the next line.
        String car = cardetails.getCar() + " " + cardetails.getCar_model();
        String location = cardetails.getDealer_city() + " - " + cardetails.getDealer_area();
        String kms = cardetails.getKilometer();
        String insurance = cardetails.getInsurance();
        String fuel = cardetails.getFuel();
        String color = cardetails.getColour();
        String owners = cardetails.getNo_of_owners();
        getString(R.string.Rs);
        AppUtils.rupeeFormat(cardetails.getPrice());
        String transmission = cardetails.getTransmission();

        carNameTextView.setText(car);
        carlocationTextView.setText(location);
        kmsTextView.setText(kms);
        insuranceTextView.setText(insurance);
        petrolTextView.setText(fuel);
        colorTextView.setText(color);
        ownersTextView.setText(owners);
        boardTextView.setText(cardetails.getBoard_type());
        bodyTextView.setText(cardetails.getBody_type());
        loanTextView.setText(cardetails.getLoan());
        yearTextView.setText(cardetails.getYear());
        modelTextView.setText(cardetails.getCar_model());
        transmissionTextView.setText(transmission);
        versionTextView.setText(cardetails.getVersion());
        carConditionTextView.setText(cardetails.getVehicle_condition());

        String features = cardetails.getExtra_feature_text();
        StringBuilder stringBuilder = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so a car without features gets an empty
        // feature list.
        if (!TextUtils.isEmpty(features)) {
            // Each comma-separated piece goes on its own line with a trailing newline, untrimmed:
            // "a, b" becomes "a", a newline, " b", a newline.
            String[] featureArray = features.split(",");
            for (int i = 0; i < featureArray.length; i++) {
                stringBuilder.append(featureArray[i]);
                stringBuilder.append("\n");
            }
        }
        carConditionTextView.setText(cardetails.getVehicle_condition());
        featureTextView.setText(stringBuilder);

    }

}
