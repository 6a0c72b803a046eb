// Stand-in for glide-transformations BitmapTransformation base (library not served for the support library): a small working replacement.
package jp.wasabeef.glide.transformations;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Base of the transformations here: the cache key, equality and hash come from key(). */
public abstract class BitmapTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /** Class name plus every parameter that changes the output. */
    protected abstract String key();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapTransformation && key().equals(((BitmapTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
