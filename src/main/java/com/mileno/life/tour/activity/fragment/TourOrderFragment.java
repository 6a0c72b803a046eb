/*
 * Order tab of the tour screen, with the same title bar, status-bar styling and carousel loading
 * as the home tab. It inflates fragment_tour_home, binds the title and the back and search icons
 * in initData, and shows the search icon. initView then sets the title from the stored main
 * category. loadCarousel posts that category to the carousel endpoint and turns the returned beans
 * into a list of image urls for the BGABanner.
 */
package com.mileno.life.tour.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.shopping.category.CategoryNameResolver;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TourOrderFragment extends BaseStatusBarFragment implements View.OnClickListener {

    public static final String TAG = "TourHomeFragment";
    private static final String SHOPPING_TAG = "ShoppingHomeFragment";
    private static final int PAGE_SIZE = 10;
    private TextView titleName;
    private ImageView backButton;
    private ImageView searchButton;
    private BGABanner banner;
    private int page = 1;
    private int offset = 0;
    /**
     * Empty until initView reads the preference, so a carousel request made earlier would send an
     * empty category.
     */
    private String category = "";
    private List<CarouseBean> carousels = new ArrayList<>();
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        // Runs after the keyboard-only chain and sets window fitting, the standard title-bar
        // colour and dark status icons.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tour_home;
    }

    @Override
    protected void initData() {
        // Must run once the layout exists, because getView() is null before then.
        titleName = (TextView) getView().findViewById(R.id.tv_title_name);
        backButton = (ImageView) getView().findViewById(R.id.iv_title_back);
        searchButton = (ImageView) getView().findViewById(R.id.iv_title_search);
        searchButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // When nothing is stored under "curMainCategory" the code "1006" is used and passed to the
        // name resolver unchanged.
        category = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        titleName.setText(CategoryNameResolver.getCategoryName(category));

    }

    private void loadCarousel() {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_SEARCH, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject optJson) throws JSONException {
                Integer code = optJson.getInt("code");
                // Only the success code fills the banner; any other code shows the server message
                // instead.
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = optJson.getString("data");
                    carousels = GsonUtils.getObjectList(data, CarouseBean.class);
                    List<String> images = new ArrayList<>();
                    // A null or empty parsed list leaves images empty, so the banner is cleared
                    // rather than keeping old pictures.
                    if (carousels != null && carousels.size() > 0) {
                        for (int i = 0; i < carousels.size(); i++) {
                            images.add(carousels.get(i).getImageurl());
                        }
                    }
                    // Image urls are passed in the same order as the beans returned by the server,
                    // with no tip texts.
                    banner.setData(images, null);
                } else {
                    String msg = optJson.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }
            @Override
            public void getFailure(JSONObject optJson) throws JSONException {
                // On request failure the server's "msg" is shown as a short toast using the
                // inherited context.
                String msg = optJson.getString("msg");
                ToastUtils.showToast(context, msg);
            }
            // A connectivity error is silently ignored and the banner keeps its current images.
            @Override
            public void getInternet(boolean error) throws JSONException {
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
