/*
 * A home screen for convenience services, built as a fragment. It inflates its layout and reads a
 * stored category, requests banner images for that category, and asks the presenter for home data.
 * The presenter was given this fragment as its JsonCallback, so the data comes back through
 * success and failuer. Banner taps and service-grid taps both pass a numeric jump type and a
 * string value to handleItemJump, which launches the matching activity, usually after saving a
 * category key in shared preferences. The top grid launches fixed screens by position. The recruit
 * and renting click handlers index the lists that success stored, so they depend on success having
 * run first.
 */
package com.mileno.life.convenient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.bean.ConvenientRentingBean;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.convenient.activity.CarDetailConvenientActivity;
import com.mileno.life.convenient.activity.CommerceConvenientActivity;
import com.mileno.life.convenient.activity.CommerceDetailConvenientActivity;
import com.mileno.life.convenient.activity.CommerceListActivity;
import com.mileno.life.convenient.activity.ConvenientSecondActivity;
import com.mileno.life.convenient.activity.HomemakingActivity;
import com.mileno.life.convenient.activity.HomemakingDetailActivity;
import com.mileno.life.convenient.activity.HouseConvenientActivity;
import com.mileno.life.convenient.activity.HouseDetailConvenientActivity;
import com.mileno.life.convenient.activity.HouseHomeConvenientActivity;
import com.mileno.life.convenient.activity.MyResumeActivity;
import com.mileno.life.convenient.activity.PersonnelActivity;
import com.mileno.life.convenient.activity.RecruitActivity;
import com.mileno.life.convenient.activity.RecruitDetailsActivity;
import com.mileno.life.convenient.activity.SecondConvenientActivity;
import com.mileno.life.convenient.activity.SecondDetailConvenientActivity;
import com.mileno.life.convenient.adapter.ConvenientRecruitAdapter;
import com.mileno.life.convenient.adapter.ConvenientRentingAdapter;
import com.mileno.life.convenient.adapter.CovenientPromsGrideAdapter;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.custom.PublishPopup;
import com.mileno.life.custom.UpView;
import com.mileno.life.persenter.ConvenientHomePersenter;
import com.mileno.life.shopping.activity.ShoppingDetailActivity;
import com.mileno.life.technomart.FaultRepairApplyActivity;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles the two title-bar views, and the UpView onItemClick only logs. success and
 * failuer are the JsonCallback methods that the presenter is constructed with.
 */
public class ConvenientHomeFragment extends ImmersionFragment implements View.OnClickListener, UpView.OnUpItemClickListener, JsonCallback {

    private View rootView;
    private UpView upView;
    private RelativeLayout leftLayout;
    private MyGallery gallery;
    private LinearLayout pointsLayout;
    /**
     * Holds the raw banner JSON so a gallery click position can be looked up in the same objects
     * the URLs came from. Each successful banner response replaces it.
     */
    private JSONArray bannerData;
    /**
     * 便民服务tab列表
     */
    private RecyclerView topTabRecycler;
    /**
     * 招聘列表
     */
    private RecyclerView recruitRecycler;

    private RecyclerView rentingRecycler;
    /*
     * 生活服务列表
     * */
    private RecyclerView promsRecycler;

    private ConvenientRecruitAdapter recruitAdapter;

    private ConvenientRentingAdapter rentingAdapter;

    private PublishPopup publishPopup;

    /**
     * Stays null until success runs. The recruit click handler reads it by adapter position, so it
     * must be the same list that was handed to recruitAdapter.
     */
    private List<ConvenientHomeBean.Data.Recruitinfos> recruitList;


    /**
     * The same list passed to rentingAdapter in success. The renting click handler reads it by
     * position.
     */
    private List<ConvenientRentingBean> rentingList;

    /**
     * Built during field initialisation with this fragment as its callback, so it exists before
     * onCreateView calls getDara.
     */
    private ConvenientHomePersenter presenter = new ConvenientHomePersenter(this);

    /**
     * topIcons and topTitles are read together by CommonTopGrideAdapter, so they need the same
     * length. The click handler in initViews hard-codes positions 0 to 5 in this order, so
     * reordering here must be mirrored there.
     */
    private int[] topIcons = {R.drawable.ic_bm_nav_house, R.drawable.ic_bm_nav_second, R.drawable.ic_bm_nav_homeworking,
            R.drawable.ic_bm_nav_payment, R.drawable.ic_bm_nav_need, R.drawable.ic_bm_nav_supply};

