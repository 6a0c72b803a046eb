/*
 * Shows a countdown as hours, minutes and seconds in three small boxes, or as one days-to-seconds
 * string, and posts a SeckillMessageEventBean("onCompleted") on EventBus when the remaining time
 * reaches zero. setTime or setTimeWithDays loads the start offset and target in milliseconds and
 * computes the first values. startTimer then runs a one-second RxJava interval whose main-thread
 * ticks advance the offset, recompute the fields and invalidate. onDraw reads those fields and
 * draws around the view's centre. stopTimer cancels the interval.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.utils.ConstUtils;
import com.blankj.utilcode.utils.ConvertUtils;
import com.mileno.life.R;
import com.mileno.life.bean.SeckillMessageEventBean;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CountDownView extends View {

    // paint
    private Paint paint;

    private Context context;

    // display mode and colors
    private boolean showDays = false;
    /**
     * An ARGB value of 0 is fully transparent, so the segment boxes are invisible until setColors
     * gives another color.
     */
    private int backgroundColor = 0;
    private int textColor = 0xFFFFFFFF;

    // text size
    private int textSize;

    /**
     * Both are in milliseconds; the remaining time is endTime minus elapsedTime, and an endTime of
     * 0 makes both update methods do nothing.
     */
    private long endTime;

    private long elapsedTime;


    // rx
    private Subscription subscription;

    /**
     * Written by the update methods and read by onDraw; hours wrap at 24 only when updateWithDays
     * computes them.
     */
    private long days, hours, minutes, seconds;

    public CountDownView(Context context) {
        this(context, null);

    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 取自定义属性值
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // Reads the attribute at index 1 of the CountDownView styleable, defaulting to 12 dp in
        // pixels.
        textSize = array.getDimensionPixelSize(1, dpToPx(12));
        array.recycle();
        // Must come after textSize is read, because initPaint copies it into the paint.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF000000);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(dpToPx(2));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void startTimer() {
        // The first emission arrives one second after subscribing, and observing on the main
        // thread lets tick change fields and call invalidate; a second call overwrites the stored
        // subscription.
        subscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d("test", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted tick count is not used for timing; every tick advances the
                        // countdown by a fixed 1000 ms.
                        tick((Long) o);
                    }

                    public void tick(Long aLong) {
                        Log.d("test", "onNext");
                        // showDays changes only through setTimeWithDays; setTime leaves it as it
                        // was.
                        if (showDays) {
                            updateWithDays();
                        } else {
                            updateWithoutDays();
                        }
                        invalidate(); // onDraw
                    }
                });
    }

    public void stopTimer() {
        // Does nothing when startTimer was never called or the subscription is already cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            System.out.println("stopped");
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an EXACTLY spec the view takes the size it is given; else 160 x 24 dp, within any
        // AT_MOST bound.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(dpToPx(160), widthMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : resolveSize(dpToPx(24), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // translate canvas
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // draw background
        drawSegment(canvas, -31);
        drawSegment(canvas, 0);
        drawSegment(canvas, 31);
        // set text color
        paint.setColor(textColor);

        if (showDays) {
            String mdays;
            String mhours;
            String mminutes;
            String mseconds;
            // Pads single digits to two characters, e.g. 5 becomes "05", while 123 stays "123".
            if (days < 10)
                mdays = "0" + days;
            else
                mdays = days + "";

            if (hours < 10)
                mhours = "0" + hours;
            else
                mhours = hours + "";

            if (minutes < 10)
                mminutes = "0" + minutes;
            else
                mminutes = minutes + "";

            if (seconds < 10)
                mseconds = "0" + seconds;
            else
                mseconds = seconds + "";


            // In days mode one string is centred over all three boxes; the 4 dp baseline offset
            // sits the text near the vertical middle of the 13 dp tall boxes.
            canvas.drawText(mdays + "天" + mhours + "时" + mminutes + "分" + mseconds + "秒", dpToPx(0), dpToPx(4), paint);


            // reset text color
            paint.setColor(textColor);
        } else {
            // draw text
            String mhours;
            String mminutes;
            String mseconds;

            if (hours < 10)
                mhours = "0" + hours;
            else
                mhours = hours + "";

            if (minutes < 10)
                mminutes = "0" + minutes;
            else
                mminutes = minutes + "";

            if (seconds < 10)
                mseconds = "0" + seconds;
            else
                mseconds = seconds + "";

            canvas.drawText(mhours, dpToPx(-31), dpToPx(4), paint);
            canvas.drawText(mminutes, dpToPx(0), dpToPx(4), paint);
            canvas.drawText(mseconds, dpToPx(31), dpToPx(4), paint);


            // reset text color
            paint.setColor(textColor);

            // draw two points
            canvas.drawText(":", dpToPx(-16), dpToPx(4), paint);
            canvas.drawText(":", dpToPx(16), dpToPx(4), paint);
        }
    }

    // 分段(小时,分钟,秒)
    private void drawSegment(Canvas canvas, float translX) {
        paint.setColor(backgroundColor);
        // The box is 20 dp wide and 13 dp tall around translX, e.g. translX -31 gives -41 to -21
        // dp; each edge is converted and rounded separately.
        RectF rectF = new RectF(dpToPx(translX - 10), dpToPx(-6.5f), dpToPx(translX + 10), dpToPx(6.5f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the boxes are drawn with square corners.
            canvas.drawRoundRect(rectF, dpToPx(4), dpToPx(4), paint);
        } else {
            canvas.drawRect(rectF, paint);
        }
    }

    private void updateWithoutDays() {
        if (endTime != 0) {

            // The offset advances before the remaining time is computed, so every call moves the
            // countdown one second, including the call made by setTime. Example: setTime(0,
            // 3725000) leaves 3724000 ms, which gives 1 hour, 62 % 60 = 2 minutes and 3724 % 60 =
            // 4 seconds, drawn as 01:02:04.
            elapsedTime = elapsedTime + 1000;
            long timeMillis = endTime - elapsedTime;
            Log.i("TimeMillis=", timeMillis + "");


            // Once the remaining time is negative, the fields keep their last values and the
            // interval keeps ticking until stopTimer is called.
            if (timeMillis >= 0) {
                hours = ConvertUtils.millis2TimeSpan(timeMillis, ConstUtils.TimeUnit.HOUR);
                minutes = ConvertUtils.millis2TimeSpan(timeMillis, ConstUtils.TimeUnit.MIN) % 60;
                seconds = ConvertUtils.millis2TimeSpan(timeMillis, ConstUtils.TimeUnit.SEC) % 60;
                // The event fires only when the remaining time is exactly zero, so it depends on
                // endTime minus the starting elapsedTime being a multiple of 1000 ms.
                if (timeMillis == 0) {
                    Log.i("TimeMillis=onCompleted", timeMillis + "");
                    EventBus.getDefault().post(new SeckillMessageEventBean("onCompleted"));
                }
            }


        }
    }

    private void updateWithDays() {
        if (endTime != 0) {

            elapsedTime = elapsedTime + 1000;
            long timeMillis = endTime - elapsedTime;
            Log.i("TimeMillis=", timeMillis + "");

            if (timeMillis >= 0) {
                // Example: 90061000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and
                // 90061 % 60 = 1 second, drawn as 01天01时01分01秒.
                days = ConvertUtils.millis2TimeSpan(timeMillis, ConstUtils.TimeUnit.DAY);
                hours = ConvertUtils.millis2TimeSpan(timeMillis, ConstUtils.TimeUnit.HOUR) % 24;
                minutes = ConvertUtils.millis2TimeSpan(timeMillis, ConstUtils.TimeUnit.MIN) % 60;
                seconds = ConvertUtils.millis2TimeSpan(timeMillis, ConstUtils.TimeUnit.SEC) % 60;

                if (timeMillis == 0) {
                    Log.i("TimeMillis=onCompleted", timeMillis + "");
                    EventBus.getDefault().post(new SeckillMessageEventBean("onCompleted"));
                }
            }

        }
    }


    public void setTime( long elapsedTime,long endTime) {
        this.elapsedTime =elapsedTime;
        this.endTime = endTime;
        // Computes the first values immediately, so there is something to show before the first
        // tick, but it does not call invalidate itself.
        updateWithoutDays();
    }

    /**
     * 是否显示天数
     */
    public void setTimeWithDays(long elapsedTime, long endTime, boolean showDays) {

        this.elapsedTime = elapsedTime;
        this.endTime = endTime;
        this.showDays = showDays;
        updateWithDays();
    }

    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 and then truncates toward zero, so at density 2.0, 12 dp gives 24 px, but -31
        // dp gives -61.5, which becomes -61 px instead of -62.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置颜色
     */
    public void setColors(int bgColor, int txtColor) {
        this.backgroundColor = bgColor;
        this.textColor = txtColor;
        // Redraws at once, so the new colors show without waiting for a tick.
        invalidate();
    }

}
