/*
 * Shows a splash layout for one second, then opens either the guide or the main screen, depending
 * on a stored first-launch flag that defaults to true. Before that, onCreate finishes at once when
 * this launch would only duplicate a running task. The delayed Runnable is posted on a Handler
 * that onDestroy clears. openMain forwards a content link to the main screen only for type 1.
 */
package com.mileno.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.mileno.life.R;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.utils.SharePreferenceUtil;

public class SplashActivity extends AppCompatActivity {

    private ImageView splashImage;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Finishes when the system only brought an existing instance forward, so no second
        // delay-and-open starts.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // A launcher MAIN intent reaching an instance that is not the task root means the app's
        // task already exists. Finishing returns the user to that task instead of restarting the
        // flow.
        if (!isTaskRoot()) {

            final Intent intent = getIntent();
            if (intent != null) {

                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }


        setContentView(R.layout.activity_splash);


        // Read once, before the delay. The key is spelled "isFristEnter" and must match wherever
        // it is written.
        boolean isFirstEnter = SharePreferenceUtil.getBooleanSP("isFristEnter", true);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isFirstEnter) {
                    openGuide();
                } else {
                    openMain();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending Runnable, so leaving within the second does not start the next screen
        // from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 打开主页面
     */
    private void openMain() {

        Intent intent = new Intent(this, MainActivity.class);
        Intent getIntent = getIntent();

        //把启动参数中的 type 和 contentId 传给主页面
        if (getIntent.hasExtra("type")) {
            int type = getIntent.getIntExtra("type", 0);

            if (1 == type){
                String contentId = getIntent.getStringExtra("contentId");
                // Rejects null, empty and the literal string "null"; for example, type 1 with
                // contentId "null" opens the main screen without extras.
                if (contentId != null && !contentId.isEmpty() && !contentId.equals("null")) {
                    intent.putExtra("type", type);
                    intent.putExtra("contentId", contentId);
                }
            }
        }

        startActivity(intent);
        finish();
    }

    /**
     * 打开引导页
     */
    private void openGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }
}
