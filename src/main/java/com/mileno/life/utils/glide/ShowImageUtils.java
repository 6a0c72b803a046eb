/*
 * Loads image URLs into ImageViews through GlideApp after normalising each url with editImgUrl,
 * which rewrites admin-server addresses to the image server and prefixes relative paths with the
 * image base. Each public method returns without loading when the context is null. Otherwise it
 * normalises the url, optionally builds a thumbnail request from defaultId, and starts an
 * asynchronous request with its own crop, blur or rounding transformation. The static
 * RequestListener logs failures and successes.
 */
package com.mileno.life.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mileno.life.api.ApiUrls;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ShowImageUtils {
    public static final String TAG = "ShowImageUtils";

    public static void showImageView(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        // The url is normalised before the request is built, so Glide's cache key is the rewritten
        // address and the admin-server and image-server forms of one image share a cache entry.
        url = editImgUrl(url);
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .centerCrop();

        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .thumbnail(thumbnailRequest)
                .fallback(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


    /**
     * This follows the same flow as showImageView, but fitCenter scales the whole image inside the
     * view and leaves empty bands instead of cropping.
     */
    public static void showImageViewFitCenter(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        url = editImgUrl(url);
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .fitCenter();

        GlideApp.with(context)
                .load(url)
                .fitCenter()
                .thumbnail(thumbnailRequest)
                .placeholder(defaultId)
                .error(defaultId)
                .fallback(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


    /**
     * GlideBlurTransformation is built with the context and passed as the bitmap transform; no
     * thumbnail is used, so the placeholder alone covers the wait.
     */
    public static void showImageViewBlurTrans(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        url = editImgUrl(url);
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .fallback(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(context)))
                .into(imageView);
    }


    public static void showImageViewToCircle(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        url = editImgUrl(url);
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .circleCrop();

        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .thumbnail(thumbnailRequest)
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(imageView);
    }

    /**
     * CenterCrop runs before RoundedCorners(14), so the 14 px corners sit on the edges of the
     * cropped frame rather than on parts of the image the crop removes.
     */
    public static void showImageViewToRoundedCorners(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        url = editImgUrl(url);
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .error(defaultId)
                .fallback(defaultId)
                .placeholder(defaultId)
                .circleCrop();

        GlideApp.with(context)
                .load(url)
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(14)))
                .into(imageView);
    }

    public static void showImageViewBlur(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        url = editImgUrl(url);
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .circleCrop();

        // Rounds all four corners with a fixed 25 px radius and a margin of 0; no blur
        // transformation is applied in this method.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL));

        GlideApp.with(context)
                .load(url)
                .thumbnail(thumbnailRequest)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


    //解析返回过来的图片地址 是否属于普通的地址还是后台返回过来的地址
    private static String editImgUrl(String url) {
        if (url != null && url.contains(ApiUrls.ADMIN_BASE_URL)) {
            url = url.replace(ApiUrls.ADMIN_BASE_URL, ApiUrls.IMG_BASE_URL);
        }else{
            if(url!=null && !url.contains("https://") && !url.contains("http://")){
                url = ApiUrls.IMG_BASE_URL + url;
            }
        }
        return url;
    }

    /**
     * Returning false from both callbacks lets Glide go on to set the error drawable or the loaded
     * resource on the target.
     */
    private static RequestListener mRequestListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            Log.d(TAG, "onException: " + e.toString() + "  model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            Log.e(TAG, "model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }
    };

}
