/*
 * Builds the talent home screen: a three-column grid of six fixed entry tiles, a one-column
 * recruitment list and an image carousel, each click opening another activity. onCreateView
 * inflates the layout, wires the views in initView, then asks two presenters for data; they report
 * back through successCarouse, success and failuer. success stores the recruitment list that the
 * list click handler later indexes, and successCarouse stores the carousel entries that the
 * gallery click handler reads. Umeng page start and end calls are paired across onResume/onPause
 * and onHiddenChanged.
 */
package com.mileno.life.talent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.mileno.life.api.ApiUrls;
import com.mileno.life.adapter.CommonTopGrideAdapter;
import com.mileno.life.bean.CarouseBean;
import com.mileno.life.bean.ConvenientHomeBean;
import com.mileno.life.convenient.activity.AuthenticationStateActivity;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.MyResumeActivity;
import com.mileno.life.convenient.activity.PersonnelActivity;
import com.mileno.life.convenient.activity.RecruitActivity;
import com.mileno.life.convenient.activity.RecruitDetailsActivity;
import com.mileno.life.convenient.adapter.ConvenientRecruitAdapter;
import com.mileno.life.custom.MyGallery;
import com.mileno.life.custom.UpView;
import com.mileno.life.callback.CarouselCallback;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.persenter.CommonCarousePersenter;
import com.mileno.life.persenter.ConvenientHomePersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人才首页
 */
public class TalentHomeFragment extends ImmersionFragment implements View.OnClickListener, UpView.OnUpItemClickListener, CarouselCallback, JsonCallback {

    /**
     * Configured only in successCarouse, once carousel data has arrived; ll_points is handed to it
     * as the dot indicator container.
     */
    private MyGallery myGallery;
    private LinearLayout ll_points;
    private RelativeLayout rl_left;

    private RecyclerView rv_top_tab;
    private RecyclerView rv_recruit;

    private View rootView;
    /**
     * Read from the "curMainCategory" preference; it is passed only to the carousel request.
     */
    private String mainCategoryId;

    private UpView vf;

    /**
     * Both presenters are built at field initialisation with this fragment as their callback,
     * before any view exists.
     */
    private ConvenientHomePersenter homePersenter = new ConvenientHomePersenter(this);
    private CommonCarousePersenter carousePersenter = new CommonCarousePersenter(this);
    private ConvenientRecruitAdapter recruitdapter;

    /**
     * Null until success runs; the recruitment click handler indexes it by adapter position.
     */
    private List<ConvenientHomeBean.Data.Recruitinfos> recruitinfosList;

