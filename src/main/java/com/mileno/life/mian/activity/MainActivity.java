/*
 * Hosts four bottom-tab fragments, creates each the first time its tab is shown, and switches by
 * hiding the others and showing the chosen one. The fragments carry tags so they can be found
 * again after recreation. Launch and new intents pick the starting tab with "setBottomTab".
 * Startup also starts SplashUpdateService, loads the form dictionaries and may open content named
 * by "type" and "contentId". Results of activity requests and back presses go to the current tab
 * under the conditions below.
 */
package com.mileno.life.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.mileno.life.R;
import com.mileno.life.custom.SharePopup;
import com.mileno.life.custom.ViewInitializer;
import com.mileno.life.mian.fragment.ForumFragment;
import com.mileno.life.mian.fragment.HomeFragment;
import com.mileno.life.mian.fragment.MineNewFragment;
import com.mileno.life.persenter.ConvenientAllcategoryPersenter;
import com.mileno.life.service.SplashUpdateService;
import com.mileno.life.tencentim.SessionFragment;
import com.mileno.life.utils.UIHelperUtils;

/**
 * 主页面: 底部四个标签 首页 / 论坛 / 消息 / 我的
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, HomeFragment.ShareListener {

    /**
     * The order sets the tab indexes 0 to 3 used by "setBottomTab", createTab and the "main_tab_"
     * tags.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_forum, R.id.main_tab_msg, R.id.main_tab_mine};

    /**
     * Parallel to TAB_IDS. An entry stays null until its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * -1 means no tab is shown yet, so the first selectTab always reaches the transaction in
     * showTab.
     */
    private int currentTab = -1;
    /**
     * Only asked while tab 1 is showing.
     */
    private BackHandler backHandler;

    /**
     * 标签页处理返回键, 返回 true 表示已处理
     */
    public interface BackHandler {
        boolean consumeBackPress();
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabGroup = findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // After recreation the FragmentManager restores the fragments itself; finding them by tag
        // stops showTab from adding duplicates.
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            }
        }
        // An index out of range, or a missing extra, falls back to the first tab.
        selectTab(getIntent().getIntExtra("setBottomTab", 0));
        // 启动时检查登录是否有效
        startService(new Intent(this, SplashUpdateService.class));
        // 启动时载入简历/企业表单的选择字典 (学历, 行业…), 同 ConvenientActivity
        ConvenientAllcategoryPersenter dictionaries = new ConvenientAllcategoryPersenter(null);
        dictionaries.getDara(this);
        dictionaries.getTradedict(this);

        // 启动参数: type 1 打开商品详情
        if (getIntent().hasExtra("type")) {
            UIHelperUtils.thirdOpenApp(this, getIntent().getIntExtra("type", 0), getIntent().getStringExtra("contentId"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent so later getIntent calls see the new extras.
        setIntent(intent);
        // An intent without the extra leaves the current tab as it is.
        if (intent.hasExtra("setBottomTab")) {
            selectTab(intent.getIntExtra("setBottomTab", 0));
        }
    }

    private void selectTab(int index) {
        if (index < 0 || index >= TAB_IDS.length) {
            index = 0;
        }
        // check triggers onCheckedChanged, which calls showTab. Checking an id that is already
        // checked does not fire the listener.
        tabGroup.check(TAB_IDS[index]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Selecting the tab that is already shown does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.fl_main, fragments[index], "main_tab_" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Allows state loss so that a switch after the state is saved, for example from
        // onNewIntent, does not throw.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new ForumFragment();
            case 2:
                return new SessionFragment();
            case 3:
                return new MineNewFragment();
            // Index 0 and any other value get the home tab.
            default:
                return new HomeFragment();
        }
    }

    /**
     * 标签页中的弹窗用 Activity 发起的请求 (拍照/相册/裁剪), 结果交给当前标签页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by a fragment carry bits in the upper 16 and are already delivered by
        // super, so only requests this activity started itself are forwarded to the visible tab.
        if ((requestCode & 0xffff0000) == 0 && currentTab >= 0 && fragments[currentTab] != null) {
            fragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 首页菜单的 分享: 显示分享面板
     */
    @Override
    public void onShare(ViewInitializer viewInitializer) {
        // Anchored to the root view at the bottom of the screen.
        new SharePopup(this).showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Only the forum tab (index 1) can take the back key, and only when its handler returns
        // true; in every other case the normal back handling runs.
        if (currentTab == 1 && backHandler != null && backHandler.consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
