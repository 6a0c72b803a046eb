// Stand-in for PictureViewer's ImagePagerActivity (com.SuperKotlin, library not served): the config's images in a pager, with number and save button.
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePagerActivity extends Activity {

    private static final String EXTRA_CONFIG = "com.SuperKotlin.pictureviewer.config";

    private PictureConfig config;
    private ViewPager pager;
    private TextView number;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new PictureConfig();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        number = label(root, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        number.setVisibility(config.showNumber ? View.VISIBLE : View.GONE);
        TextView save = label(root, Gravity.BOTTOM | Gravity.END);
        save.setText("保存");
        save.setVisibility(config.needDownload ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!config.listData.isEmpty()) {
                    download(config.listData.get(pager.getCurrentItem()));
                }
            }
        });
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.listData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                RequestOptions options = config.placeHolder != 0 ? new RequestOptions().placeholder(config.placeHolder) : new RequestOptions();
                Glide.with(ImagePagerActivity.this).load(config.listData.get(position)).apply(options).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        int start = Math.max(0, Math.min(config.position, config.listData.size() - 1));
        pager.setCurrentItem(start, false);
        showNumber(start);
    }

    private TextView label(FrameLayout root, int gravity) {
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    private void showNumber(int position) {
        number.setText((position + 1) + "/" + config.listData.size());
    }

    /** Fetches the image through Glide's cache and copies it into the download folder. */
    private void download(final String url) {
        final Context app = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File source = Glide.with(app).downloadOnly().load(url).submit().get();
                    File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), config.downloadPath);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new java.io.IOException("cannot create " + dir);
                    }
                    File target = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    message = "图片已保存到 " + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "图片保存失败";
                }
                final String toast = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, toast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
