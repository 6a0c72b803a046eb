/*
 * Shows a talent-market personal page: a header with nickname, phone and round avatar, plus menu
 * rows whose visibility follows the isenterprise preference. onCreateView inflates the layout
 * once, registers with the default EventBus, wires every click to onClick, applies the enterprise
 * flag and then checks login. When logged in, getUserinfo requests account info with the token,
 * passes the parsed AccountBean to CacheUtil and calls initData, which refills the header from
 * preference keys and reapplies the flag. The request is sent again when the page becomes visible,
 * when UserInfoActivity returns RESULT_OK, and on the getbfuserinfo or loginSuccess events, while
 * TokenError re-runs the login check.
 */
package com.mileno.life.talent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.LoginActivity;
import com.mileno.life.bean.AccountBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.convenient.activity.AuthenticationStateActivity;
import com.mileno.life.convenient.activity.BrowsingHistoryActivity;
import com.mileno.life.convenient.activity.CompanyDetailsActivity;
import com.mileno.life.convenient.activity.ContactHistoryActivity;
import com.mileno.life.convenient.activity.MyDeliverListActivity;
import com.mileno.life.convenient.activity.MyResumeActivity;
import com.mileno.life.convenient.activity.MyResumeInfoEditActivity;
import com.mileno.life.convenient.activity.PersonnelActivity;
import com.mileno.life.convenient.activity.RecruitActivity;
import com.mileno.life.mian.activity.UserInfoActivity;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：人才市场个人Fragment
 */
public class TalentMineFragment extends ImmersionFragment implements View.OnClickListener {
    /**
     * Inflated once and kept for the fragment's lifetime; onCreateView returns this same view on
     * later calls, so the view fields below are assigned only on the first call.
     */
    View rootView;
    private TextView tv_top_name, tv_top_phone;
    private ImageView iv_headerPic;
    private TextView tvResume, tvCompany, tvHistroy, tv_recruit, tv_deliver, tv_job, tv_authentication;

    /**
     * Read from the isresume preference in updateProfilePage; on a resume click, false opens
     * MyResumeInfoEditActivity and true opens MyResumeActivity with isEdit set.
     */
    private boolean isResume = false;
    private boolean isViewVisible;

    /**
     * Request code used when opening MyResumeActivity; onActivityResult reacts only to
     * ENTER_USRINFO.
     */
    private int ENTER_RESUME = 101;

    /**
     * Request code for UserInfoActivity; a RESULT_OK return with this code makes onActivityResult
     * refetch the account info.
     */
    private int ENTER_USRINFO = 104;
    /**
     * Raw isenterprise string: empty or "0" selects the job-seeker rows, "1" the enterprise rows,
     * and any other value leaves the current visibility unchanged.
     */
    private String isEnterprise = "";

    /**
     * Configures the status bar in two separate builds: the first enables keyboard handling, the
     * second sets fitsSystemWindows, the title-bar color and a non-dark status-bar font.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.convenient_tittlebar)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup below runs only on the first call; any exception during it is printed and the view
        // is still returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_talent_mine, container, false);
            try {
                // The isRegistered check keeps a second register call from reaching EventBus,
                // which throws when the same subscriber is registered twice.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // Must come first: updateProfilePage and setLoginState dereference the view fields
                // initView assigns.
                initView();
                updateProfilePage();
                setLoginState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Logged in: starts the account request, and the header is filled only when the response
     * arrives. Logged out: shows the login/register prompt, hides the phone and resets the avatar
     * to the default drawable.
     */
    private void setLoginState() {
        if (CheckUtils.checkUserIsLogin()) {
            getUserinfo();
        } else {
            tv_top_name.setText("登录/注册 >");
            tv_top_phone.setVisibility(View.GONE);
            iv_headerPic.setImageResource(R.drawable.iv_touxiang);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the fragment is attached; without an activity, the login
        // check and view updates are skipped.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            //UI Fragment可见时执行 业务
            isViewVisible = true;
            // Rechecked on every show, so a login or logout made on another screen is reflected
            // when the user returns to this page.
            setLoginState();
        } else {
            isViewVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume analytics calls, matched by the page end and pause calls in
        // onPause.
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
        if (hidden == false) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    /**
     * Looks up the header and menu views under rootView and routes all their clicks to onClick;
     * ll_infore and tv_convenient_browse_history get listeners but are not kept in fields.
     */
    private void initView() {
        iv_headerPic = (ImageView) rootView.findViewById(R.id.iv_headerPic);
        iv_headerPic.setOnClickListener(this);

        tv_top_name = (TextView) rootView.findViewById(R.id.tv_top_name);
        tv_top_phone = (TextView) rootView.findViewById(R.id.tv_top_phone);

        rootView.findViewById(R.id.ll_infore).setOnClickListener(this);

        /*******************************身份公用*******************************/
        tvResume = (TextView) rootView.findViewById(R.id.tv_convenient_profile_resume);
        tvResume.setOnClickListener(this);
        tvCompany = (TextView) rootView.findViewById(R.id.tv_convenient_profile_company);
        tvCompany.setOnClickListener(this);
        tvHistroy = (TextView) rootView.findViewById(R.id.tv_convenient_profile_history);
        tvHistroy.setOnClickListener(this);
        rootView.findViewById(R.id.tv_convenient_browse_history).setOnClickListener(this);

        /*******************************招聘、投递*******************************/
        tv_recruit = (TextView) rootView.findViewById(R.id.tv_recruit);
        tv_recruit.setOnClickListener(this);
        tv_deliver = (TextView) rootView.findViewById(R.id.tv_deliver);
        tv_deliver.setOnClickListener(this);


        /*******************************求职版筛选*******************************/
        tv_job = (TextView) rootView.findViewById(R.id.tv_job);
        tv_job.setOnClickListener(this);
        tv_authentication = (TextView) rootView.findViewById(R.id.tv_authentication);
        tv_authentication.setOnClickListener(this);


    }

    /**
     * 读取本地保存的用户信息，设置View
     */
    private void initData() {
        // Each key defaults to an empty string, so a missing value shows blank text.
        String nickName = SharePreferenceUtil.getStringSP("nickname", "");
        String userphone = SharePreferenceUtil.getStringSP("phone", "");
        String profilePicurl = SharePreferenceUtil.getStringSP("headPic", "");

        //设置控件数据
        tv_top_name.setText(nickName);
        tv_top_phone.setText(userphone);

        // A value already holding a scheme loads as is; any other value is prefixed with
        // ApiUrls.ADMIN_BASE_URL, so "/img/a.png" becomes ADMIN_BASE_URL + "/img/a.png".
        // iv_touxiang is the placeholder.
        if (profilePicurl.contains("http://") || profilePicurl.contains("https://")) {
            ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, profilePicurl, iv_headerPic);
        } else {
            ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + profilePicurl, iv_headerPic);
        }
        // Reapplies the isenterprise rows after the header refresh, so the menu follows the latest
        // preference value.
        updateProfilePage();
    }

