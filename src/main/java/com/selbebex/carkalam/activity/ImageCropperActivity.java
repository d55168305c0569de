package com.selbebex.carkalam.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the gallery or the camera, shows it, and on Crop cuts its centred 4:3
 * rectangle, scaled down to at most MAX_WIDTH wide. The result is left in the static bitmap, which
 * the callers read on RESULT_OK; back or the up arrow leaves RESULT_CANCELED.
 */
public class ImageCropperActivity extends BaseActivity implements View.OnClickListener {

    public static Bitmap bitmap;

    private static final int GALLERY_REQ_CODE = 501;
    private static final int CAMERA_REQ_CODE = 502;
    private static final int MAX_WIDTH = 1024;

    private ImageView cropImageView;
    private View cropButton;
    private Bitmap picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropper);
        setTitle(getString(R.string.crop_image_title));
        cropImageView = (ImageView) findViewById(R.id.cropImageView);
        cropButton = findViewById(R.id.cropButton);
        cropButton.setOnClickListener(this);
        findViewById(R.id.galleryButton).setOnClickListener(this);
        findViewById(R.id.cameraButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryButton:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQ_CODE);
                break;
            case R.id.cameraButton:
                // The manifest declares CAMERA, so the capture intent needs it granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQ_CODE);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQ_CODE);
                }
                break;
            case R.id.cropButton:
                int width = Math.min(picked.getWidth(), picked.getHeight() * 4 / 3);
                int height = width * 3 / 4;
                bitmap = Bitmap.createBitmap(picked, (picked.getWidth() - width) / 2, (picked.getHeight() - height) / 2, width, height);
                if (width > MAX_WIDTH) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, MAX_WIDTH * 3 / 4, true);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQ_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQ_CODE);
        }
    }

    /**
     * The gallery returns a content Uri; the camera, without EXTRA_OUTPUT, returns its picture in
     * the "data" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == GALLERY_REQ_CODE && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_REQ_CODE && data.getExtras() != null) {
            picked = (Bitmap) data.getExtras().get("data");
        }
        cropImageView.setImageBitmap(picked);
        cropButton.setEnabled(picked != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
