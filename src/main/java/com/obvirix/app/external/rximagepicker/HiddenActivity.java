package com.obvirix.app.external.rximagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A screen with no views of its own: it starts the system camera or gallery, hands the picked
 * image's Uri to RxImagePicker and closes.
 */
public class HiddenActivity extends Activity {

    static final String EXTRA_IMAGE_SOURCE = "image_source";
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is still waiting for the first request's answer.
        if (savedInstanceState == null) {
            Intent intent;
            if (getIntent().getSerializableExtra(EXTRA_IMAGE_SOURCE) == Sources.CAMERA) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK && data != null) {
            uri = data.getData();
            // A camera asked for no output file returns its picture as a bitmap in "data".
            if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                uri = saveBitmap((Bitmap) data.getExtras().get("data"));
            }
        }
        RxImagePicker.onImagePicked(uri);
        finish();
    }

    private Uri saveBitmap(Bitmap bitmap) {
        File file = new File(getCacheDir(), "camera_image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}
