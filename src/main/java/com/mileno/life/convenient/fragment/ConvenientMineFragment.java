/*
 * Builds and refreshes the "mine" page of the convenience section, which shows the user's avatar,
 * nickname and phone above entries to their own lists. On the first onCreateView the layout is
 * inflated, the fragment subscribes to EventBus, views are bound and updateLoginState runs. When
 * logged in, fetchAccountInfo requests the account, hands the parsed bean to CacheUtil and then
 * updateUserInfo fills the header from shared preferences. A refetch is triggered by the page
 * becoming visible, by an OK result from the user info screen and by certain EventBus messages.
 * Umeng page start and end calls are paired across both resume/pause and hide/show.
 */
package com.mileno.life.convenient.fragment;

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
import com.mileno.life.convenient.activity.CommerceListActivity;
import com.mileno.life.convenient.activity.CompanyDetailsActivity;
import com.mileno.life.convenient.activity.ContactHistoryActivity;
import com.mileno.life.convenient.activity.HouseConvenientActivity;
import com.mileno.life.convenient.activity.SecondListActivity;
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

public class ConvenientMineFragment extends ImmersionFragment implements View.OnClickListener {

    View rootView;
    private ImageView headerPic;
    private TextView nameText;
    private TextView phoneText;
    private TextView companyText;
    private TextView historyText;
    private TextView newHouseText,secondHouseText,rentHouseText;
    private TextView secondText;
    private TextView businessText;
    private int firstRequestCode = 101;
    private int secondRequestCode = 102;
    private int userInfoRequestCode = 104;
    private boolean visible;
    private String enterpriseFlag = "";
    private boolean resumeFlag = false;

