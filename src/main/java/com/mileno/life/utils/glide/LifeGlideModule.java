package com.mileno.life.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.mileno.life.api.OkHttpGlideLoader;

import java.io.InputStream;

/**
 * The app's Glide module: images are fetched with OkHttp. Glide's annotation processor generates
 * GlideApp, GlideRequests and GlideRequest in this package from it.
 */
@GlideModule
public final class LifeGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpGlideLoader.OkHttpUrlLoaderFactory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
