/*
 * Hosts the multi-step sell-car form, whose first step is CarBasicInfoFragment1, and gives every
 * step the same SellCarDetails. An "Add_my_stock" extra switches the flow between adding to stock
 * and selling, by setting a flag and the title. The camera permission is pursued in a loop: check
 * at start, explain or request, send the user to the app's settings on denial, and check again on
 * return. Back first steps back through the fragment back stack, then asks before throwing away
 * entered data.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.fragment.CarBasicInfoFragment1;
import com.selbebex.carkalam.modal.SellCarDetails;

import java.util.ArrayList;
import java.util.List;

public class SellCarActivity extends BaseActivity {

    private Context context;

    /**
     * Created for each instance and handed to the first fragment; onBackPressed reads its fields
     * to decide whether anything was entered.
     */
    private SellCarDetails carDetails = new SellCarDetails();
    /**
     * The two request codes route results: CAMERA_REQUEST_PERMISSION to
     * onRequestPermissionsResult, REQUEST_PERMISSION_SETTING to onActivityResult.
     */
    private final int CAMERA_REQUEST_PERMISSION = 713;
    /**
     * Static list, so it is shared across instances; a fresh start replaces it with an empty list,
     * while a recreated screen keeps it.
     */
    public static List<Bitmap> imagelist ;
    private int REQUEST_PERMISSION_SETTING = 302;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_selling);
        setTitle(R.string.sell_car_page_title);
        // The list is also created when the static field is null on a recreated screen, as after a
        // fresh process start, so it is never used while null.
        if (savedInstanceState == null || imagelist == null) {
            imagelist=new ArrayList<Bitmap>();
        }
        context = SellCarActivity.this;
        // The permission check only shows a dialog or request; it does not stop the form from
        // being set up below.
        checkPermissionCamera();
        // getbundle sets the final title and the stock flag, replacing the title set above.
        getbundle();
        // A recreated screen keeps the step the fragment manager restored.
        if (savedInstanceState == null) {
            CarBasicInfoFragment1 carBasicInfoFragment1 = CarBasicInfoFragment1.newinstance(carDetails);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.requestcontainer, carBasicInfoFragment1);
            fragmentTransaction.commit();
        }
    }

    private void checkPermissionCamera() {
        // Granted leads only to a log line; after an earlier denial a Try/No dialog appears;
        // otherwise the system request is shown directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                //If the user has denied the permission previously your code will come to this block
                //Here you can explain why you need this permission
                //Explain here why you need this permission
                showAlert(context, getString(R.string.camerapermisson), getString(R.string.camerapermissondesc)
                        , "Try", Try1, "No", No);
            } else {
                //And finally ask for the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_PERMISSION);
            }
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            System.out.println("Permission full access");

        }
    }

    OnClickListener No = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The new instance, started with this one's intent and so in the same mode, runs
            // checkPermissionCamera again in its own onCreate.
            startActivity(getIntent());
            finish();
        }
    };
    /**
     * Asks again, and the answer arrives in onRequestPermissionsResult.
     */
    OnClickListener Try1 = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(SellCarActivity.this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_PERMISSION);
        }
    };

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permsRequestCode == CAMERA_REQUEST_PERMISSION) {
            // An empty result, as when the request is cancelled, is treated like a denial and
            // opens this app's system settings page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Success");
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // The settings screen is started for a result so that returning from it triggers a
                // new permission check.
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            }
        }
    }

    private void getbundle() {
        Bundle mBundle = getIntent().getExtras();
        // Only the presence of the key matters; its value is never read.
        if (mBundle != null && mBundle.containsKey("Add_my_stock")) {
            carDetails.setAddMystock(true);
            setTitle(R.string.addcar);
        } else {
            carDetails.setAddMystock(false);
            setTitle(R.string.sell_car_page_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // While a later step is on the back stack, Back returns to the previous step and keeps the
        // activity open.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            System.out.println("********** CAR ADD NEXT PAGE(if) ****************");
        } else {
            // Any one non-empty field among the make, model, condition, version, year, price,
            // kilometres, colour or transmission counts as entered data and brings up the
            // confirmation; with all empty the screen just closes.
            if (carDetails != null &&
                    (!TextUtils.isEmpty(carDetails.getMakeId())||
                    !TextUtils.isEmpty(carDetails.getModalId())||
                            !TextUtils.isEmpty(carDetails.getCarCondition())||
                            !TextUtils.isEmpty(carDetails.getVersion())||
                            !TextUtils.isEmpty(carDetails.getYear())||
                            !TextUtils.isEmpty(carDetails.getPrice())||
                            !TextUtils.isEmpty(carDetails.getKmsDriven())||
                            !TextUtils.isEmpty(carDetails.getColor())||
                            !TextUtils.isEmpty(carDetails.getCarCondition())||
                            !TextUtils.isEmpty(carDetails.getTransmission()))
            ) {

                showAlert(SellCarActivity.this, getResources().getString(R.string.alert)
                        , "Data you entered will be lost. Are you sure want to exit ?", getResources().getString(R.string.yes), ok
                        , getResources().getString(R.string.no), null);

            } else {
                System.out.println("********** CAR ADD NEXT PAGE(else) ****************");
                finish();
            }
        }
    }

    /**
     * The "yes" handler of the exit confirmation, which closes the screen and drops the entered
     * data.
     */
    public OnClickListener ok = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            System.out.println("****************** On CLick Listener ***********");
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings screen's result code is ignored; the real permission state is checked
        // again, which restarts the loop if it is still denied.
        if (requestCode == REQUEST_PERMISSION_SETTING){

            checkPermissionCamera();

        }
    }
}
