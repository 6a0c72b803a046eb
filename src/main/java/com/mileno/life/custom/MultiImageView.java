/*
 * Lays out a list of image URLs as one large image or a grid of square thumbnails loaded with
 * Picasso, and forwards taps with the tapped list index. setImageList stores the list and rebuilds
 * the children through populateLayout, but until a width is known it shows only an empty
 * placeholder View. onMeasure supplies that width once, storing it in the static containerWidth
 * and re-running setImageList, after which the sizes and layout parameters derive from it. Four
 * images form a 2x2 grid, and any other count above one uses three per row.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.mileno.life.R;

import java.util.List;

public class MultiImageView extends LinearLayout {
    /**
     * Static, so the first instance to measure a non-zero width sets it for every instance, and
     * later instances size their images at once.
     */
    public static int containerWidth;

    private List<String> imageUrls;
    private int imageSize = 0;
    private int imageSpacing = 10;
    private int imagesPerRow = 3;
    private int singleImageSize;
    private ItemClickListener itemClickListener;
    private Context context;
    private boolean forceReload;

    private LayoutParams singleImageParams;
    private LayoutParams spacedImageParams;
    private LayoutParams imageParams;
    private LayoutParams rowParams;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImageList(List<String> imageList, Context context, boolean forceReload) {
        this.context = context;
        this.forceReload = forceReload;
        if (imageList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }

        this.imageUrls = imageList;
        if (containerWidth > 0) {
            // With containerWidth 1000 and spacing 10, a thumbnail is (1000 - 30) / 4 = 242
            // square, and a single image may be 1000 * 3 / 4 = 750 wide.
            imageSize = (containerWidth - imageSpacing * 3) / 4;
            singleImageSize = containerWidth * 3 / 4;
            // While the width is zero, populateLayout returns before it reads these params, so
            // they are never read as null.
            initLayoutParams();
        }
        populateLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (containerWidth == 0) {
            int suggestWidth = resolveSize(widthMeasureSpec);
            if (suggestWidth > 0) {
                containerWidth = suggestWidth;
                if (imageUrls != null && imageUrls.size() > 0) {
                    // Rebuilds with the real width, replacing the placeholder View added earlier.
                    setImageList(imageUrls, context, forceReload);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int resolveSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            // An unspecified spec yields 0, which keeps containerWidth at zero and the placeholder
            // in place until a later pass gives a bounded width.
            case MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    //预初始化layout参数
    private void initLayoutParams() {
        //单张图片初始化参数
        singleImageParams = new LayoutParams(singleImageSize, LayoutParams.WRAP_CONTENT);

        //多张的情况，第一列初始化参数
        imageParams = new LayoutParams(imageSize, imageSize);
        //多张的情况，其余列初始化参数
        spacedImageParams = new LayoutParams(imageSize, imageSize);
        // Only images that are not first in their row use this margin, so gaps sit between images
        // and not at the row's left edge.
        spacedImageParams.setMargins(imageSpacing, 0, 0, 0);

        //rows layout params 行布局参数
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    // 填充layout
    private void populateLayout() {
        setOrientation(VERTICAL);
        // Clearing first makes a repeated setImageList replace the images instead of appending
        // them.
        removeAllViews();

        if (containerWidth == 0) {//未计算出容器的宽度，先addview，View，等待宽度计算出来再调用本方法
            addView(new View(getContext()));
            return;
        }

        if (imageUrls == null || imageUrls.size() == 0) { //无图片
            return;
        }

        if (imageUrls.size() == 1) {//单张图片
            addView(createImageView(0, false));
        } else {//多张
            int imageCount = imageUrls.size();
            int rowCount;

            //做成4张图片的时候以2X2布局显示，其它情况则3列
            if (imageCount == 4) {
                imagesPerRow = 2;
            } else {
                imagesPerRow = 3;
            }
            //行数计算
            rowCount = imageCount / imagesPerRow + ((imageCount % imagesPerRow > 0) ? 1 : 0);
            for (int i = 0; i < rowCount; i++) {
                //row
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                if (i != 0) {
                    // Rows after the first are pushed down by the spacing, so no gap appears above
                    // the grid.
                    rowLayout.setPadding(0, imageSpacing, 0, 0);
                }

                int columnCount = imagesPerRow;
                // Only the last row can be short; for 7 images it holds 7 % 3 = 1 image.
                if (imageCount % imagesPerRow != 0 && i == rowCount - 1) {//最后一行时的列数计算
                    columnCount = imageCount % imagesPerRow;
                }
                addView(rowLayout);
                //columns
                int rowOffset = i * imagesPerRow;
                for (int j = 0; j < columnCount; j++) {
                    rowLayout.addView(createImageView(j + rowOffset, true));
                }
            }
        }
    }

    /**
     * 根据坐标提取图片
     *
     * @param position 在list中的顺序
     * @param isMulti  是否是多张
     */
    private ImageView createImageView(final int position, boolean isMulti) {
        final String url = imageUrls.get(position);
        ImageView imageView = new ImageView(getContext());

        if (isMulti) {
            //多张
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //是否第一列
            if (position % imagesPerRow == 0) {
                //第一列无左边margin
                imageView.setLayoutParams(imageParams);
            } else {
                imageView.setLayoutParams(spacedImageParams);
            }
        } else {
            //单张
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setMaxHeight(singleImageSize);
            imageView.setLayoutParams(singleImageParams);
        }
        // The ID comes from the URL's hash, so equal URLs give views with the same ID.
        imageView.setId(url.hashCode());

        //设置单击事件
        imageView.setOnClickListener(new ImageClickListener(position));
        //加载图片
        if (!url.equals("")) {
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.iv_load_error)
                    .error(R.drawable.iv_load_error)
                    .into(imageView);
        }
        return imageView;
    }

    private class ImageClickListener implements OnClickListener {
        private int position;

        /**
         * Holds the index in the whole list, not the child index within a row.
         */
        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until setOnItemClickListener has supplied a listener.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public static interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