    /**
     * Job-seeker case ("" or "0") shows resume, job and authentication and hides company, recruit
     * and deliver; with "1" each of those six rows flips to the opposite visibility.
     */
    private void updateProfilePage() {
        isEnterprise = SharePreferenceUtil.getStringSP("isenterprise", "");
        isResume = SharePreferenceUtil.getBooleanSP("isresume");
        if ("".equals(isEnterprise) || "0".equals(isEnterprise)) {
            tvResume.setVisibility(View.VISIBLE);
            tvCompany.setVisibility(View.GONE);

            /*******************************招聘、投递*******************************/
            tv_job.setVisibility(View.VISIBLE);
            tv_authentication.setVisibility(View.VISIBLE);
            tv_deliver.setVisibility(View.GONE);
            tv_recruit.setVisibility(View.GONE);

        }
        if ("1".equals(isEnterprise)) {
            tvResume.setVisibility(View.GONE);
            tvCompany.setVisibility(View.VISIBLE);
            tv_job.setVisibility(View.GONE);
            tv_authentication.setVisibility(View.GONE);
            tv_recruit.setVisibility(View.VISIBLE);
            tv_deliver.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Shared by the cases that call setClass; other cases build their own Intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_infore:
            case R.id.iv_headerPic:
                // Logged-in users open the profile screen for a result so a RESULT_OK return
                // refreshes the header; others go to login with FLAG_ACTIVITY_NEW_TASK.
                if (CheckUtils.checkUserIsLogin()) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent, ENTER_USRINFO);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.tv_convenient_profile_resume:
                /******************************我的简历*******************************/
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    if (!isResume) {
                        startActivity(new Intent(getActivity(), MyResumeInfoEditActivity.class));
                    } else {
                        intent = new Intent(getActivity(), MyResumeActivity.class);
                        intent.putExtra("isEdit", true);
                        startActivityForResult(intent, ENTER_RESUME);
                    }
                }
                break;
            case R.id.tv_convenient_profile_company:
                /******************************我的企业*******************************/
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    // Defaults to an empty string, which is then passed as the companyId extra.
                    String companyId = SharePreferenceUtil.get("companyid", "");
                    Intent intent1 = new Intent(getActivity(), CompanyDetailsActivity.class);
                    intent1.putExtra("companyId", companyId);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_convenient_profile_history:
                /******************************我的名片*******************************/
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    Intent intent1 = new Intent(getActivity(),ContactHistoryActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_convenient_browse_history:
                /******************************浏览历史*******************************/
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    Intent intent1 = new Intent(getActivity(), BrowsingHistoryActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_job:
                /******************************我的投递*******************************/
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    Intent deliverListintent = new Intent(getActivity(), MyDeliverListActivity.class);
                    startActivity(deliverListintent);
                }
                break;
            case R.id.tv_authentication:
                /******************************认证中心*******************************/
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    Intent intent1 = new Intent(getActivity(), AuthenticationStateActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_recruit:
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent.setClass(getActivity(), RecruitActivity.class);
                    // Both the recruit and deliver rows pass an int extra named flag with value 1.
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_deliver:
                /******************************我要招聘*******************************/
                if (CheckUtils.checkUser(getActivity().getApplication())) {
                    intent = new Intent(getActivity(), PersonnelActivity.class);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the user-info request code triggers a refetch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ENTER_USRINFO) {
                getUserinfo();
            }
        }
    }


    /**
     * Sends an empty parameter map with the token. On a code equal to ApiConstants.SUCCESS_CODE,
     * the data object is parsed into AccountBean and handed to CacheUtil.saveAccountInfo before
     * initData, which reads the header values from preference keys; other codes, failures and
     * connectivity callbacks change nothing on the page.
     */
    public void getUserinfo() {
        HashMap<String, Object> params = new HashMap<>();
        RequestHelper.requestWithToken(getActivity(), ApiUrls.ACCOUNT_BF_USER_INFO, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                if (result.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    CacheUtil.saveAccountInfo(JSON.parseObject(result.getJSONObject("data").toString(), AccountBean.class));

                    initData();
                }
            }

            @Override
            public void getFailure(JSONObject result) throws JSONException {

            }

            @Override
            public void getInternet(boolean isConnect) throws JSONException {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean event) {
        switch (event.getMessage()) {
            case "getbfuserinfo":
            case "loginSuccess":
                getUserinfo();
                break;
            case "TokenError":
                setLoginState();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, matching the single registration made when rootView is first
        // built, so events keep arriving while the view is detached.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
