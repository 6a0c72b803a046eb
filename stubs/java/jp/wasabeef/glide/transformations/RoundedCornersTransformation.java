// Stand-in for glide-transformations RoundedCornersTransformation (library not served for the support library): a small working replacement.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation extends BitmapTransformation {

    /** Which corners are rounded, as flags top-left, top-right, bottom-right, bottom-left. */
    public enum CornerType {
        /**
         * This stub offers only these nine corner sets. The library's CornerType also has the
         * OTHER_ and DIAGONAL_ kinds, which are missing here.
         */
        ALL(15), TOP_LEFT(1), TOP_RIGHT(2), BOTTOM_RIGHT(4), BOTTOM_LEFT(8),
        TOP(3), BOTTOM(12), LEFT(9), RIGHT(6);

        final int corners;

        CornerType(int corners) {
            this.corners = corners;
        }
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            if ((cornerType.corners & (1 << i)) != 0) {
                radii[2 * i] = radius;
                radii[2 * i + 1] = radius;
            }
        }
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    protected String key() {
        return "jp.wasabeef.glide.transformations.RoundedCornersTransformation(radius=" + radius
                + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
