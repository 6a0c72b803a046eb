/*
 * Shows the wallet screen: a header with the user's avatar, nickname, grade, team size and
 * balances, above a paged list of wallet records. onCreate builds the list and header, asks the
 * presenter for the header data (parsed in success), and requests the first page of records
 * through RequestHelper. The shared pageIndex is advanced by load-more, rolled back on failure,
 * and checked against each reply so replies for an abandoned page are dropped. A getWalletInfo or
 * loginSuccess event reloads the header and reloads the list from page one.
 */
package com.mileno.life.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.MineWalletInfo;
import com.mileno.life.callback.JsonCallback;
import com.mileno.life.mian.adapter.MineWalletAdapter;
import com.mileno.life.persenter.WalletPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseStatusBarActivity implements View.OnClickListener, JsonCallback {
    private View headerView;
    private ImageView headImage;
    private TextView nickNameText;
    private TextView gradeText;
    private TextView teamNumText;
    private TextView balanceText;
    private TextView recommendMoneyText;
    private TextView extractMoneyText;
    private RecyclerView walletList;
    private LinearLayout titleLayout;

    private MineWalletAdapter adapter;
    /**
     * Page length: a reply with fewer than 10 rows ends load-more.
     */
    private final int pageSize = 10;
    private int pageIndex = 1;
    private List<MineWalletInfo> walletInfos = new ArrayList<>();

    private WalletPersenter presenter = new WalletPersenter(this);
    /**
     * Each value is used both as the flag extra and as the startActivityForResult request code: 0
     * for the recharge action, 1 for the withdraw action.
     */
    private int rechargeRequestCode = 0;
    private int extractRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // initView must run before the requests below, because their replies write to the adapter
        // and header views it creates.
        initView();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter.getWalletInfo(this);
        requestWalletList();
    }

    private void bindViews() {
        // Needs walletList already set. Passing its parent with attachToRoot false gives the
        // header proper layout params without adding it there, because the adapter adds it.
        headerView = getLayoutInflater().inflate(R.layout.item_mine_wallet_header, (ViewGroup) walletList.getParent(), false);
        titleLayout = (LinearLayout) headerView.findViewById(R.id.ll_walletlist_tittle);
        headImage = (ImageView) headerView.findViewById(R.id.iv_headerPic);
        nickNameText = (TextView) headerView.findViewById(R.id.tv_nickname);
        gradeText = (TextView) headerView.findViewById(R.id.tv_grade);
        teamNumText = (TextView) headerView.findViewById(R.id.tv_team_num);
        balanceText = (TextView) headerView.findViewById(R.id.tv_balance);
        recommendMoneyText = (TextView) headerView.findViewById(R.id.tv_recmmend_money);
        extractMoneyText = (TextView) headerView.findViewById(R.id.tv_extract_money);
        // The three header actions share onClick with the title back button.
        headerView.findViewById(R.id.tv_account_manager).setOnClickListener(this);
        headerView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        headerView.findViewById(R.id.tv_to_extract_money).setOnClickListener(this);
    }

    private void requestWalletList() {
        Map<String, Object> params = new HashMap<>();
        // Captures the page this request is for, so its reply can be matched against the current
        // pageIndex.
        final int requestPage = pageIndex;
        params.put("limit", pageSize);
        params.put("offset", pageIndex);
        params.put("orderby", "");
        RequestHelper.requestWithToken(this, ApiUrls.WALLET_LIST, params, false, new ResultCallback2() {
            @Override
            public void getInternet(boolean netStatus) throws JSONException {

            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                // A stale reply is ignored: if a loginSuccess event resets pageIndex to 1 while
                // page 3 is in flight, that reply has requestPage 3 and is dropped.
                if (requestPage != pageIndex) {
                    return;
                }
                // Failing the footer and stepping pageIndex back lets the next load-more ask for
                // the same page again; on page 1 there is nothing to undo.
                adapter.loadMoreFail();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                String message1 = jsonObject.getString("msg");
                ToastUtils.showToast(context, message1);
            }

            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                if (requestPage != pageIndex) {
                    return;
                }
                if (jsonObject.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    // This endpoint nests its rows under page.rows, which is read as text and
                    // parsed by Gson.
                    JSONObject page = jsonObject.getJSONObject("page");
                    List<MineWalletInfo> infos = GsonUtils.getObjectList(page.getString("rows"), MineWalletInfo.class);
                    boolean isFirstPage = requestPage == 1;
                    showWalletList(isFirstPage, infos);
                } else {
                    adapter.loadMoreFail();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    String message1 = jsonObject.getString("msg");
                    ToastUtils.showToast(context, message1);
                }
            }
        });
    }

    private void showWalletList(boolean isRefresh, List<MineWalletInfo> list) {
        // A null list counts as zero rows. The first page replaces walletInfos and the adapter
        // data, and later pages append only when they are non-empty.
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            walletInfos.clear();
            walletInfos.addAll(list);
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                walletInfos.addAll(list);
                adapter.addData(list);
            }
        }

        // With 10 per page, a page of 4 rows calls loadMoreEnd, hiding the footer when it is the
        // first page. A page of 10 rows calls loadMoreComplete so scrolling loads the next page.
        if (size < pageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void showWalletInfo(MineWalletInfo info) {
        String headUrl = SharePreferenceUtil.getStringSP("headPic", "");
        if(headUrl.contains("http://") || headUrl.contains("https://")){
            ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_touxiang, headUrl, headImage);
        }else {
            ShowImageUtils.showImageViewToCircle(this, R.drawable.iv_touxiang, ApiUrls.ADMIN_BASE_URL + headUrl, headImage);
        }
        nickNameText.setText("昵称:" + info.getNickname());
        gradeText.setText("等级:" + info.getGrade());
        teamNumText.setText("团队人数:" + info.getAll());
        balanceText.setText(CommontUtils.getDecimal(info.getBalance()));
        // Html.fromHtml renders the font tag so only the amount shows in the highlight colour; the
        // suffix notes this reward cannot be withdrawn.
        String recommendStr = "我的推荐奖 <font color='#0f98ee'>￥" + CommontUtils.getDecimal(info.getResidueaward())
                + "</font> (不可提现)";
        recommendMoneyText.setText(Html.fromHtml(recommendStr));
        String extractStr = "可提现金额 <font color= '#0f98ee'>￥" + CommontUtils.getDecimal(info.getAvailablebalance())
                + "</font>";
        extractMoneyText.setText(Html.fromHtml(extractStr));
    }

    private void initView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText("账单");
        walletList = (RecyclerView) findViewById(R.id.rv_wallet_list);
        walletList.setLayoutManager(new LinearLayoutManager(context));
        // walletInfos is given to the adapter here, and showWalletList keeps it in step with the
        // adapter's data.
        adapter = new MineWalletAdapter(R.layout.item_mine_wallet, context, walletInfos);
        walletList.setAdapter(adapter);
        bindViews();
        adapter.addHeaderView(headerView);
        // Load-more advances pageIndex first; the failure paths in requestWalletList step it back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                requestWalletList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch; the back branch never uses it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_account_manager:
                intent.setClass(this, AccountManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_recharge:
                intent.setClass(this, WalletPayRechargeActivity.class);
                intent.putExtra("flag", rechargeRequestCode);
                startActivityForResult(intent, rechargeRequestCode);
                break;
            case R.id.tv_to_extract_money:
                intent.setClass(this, WalletPayRechargeActivity.class);
                intent.putExtra("flag", extractRequestCode);
                startActivityForResult(intent, extractRequestCode);
                break;
        }

    }

    @Override
    public void success(JSONObject response) {
        try {
            // A missing code, msg or data field throws JSONException, which is printed without any
            // toast.
            int code = response.getInt("code");
            String msg = response.getString("msg");
            if (code == ApiConstants.SUCCESS_CODE) {
                MineWalletInfo walletInfo = GsonUtils.toBean(response.getString("data"), MineWalletInfo.class);
                showWalletInfo(walletInfo);
            } else {
                ToastUtils.showLongToast(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failuer(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * This runs on the main thread, and the requests below are started from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        // Either event refreshes both the header and the list. pageIndex is reset so the reply
        // replaces the list, and then getbfuserinfo is posted for other subscribers.
        if ("getWalletInfo".equals(messageEventBean.getMessage())
                || "loginSuccess".equals(messageEventBean.getMessage())) {
            presenter.getWalletInfo(this);
            pageIndex = 1;
            requestWalletList();
            EventBus.getDefault().post(new MessageEventBean("getbfuserinfo"));
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching the closing
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
