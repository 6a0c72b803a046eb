/*
 * Glide model loader that fetches every GlideUrl through an OkHttp Call.Factory. The nested
 * factory supplies the call factory, build wraps it in a loader, and buildLoadData gives each URL
 * its own OkHttpStreamFetcher. The no-argument factory shares one lazily created default
 * OkHttpClient across all its instances.
 */
package com.mileno.life.api;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

//图片加载的引擎
public class OkHttpGlideLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    public OkHttpGlideLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
                                                   Options options) {
        // The GlideUrl itself is the key passed to LoadData, so Glide identifies the source by URL
        // only.
        return new ModelLoader.LoadData<>(model,
                new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl, so once registered this loader handles all of them.
        return true;
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private static volatile Call.Factory internalClient;
        private Call.Factory callFactory;

        /**
         * Double-checked locking: the volatile field makes the fully built client visible to other
         * threads, and the lock ensures only one client is created.
         */
        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        public OkHttpUrlLoaderFactory() {
            this(getInternalClient());
        }

        public OkHttpUrlLoaderFactory(Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpGlideLoader(callFactory);
        }

        @Override
        public void teardown() {
        }
    }

}
