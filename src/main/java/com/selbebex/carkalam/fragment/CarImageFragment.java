/*
 * Collects car photos in a two-column grid of slots and then uploads them with the car's details.
 * The first five slots start as front, back, side, interior and side1 placeholders. A tap sends
 * the user to ImageCropperActivity, and onActivityResult puts the cropped bitmap into the slot
 * stored in addPosition. Continue copies the added bitmaps into the static
 * SellCarActivity.imagelist, in slot order. carDetails.isAddMystock() then picks one of two paths:
 * setRequestParams and postCar, or setStockRequestParams and addCar. Each path writes every bitmap
 * to a file, checks the connection and calls ServiceManager; on success it broadcasts
 * "Refresh_Stock_List", calls UploadUtils.deleteFolder and finishes the hosting activity.
 */
package com.selbebex.carkalam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.fragment.BaseFragment;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.ImageCropperActivity;
import com.selbebex.carkalam.activity.SellCarActivity;
import com.selbebex.carkalam.adapter.CarImageAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.ImageList;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.SellCarResponse;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.selbebex.carkalam.utils.UploadUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CarImageFragment extends BaseFragment implements CarImageAdapter.OnClickCarImage {
    private String TAG = CarImageFragment.class.getName();

    private GridLayoutManager mLayoutManager;

    private List<Bitmap> bitmapList = new ArrayList<>();

    /**
     * The slots the grid shows, indexed by position. An entry flagged true holds a cropped photo
     * and one flagged false holds a placeholder. The adapter, onRemoveImage, onActivityResult and
     * the continue button all read or replace entries in this one list.
     */
    private List<ImageList> imageList = new ArrayList<>();

    private int deletePosition;

    private RecyclerView carImageRecyclerView;

    /**
     * Decoded by getbitmap each time the view is created, and reused by onRemoveImage to put a
     * slot back to its empty picture.
     */
    private Bitmap frontPlaceholder, backPlaceholder, sidePlaceholder, interiorPlaceholder, side1Placeholder;

    private CarImageAdapter adapter;

    /**
     * Request code passed to startActivityForResult; onActivityResult acts only on results that
     * carry this code.
     */
    private int pickImage = 401;

    /**
     * Slot chosen in onSelectImage and read back in onActivityResult, because the crop result
     * itself carries no position. A second selection before a result arrives overwrites it.
     */
    private int addPosition;

    private Button continueButton;

    /**
     * Details from the earlier form steps, read from the arguments in onCreate. Its isAddMystock
     * flag chooses the dealer stock path over the customer sale path and also sets the adapter's
     * third argument.
     */
    private SellCarDetails carDetails;

    /**
     * postCar and addCar only call the service while this is false, and both of their callbacks
     * set it back to false.
     */
    private boolean isService = false;

    /**
     * The details go into the arguments Bundle under "Sell_Car_Details", so they survive the
     * fragment being recreated. onCreate reads the same key, so the two strings must stay equal.
     */
    public static CarImageFragment newinstance(SellCarDetails carDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sell_Car_Details", carDetails);
        CarImageFragment carImageFragment = new CarImageFragment();
        carImageFragment.setArguments(bundle);
        return carImageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("*********** CarImageFragment(onCreate) ***********");
        // getArguments() is null unless the fragment was built through newinstance or given
        // arguments in some other way, and then this line throws a NullPointerException.
        carDetails = (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");
        // Kept when the screen turns, so the photos picked so far and the slot being cropped stay.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carimage, container, false);

        carImageRecyclerView = view.findViewById(R.id.carimageRecyclerView);

        // Must run before the slots are built, since the placeholder bitmaps it decodes fill them.
        getbitmap();

        // Slot order is front, back, side, interior, side1. onRemoveImage restores placeholders by
        // the same index, so this order and its switch must stay in step. The false flag marks a
        // placeholder, which the continue button skips. A retained fragment keeps its slots.
        if (imageList.isEmpty()) {
            imageList.add(new ImageList(frontPlaceholder, false));
            imageList.add(new ImageList(backPlaceholder, false));
            imageList.add(new ImageList(sidePlaceholder, false));
            imageList.add(new ImageList(interiorPlaceholder, false));
            imageList.add(new ImageList(side1Placeholder, false));
        }

        // The third adapter argument is 10 for a customer sale and 15 for a dealer stock add.
        // Passing this fragment makes the adapter's taps land in onSelectImage and onRemoveImage.
        if (!carDetails.isAddMystock()) {
            adapter = new CarImageAdapter(getActivity(), imageList, 10, this);
        } else {
            adapter = new CarImageAdapter(getActivity(), imageList, 15, this);
        }

        // Two columns, which SpacesItemDecoration relies on when it treats even positions as the
        // left column and odd positions as the right.
        mLayoutManager = new GridLayoutManager(getContext(), 2);

        carImageRecyclerView.setLayoutManager(mLayoutManager);
        carImageRecyclerView.setAdapter(adapter);
        // Each item gets 20 px offsets through the decoration below.
        carImageRecyclerView.addItemDecoration(new SpacesItemDecoration(20));

        continueButton = (Button) view.findViewById(R.id.continue_btn);
        continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("******* CARIMAGEFRAGMENT CONTINUE ********");

                // imagelist is static on SellCarActivity, so a new list drops bitmaps from an
                // earlier press; it is also null in a stock edit before the sell screen has opened.
                // Only slots flagged as added are copied, in slot order, and that order becomes
                // the files[i] index of the upload.
                SellCarActivity.imagelist = new ArrayList<Bitmap>();

                for (ImageList list : imageList) {
                    if (list.isAdded())
                        SellCarActivity.imagelist.add(list.getBitmap());
                }

                continueButton.setEnabled(true);
                continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                // The button is disabled before the request so a second tap cannot start another
                // upload. An unwritable photo, no data connection, and the error-response and
                // failure callbacks enable it again.
                if (!carDetails.isAddMystock()) {
                    continueButton.setEnabled(false);
                    continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccentTransparent));
                    setRequestParams(carDetails);
                } else {
                    continueButton.setEnabled(false);
                    continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccentTransparent));
                    setStockRequestParams(carDetails);
                }
            }
        });

        return view;
    }

    @Override
    public void onSelectImage(int position) {

        System.out.println("******* CARIMAGEFRAGMENT SelectImage ********");

        // Stored before the cropper starts, because onActivityResult needs to know which slot to
        // fill.
        this.addPosition = position;
        Intent imageCropperIntent = new Intent(getActivity(), ImageCropperActivity.class);
        // Started from the fragment rather than the activity, so the result comes back to this
        // fragment's onActivityResult with the pickImage code.
        startActivityForResult(imageCropperIntent, pickImage);
    }

    @Override
    public void onRemoveImage(int position) {
        // Positions 0 to 4 are swapped back to their own placeholder, so the list keeps its size.
        // For example, removing at 1 in a list of 5 leaves 5 slots, with the back placeholder at
        // index 1 again.
        switch (position) {
            case 0:
                imageList.remove(position);
                imageList.add(position, new ImageList(frontPlaceholder, false));
                // The adapter gets the same list again, and notifyDataSetChanged redraws every
                // slot rather than only the changed one.
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                imageList.remove(position);
                imageList.add(position, new ImageList(backPlaceholder, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                imageList.remove(position);
                imageList.add(position, new ImageList(sidePlaceholder, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                imageList.remove(position);
                imageList.add(position, new ImageList(interiorPlaceholder, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;
            case 4:
                imageList.remove(position);
                imageList.add(position, new ImageList(side1Placeholder, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;
            // Slots past index 4 have no placeholder, so they are simply removed and the later
            // slots move down. For example, removing at 6 from 8 slots leaves 7, and the old index
            // 7 becomes 6.
            default:
                imageList.remove(position);
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
        }
    }

    private void getbitmap() {
        frontPlaceholder = BitmapFactory.decodeResource(getResources(), R.drawable.list_addpic_front);
        backPlaceholder = BitmapFactory.decodeResource(getResources(), R.drawable.list_addpic_back);
        sidePlaceholder = BitmapFactory.decodeResource(getResources(),R.drawable.list_addpic_side);
        interiorPlaceholder = BitmapFactory.decodeResource(getResources(),R.drawable.list_addpic_interior);
        side1Placeholder = BitmapFactory.decodeResource(getResources(),R.drawable.list_addpic_side1);
    }

    /**
     * Sets spacing around grid items. It keys off each item's layout position and assumes each
     * item spans one column of the two-column grid.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // With space 20, position 0 gets left 20, right 10 and bottom 20. Position 1 gets left
            // 0, right 20 and bottom 20.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Top is 0 in both branches, so the vertical gap between rows comes only from the
            // bottom offset.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = 0;
            }

            // In a two-column grid the odd positions sit in the right column, so their left edge
            // is set to 0. The left item's right offset of space / 2 then separates the pair.
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = 0;
            }

            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the calling thread's looper. The rebind therefore runs as a
        // later message on that thread and not inside the caller's frame.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("******* CARIMAGEFRAGMENT IMAGE ADDED ********");
        // A cancelled crop, or any other request code, leaves the slots unchanged.
        if ((requestCode == pickImage) && (resultCode == Activity.RESULT_OK)) {

            // The guard lets a position equal to the list size append a slot. With addPosition 2
            // and 5 slots, index 2 is replaced and the size stays 5. With addPosition 5 and 5
            // slots, nothing is removed and the photo becomes a sixth slot.
            if (imageList.size() > addPosition) {
                imageList.remove(addPosition);
            }
            // The photo is read from the static ImageCropperActivity.bitmap, so the cropper must
            // set it before it returns RESULT_OK. The true flag makes the continue button include
            // this slot.
            imageList.add(addPosition, new ImageList(ImageCropperActivity.bitmap, true));
            adapter.setImageList(imageList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the customer sale request, which carries owner contact and city and area fields but
     * no dealer fields. The keys must match what the server behind ServiceManager.postCar expects.
     */
    public void setRequestParams(SellCarDetails carDetails) {

        RequestParams params = new RequestParams();

        params.put("make_id", carDetails.getMakeId());
        params.put("model_id", carDetails.getModalId());
        params.put("vehicle_no", carDetails.getVehicleNo());
        params.put("board_type", carDetails.getBoardType());
        params.put("price", carDetails.getPrice());
        params.put("year", carDetails.getYear());
        params.put("kilometer", carDetails.getKmsDriven());
        params.put("vehicle_condition", carDetails.getCarCondition());
        params.put("transmission", carDetails.getTransmission());
        params.put("body_type", carDetails.getBodyType());
        params.put("colour_id", carDetails.getColorId());
        params.put("insurance", carDetails.getInsurance());
        params.put("fuel", carDetails.getFuelType());
        params.put("extra_feature_text", carDetails.getExtraFeature());
        params.put("version", carDetails.getVersion());
        params.put("no_of_owners", carDetails.getNoOfOwner());
        params.put("customer_name", carDetails.getOwnerName());
        params.put("mobile", carDetails.getOwnerMobile());
        params.put("email", carDetails.getOwnerEmail());
        params.put("city_id", carDetails.getCityId());
        params.put("area_id", carDetails.getAreaId());

        // Each file is built from its index i. When a bitmap's file cannot be written, the user
        // is told so and nothing is sent.
        for (int i = 0; i < SellCarActivity.imagelist.size(); i++) {
            try {
                // The index i goes along with each bitmap, and the same i names the files[i]
                // field. The first bitmap therefore lands in files[0], whichever slot it came
                // from.
                File file = Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i);
                params.put("files[" + i + "]", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Unable to save the photo. Please try again.", Toast.LENGTH_SHORT).show();
                continueButton.setEnabled(true);
                continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                return;
            }
        }

        // Reached only when every bitmap was written and attached.
        postCar(params);
    }

    private void postCar(RequestParams params) {
        // The offline check runs before the progress message is sent. On this early return the
        // button is enabled again here, because no callback will ever do it.
        if (DeviceManager.isDeviceOffline(getContext())) {
            showAlert(getContext(), getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            continueButton.setEnabled(true);
            continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            return;
        }

        // Message 101 goes to the base class handler before the call, and message 102 is sent from
        // both callbacks once a reply or failure arrives.
        mainCategoryHandler.sendEmptyMessage(101);
        if (!isService) {
            ServiceManager.postCar(getContext(), params, new ServiceResponseListener<SellCarResponse>() {
                @Override
                public void onSuccess(SellCarResponse response) {

                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // A reply that comes after the user has left the screen goes no further.
                    if (getActivity() == null) return;

                    if (!response.isError()) {
                        String Message = response.getMessage();
                        Toast.makeText(getContext(), Message, Toast.LENGTH_SHORT).show();
                        // The broadcast lets any registered stock list reload.
                        // getActivity().finish() then closes the whole hosting activity, not just
                        // this fragment.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("Refresh_Stock_List"));
                        UploadUtils.deleteFolder();
                        getActivity().finish();
                    } else if (response.isError()) {
                        String message = response.getMessage();
                        Utils.displayToast(getContext(), message, Toast.LENGTH_SHORT);

                        continueButton.setEnabled(true);
                        continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // The fragment may be detached by the time the callback runs, and
                    // getResources() throws when it is, so the check has to come before any view
                    // or resource use.
                    if (getActivity() == null) return;
                    continueButton.setEnabled(true);
                    continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    BaseFragment.showAlert(getContext(),
                            getResources().getString(R.string.server_failed),
                            getResources().getString(R.string.server_unavailable),
                            getResources().getString(R.string.ok),
                            null,
                            null,
                            null);
                }
            });
        }
    }

    /**
     * Builds the dealer stock request. It adds dealer_id from the stored DealerInfo plus
     * dealer_price, loan and register_at, and leaves out the owner contact and location fields the
     * customer request sends.
     */
    private void setStockRequestParams(SellCarDetails carDetails) {
        DealerInfo dealerInfo = AppUtils.getDealerInfo(getActivity().getApplication());

        RequestParams params = new RequestParams();

        params.put("dealer_id", dealerInfo.getDealerDetails().getDealerId());
        params.put("make_id", carDetails.getMakeId());
        params.put("model_id", carDetails.getModalId());
        params.put("vehicle_no", carDetails.getVehicleNo());
        params.put("board_type", carDetails.getBoardType());
        params.put("price", carDetails.getPrice());
        params.put("dealer_price", carDetails.getDealerPrice());
        params.put("year", carDetails.getYear());
        params.put("kilometer", carDetails.getKmsDriven());
        params.put("vehicle_condition", carDetails.getCarCondition());
        params.put("transmission", carDetails.getTransmission());
        params.put("body_type", carDetails.getBodyType());
        params.put("colour_id", carDetails.getColorId());
        params.put("insurance", carDetails.getInsurance());
        params.put("fuel", carDetails.getFuelType());
        params.put("loan", carDetails.getLoan());
        params.put("extra_feature_text", carDetails.getExtraFeature());
        params.put("version", carDetails.getVersion());
        params.put("no_of_owners", carDetails.getNoOfOwner());
        params.put("register_at", carDetails.getRegisterat());

        // Both branches call addCar, so when no slot holds a photo the details are sent with no
        // files[] fields.
        if (SellCarActivity.imagelist.size() != 0) {
            for (int i = 0; i < SellCarActivity.imagelist.size(); i++) {
                try {
                    File file = Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i);
                    params.put("files[" + i + "]", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Unable to save the photo. Please try again.", Toast.LENGTH_SHORT).show();
                    continueButton.setEnabled(true);
                    continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    return;
                }
            }

            addCar(params);
        } else {
            addCar(params);
        }

    }

    private void addCar(RequestParams params) {
        // Logs every parameter at error level, including the attached files, before the connection
        // check.
        Log.e("addCar params: ", String.valueOf(params));

        if (DeviceManager.isDeviceOffline(getContext())) {
            showAlert(getContext(), getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            continueButton.setEnabled(true);
            continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            return;
        }

        mainCategoryHandler.sendEmptyMessage(101);
        if (!isService) {
            ServiceManager.dealerAddCar(getContext(), params, new ServiceResponseListener<SellCarResponse>() {
                @Override
                public void onSuccess(SellCarResponse response) {

                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // A reply that comes after the user has left the screen goes no further.
                    if (getActivity() == null) return;

                    if (!response.isError()) {
                        String Message = response.getMessage();
                        // On success the broadcast goes out before the toast, whereas postCar
                        // shows the toast first. Both then delete the upload folder and finish the
                        // activity.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("Refresh_Stock_List"));
                        Toast.makeText(getContext(), Message, Toast.LENGTH_SHORT).show();
                        UploadUtils.deleteFolder();
                        getActivity().finish();
                    } else if (response.isError()) {
                        String message = response.getMessage();
                        Utils.displayToast(getContext(), message, Toast.LENGTH_SHORT);

                        continueButton.setEnabled(true);
                        continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (getActivity() == null) return;
                    continueButton.setEnabled(true);
                    continueButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    BaseFragment.showAlert(getContext(),
                            getResources().getString(R.string.server_failed),
                            getResources().getString(R.string.server_unavailable),
                            getResources().getString(R.string.ok),
                            null,
                            null,
                            null);
                }
            });
        }
    }
}
