/*
 * Blurs a bitmap in place with the platform RenderScript blur intrinsic and falls back to the
 * library's software blur when RenderScript throws.
 */
package com.mileno.life.utils.glide;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import jp.wasabeef.glide.transformations.internal.FastBlur;

public class RSBlur {
    /**
     * TargetApi only silences lint and does no runtime version check, so callers must run on API
     * 17 or later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap original, int radiusDp) throws RSRuntimeException {
        Bitmap bitmap;
        try {
            RenderScript renderScript = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(renderScript, original, Allocation.MipmapControl.MIPMAP_NONE, 1);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            script.setInput(input);
            // The intrinsic accepts radii above 0 up to 25, and other values throw
            // RSIllegalArgumentException, a subclass of RSRuntimeException; for example, 30 lands
            // in the catch and uses the software blur.
            script.setRadius((float) radiusDp);
            script.forEach(output);
            // The blurred pixels are written back into the caller's bitmap, so that same object is
            // returned, not a copy.
            output.copyTo(original);
            renderScript.destroy();
            bitmap = original;
        } catch (RSRuntimeException e) {
            // RenderScript unavailable: fall back to the software blur
            bitmap = FastBlur.blur(original, radiusDp, true);
        }
        return bitmap;
    }
}
