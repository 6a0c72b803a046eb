/*
 * Home tab of the tour screen: a page with a styled status bar whose title shows the name of the
 * current main category, and which can fill a BGABanner with carousel images. initData looks up
 * the title-bar views through getView(), so the layout must already be inflated, and it shows the
 * search icon. initView then reads the category from shared preferences and resolves its display
 * name. loadCarousel sends that category to the carousel endpoint and passes each returned bean's
 * image url to the banner.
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

public class TourHomeFragment extends BaseStatusBarFragment implements View.OnClickListener {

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
     * Stays empty until initView runs, and loadCarousel sends whatever value is held here.
     */
    private String category = "";
    private List<CarouseBean> carousels = new ArrayList<>();
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        // A second ImmersionBar chain on the same fragment adds window fitting, the title-bar
        // colour and dark status icons after the keyboard setting.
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
        // getView() is only non-null once the layout from getLayoutId has been inflated, so this
        // must run after view creation.
        titleName = (TextView) getView().findViewById(R.id.tv_title_name);
        backButton = (ImageView) getView().findViewById(R.id.iv_title_back);
        searchButton = (ImageView) getView().findViewById(R.id.iv_title_search);
        searchButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Falls back to "1006" when no category is stored, and the title shows whatever name the
        // resolver gives for that code.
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
                // The response code is unboxed for the comparison; a missing "code" key makes
                // getInt throw JSONException out of this callback.
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = optJson.getString("data");
                    // The field is replaced with the parsed list, which may be null or empty, and
                    // that case is checked next.
                    carousels = GsonUtils.getObjectList(data, CarouseBean.class);
                    List<String> images = new ArrayList<>();
                    if (carousels != null && carousels.size() > 0) {
                        for (int i = 0; i < carousels.size(); i++) {
                            images.add(carousels.get(i).getImageurl());
                        }
                    }
                    // For a null or empty result the banner still gets called, with an empty list,
                    // so any images shown earlier are replaced.
                    banner.setData(images, null);
                } else {
                    // A non-success code shows the server's "msg" as a long toast, while
                    // getFailure below uses a short toast.
                    String msg = optJson.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }
            @Override
            public void getFailure(JSONObject optJson) throws JSONException {
                String msg = optJson.getString("msg");
                ToastUtils.showToast(context, msg);
            }
            // Network errors are ignored here: no toast and no change to the banner.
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
