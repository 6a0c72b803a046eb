/*
 * Hosts the shop module's three bottom tabs in one container and switches them with fragment
 * hide/show instead of replace, so each tab keeps its state once it has been shown. onCreate reads
 * the stored main category to choose which home tag to use. Checking the home radio button then
 * fires onCheckedChanged, which sends every tab change through showFragment. showFragment looks a
 * fragment up by its tag and builds one through createFragment only when none exists, so the tag
 * chosen here also decides the fragment class.
 */
package com.mileno.life.shopping.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.shopping.fragment.ShoppingCartFragment;
import com.mileno.life.shopping.fragment.ShoppingIndexFragment;
import com.mileno.life.shopping.fragment.ShoppingMineFragment;
import com.mileno.life.shopping.fragment.TechnoMartFragment;
import com.mileno.life.utils.SharePreferenceUtil;

/**
 * 商城模块: 底部标签 首页 / 购物车 / 我的. 模块由 SP "curMainCategory" 决定 (调用方先写入);
 * 建材e站 (1011) 只有一家店, 首页为 TechnoMartFragment, 其他模块为 ShoppingIndexFragment.
 * 标签页共用一个容器, 以 hide/show 切换, 按标签名 (tag) 加入.
 */
public class ShoppingActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * These tags are both fragment-manager lookup keys and selectors in createFragment, so each
     * must differ from the two possible home tags.
     */
    private static final String CART_TAG = "ShoppingCartFragment";
    private static final String MINE_TAG = "ShoppingMineFragment";

    private RadioGroup tabGroup;
    private FragmentManager fragmentManager;
    /**
     * The visible tab; showFragment hides it before showing the next, so only one tab is visible
     * at a time.
     */
    private Fragment currentFragment;
    private String homeTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ImmersionBar.with(this).init();
        fragmentManager = getSupportFragmentManager();
        // Falls back to "1006" when nothing was stored; only "1011" selects the single-store home,
        // and any other value gets ShoppingIndexFragment.
        String mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        homeTag = "1011".equals(mainCategory) ? TechnoMartFragment.TAG : ShoppingIndexFragment.FROM_PAGE;
        tabGroup = findViewById(R.id.rg_tab_bottom);
        tabGroup.setOnCheckedChangeListener(this);
        // Checking after the listener is registered fires onCheckedChanged, which adds the home
        // fragment; swapping these two lines would leave the container empty.
        tabGroup.check(R.id.rb_tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_home:
                showFragment(homeTag);
                break;
            case R.id.rb_tab_cart:
                showFragment(CART_TAG);
                break;
            case R.id.rb_tab_mine:
                showFragment(MINE_TAG);
                break;
        }
    }

    /**
     * 显示 tag 对应的标签页并隐藏当前页; 页面第一次显示时创建并加入
     */
    private void showFragment(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f == null) {
            f = createFragment(tag);
            transaction.add(R.id.fl_container, f, tag);
        } else {
            transaction.show(f);
        }
        // Commits synchronously so a tab change right after this one finds the just-added fragment
        // through findFragmentByTag; a commit after state was saved is accepted rather than
        // thrown.
        transaction.commitNowAllowingStateLoss();
        currentFragment = f;
    }

    private Fragment createFragment(String tag) {
        if (CART_TAG.equals(tag)) {
            return new ShoppingCartFragment();
        } else if (MINE_TAG.equals(tag)) {
            return new ShoppingMineFragment();
        } else if (TechnoMartFragment.TAG.equals(tag)) {
            return new TechnoMartFragment();
        }
        // Any unmatched tag, including ShoppingIndexFragment.FROM_PAGE, gets the general index
        // page.
        return new ShoppingIndexFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
