/*
 * Runs the second-hand listings screen, which has an ad banner, a category list and a paged list
 * of shops that each carry a call button. onCreate registers for EventBus and sets cityId, then
 * initTitle and initData run; initData builds the banner and both lists before it sends the banner
 * and category requests. When the categories load, the first category is chosen and the presenter,
 * built with this activity as its JsonCallback, is asked for page 1; results come back through
 * success or failuer into showShops. The fields pageNo, categoryId, keyword and shops are shared
 * state across these handlers. The call button runs selectedRow, then the permission check, then
 * callPhone and recordCall.
 */
package com.mileno.life.convenient.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.bean.ConvenientSecondPromotion;
import com.mileno.life.bean.CovenientSecondCategoryBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.adapter.ConvenientCategoryAdapter;
import com.mileno.life.convenient.adapter.SecondListAdapter;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.ConvenientSecondHomePersenter;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;
import com.mileno.life.webview.WebViewActivity;
import com.mileno.lib_util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two title buttons and as the JsonCallback that receives each
 * shop search result from the presenter.
 */
public class ConvenientSecondActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {
    public static final String TAG = "ConvenientSecondActivity";
    private static final String LOG_TAG2 = "ConvenientSecondActivity";
    /**
     * A page with fewer rows than this ends paging; for example, a reply of 12 rows calls
     * loadMoreEnd, while a reply of 20 allows another load.
     */
    private static final int PAGE_SIZE = 20;

    private TextView titleText;
    private ImageView backButton, searchButton;

    //--广告条
    private BGABanner bannerView;
    //--分类
    private RecyclerView categoryList;
    private ConvenientCategoryAdapter categoryAdapter;
    /**
     * Holds eight drawables, matching categoryNames and categoryIds by index.
     */
    private int[] categoryIcons = {
            R.drawable.bm_second_icon1,
            R.drawable.bm_second_icon2,
            R.drawable.bm_second_icon3,
            R.drawable.bm_second_icon4,
            R.drawable.bm_second_icon5,
            R.drawable.bm_second_icon6,
            R.drawable.bm_second_icon7,
            R.drawable.bm_second_icon8
    };
    private String[] categoryNames = {
            "搬家", "服装鞋帽", "家用电器", "图书影像", "手机", "数码", "电脑", "车载设备",
    };

    private String[] categoryIds = {"47", "48", "49", "50", "51", "52", "53", "54"};

    //--店铺
    private RecyclerView shopList;
    /**
     * Built over the shops list, so row positions in the adapter line up with indexes into shops.
     */
    private SecondListAdapter shopAdapter;

    /**
     * Created at field initialisation with this activity as its callback, so it exists before
     * onCreate runs.
     */
    private ConvenientSecondHomePersenter presenter = new ConvenientSecondHomePersenter(this);
    /**
     * Filled from the base class's defaultCode in onCreate and sent with every search.
     */
    String cityId = "";

    /**
     * The category adapter holds this same list instance, so loadCategories changes its contents
     * with clear and addAll and does not reassign it.
     */
    private List<CovenientSecondCategoryBean.Data> categories = new ArrayList<>();
    /**
     * loadBanner reassigns this, and the banner click and fill callbacks read it by position.
     */
    private List<CarouseBean> banners = new ArrayList<>();
    /**
     * Shop rows indexed by the click and call handlers; showShops keeps it in step with the
     * adapter's data.
     */
    private List<ConvenientSecondPromotion.Page.Rows> shops = new ArrayList<>();