    @Override
    public void initImmersionBar() {
        // The first chain enables keyboard handling; the second keeps content out from under the
        // status bar and colours the bar with the title bar colour in light font.
        ImmersionBar.with(this).keyboardEnable(true).init();//有键盘
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.convenient_tittlebar)
                .statusBarDarkFont(false)
                .init();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept, so inflating, binding and event registration happen once per fragment
        // instance, and later calls return the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_convenient_mine, container, false);
            try {
                // EventBus rejects a second registration of the same subscriber, so the check
                // keeps a repeated path from failing.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // Views must be bound before updateLoginState, which writes to nameText, phoneText
                // and headerPic; any exception here is only printed, and the view is still
                // returned.
                bindViews();
                updateLoginState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * When logged in, the header changes later, once the network reply arrives; when logged out,
     * it is reset at once to the login prompt, with the phone hidden and the default avatar.
     */
    private void updateLoginState() {
        if (CheckUtils.checkUserIsLogin()) {
            fetchAccountInfo();
        } else {
            nameText.setText("登录/注册 >");
            phoneText.setVisibility(View.GONE);
            headerPic.setImageResource(R.drawable.iv_touxiang);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // getActivity() is null before the fragment is attached, so early visibility calls only
        // reach the superclass; each later switch to visible re-checks the login state.
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            if (isVisibleToUser) {
                visible = true;
                updateLoginState();
            } else {
                visible = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started here and in onHiddenChanged, so time is counted whether the
        // page leaves by lifecycle pause or by being hidden.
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
        // hidden false means the page is shown again, mirroring onResume; true mirrors onPause.
        if (!hidden) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    /**
     * Every clickable view registers this fragment as listener, so all taps go through onClick and
     * its switch on view id.
     */
    private void bindViews() {
        headerPic = ((ImageView) rootView.findViewById(R.id.iv_headerPic));
        headerPic.setOnClickListener(this);

        nameText = ((TextView) rootView.findViewById(R.id.tv_top_name));

        phoneText = ((TextView) rootView.findViewById(R.id.tv_top_phone));

        rootView.findViewById(R.id.ll_infore).setOnClickListener(this);

        companyText = ((TextView) rootView.findViewById(R.id.tv_convenient_profile_company));
        companyText.setOnClickListener(this);

        historyText = ((TextView) rootView.findViewById(R.id.tv_convenient_profile_history));
        historyText.setOnClickListener(this);

        rootView.findViewById(R.id.tv_convenient_browse_history).setOnClickListener(this);

        secondHouseText= ((TextView) rootView.findViewById(R.id.tv_house_second));
        rentHouseText= ((TextView) rootView.findViewById(R.id.tv_house_rent));
        secondHouseText.setOnClickListener(this);
        rentHouseText.setOnClickListener(this);

        secondText= ((TextView) rootView.findViewById(R.id.tv_second));
        secondText.setOnClickListener(this);
        businessText= ((TextView) rootView.findViewById(R.id.tv_business));
        businessText.setOnClickListener(this);

        newHouseText= ((TextView) rootView.findViewById(R.id.tv_house_new));
        newHouseText.setOnClickListener(this);

    }
    private void updateUserInfo() {
        // Each value defaults to an empty string when missing, so a missing nickname shows blank
        // text, and the phone line shows only its label.
        String nickName = SharePreferenceUtil.getStringSP("nickname", "");
        String phone = SharePreferenceUtil.getStringSP("phone", "");
        String headPicUrl = SharePreferenceUtil.getStringSP("headPic", "");
        enterpriseFlag =  SharePreferenceUtil.getStringSP("isenterprise", "");
        resumeFlag =  SharePreferenceUtil.getBooleanSP("isresume");
        nameText.setText(nickName);
        phoneText.setText("联系电话："+phone);
        phoneText.setVisibility(View.VISIBLE);
        // Relative avatar paths are resolved against the server base URL
        if (headPicUrl.contains("http://")||headPicUrl.contains("https://")){
            ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, headPicUrl, headerPic);

        }else {
            ShowImageUtils.showImageViewToCircle(getActivity(), R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + headPicUrl, headerPic);
        }
    }

    @Override
    public void onClick(View v) {
        // This shared Intent is used only by the avatar and info cases; the other cases build
        // their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_headerPic:
            case R.id.ll_infore:
                // Here the login check is made locally so a logged-out tap opens LoginActivity
                // directly; the user info screen is opened for a result so onActivityResult can
                // reload the header.
                if (CheckUtils.checkUserIsLogin()) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent, userInfoRequestCode);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.tv_convenient_profile_company:
                // The company page gets the stored companyid, or an empty string when none is
                // saved.
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    String companyId = SharePreferenceUtil.get("companyid","");
                    Intent intent1 = new Intent(getActivity(), CompanyDetailsActivity.class);
                    intent1.putExtra("companyId",companyId);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_convenient_profile_history:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    startActivity(new Intent(getActivity(), ContactHistoryActivity.class));
                }

                break;
            case R.id.tv_convenient_browse_history:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    startActivity(new Intent(getActivity(), BrowsingHistoryActivity.class));
                }
                break;
                // The rent, second-hand and new house entries share HouseConvenientActivity with
                // flag 1 and differ only in currentType: 2, 1 and 0.
                case R.id.tv_house_rent:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    Intent intent1=new Intent(getActivity(),HouseConvenientActivity.class);
                    intent1.putExtra("flag",1);
                    intent1.putExtra("currentType",2);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_house_second:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    Intent intent1=new Intent(getActivity(),HouseConvenientActivity.class);
                    intent1.putExtra("flag",1);
                    intent1.putExtra("currentType",1);
                    startActivity(intent1);
                }
                break;
            // The second-hand goods and business entries both pass a screen title and flag 1 to
            // their list activities.
            case R.id.tv_second:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    Intent intent1=new Intent(getActivity(),SecondListActivity.class);
                    intent1.putExtra("tittle","我的二手");
                    intent1.putExtra("flag",1);
                    startActivity(intent1);
                }
                break;
                case R.id.tv_business:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    Intent intent1=new Intent(getActivity(),CommerceListActivity.class);
                    intent1.putExtra("tittle","我的需求");
                    intent1.putExtra("flag",1);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_house_new:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    Intent intent1=new Intent(getActivity(),HouseConvenientActivity.class);
                    intent1.putExtra("flag",1);
                    intent1.putExtra("currentType",0);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_authentication:
                if (CheckUtils.checkUser(getActivity().getApplication())){
                    startActivity(new Intent(getActivity(), AuthenticationStateActivity.class));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the user info screen reloads the account; a cancelled or other
        // result keeps the current header.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == userInfoRequestCode) {
                fetchAccountInfo();
            }
        }
    }

    /**
     * The request map is empty and the token is added by requestWithToken; the callback runs
     * getResult with the reply and refreshes the header only when code equals SUCCESS_CODE.
     */
    public void fetchAccountInfo() {
        HashMap<String, Object> requestMap = new HashMap<>();
            RequestHelper.requestWithToken(getActivity(), ApiUrls.ACCOUNT_BF_USER_INFO, requestMap,false, new ResultCallback2() {

                @Override
                public void getResult(JSONObject jsonObject) throws JSONException {
                    if (jsonObject.getInt("code") == ApiConstants.SUCCESS_CODE) {
                        // getJSONObject throws JSONException when "data" is absent, which
                        // getResult declares and passes on to its caller.
                        JSONObject object = jsonObject.getJSONObject("data");
                        // The account is saved first and the views are then filled from
                        // preferences, so the header shows what was stored rather than reading the
                        // bean directly.
                        AccountBean accountBean = JSON.parseObject(object.toString(), AccountBean.class);
                        CacheUtil.saveAccountInfo(accountBean);
                        updateUserInfo();
                    }
                }

                // Failure and connectivity callbacks are empty, so on error the header keeps
                // whatever it showed before.
                @Override
                public void getFailure(JSONObject jsonObject) throws JSONException {

                }

                @Override
                public void getInternet(boolean isInternet) throws JSONException {

                }
            });

    }

    /**
     * Delivered on the main thread because both branches can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean bean) {
        String message = bean.getMessage();
        switch (message) {
            // Both messages reload the account; "getbfuserinfo" and "loginSuccess" share one
            // branch.
            case "getbfuserinfo":
            case "loginSuccess":
                fetchAccountInfo();
                break;
            // After a token error, updateLoginState re-checks login and shows the logged-out
            // header when CheckUtils reports no user.
            case "TokenError":
                updateLoginState();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onDestroyView, matches the single registration in
        // onCreateView, since the view is kept for the fragment's whole life.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
