/*
 * Runs an endlessly looping, auto-advancing banner on top of Gallery, with a row of indicator
 * dots. init builds one ImageView per URL or local resource, installs an adapter that reports
 * Integer.MAX_VALUE items for two or more images and maps positions back with modulo, and starts
 * near the middle so both directions have room. A Timer posts messages to scrollHandler, which
 * advances one item by simulating a right key press; touches stop the timer and releasing restarts
 * it. Selection changes move the highlighted dot. init must run first, since the other methods
 * read imageViews.
 */
package com.mileno.life.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 自定义gallery（轮播图片控件，可循环播放，可自动播放）
 */
public class MyGallery extends Gallery implements View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * 事件监听接口
     */
    public interface GalleryItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 网络图片的地址列表
     */
    private List<String> imageUrls;
    /**
     * 内存缓存中图片引用
     */
    List<ImageView> imageViews;
    /**
     * 本地图片id列表
     */
    private int[] localImageRes;
    /**
     * 自动滚动的时间间隔
     */
    private int autoScrollInterval;
    /**
     * 当前位置
     */
    private int currentPosition = 0;
    /**
     * 上次位置
     */
    private int lastPosition = 0;
    /**
     * 定时器
     */
    private Timer autoScrollTimer;
    /**
     * 接收消息的handler
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        // Timer ticks arrive here on the thread that created the view, because the Handler is
        // bound to that thread's Looper, so views are only changed from there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onScroll with null events just passes to Gallery; the DPAD_RIGHT key press then
            // moves the selection to the next item.
            onScroll(null, null, 1, 0);
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    };
    /**
     * 索引点容器
     */
    private LinearLayout indicatorLayout;
    /**
     * 选中时索引点资源
     */
    private int selectedIndicatorRes;
    /**
     * 没选中时索引点资源
     */
    private int unselectedIndicatorRes;
    private GalleryItemClickListener itemClickListener;

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context) {
        super(context);
    }

    /**
     * 初始化
     *
     * @param context                上下文环境
     * @param imageUrls              图片url列表
     * @param localImageRes          本地图片id列表
     * @param autoScrollInterval     自动滚动时间间隔（ms）
     * @param indicatorLayout        索引点的容器
     * @param selectedIndicatorRes   选中时索引点资源
     * @param unselectedIndicatorRes 没选中时索引点资源
     */
    public void init(Context context, List<String> imageUrls, int[] localImageRes, int autoScrollInterval, LinearLayout indicatorLayout,
                     int selectedIndicatorRes, int unselectedIndicatorRes) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.localImageRes = localImageRes;
        this.autoScrollInterval = autoScrollInterval;
        this.indicatorLayout = indicatorLayout;
        this.selectedIndicatorRes = selectedIndicatorRes;
        this.unselectedIndicatorRes = unselectedIndicatorRes;

        //创建内存缓存图片引用
        createImages();

        setAdapter(new ImageAdapter());
        // item单击事件监听器
        setOnItemClickListener(this);
        // 触摸监听(配合论循环后的自动滚动及索引点联动效果)
        setOnTouchListener(this);
        // Item选中监听器(配合论循环后的自动滚动及索引点联动效果)
        setOnItemSelectedListener(this);
        //item单击时是否播放声音（true:播放；false:不播放）
        setSoundEffectsEnabled(false);
        // 设置滚动一次的时间
        setAnimationDuration(700);
        // item左右切换时的透明度
        setUnselectedAlpha(1f);
        // 控制gallery页面之间没有间隙
        setSpacing(0);
        // 这种方式让ImageView选中状态停留在中间位置(要不然选中状态在最左边)
        if (!imageViews.isEmpty()) {
            // Picks the multiple of the image count just below the middle so the first image
            // shows: with 3 images, 2147483647 / 2 = 1073741823, and / 3 * 3 keeps 1073741823,
            // which is 0 modulo 3. With one image getCount is 1 and 1 / 2 gives 0.
            setSelection(getCount() / 2 / imageViews.size() * imageViews.size());
        }
        // 接收键盘消息
        setFocusableInTouchMode(true);


        //初始化索引点
        initIndicators();

        // Does nothing for fewer than two images or a non-positive interval.
        startAutoScroll();
    }

    /**
     * 创建内存缓存图片引用
     */
    private void createImages() {
        //初始化内存中图片引用列表
        imageViews = new ArrayList<>();
        // URLs take priority; localImageRes is read only when imageUrls is null, so one of the two
        // must be non-null.
        int size = imageUrls != null ? imageUrls.size() : localImageRes.length;
        //初始化数据
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            //拉伸填充
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 加载图片
            if (imageUrls == null) {
                //加载本地内存
                imageView.setImageResource(localImageRes[i]);
            } else {
                //加载网络图片
                ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_banner, ApiUrls.IMG_BASE_URL + imageUrls.get(i), imageView);
            }
            // The adapter hands out these same views for every position, so each image exists once
            // however far the gallery scrolls.
            imageViews.add(imageView);
        }
    }

    /**
     * 初始化索引点
     */
    private void initIndicators() {
        // With fewer than two images no dots are created and the container collapses to zero
        // height.
        if (indicatorLayout != null && imageViews.size() < 2) {
            //显示在放指示点的linearlayout的高度设为0
            indicatorLayout.getLayoutParams().height = 0;
        } else if (indicatorLayout != null) {
            //添加指示点 start
            int indicatorSize = (int) (indicatorLayout.getLayoutParams().height * 0.7);
            //两个指示点之间间隔
            int indicatorSpace = (int) (indicatorLayout.getLayoutParams().height * 0.2);
            //指示点LayoutParams（其控制了大小和间隔）
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            layoutParams.setMargins(indicatorSpace, 0, indicatorSpace, 0);
            for (int i = 0; i < imageViews.size(); i++) {
                //指示点
                View imageView = new View(context);
                //指示点大小
                imageView.setLayoutParams(layoutParams);
                //初始化指示点背景（未选中）
                imageView.setBackgroundResource(unselectedIndicatorRes);
                indicatorLayout.addView(imageView);
            }
            //初始化指示点背景（默认第一个为选中）
            indicatorLayout.getChildAt(0).setBackgroundResource(selectedIndicatorRes);
            //添加指示点 end
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX,
                           float distanceY) {
        // 将手势滑动转换为键盘响应
        int keyCode;
        // A rightward drag of more than 50 px shows the previous image; any other fling, short
        // ones included, shows the next. One key step replaces Gallery's momentum, so a fling
        // moves exactly one image.
        keyCode = isFlingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }

    private boolean isFlingLeft(MotionEvent e1, MotionEvent e2) {
        float minDirection = 50;
        return e2.getX() > e1.getX() + minDirection;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Delegates unchanged; the timer handler calls it with null events.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * 定义Adapter类处理图片资源以及填充数据
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 无限轮播效果
            if (imageViews.size() < 2) {
                // With zero or one image the real count is used, so nothing loops.
                return imageViews.size();
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; with three images, adapter position 1073741824 maps back to
            // image 1.
            return imageViews.get(position % imageViews.size());
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        /** 触摸松开或取消启动定时器,其它状态下取消定时器 */
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            // Release or cancel restarts the timer, which waits a full interval before stepping;
            // the method returns false, so Gallery still handles every touch.
            startAutoScroll();
        } else {
            // Any other action stops the timer, so it never advances while the user drags.
            stopAutoScroll();
        }
        // false:不消耗事件
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // 当前位置
        currentPosition = position % imageViews.size();
        //修改索引背景
        if (indicatorLayout != null && imageViews.size() > 1) {
            // lastPosition starts at 0, matching the dot initIndicators highlights, so the old dot
            // is cleared before the new one is set.
            indicatorLayout.getChildAt(lastPosition).setBackgroundResource(unselectedIndicatorRes);
            indicatorLayout.getChildAt(currentPosition).setBackgroundResource(selectedIndicatorRes);
            lastPosition = currentPosition;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 单击点击事件（处理被点击图片的坐标）
        if (itemClickListener != null) {
            // Reports currentPosition, the real image index, instead of the adapter position
            // passed in.
            itemClickListener.onItemClick(currentPosition);
        }
    }

    // 暴露点击接口
    public void setMyOnItemClickListener(GalleryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 停止自动轮播
    public void stopAutoScroll() {
        if (autoScrollTimer != null) {
            // A cancelled Timer cannot be rescheduled; nulling it lets startAutoScroll create a
            // new one.
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    // 开始自动轮播
    public void startAutoScroll() {
        // The null check stops repeated touch releases from stacking a second timer on a running
        // one.
        if (autoScrollTimer == null && imageViews.size() > 1 && autoScrollInterval > 0) {
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scrollHandler.sendMessage(scrollHandler.obtainMessage(1));
                }
            }, autoScrollInterval, autoScrollInterval);
        }
    }
}