    private String[] topTitles = {"房产信息", "二手物品", "家政服务", "生活缴费", "需求信息", "供应信息"};

    private int[] houseIcons = {R.drawable.bm_house_icon1, R.drawable.bm_house_icon2, R.drawable.bm_house_icon3,
            R.drawable.bm_house_icon4, R.drawable.bm_house_icon5, R.drawable.bm_house_icon6,
            R.drawable.bm_house_icon7, R.drawable.bm_house_icon8, R.drawable.bm_house_icon9, R.drawable.bm_house_icon10};

    private String[] serviceTitles = {"搬家", "保姆月嫂", "钟点工", "保洁清洗", "回收", "房屋维修", "管道疏通", "修家电", "修家居", "开锁换锁"};

    /**
     * Empty until onCreateView reads preference key "curMainCategory" (default "1005").
     * loadBanners sends it as the "category" parameter.
     */
    private String category = "";


    /**
     * Two separate ImmersionBar chains, each ending in init(). The first enables keyboard
     * handling. The second sets fitsSystemWindows, the status bar colour and dark status-bar text.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .init();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_convenient_home, container, false);
        try {
            // category must be read before loadBanners, because the request map is built from it.
            category = SharePreferenceUtil.getStringSP("curMainCategory", "1005");
            // initViews must run before loadBanners and getDara, because their callbacks use
            // gallery, pointsLayout and the adapters that it assigns. Any exception here is only
            // printed, and the possibly half-wired view is still returned.
            initViews();
            loadBanners();
            presenter.getDara(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to analytics. onHiddenChanged repeats these calls because hide and show
        // through a fragment transaction do not call onResume or onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//didappear
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {//diddisappear
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    /**
     * Sends an authenticated banner request for the current category. On the success code it
     * rebuilds bannerUrls, sets up the gallery and attaches a click listener. Any other code shows
     * the server "msg" as a toast. The failure and connectivity callbacks do nothing.
     */
    private void loadBanners() {
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        RequestHelper.requestWithToken(getActivity(), ApiUrls.VIEWPAGER_SEARCH, map, false,
                new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject result) throws JSONException {
                        if (result.getInt("code") == ApiConstants.SUCCESS_CODE) {
                            bannerData = result.getJSONArray("data");
                            // Clearing first keeps a repeated load from appending a second copy of
                            // the URLs.
                            bannerUrls.clear();
                            for (int i = 0; i < bannerData.length(); i++) {
                                JSONObject js = bannerData.getJSONObject(i);
                                bannerUrls.add(js.getString("imageurl"));
                            }
                            // A single local drawable, used only when the server returns no image
                            // URLs.
                            int[] img = {R.drawable.iv_home_banner1,};
                            // With at least one URL, the gallery gets the URL list, 3000, the dot
                            // layout and the focused/normal dot drawables. Otherwise it gets the
                            // local image and 0 for both dot drawables.
                            if (bannerUrls.size() >= 1) {
                                gallery.init(getActivity().getApplicationContext(), bannerUrls, null, 3000, pointsLayout,
                                        R.drawable.dot_focus_gray, R.drawable.dot_normal);
                            } else {
                                gallery.init(getActivity().getApplicationContext(), null, img, 3000, pointsLayout, 0, 0);
                            }
                            //广告条点击事件
                            gallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    try {
                                        // The position indexes bannerData. When only the local
                                        // fallback image is shown, bannerData is an empty array,
                                        // so position 0 throws JSONException, which the catch
                                        // below prints.
                                        JSONObject jsonObject = bannerData.getJSONObject(position);
                                        // get(...).toString() turns both numeric and string values
                                        // into text. A missing key throws JSONException. If either
                                        // value is empty, nothing happens. For example, fktype
                                        // "22" and fkval "3" call handleItemJump(22, "3"), which
                                        // opens HouseConvenientActivity with currentType 3.
                                        String fktype = jsonObject.get("fktype").toString();
                                        String fkval = jsonObject.get("fkval").toString();
                                        if (fktype.isEmpty() || fkval.isEmpty()) {
                                            return;
                                        }
                                        handleItemJump(Integer.parseInt(fktype), fkval);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else {
                            String message = result.getString("msg");
                            ToastUtils.showLongToast(getActivity(), message);
                        }
                    }

                    @Override
                    public void getFailure(JSONObject result) throws JSONException {

                    }

                    @Override
                    public void getInternet(boolean isInternet) throws JSONException {

                    }
                });
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        rootView.findViewById(R.id.tv_tittle_right).setOnClickListener(this);
        leftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_left);
        leftLayout.setOnClickListener(this);
        gallery = (MyGallery) rootView.findViewById(R.id.myGallery);
        pointsLayout = (LinearLayout) rootView.findViewById(R.id.ll_points);
        topTabRecycler = (RecyclerView) rootView.findViewById(R.id.rv_top_tab);
        promsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_proms);
        recruitRecycler = (RecyclerView) rootView.findViewById(R.id.rv_recruit);
        rentingRecycler = (RecyclerView) rootView.findViewById(R.id.rv_renting);

        // Nested scrolling is turned off for three of the lists. rentingRecycler keeps the
        // default.
        promsRecycler.setNestedScrollingEnabled(false);
        recruitRecycler.setNestedScrollingEnabled(false);
        topTabRecycler.setNestedScrollingEnabled(false);

        //顶部服务
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        topTabRecycler.setLayoutManager(gridLayoutManager);
        topTabRecycler.setHasFixedSize(true);
        final CommonTopGrideAdapter topAdapter = new CommonTopGrideAdapter(getActivity(), topIcons, topTitles);
        topTabRecycler.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                // Each branch saves a "curConvenientCategory" value before starting its screen.
                // Positions 4 and 5 save the same value.
                if (position == 0) {
                    //房产信息
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "fangwu");
                    intent.setClass(getActivity(), HouseHomeConvenientActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    //二手物品
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "ershouhuowu");
                    intent.setClass(getActivity(), ConvenientSecondActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    //家政服务
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "jiazhengfuwu");
                    // Also writes "curMainCategory", the key onCreateView reads for the banner
                    // category, through a different helper. It then opens a shop detail screen
                    // with the fixed shopId 10066, the same as jump type 41.
                    SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1016");
                    intent.setClass(getActivity(), ShoppingDetailActivity.class);
                    intent.putExtra("shopId", 10066);
                    startActivity(intent);
                } else if (position == 3) {
                    //生活缴费
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "shenghuojiaofei");
                    intent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", ApiUrls.UTILITY_PAYMENT_PAGE);
                    startActivity(intent);
                } else if (position == 4) {
                    //需求信息
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "xuqiuduijie");
                    intent.setClass(getActivity(), CommerceListActivity.class);
                    // Positions 4 and 5 open the same list screen and differ only in title and
                    // demandType: 2 for demand, 1 for supply.
                    intent.putExtra("tittle", "需求信息");
                    intent.putExtra("demandType", 2);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                } else if (position == 5) {
                    //供应信息
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "xuqiuduijie");
                    intent.setClass(getActivity(), CommerceListActivity.class);
                    intent.putExtra("tittle", "供应信息");
                    intent.putExtra("demandType", 1);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                }
            }
        });

        //招聘列表
        final GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 1);
        recruitRecycler.setLayoutManager(gridLayoutManager3);
        recruitRecycler.setHasFixedSize(true);
        recruitAdapter = new ConvenientRecruitAdapter(getActivity());
        recruitRecycler.setAdapter(recruitAdapter);
        recruitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Details open only if the user check passes. Otherwise the click returns without
                // starting anything.
                if (!CheckUtils.checkUser(getActivity().getApplication())) {
                    return;
                }
                ConvenientHomeBean.Data.Recruitinfos data = recruitList.get(position);
                Intent intent = new Intent(getActivity(), RecruitDetailsActivity.class);
                intent.putExtra("id", "" + data.getId());
                // Opened for a result with request code 100. The id is passed as a String built
                // from the bean's id.
                startActivityForResult(intent, 100);
            }
        });

        //租房列表
        final GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 1);
        rentingRecycler.setLayoutManager(gridLayoutManager2);
        rentingRecycler.setHasFixedSize(true);
        rentingAdapter = new ConvenientRentingAdapter(getActivity());
        rentingRecycler.setAdapter(rentingAdapter);
        rentingAdapter.setOnRentingActionListener(new ConvenientRentingAdapter.OnRentingActionListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the house detail screen for the tapped entry. The edit and delete
                // callbacks below do nothing.
                ConvenientRentingBean bean = rentingList.get(position);
                Intent intent = new Intent(getActivity(), HouseDetailConvenientActivity.class);
                intent.putExtra("id", "" + bean.getId());
                startActivity(intent);
            }

            @Override
            public void onEditClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });

    }

    /**
     * 首页消息列表点击
     */
    @Override
    public void onItemClick(int position, View v) {
        // Only logs the tapped position.
        Log.i("TAG", "" + position);
    }

    @Override
    public void onClick(View v) {
        // rl_left finishes the host activity. tv_tittle_right runs the user check and then shows
        // the publish popup.
        switch (v.getId()) {
            case R.id.rl_left:
                getActivity().finish();
                break;
            case R.id.tv_tittle_right:
                if (!CheckUtils.checkUser(getActivity().getApplication())) {
                    return;
                }
                showPublishPopup();
                break;
        }
    }

    /**
     * 弹出发布框
     */
    private void showPublishPopup() {
        // Creates a new popup on every call. It is anchored to the view with id main in the host
        // activity's layout, at the bottom and centred horizontally.
        publishPopup = new PublishPopup(getActivity());
        //设置layout在PopupWindow中显示的位置
        publishPopup.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void success(JSONObject result) {
        try {
            // Reads three arrays from "data". A missing key throws JSONException, which is printed
            // and leaves the earlier lists and adapters as they were.
            JSONObject data = result.getJSONObject("data");
            JSONArray carinfos = data.getJSONArray("recruitinfos");
            JSONArray favinfos = data.getJSONArray("rentinginfos");
            JSONArray advertises = data.getJSONArray("proms");
            recruitList = GsonUtils.getObjectList(carinfos.toString(), ConvenientHomeBean.Data.Recruitinfos.class);
            rentingList = GsonUtils.getObjectList(favinfos.toString(), ConvenientRentingBean.class);
            // Clears the current proms list, then replaces the field with the newly parsed list.
            promsList.clear();
            promsList = GsonUtils.getObjectList(advertises.toString(), ConvenientHomeBean.Data.Proms.class);
            // The fields are assigned before the adapters receive them, so the click handlers
            // index the same lists the adapters display.
            recruitAdapter.setRecruitInfos(recruitList);
            rentingAdapter.setRentingData(rentingList, 0);

            // With no proms, the method returns before the service grid is set up. On a first
            // call, promsRecycler is then left without a layout manager or adapter.
            if (promsList == null || promsList.size() <= 0) {
                return;
            }

            //生活服务列表
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            promsRecycler.setLayoutManager(gridLayoutManager);
            promsRecycler.setHasFixedSize(true);
            final CovenientPromsGrideAdapter topAdapter = new CovenientPromsGrideAdapter(getActivity(), promsList);
            promsRecycler.setAdapter(topAdapter);

            topAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Reads the promsList field at click time, then applies the same empty check
                    // as the banners. For example, fktype "31" and fkval "57" run the user check
                    // and then open RecruitDetailsActivity with id "57".
                    ConvenientHomeBean.Data.Proms data = promsList.get(position);
                    String fktype = data.getFktype();
                    String fkval = data.getFkval();
                    if (fktype.isEmpty() || fkval.isEmpty()) {
                        return;
                    }
                    handleItemJump(Integer.parseInt(fktype), fkval);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a jump type to a screen. Type 1 is a separate if that opens value as a web URL. The
     * else-if chain that follows never matches type 1, and any type not listed does nothing. Types
     * 21 to 28 open list screens. Types 31 to 38 mostly open detail screens and pass value as
     * "id". Type 39 opens the repair form and type 41 opens the shop screen.
     */
    private void handleItemJump(int type, String value) {
        Intent item = new Intent();
        if (type == 1) {
            item.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
            item.putExtra("url", value);
            getActivity().startActivity(item);
        }
        if (type == 21) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "zhaopin");
            item.setClass(getActivity(), RecruitActivity.class);
            startActivity(item);
        } else if (type == 22) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "fangwu");
            item.setClass(getActivity(), HouseConvenientActivity.class);
            // value must be numeric here, because it is parsed as the house list's currentType.
            item.putExtra("currentType", Integer.parseInt(value));
            item.putExtra("flag", 0);
            startActivity(item);
        } else if (type == 24) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "jiazhengfuwu");
            item.setClass(getActivity(), HomemakingActivity.class);
            startActivity(item);
        } else if (type == 25) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "shenghuojiaofei");
            item.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
            item.putExtra("url", ApiUrls.UTILITY_PAYMENT_PAGE);
            startActivity(item);
        } else if (type == 26) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "rencaixinxi");
            item.setClass(getActivity(), PersonnelActivity.class);
            startActivity(item);
        } else if (type == 27) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "ershouhuowu");
            item.setClass(getActivity(), SecondConvenientActivity.class);
            startActivity(item);
        } else if (type == 28) {
            // Types 28 and 31 are the only ones here that require the user check. If it fails, the
            // method returns without starting anything.
            if (!CheckUtils.checkUser(getActivity().getApplication())) {
                return;
            }
            SharePreferenceUtil.setStringSP("curConvenientCategory", "shangwufuwu");
            item.setClass(getActivity(), CommerceConvenientActivity.class);
            startActivity(item);
        } else if (type == 41) {
            //家政服务
            SharePreferenceUtil.setStringSP("curConvenientCategory", "jiazhengfuwu");
            SharePreferenceUtil.putString(getActivity(), "curMainCategory", "1016");
            item.setClass(getActivity(), ShoppingDetailActivity.class);
            item.putExtra("shopId", 10066);
            startActivity(item);
        } else if (type == 31) {
            if (!CheckUtils.checkUser(getActivity().getApplication())) {
                return;
            }
            SharePreferenceUtil.setStringSP("curConvenientCategory", "zhaopin");
            item.setClass(getActivity().getApplication(), RecruitDetailsActivity.class);
            item.putExtra("id", "" + value);
            startActivity(item);
        } else if (type == 32) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "fangwu");
            item.setClass(getActivity().getApplication(), HouseDetailConvenientActivity.class);
            item.putExtra("id", "" + value);
            startActivity(item);
        } else if (type == 33) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "qiche");
            item.setClass(getActivity().getApplication(), CarDetailConvenientActivity.class);
            // The car detail screen gets a fixed currentType of 0 along with the id.
            item.putExtra("currentType", 0);
            item.putExtra("id", "" + value);
            startActivity(item);
        } else if (type == 34) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "jiazhengfuwu");
            item.setClass(getActivity().getApplication(), HomemakingDetailActivity.class);
            item.putExtra("id", "" + value);
            startActivity(item);
        } else if (type == 35) {
            // Opens the same payment page as type 25, but saves no category key.
            item.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
            item.putExtra("url", ApiUrls.UTILITY_PAYMENT_PAGE);
            startActivity(item);
        } else if (type == 36) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "rencaixinxi");
            item.setClass(getActivity().getApplication(), MyResumeActivity.class);
            // value is passed as the account id, with isEdit false so the resume opens in view
            // mode.
            item.putExtra("accountid", "" + value);
            item.putExtra("isEdit", false);
            startActivity(item);
        } else if (type == 37) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "ershouhuowu");
            item.setClass(getActivity().getApplication(), SecondDetailConvenientActivity.class);
            item.putExtra("id", "" + value);
            startActivity(item);
        } else if (type == 38) {
            SharePreferenceUtil.setStringSP("curConvenientCategory", "shangwufuwu");
            item.setClass(getActivity().getApplication(), CommerceDetailConvenientActivity.class);
            item.putExtra("tittle", "详情");
            item.putExtra("id", "" + value);
            startActivity(item);
        } else if (type == 39) {
            // Starts the repair application screen and ignores value.
            item.setClass(getActivity().getApplication(), FaultRepairApplyActivity.class);
            startActivity(item);
        }
    }

    @Override
    public void failuer(String msg) {
        // Shows the presenter's failure message as a short toast.
        ToastUtils.showToast(getActivity(), msg);
    }

    //轮播图URL集合
    List<String> bannerUrls = new ArrayList<>();
    //生活服务数据
    private List<ConvenientHomeBean.Data.Proms> promsList = new ArrayList<>();
}
