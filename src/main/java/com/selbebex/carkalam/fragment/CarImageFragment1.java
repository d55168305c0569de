/*
 * Lets the user fill up to five photo slots for a car listing and then upload the car with those
 * photos. Tapping a slot opens ImageCropperActivity with a slot-specific request code.
 * onActivityResult stores the cropped bitmap in the static SellCarActivity.imagelist, which
 * onResume reads back to redraw the slots. The continue button builds multipart RequestParams from
 * the SellCarDetails given to newinstance, writes each stored bitmap to a file, and picks the
 * dealer stock upload or the regular sell upload from isAddMystock. A successful reply clears the
 * upload folder and closes the activity.
 */
package com.selbebex.carkalam.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.fragment.BaseFragment;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.ImageCropperActivity;
import com.selbebex.carkalam.activity.SellCarActivity;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.SellCarResponse;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.selbebex.carkalam.utils.UploadUtils;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click listener for all five image views and the continue button, telling
 * them apart by view id in onClick.
 */
public class CarImageFragment1 extends BaseFragment implements View.OnClickListener {


    /**
     * Five photo slots, bound in onCreateView; slot n shows the bitmap stored at index n-1 of
     * SellCarActivity.imagelist.
     */
    private ImageView carimage1,carimage2,carimage3,carimage4,carimage5;
    private Button continueButton;
    /**
     * Request codes, one per slot, passed to startActivityForResult and matched in
     * onActivityResult to decide which slot a crop belongs to; they must stay distinct, since
     * equal codes would send two slots' results to the same branch.
     */
    private static int pickImage1 = 401;
    private static int pickImage2 = 402;
    private static int pickImage3 = 403;
    private static int pickImage4 = 404;
    private static int pickImage5 = 405;
    /**
     * Last cropped bitmap per slot, kept for display; the upload reads from
     * SellCarActivity.imagelist instead.
     */
    private Bitmap bitmap1,bitmap2,bitmap3,bitmap4,bitmap5;

    /**
     * Listing details taken from the fragment arguments in onCreate; their isAddMystock flag
     * chooses which upload is sent.
     */
    private SellCarDetails carDetails;
    private String TAG = CarImageFragment1.class.getName();

    private List<Bitmap> imagelist = new ArrayList<>();
    /**
     * True while an upload request is in flight; it is set before the call and cleared in both
     * onSuccess and onFailure, so repeated taps on continue do not start a second upload.
     */
    private boolean isService = false;

