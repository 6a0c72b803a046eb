/*
 * onCreate decodes the image downsampled, crops it, and keeps the result in cropped, which the OK
 * listener later writes out. A decode or crop failure ends the screen at once with
 * RESULT_CANCELED, before any listener is set. Both buttons finish the Activity after setting a
 * result.
 */
package com.mileno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mileno.life.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the picture given as the intent's data to the centred largest area of the aspect the
 * "type" extra asks for (1: square avatar, 2: 8:5 certificate), shows it, and on OK saves it as a
 * JPEG in the cache and returns its file Uri as the result's data.
 */
public class ClipImageActivity extends Activity {
    /**
     * Longest side, in pixels, that decode aims to stay at or under by halving.
     */
    private static final int MAX_SIDE = 1280;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_crop);
        int type = getIntent().getIntExtra("type", 1);
        // Any type other than 2, including a missing extra, gives a square crop.
        cropped = crop(decode(getIntent().getData()), type == 2 ? 8f / 5f : 1f);
        if (cropped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip_image)).setImageBitmap(cropped);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timestamped name gives each save its own file in the cache directory.
                File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // Set only after compress returns without throwing; an exception switches the
                    // result to RESULT_CANCELED.
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the bounds; that stream is consumed, so the second pass
            // opens the Uri again.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Example: a 4000x3000 photo gives 4000 and then 2000, both over 1280, then 1000, so
            // inSampleSize is 4 and the decode is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Largest centred part of the bitmap whose width / height is the given aspect. */
    private static Bitmap crop(Bitmap source, float aspect) {
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        int width = source.getWidth();
        // Example with aspect 1.6 on 1000x750: height 625 fits, so the crop is 1000x625 at y 62.
        // Aspect 1 gives height 1000, which is too tall, so the crop is 750x750 at x 125.
        int height = Math.round(width / aspect);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * aspect);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }
}
