/*
 * Static helpers that load a drawable resource or a URL into an ImageView through the GlideApp
 * request builder, each method chaining its own mix of cropping, resizing, corner rounding,
 * blurring, grayscale and placeholder drawables. Every method first returns without doing anything
 * when the context is null, then builds its request and starts it with into(), so the image
 * arrives asynchronously and the call returns at once. The methods share no state; the five
 * transforming ones also start a second request that loads the default drawable, cropped to a
 * circle, as a thumbnail shown until the URL image is ready.
 */
package com.mileno.life.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {

    /**
     * The resource id is center-cropped to fill the view's bounds without distortion, trimming
     * whichever dimension overflows; no placeholder or error drawable is set for local loads.
     */
    public static void loadLocalImage(Context context, int id, ImageView imageView) {
        if (context == null)
            return;
        GlideApp.with(context)
                .load(id)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImage(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        // defaultId covers three cases: shown while loading (placeholder), after a failed load
        // (error), and when url is null (fallback). RESOURCE caches only the decoded, transformed
        // result on disk, so a later request with other options must fetch the source again.
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .fallback(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * override(width, height) makes Glide decode at that pixel size instead of the view's measured
     * size; for example, 200 and 200 give a 200×200 bitmap, which saves memory for large sources
     * shown small.
     */
    public static void loadImageSize(Context context, int defaultId, String url, ImageView imageView, int width, int height) {
        if (context == null)
            return;
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .fallback(defaultId)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadCircleImage(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        // The thumbnail request runs alongside the main one and shows the circle-cropped default
        // drawable until the url image finishes; the main request itself sets no placeholder,
        // error or fallback drawable.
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

    public static void loadRoundCircleImage(Context context, int defaultId, String url, ImageView imageView, int radius) {
        if (context == null)
            return;
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .circleCrop();

        // radius is the corner radius in pixels with a margin of 0, so the rounded image fills the
        // bounds; for example, radius 16 rounds all four corners by 16 px.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL));

        GlideApp.with(context)
                .load(url)
                .thumbnail(thumbnailRequest)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadCustRoundCircleImage(Context context, int defaultId, String url, ImageView imageView, RoundedCornersTransformation.CornerType conerType) {
        if (context == null)
            return;
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .circleCrop();

        // The corner radius is fixed at 45 px; conerType picks which corners are rounded, so TOP,
        // for example, rounds only the top two.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(45, 0, conerType));

        GlideApp.with(context)
                .load(url)
                .thumbnail(thumbnailRequest)
                .centerCrop()
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadBlurImage(Context context, int defaultId, String url, ImageView imageView, int radius) {
        if (context == null)
            return;
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .circleCrop();

        // radius is handed to the library blur transformation as its strength, so larger values
        // give a softer image; the circle thumbnail is not blurred.
        RequestOptions options = RequestOptions
                .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(radius));

        GlideApp.with(context)
                .load(url)
                .thumbnail(thumbnailRequest)
                .centerCrop()
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadBlackImage(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(context)
                .load(defaultId)
                .circleCrop();

        // The grayscale transformation drops colour from the loaded url image only; the
        // default-drawable thumbnail keeps its colours.
        RequestOptions options = RequestOptions
                .bitmapTransform(new jp.wasabeef.glide.transformations.GrayscaleTransformation());

        GlideApp.with(context)
                .load(url)
                .thumbnail(thumbnailRequest)
                .centerCrop()
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * skipMemoryCache(true) keeps the result out of Glide's memory cache, so each call reads it
     * again from the disk cache or the network.
     */
    public static void loadImageSizekipMemoryCache(Context context, int defaultId, String url, ImageView imageView) {
        if (context == null)
            return;
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .fallback(defaultId)
                .skipMemoryCache(true)//不使用内存缓存即不缓存到内存中
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }


}