    /**
     * Counts from 1, and success treats pageNo == 1 as a fresh first page instead of an append.
     */
    private int pageNo = 1;
    //--选中的分类
    private int categoryId = 0;
    //--店铺一级分类
    private String mainCategory = "";
    //--搜索关键字
    private String keyword = "";
    /**
     * These filter values are passed to every search as they stand; no code in this class assigns
     * them.
     */
    private String filterBrand = "";
    private String filterPrice = "";
    private String filterSort = "";
    private String filterArea = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_common_home);

        // The check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set before initData so that the first search, sent from the category callback, already
        // carries the city.
        cityId = defaultCode;
        initTitle();
        initData();
    }

    private void initTitle() {
        this.titleText = (TextView) findViewById(R.id.tv_title_name);
        this.backButton = (ImageView) findViewById(R.id.iv_title_back);
        this.searchButton = (ImageView) findViewById(R.id.iv_title_search);
        this.searchButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
    }

    protected void initData() {
        // Read from preferences with "1006" as the default when no value is stored.
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");

        this.titleText.setText(getResources().getString(R.string.page_title_second));
        // Views and adapters are created before the two requests start, so the response callbacks
        // always find bannerView, categoryAdapter and shopAdapter set.
        initBanner();
        initLists();
        loadBanner();
        loadCategories();
    }

    private void initLists() {
        // --类别
        this.categoryList = (RecyclerView) findViewById(R.id.rv_category_list);
        this.categoryList.setLayoutManager(new LinearLayoutManager(super.context));
        categoryAdapter = new ConvenientCategoryAdapter(R.layout.shopping_category_item, categories);
        this.categoryList.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching category restarts paging: pageNo goes back to 1 and shops is cleared,
                // so the reply goes down the first-page path in showShops.
                categoryAdapter.setSelectedPosition(position);
                categoryId = categories.get(position).getId();
                pageNo = 1;
                keyword = "";
                shops.clear();
                presenter.getDaraSearch(ConvenientSecondActivity.this, keyword, pageNo, filterBrand, categoryId + "", cityId, filterPrice, filterSort, filterArea);
            }
        });

        //--列表
        this.shopList = (RecyclerView) findViewById(R.id.rv_shop_list);
        this.shopList.setLayoutManager(new LinearLayoutManager(super.context));
        shopAdapter = new SecondListAdapter(R.layout.convenient_item_second, super.context, shops, false);
        shopList.setAdapter(shopAdapter);

        shopAdapter.setItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // An empty list has no row to open, so the click is ignored.
                if (shops == null || shops.size() <= 0) {
                    return;
                }

                Intent intent = new Intent(context, SecondDetailConvenientActivity.class);
                intent.putExtra("tittle", "详情");
                // The row id is passed as a String extra.
                intent.putExtra("id", shops.get(position).getId() + "");
                startActivity(intent);
            }
        });

        shopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, and failuer lowers it again if the
                // request fails.
                pageNo++;
                presenter.getDaraSearch(ConvenientSecondActivity.this, keyword, pageNo, filterBrand, categoryId + "", cityId, filterPrice, filterSort, filterArea);
            }
        });

        shopAdapter.setRightClickListener(new SecondListAdapter.RightClickListener() {
            @Override
            public void onRightClick(int position) {
                // The row is stored in a field because the call may only happen later in
                // onRequestPermissionsResult, after the user answers the permission prompt.
                selectedRow = shops.get(position);
                checkCallPermission();
            }
        });
    }

    private void initBanner() {
        bannerView = (BGABanner) findViewById(R.id.banner_home);

        bannerView.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                handleClick(banner, (ImageView) itemView, (String) model, position);
            }

            public void handleClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // fktype must be numeric text, or parseInt throws; 1 opens fkval as a web URL, 12
                // opens a shop with fkval as an int id, 13 opens a product with fkval as a long
                // id, and any other value does nothing.
                int fktype = Integer.parseInt(banners.get(position).getFktype());
                String fkval = banners.get(position).getFkval();
                if (fktype == 1) {
                    //--链接地址就是fkval
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", fkval);
                    startActivity(intent);
                }

                if (fktype == 12) {
                    //--店铺
                    Intent intent = new Intent(ConvenientSecondActivity.this, ShoppingDetailActivity.class);
                    intent.putExtra("shopId", Integer.parseInt(fkval));
                    startActivity(intent);
                } else if (fktype == 13) {
                    //--商品
                    Intent intent = new Intent(ConvenientSecondActivity.this, ShoppingProductDeatilActivity.class);
                    intent.putExtra("id", Long.parseLong(fkval));
                    startActivity(intent);
                }
            }
        });
        bannerView.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                fillImage(banner, (ImageView) itemView, (String) model, position);
            }

            public void fillImage(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // The URL is built from the banners entry at this position and not from model;
                // this works because loadBanner adds images in the same order as banners.
                String image = ApiUrls.IMAGE_BASE_URL + banners.get(position).getImageurl();
                ShowImageUtils.showImageView(context,
                        R.drawable.iv_commom_default_banner, image, itemView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_search:
                Intent intent = new Intent(ConvenientSecondActivity.this, SecondListActivity.class);
                intent.putExtra("tittle", "二手物品");
                intent.putExtra("keywords", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for banner category "10051"; on success it replaces banners and hands the banner its
     * image paths in order, and it calls setData even when the list is empty.
     */
    private void loadBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("category", "10051");
        RequestHelper.request(this, ApiUrls.BANNER_LIST, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = result.getString("data");
                    // getObjectList may return null here, which the loop guard below allows for.
                    banners = GsonUtils.getObjectList(data, CarouseBean.class);
                    List<String> images = new ArrayList<>();
                    if (banners != null && banners.size() > 0) {
                        for (int i = 0; i < banners.size(); i++) {
                            images.add(banners.get(i).getImageurl());
                        }
                    }
                    // No model list is passed, so the adapter and delegate look up each item
                    // through banners by position.
                    bannerView.setData(images, null);
                } else {
                    String msg = result.getString("msg");
                    ToastUtils.showLongToast(ConvenientSecondActivity.this, msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    private void loadCategories() {
        Map<String, Object> map = new HashMap<>();
        // The category sent is the one stored under "curConvenientCategory", or "" if none is
        // stored.
        map.put("category", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        RequestHelper.request(this, ApiUrls.CONVENIENT_CATEGORY_LIST, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String data = result.getString("data");
                    List<CovenientSecondCategoryBean.Data> dataList;
                    dataList = GsonUtils.getObjectList(data, CovenientSecondCategoryBean.Data.class);
                    // A null or empty reply leaves the current categories unchanged and starts no
                    // search.
                    if (dataList != null && dataList.size() > 0) {
                        categories.clear();
                        categories.addAll(dataList);
                        categoryAdapter.notifyDataSetChanged();

                        // Picks the first category and resets paging, so page 1 of that category
                        // loads automatically.
                        categoryId = categories.get(0).getId();
                        pageNo = 1;
                        keyword = "";
                        shops.clear();
                        presenter.getDaraSearch(ConvenientSecondActivity.this, keyword, pageNo, filterBrand, categoryId + "", cityId, filterPrice, filterSort, filterArea);
                    }
                } else {
                    String msg = result.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {
                String msg = result.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }


    /**
     * With isFrist set, both shops and the adapter are replaced with list; otherwise non-empty
     * pages are appended to both. Next, the row count chooses the paging state: a first page of 20
     * rows calls loadMoreComplete, and a later page of 7 rows is appended and calls
     * loadMoreEnd(false).
     */
    private void showShops(boolean isFrist, List<ConvenientSecondPromotion.Page.Rows> list) {
        int count = list == null ? 0 : list.size();
        if (isFrist) {
            shops.clear();
            if (list != null) {
                shops.addAll(list);
            }
            // shops and the adapter are both updated so that handlers indexing shops by position
            // see the same rows the adapter shows.
            shopAdapter.setNewData(list);
        } else {
            if (count > 0) {
                shops.addAll(list);
                shopAdapter.addData(list);
            }
        }

        if (count < ConvenientSecondActivity.PAGE_SIZE) {
            shopAdapter.loadMoreEnd(isFrist);
        } else {
            shopAdapter.loadMoreComplete();
        }
    }

    /**
     * Delivered on the main thread; after a "loginSuccess" event, initData rebuilds the adapters
     * and reloads the banner and categories.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean message) {
        if ("loginSuccess".equals(message.getMessage())) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the rows array from the page object; a JSONException is only printed and changes no
     * paging state.
     */
    @Override
    public void success(JSONObject result) {
        try {
            int code = result.getInt("code");
            if (code == ApiConstants.SUCCESS_CODE) {
                JSONObject pageObject = result.getJSONObject("page");
                String data = pageObject.getString("rows");
                List<ConvenientSecondPromotion.Page.Rows> dataList;
                dataList = GsonUtils.getObjectList(data, ConvenientSecondPromotion.Page.Rows.class);
                showShops(pageNo == 1, dataList);
            } else {
                String msg = result.getString("msg");
                ToastUtils.showToast(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the increment made for load-more; for example, a failed page 3 returns pageNo to 2,
     * so the next load-more asks for page 3 again, while a failed first page stays at 1.
     */
    @Override
    public void failuer(String result) {
        if (pageNo > 1) {
            pageNo--;
        }
        shopAdapter.loadMoreFail();
        ToastUtils.showToast(context, result);

    }

    ConvenientSecondPromotion.Page.Rows selectedRow;

    /**
     * Logs the call only for a logged-in user, sending the phone number, the stored convenient
     * category and the row id; the reply is not acted on.
     */
    private void recordCall() {
        if (!CheckUtils.checkUserIsLogin()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("tel", selectedRow.getTel());
        map.put("type", SharePreferenceUtil.getStringSP("curConvenientCategory", ""));
        map.put("businessid", selectedRow.getId());
        RequestHelper.request(this, ApiUrls.CALL_RECORD, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {

            }

            @Override
            public void getInternet(boolean isNet) throws JSONException {

            }
        });
    }

    /**
     * Request code 1 is the only permission request this class makes, and it is used both from the
     * rationale dialog and from checkCallPermission.
     */
    private final String callPermission = Manifest.permission.CALL_PHONE;
    private final int callPermissionRequestCode = 1;

    /**
     * Does nothing when no row has been chosen; otherwise it records the call and then opens the
     * dialer with a tel: URI, where ACTION_DIAL shows the number without placing the call.
     */
    private void callPhone() {
        if (selectedRow != null) {

            recordCall();
            Uri phone = Uri.parse("tel:" + selectedRow.getTel());
            Intent intent = new Intent(Intent.ACTION_DIAL, phone);
            startActivity(intent);
        }
    }

    /**
     * Has three outcomes: dial at once when permission is granted, show a rationale dialog after
     * an earlier refusal, or request the permission directly.
     */
    private void checkCallPermission() {
        PermissionUtil.checkPermission(super.context, callPermission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                // You have permission
                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(final String... permission) {
                // User has determined that permission is unnecessary, generally turned down
                showPermissionRationale(permission);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
                PermissionUtil.requestPermission(context, callPermission, callPermissionRequestCode);
            }
        });
    }

    /**
     * Does not check requestCode and treats every result as the answer to the call permission
     * request; if permission is granted, the call goes to the selectedRow stored earlier.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionResult(context, callPermission, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onHasPermission() {
                // You requested permissions and users agree to give you permission, generally in the application to complete the relevant features.
                callPhone();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // You have requested permissions, but the user refuses you to permission.

                ToastUtils.showShortToast(context, getResources().getString(R.string.permission_dialog_des));
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // You have requested permissions, users do not agree to give you permission, and have chosen no longer to ask again, guide the user to set
                showSettingsDialog();
            }
        });
    }

    /*******************************************
     * Permission Management
     ******************************************/
    private void showPermissionRationale(final String[] permission) {
        // Cancel only closes the dialog, while confirm asks for the call permission again with the
        // same request code.
        new HintTitleDialog.Builder(this)
                .setTitle("申请权限")
                .setContent(getResources().getString(R.string.permission_dialog_des))
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        PermissionUtil.requestPermission(context, callPermission, callPermissionRequestCode);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getFragmentManager(), "申请权限");
    }

    private void showSettingsDialog() {
        // Shown after a permanent refusal; the second button opens the app's system settings page,
        // where the user can grant the permission by hand.
        new HintTitleDialog.Builder(this)
                .setTitle("需要权限")
                .setContent("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("前往", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        PermissionUtil.openAppSettings(context);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getFragmentManager(), "设置权限");
    }

}
