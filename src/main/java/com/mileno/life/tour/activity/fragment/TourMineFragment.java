/*
 * Mine tab of the tour screen, built like the home tab: it inflates the same fragment_tour_home
 * layout, looks up the title-bar views and shows the search icon. Its title is the name of the
 * stored main category. Unlike the other tabs it colours the status bar with the deep blue
 * title-bar colour.
 */
package com.mileno.life.tour.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.shopping.category.CategoryNameResolver;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class TourMineFragment extends BaseStatusBarFragment implements View.OnClickListener {

    public static final String TAG = "TourHomeFragment";
    private static final String SHOPPING_TAG = "ShoppingHomeFragment";
    private static final int PAGE_SIZE = 10;
    private TextView titleName;
    private ImageView backButton;
    private ImageView searchButton;
    private BGABanner banner;
    private int page = 1;
    private int offset = 0;
    private String category = "";
    private List<CarouseBean> carousels = new ArrayList<>();
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        // The second chain applies window fitting, the deep blue colour and dark status icons
        // after the keyboard setting from the first chain.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg_blue_deep)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        // Shares the home tab's layout, so the same title-bar ids used in initData exist in it.
        return R.layout.fragment_tour_home;
    }

    @Override
    protected void initData() {
        // Needs the inflated view; getView() is null before the view is created.
        titleName = (TextView) getView().findViewById(R.id.tv_title_name);
        backButton = (ImageView) getView().findViewById(R.id.iv_title_back);
        searchButton = (ImageView) getView().findViewById(R.id.iv_title_search);
        searchButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Uses the same preference key and "1006" default as the other tour tabs, so all three
        // show the same category name.
        category = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        titleName.setText(CategoryNameResolver.getCategoryName(category));

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