    //     顶部item图片
    private int[] picArrTop = new int[]{R.drawable.iv_talent_personnel1, R.drawable.iv_talent_personnel2
            , R.drawable.iv_talent_personnel3, R.drawable.iv_talent_personnel5
            , R.drawable.iv_talent_personnel6, R.drawable.iv_talent_personnel4};
    /**
     * Parallel to picArrTop: index i of both arrays forms tile i, and the position branches in the
     * tile click handler (0 to 5) depend on this order.
     */
    private String[] desArrTop = new String[]{"人才库", "招聘", "招聘会", "人才服务", "政策法规", "培训认证"};

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).init();

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)//状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_talent_home, container, false);
        // Any exception from view wiring or either request is only printed, and the inflated view
        // is still returned.
        try {
            // Falls back to "1002" when no category has been stored.
            mainCategoryId = SharePreferenceUtil.getStringSP("curMainCategory", "1002");
            initView();
            // initView must run before these requests because success writes to recruitdapter and
            // successCarouse uses myGallery and ll_points.
            carousePersenter.getData(getActivity(), mainCategoryId);
            homePersenter.getDara(getActivity());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause do not fire when a fragment is hidden or shown by a transaction, so
        // onHiddenChanged repeats the same start and end calls.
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
        if (!hidden) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    /**
     * 初始化页面布局;
     */
    private void initView() {
        rootView.findViewById(R.id.tv_tittle_right).setOnClickListener(this);
        rl_left = rootView.findViewById(R.id.rl_left);
        rl_left.setOnClickListener(this);

        myGallery = rootView.findViewById(R.id.myGallery);
        ll_points = rootView.findViewById(R.id.ll_points);

        rv_top_tab = rootView.findViewById(R.id.rv_top_tab);
        rv_recruit = rootView.findViewById(R.id.rv_recruit);
        // Both lists stop handling nested scrolling themselves and pass scroll events to their
        // parent.
        rv_recruit.setNestedScrollingEnabled(false);
        rv_top_tab.setNestedScrollingEnabled(false);

        //顶部入口
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 3);
        rv_top_tab.setLayoutManager(gridManager);
        rv_top_tab.setHasFixedSize(true);
        final CommonTopGrideAdapter commonTopbBusinessAdapter = new CommonTopGrideAdapter(getActivity(), picArrTop, desArrTop);
        rv_top_tab.setAdapter(commonTopbBusinessAdapter);

        commonTopbBusinessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Position 0 opens PersonnelActivity with flag 2 and position 1 opens
                // RecruitActivity with flag 0. Each first stores a category key under
                // "curConvenientCategory".
                if (position == 0) {
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "rencaixinxi");
                    intent.setClass(getActivity(), PersonnelActivity.class);
                    intent.putExtra("flag", 2);
                    startActivity(intent);
                } else if (position == 1) {
//                    招聘
                    SharePreferenceUtil.setStringSP("curConvenientCategory", "zhaopin");
                    intent.setClass(getActivity(), RecruitActivity.class);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                } else {
//                    招聘会 人才服务 政策法规 培训认证
                    intent.setClass(getActivity(), WebViewActivity.class);
                    // Positions 2 to 5 each set a title and page URL. Any other position would
                    // reach the launch with both strings empty, but the six tiles only produce 2
                    // to 5 here.
                    String pageUrl = "";
                    String title = "";
                    if (position == 2) {
                        title = "招聘会";
                        pageUrl = ApiUrls.JOB_FAIR_PAGE;
                    } else if (position == 3) {
                        title = "人才服务";
                        pageUrl = ApiUrls.SERVICE_PAGE;
                    } else if (position == 4) {
                        title = "政策法规";
                        pageUrl = ApiUrls.NEWS_PAGE;

                    } else if (position == 5) {
                        title = "培训认证";
                        pageUrl = ApiUrls.TRAIN_PAGE;
                    }


                    intent.putExtra("url", pageUrl);
                    intent.putExtra("tittle", title);
                    // Every web page opened from these tiles carries isTalent set to true.
                    intent.putExtra("isTalent", true);
                    startActivity(intent);
                }

            }
        });


        // A one-column grid lays the recruitment items out as a vertical list.
        GridLayoutManager gridManager2 = new GridLayoutManager(getActivity(), 1);
        rv_recruit.setLayoutManager(gridManager2);
        rv_recruit.setHasFixedSize(true);
        recruitdapter = new ConvenientRecruitAdapter(getActivity());
        rv_recruit.setAdapter(recruitdapter);
        recruitdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // When checkUser returns false, nothing is opened.
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    // The adapter received this same list in success, so adapter positions match
                    // list indexes.
                    ConvenientHomeBean.Data.Recruitinfos item = recruitinfosList.get(position);

                    Intent i = new Intent(getActivity(), RecruitDetailsActivity.class);
                    i.putExtra("id", "" + item.getId());
                    // The details screen is started for a result with request code 100, and the
                    // item id is passed as a string.
                    startActivityForResult(i, 100);
                }

            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // Clicks from the UpView listener are only logged.
        Log.i("TAG", "" + position);
    }

    @Override
    public void onClick(View v) {

        // One Intent is reused by whichever branch launches an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left:
                getActivity().finish();
                break;
            case R.id.tv_tittle_right:
                //招聘
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    String isenterprise = SharePreferenceUtil.getStringSP("isenterprise", "");
                    // Publishing needs isenterprise to be non-empty and not "0". For example, "1"
                    // opens ConvenientPublishActivity with flag 0, while "" or "0" shows a toast
                    // and opens AuthenticationStateActivity.
                    if (!"".equals(isenterprise) && !"0".equals(isenterprise)) {
                        intent.setClass(getActivity(), ConvenientPublishActivity.class);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.bm_publish_notifyMsg);
                        startActivity(new Intent(getActivity(), AuthenticationStateActivity.class));
                    }

                }
                break;
        }
    }

    @Override
    public void success(JSONObject jsonObject) {
        try {
            // getJSONObject and getJSONArray throw when a key is missing, so all four lookups must
            // succeed before the adapter is updated. A response without "proms", for example,
            // leaves the list unchanged.
            JSONObject dataObj = jsonObject.getJSONObject("data");
            JSONArray recruitinfosArr = dataObj.getJSONArray("recruitinfos");
            JSONArray rentinfosArr = dataObj.getJSONArray("rentinginfos");
            JSONArray promsArr = dataObj.getJSONArray("proms");
            recruitinfosList = GsonUtils.getObjectList(recruitinfosArr.toString(), ConvenientHomeBean.Data.Recruitinfos.class);
            List<ConvenientHomeBean.Data.Proms> promsList = GsonUtils.getObjectList(promsArr.toString(), ConvenientHomeBean.Data.Proms.class);
            //        招聘列表
            recruitdapter.setRecruitInfos(recruitinfosList);

        } catch (JSONException j) {
            j.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failuer(String msg) {
        // The presenter's failure message is shown to the user as a toast.
        ToastUtils.showToast(getActivity(), msg);
    }


    /**
     * 轮播点击事件
     */
    private void setCarouselClick(int fktype, String val) {
        // Maps a carousel fktype to a destination: 1 opens val as a web URL, 26 opens the talent
        // pool with flag 2, 21 opens recruitment with flag 2, 36 opens a read-only resume for
        // account val, and 31 opens recruitment details for id val after a login check. Any other
        // value does nothing.
        Intent intent = new Intent();
        if (fktype == 1) {
            intent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", val);
            getActivity().startActivity(intent);
        } else if (fktype == 26) {
//                人才库
            SharePreferenceUtil.setStringSP("curConvenientCategory", "rencaixinxi");
            intent.setClass(getActivity(), PersonnelActivity.class);
            intent.putExtra("flag", 2);
            startActivity(intent);
        } else if (fktype == 21) {
//                招聘
            SharePreferenceUtil.setStringSP("curConvenientCategory", "zhaopin");
            intent.setClass(getActivity(), RecruitActivity.class);
            intent.putExtra("flag", 2);
            startActivity(intent);
        } else if (fktype == 36) {
//                简历详情
            SharePreferenceUtil.setStringSP("curConvenientCategory", "rencaixinxi");
            intent.setClass(getActivity().getApplication(), MyResumeActivity.class);
            intent.putExtra("accountid", "" + val);
            intent.putExtra("isEdit", false);
            startActivity(intent);
        } else if (fktype == 31) {
            if (CheckUtils.checkUser(getActivity().getApplication())) {
//                    招聘详情
                intent.setClass(getActivity().getApplication(), RecruitDetailsActivity.class);
                intent.putExtra("id", "" + val);
                startActivity(intent);
            }
        }

    }

    /**
     * Holds the entries from the latest carousel response; gallery click positions index into it.
     */
    private List<CarouseBean> listCarouse = new ArrayList();
    List<String> imageString = new ArrayList<String>(); //轮播图的 网络链接
    @Override
    public void successCarouse(List<CarouseBean> carouseBeanList) {
        // The incoming list is copied into the field, so later changes to the presenter's list do
        // not affect it.
        listCarouse.clear();
        listCarouse.addAll(carouseBeanList);

        imageString.clear();

        if (listCarouse != null && listCarouse.size() > 0) {
            for (int i = 0; i < listCarouse.size(); i++) {
                imageString.add(listCarouse.get(i).getImageurl());
            }
        }
        // Used only when the response gives no image URLs.
        int[] arr_draw = {R.drawable.iv_home_banner1};

        // With at least one URL (three beans give three URLs, for example), the gallery loads
        // those URLs, rotates every 3000 ms and uses the focus and normal dot drawables. Otherwise
        // it shows the single local banner with 0 for both dot resources.
        if (imageString.size() >= 1) { //有网络数据 动态加载
            myGallery.init(getActivity().getApplicationContext(), imageString, null, 3000, ll_points, R.drawable.dot_focus_gray, R.drawable.dot_normal);
        } else {
            myGallery.init(getActivity().getApplicationContext(), null, arr_draw, 3000, ll_points, 0, 0);
        }

        myGallery.setMyOnItemClickListener(new MyGallery.GalleryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // In fallback mode listCarouse is empty, so get throws an index exception; the
                    // catch below prints it and the click does nothing.
                    String fk = listCarouse.get(position).getFktype();
                    String val = listCarouse.get(position).getFkval();

                    // An empty fktype is skipped. A non-numeric one makes parseInt throw, and that
                    // exception is caught and printed.
                    if (!fk.isEmpty()) {
                        setCarouselClick(Integer.parseInt(fk), val);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