    /**
     * Stores the details under the key that onCreate reads back, so the fragment should be created
     * through this method.
     */
    public static CarImageFragment1 newinstance(SellCarDetails carDetails){
       Bundle args = new Bundle();
        args.putSerializable("Sell_Car_Details", carDetails);
        CarImageFragment1 carImageFragment1 = new CarImageFragment1();
        carImageFragment1.setArguments(args);
        return carImageFragment1;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("*********** CarImageFragment1(onCreate) ***********");

        // getArguments() returns null when no arguments were set, so creating the fragment without
        // newinstance fails here.
        carDetails = (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are looked up here but only get their listeners in onViewCreated, which runs after
        // this view is returned.
        View view = inflater.inflate(R.layout.fragment_cardeatils1, container, false);

        carimage1 = view.findViewById(R.id.carimage1);
        carimage2 = view.findViewById(R.id.carimage2);
        carimage3 = view.findViewById(R.id.carimage3);
        carimage4 = view.findViewById(R.id.carimage4);
        carimage5 = view.findViewById(R.id.carimage5);
        continueButton = view.findViewById(R.id.continue_btn);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        bitmap1 = null;

        carimage1.setOnClickListener(this);
        carimage2.setOnClickListener(this);
        carimage3.setOnClickListener(this);
        carimage4.setOnClickListener(this);
        carimage5.setOnClickListener(this);

        continueButton.setOnClickListener(this);

    }


    /****************************************
     * Crop activity's result is captured here.
     ********************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped image is read from the static ImageCropperActivity.bitmap, not from the
        // result Intent. A cancelled crop matches no branch and changes nothing.
        // The shared list holds one entry per slot (entry 0 for carimage1 and so on, null while a
        // slot is empty), so a slot cropped again replaces its own photo.
        while (resultCode == RESULT_OK && SellCarActivity.imagelist.size() < 5) {
            // Padding to five entries first lets set(index) work for any slot; without it,
            // cropping slot 4 first would call set(3) on an empty list and throw
            // IndexOutOfBoundsException.
            SellCarActivity.imagelist.add(null);
        }
        // The request code picks the slot: 401 maps to index 0 and 405 to index 4, so tapping
        // carimage3 starts the cropper with 403 and its result lands in bitmap3 and at imagelist
        // index 2.
        if (requestCode == pickImage1 && resultCode == RESULT_OK) {
            bitmap1 = ImageCropperActivity.bitmap;
            carimage1.setImageBitmap(bitmap1);
            SellCarActivity.imagelist.set(0, bitmap1);

        } else if (requestCode == pickImage2 && resultCode == RESULT_OK) {
            bitmap2 = ImageCropperActivity.bitmap;
            carimage2.setImageBitmap(bitmap2);
            SellCarActivity.imagelist.set(1, bitmap2);

        } else if (requestCode == pickImage3 && resultCode == RESULT_OK) {
            bitmap3 = ImageCropperActivity.bitmap;
            carimage3.setImageBitmap(bitmap3);
            SellCarActivity.imagelist.set(2, bitmap3);

        } else if (requestCode == pickImage4 && resultCode == RESULT_OK) {
            bitmap4 = ImageCropperActivity.bitmap;
            carimage4.setImageBitmap(bitmap4);
            SellCarActivity.imagelist.set(3, bitmap4);

        } else if (requestCode == pickImage5 && resultCode == RESULT_OK) {
            bitmap5 = ImageCropperActivity.bitmap;
            carimage5.setImageBitmap(bitmap5);
            SellCarActivity.imagelist.set(4, bitmap5);


        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.carimage1:
                startActivityForResult(new Intent(getActivity(), ImageCropperActivity.class), pickImage1);
                break;
            case R.id.carimage2:
                startActivityForResult(new Intent(getActivity(), ImageCropperActivity.class), pickImage2);
                break;
            case R.id.carimage3:
                startActivityForResult(new Intent(getActivity(), ImageCropperActivity.class), pickImage3);
                break;
            case R.id.carimage4:
                startActivityForResult(new Intent(getActivity(), ImageCropperActivity.class), pickImage4);
                break;
            case R.id.carimage5:
                startActivityForResult(new Intent(getActivity(), ImageCropperActivity.class), pickImage5);
                break;
            case R.id.continue_btn:

                // Submission is blocked only when no slot was filled; the list gets its entries with
                // the first crop.
                if( SellCarActivity.imagelist.size()==0){
                    Toast.makeText(getContext(),"Select atleast one image",Toast.LENGTH_SHORT).show();
                }else {
                    // The stock flag decides both the endpoint and the field set: dealer stock
                    // goes through setStockRequestParams and addCar, otherwise setRequestParams
                    // and postCar.
                    if(!carDetails.isAddMystock()) {
                        setRequestParams(carDetails);
                    }else{
                        setStockRequestParams(carDetails);
                    }
                }

                break;
        }

    }

    /**
     * Builds the dealer-stock request: the dealer id comes from the stored DealerInfo, and it adds
     * dealer_price, loan and register_at, which the sell request lacks, while leaving out owner
     * contact, city and area.
     */
    private void setStockRequestParams(SellCarDetails carDetails) {

        // The chained getDealerDetails().getDealerId() call below throws if either the dealer info
        // or its details are null.
        DealerInfo dealerInfo = AppUtils.getDealerInfo(getActivity().getApplication());

        RequestParams requestParams = new RequestParams();
        requestParams.put("dealer_id",dealerInfo.getDealerDetails().getDealerId());
        requestParams.put("make_id", carDetails.getMakeId());
        requestParams.put("model_id", carDetails.getModalId());
        requestParams.put("vehicle_no",carDetails.getVehicleNo());
        requestParams.put("board_type",carDetails.getBoardType());
        requestParams.put("price", carDetails.getPrice());
        requestParams.put("dealer_price", carDetails.getDealerPrice());
        requestParams.put("year", carDetails.getYear());
        requestParams.put("kilometer", carDetails.getKmsDriven());
        requestParams.put("vehicle_condition", carDetails.getCarCondition());
        requestParams.put("transmission", carDetails.getTransmission());
        requestParams.put("body_type", carDetails.getBodyType());
        // Colour is sent from getColor() here but from getColorId() in the sell request.
        requestParams.put("colour_id", carDetails.getColor());
        requestParams.put("insurance", carDetails.getInsurance());
        requestParams.put("fuel",carDetails.getFuelType());
        requestParams.put("loan",carDetails.getLoan());
        requestParams.put("extra_feature_text", carDetails.getExtraFeature());
        requestParams.put("version", carDetails.getVersion());
        requestParams.put("no_of_owners", carDetails.getNoOfOwner());
        requestParams.put("register_at", carDetails.getRegisterat());


        // Files are sent as "files[i]" for slot i; an empty slot is skipped, but the index still
        // advances. For example, with slots 1 and 3 filled, only files[0] and files[2] are sent.
        // When a bitmap cannot be written to a file, the user is told so and nothing is sent.
        for (int i = 0; i < SellCarActivity.imagelist.size(); i++) {
            if (SellCarActivity.imagelist.get(i) == null) continue;
            try {
                // Each bitmap is written to a file by Utils.getFileFromBitmapSellCar, which is
                // also given the slot index, and the file is attached under that slot's key.
                requestParams.put("files[" + i + "]", Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Unable to save the photo. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reached only if every non-null bitmap was written to a file.
        addCar(requestParams);
    }

    /**
     * Sends the stock upload: when offline it shows a data-connection alert and sends nothing;
     * when online it calls ServiceManager.dealerAddCar unless a request is already running.
     */
    private void addCar(RequestParams requestParams) {

        if (DeviceManager.isDeviceOffline(getContext())) {
            showAlert(getContext(), getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
        } else {
            // 101 shows the progress dialog
            mainCategoryHandler.sendEmptyMessage(101);

            // The flag is set before the asynchronous call, so a tap that arrives before the reply
            // already sees it.
            if (!isService) {
                isService = true;
                ServiceManager.dealerAddCar(getContext(), requestParams, new ServiceResponseListener<SellCarResponse>() {
                    @Override
                    public void onSuccess(SellCarResponse uploadcar) {

                        isService = false;
                        // 102 hides the progress dialog
                        mainCategoryHandler.sendEmptyMessage(102);
                        // A reply that comes after the user has left the screen goes no further.
                        if (getActivity() == null) return;

                        // A reply without the error flag shows the server message, clears the
                        // upload folder and closes the hosting activity; with the flag set, the
                        // user stays on this screen and sees the server's message.
                        if (!uploadcar.isError()) {
                            String result = uploadcar.getMessage();
                            Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                            UploadUtils.deleteFolder();
                            getActivity().finish();
                        } else if (uploadcar.isError()) {
                            String errorString = uploadcar.getMessage();
                            Utils.displayToast(getContext(), errorString, Toast.LENGTH_SHORT);

                        }


                    }

                    // A transport failure only shows a server-unavailable alert; the photos and
                    // details stay in place, so pressing continue again rebuilds and resends the
                    // request.
                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        if (getActivity() == null) return;

                        showAlert(getContext(), getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok), null, null, null);
                    }
                });
            }
        }
    }


    /**
     * Builds the regular sell request. Unlike the stock request, dealer_id is a constant string,
     * and the owner's name, mobile and email plus city and area ids are sent instead of dealer
     * price, loan and registration place.
     */
    public void setRequestParams(SellCarDetails carDetails){

        RequestParams requestParams = new RequestParams();
        requestParams.put("dealer_id","8");
        requestParams.put("make_id", carDetails.getMakeId());
        requestParams.put("model_id", carDetails.getModalId());
        requestParams.put("vehicle_no",carDetails.getVehicleNo());
        requestParams.put("board_type",carDetails.getBoardType());
        requestParams.put("price", carDetails.getPrice());
        requestParams.put("year", carDetails.getYear());
        requestParams.put("kilometer", carDetails.getKmsDriven());
        requestParams.put("vehicle_condition", carDetails.getCarCondition());
        requestParams.put("transmission", carDetails.getTransmission());
        requestParams.put("body_type", carDetails.getBodyType());
        requestParams.put("colour_id", carDetails.getColorId());
        requestParams.put("insurance", carDetails.getInsurance());
        requestParams.put("fuel",carDetails.getFuelType());
        requestParams.put("extra_feature_text", carDetails.getExtraFeature());
        requestParams.put("version", carDetails.getVersion());
        requestParams.put("no_of_owners", carDetails.getNoOfOwner());
        requestParams.put("customer_name", carDetails.getOwnerName());
        requestParams.put("mobile", carDetails.getOwnerMobile());
        requestParams.put("email", carDetails.getOwnerEmail());
        requestParams.put("city_id", carDetails.getCityId());
        requestParams.put("area_id", carDetails.getAreaId());

        // Uses the same file numbering and the same stop on a failed write as the stock request.
        for (int i = 0; i < SellCarActivity.imagelist.size(); i++) {
            if (SellCarActivity.imagelist.get(i) == null) continue;
            try {
                requestParams.put("files[" + i + "]", Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Unable to save the photo. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // As with the stock request, this is reached only after all non-null bitmaps became files.
        postCar(requestParams);


    }


    /**
     * Same flow as addCar but sent through ServiceManager.postCar; it shares the isService flag
     * with addCar, so neither upload can start while the other is running.
     */
    private void postCar(RequestParams requestParams) {

        if (DeviceManager.isDeviceOffline(getContext())) {
            showAlert(getContext(), getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
        } else {
            mainCategoryHandler.sendEmptyMessage(101);

            // When isService is already true, no second request is sent.
            if (!isService) {
                isService = true;
                ServiceManager.postCar(getContext(), requestParams, new ServiceResponseListener<SellCarResponse>() {
                    @Override
                    public void onSuccess(SellCarResponse uploadcar) {

                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        // A reply that comes after the user has left the screen goes no further.
                        if (getActivity() == null) return;

                        // Success handling matches addCar: the server message is shown, the upload
                        // folder is cleared and the activity is finished, while an error reply
                        // only shows its message.
                        if (!uploadcar.isError()) {
                            String result = uploadcar.getMessage();
                            Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                            UploadUtils.deleteFolder();
                            getActivity().finish();
                        } else if (uploadcar.isError()) {
                            String errorString = uploadcar.getMessage();
                            Utils.displayToast(getContext(), errorString, Toast.LENGTH_SHORT);

                        }


                    }

                    @Override
                    public void onFailure(Throwable throwable, String response) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        if (getActivity() == null) return;

                        showAlert(getContext(), getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok), null, null, null);
                    }
                });
            }
        }

    }



    /**
     * Redraws the slots from the shared list each time the fragment resumes, so stored photos
     * reappear even after the views were recreated.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each slot checks both the list size and a null entry, because the list is empty until
        // the first successful crop and holds nulls for empty slots; index 2 is read only when the
        // size is at least 3.
        if (SellCarActivity.imagelist.size() > 0 && SellCarActivity.imagelist.get(0) != null) {
            carimage1.setImageBitmap(SellCarActivity.imagelist.get(0));
        }
        if (SellCarActivity.imagelist.size() > 1 && SellCarActivity.imagelist.get(1) != null) {
            carimage2.setImageBitmap(SellCarActivity.imagelist.get(1));
        }
        if (SellCarActivity.imagelist.size() > 2 && SellCarActivity.imagelist.get(2) != null) {
            carimage3.setImageBitmap(SellCarActivity.imagelist.get(2));
        }
        if (SellCarActivity.imagelist.size() > 3 && SellCarActivity.imagelist.get(3) != null) {
            carimage4.setImageBitmap(SellCarActivity.imagelist.get(3));
        }
        if (SellCarActivity.imagelist.size() > 4 && SellCarActivity.imagelist.get(4) != null) {
            carimage5.setImageBitmap(SellCarActivity.imagelist.get(4));
        }

    }



}
