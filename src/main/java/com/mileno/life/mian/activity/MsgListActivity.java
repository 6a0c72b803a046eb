/*
 * Shows a paged list of notifications from the message-center search endpoint in a RecyclerView
 * with load-more. The shared pageIndex moves forward in the load-more listener. In onResponse it
 * decides whether a page replaces the list or extends it, and it is stepped back when a later page
 * fails. The activity registers with EventBus in initView so a loginSuccess event reloads from
 * page one, and it unregisters in onDestroy.
 */
package com.mileno.life.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.activity.BaseActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.MsgListBean;
import com.mileno.life.mian.adapter.MsgListAdapter;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends BaseActivity {
    @BindView(R.id.rv_msg_list)
    RecyclerView rvMsgList;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    private MsgListAdapter adapter;
    /**
     * Mirrors the adapter's rows so a clicked position can be mapped back to its bean; the same
     * list is handed to the adapter when it is built.
     */
    private List<MsgListBean> messages = new ArrayList<>();
    private static final int PAGE_SIZE = 20;
    /**
     * Passed to the adapter and used to gate item clicks; the request itself always sends type 2
     * whatever this holds.
     */
    private int type = 2;
    /**
     * 1-based page number; while it is 1, the next successful reply replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvTitleName.setText("通知");
        initStatusBar();
    }

    private void initStatusBar() {
        rvMsgList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MsgListAdapter(context, type, messages);
        rvMsgList.setAdapter(adapter);
        initEmptyView();
        // A click opens the row's linkurl in WebViewActivity with isMsg set, but only when type is
        // 1.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                if (type == 1) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("isMsg", true);
                    intent.putExtra("url", messages.get(position).getLinkurl());
                    startActivity(intent);
                }
            }
        });
        // Load-more advances the page before requesting; the failure paths step it back so the
        // next attempt asks for the same page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                requestMessages();
            }
        });
    }

    @Override
    protected void initListener() {
        requestMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initEmptyView() {
        View emptyView = View.inflate(context, R.layout.include_common_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty_des);
        tvEmpty.setText("暂无通知");
        adapter.setEmptyView(emptyView);
    }


    private void requestMessages() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("apptype", 1);
        params.put("limit", PAGE_SIZE);
        // offset carries the page number, not an item count: the third page with limit 20 sends
        // offset 3.
        params.put("offset", pageIndex);
        CommonPersenter.requestData(this, simpleName, "/api/messagecenter/search", params, true, this);
    }

    private void showMessages(boolean refresh, List<MsgListBean> list) {
        // A null list counts as zero rows for the end-of-list check below.
        int size = list == null ? 0 : list.size();
        if (refresh) {
            messages.clear();
            messages.addAll(list);
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                messages.addAll(list);
                adapter.addData(list);
            }
        }

        // A short page means there is no more data. With 20 per page, a first page of 7 calls
        // loadMoreEnd(true), while a full page of 20 calls loadMoreComplete so the next scroll
        // loads again.
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onResponse(String url, int code, JSONObject jsonObject, String msg) {
        switch (url) {
            case "/api/messagecenter/search":
                // 1000 is the success code. Any other code shows the server message and fails
                // the pending load-more.
                if (code == ApiConstants.SUCCESS_CODE) {
                    try {
                        // getJSONObject throws if data is absent, as getJSONArray does for
                        // records; that error is only printed by the catch below.
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        if (jsonObject2 != null) {
                            List<MsgListBean> list = GsonUtils.getObjectList(jsonObject2.getJSONArray("records").toString(), MsgListBean.class);
                            // Refresh is decided from pageIndex when the reply arrives, so page
                            // one replaces the rows and later pages append.
                            boolean isRefresh = pageIndex == 1;
                            showMessages(isRefresh, list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils2.showToast(msg);
                    // Only a load-more page is rolled back; a failed first page leaves pageIndex
                    // at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                        adapter.loadMoreFail();
                    }
                }
                break;
        }

    }

    @Override
    public void onFailure(String url, String msg) {
        ToastUtils2.showToast(msg);
        // A network failure undoes the page advance the same way a non-success code does.
        if (pageIndex > 1) {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @OnClick(R.id.iv_title_back)
    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean messageEventBean) {
        switch (messageEventBean.getMessage()) {
            case "loginSuccess":
                // Reloads from the first page after login.
                pageIndex = 1;
                // The reset comes before the request so its reply is handled as a refresh.
                requestMessages();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
