package com.mileno.life.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs the image with RSBlur (RenderScript, software blur as fallback) at the largest radius
 * RenderScript allows.
 */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.mileno.life.utils.glide.GlideBlurTransformation";
    private static final int RADIUS = 25;

    private final Context context;

    public GlideBlurTransformation(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // RSBlur writes into the bitmap it is given, so it gets a copy, not Glide's source.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, null);
        return RSBlur.blur(context, bitmap, RADIUS);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + RADIUS).getBytes(CHARSET));
    }
}
