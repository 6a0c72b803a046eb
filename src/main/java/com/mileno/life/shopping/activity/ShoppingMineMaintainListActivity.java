/*
 * Lists repair orders whose initiator is the id saved in SharePreferenceUtil, page by page, and
 * lets a row be cancelled after a confirm dialog. requestList and cancelOrder both post through
 * CommonPersenter with this activity as the callback, and onResponse tells the replies apart by
 * URL. A search reply is merged by showList; an edit reply shows its message and reloads from page
 * 1. pageIndex is shared by the load-more listener, the replies and onFailure, which lowers it
 * after a failed later page so the next load-more asks for that page again. ButterKnife.bind has
 * to run before setUpList, because the list view is a bound field.
 */
package com.mileno.life.shopping.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.R;
import com.mileno.life.api.ResultCallback;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.MaintainInfoBean;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.persenter.CommonPersenter;
import com.mileno.life.shopping.adapter.ShoppingMaintainAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修订单列表 - 商圈
 */
public class ShoppingMineMaintainListActivity extends BaseStatusBarActivity implements View.OnClickListener, ResultCallback {

    /**
     * Passed as the tag of every CommonPersenter request.
     */
    private static final String TAG = "ShoppingMineMaintainListActivity";

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_common_list)
    RecyclerView rvCommonList;
    /**
     * Must equal the limit sent in requestList; showList treats any page shorter than this as the
     * last.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 取消维修dialog
     */
    private HintTitleDialog dialog;

    private ShoppingMaintainAdapter maintainAdapter;

    private  int pageIndex = 1;
    /**
     * Kept in step with the adapter rows on every merge.
     */
    List<MaintainInfoBean> maintains = new ArrayList<>();
    /**
     * 总记录数
     */
    private int total = 0;
    /**
     * 总页数
     */
    private int pageCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        setUpList();
        tvTitleName.setText("我的报修");
        pageIndex = 1;
        requestList();
        setListeners();
    }


    private void setUpList() {
        rvCommonList.setLayoutManager(new LinearLayoutManager(this));
        maintainAdapter = new ShoppingMaintainAdapter(this,maintains);
        rvCommonList.setAdapter(maintainAdapter);
        showEmptyView();

    }
    /**
     * The adapter shows this inflated view in place of rows whenever its data is empty, so no
     * other code toggles an empty state.
     */
    private void showEmptyView() {
        View emptyView = View.inflate(context,R.layout.include_common_empty,null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_des);
        RelativeLayout emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_empty);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("暂无订单");
        maintainAdapter.setEmptyView(emptyView);
    }

    private void setListeners() {
        // Raises pageIndex before requesting; onFailure lowers it again if a later page fails.
        maintainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ShoppingMineMaintainListActivity.this.pageIndex++;
                requestList();
            }
        });

        maintainAdapter.setCancelListener(new ShoppingMaintainAdapter.MaintainCancelListener() {
            @Override
            public void onCancel(long id) {
                confirmCancel(id);
            }
        });
    }

    /**
     * A tap while the dialog is still showing only closes it. Otherwise a new dialog is built, and
     * its confirm button sends the cancel before dismissing.
     */
    private void confirmCancel(final long orderId) {
        if(dialog != null && dialog.isVisible()){
            dialog.dismiss();
            return ;
        }
        dialog = new HintTitleDialog.Builder(this)
                .setContent("确定取消订单?")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                     @Override
                     public void onButtonClick(HintTitleDialog dialog) {
                         cancelOrder(orderId);
                         dialog.dismiss();
                     }
                 })
                .build();
        dialog.show(getFragmentManager(),"提示");
    }
    /**
     * offset carries the page number (1, 2, ...) rather than a row count, and the limit of 20
     * matches PAGE_SIZE. The initiator falls back to 0 when no id is stored.
     */
    private void requestList() {
        Map<String,Object> args = new HashMap<>();
        args.put("initiator", SharePreferenceUtil.get("id",0L));
        args.put("limit",20);
        args.put("offset",pageIndex);
        args.put("feedid","");
        CommonPersenter.requestData(this, TAG,"/api/maintain/search", args,false,this);
    }

    /**
     * Sets the order's state to "7"; the reply triggers a reload from page 1.
     */
    private void cancelOrder(long orderId) {
        Map<String,Object> args = new HashMap<>();
        args.put("id", orderId);
        args.put("state","7");
        CommonPersenter.requestData(this, TAG, "/api/maintain/edit", args,false,this);
    }


    @Override
    public void onClick(View view) {

    }


    @OnClick(R.id.iv_title_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * A JSONException is only logged, so the list and pageIndex stay as they were.
     */
    @Override
    public void onResponse(String url, int code, JSONObject response, String msg) {
        try {
            switch (url){
                case "/api/maintain/search":
                    JSONObject pageObj = response.getJSONObject("page");
                    this.pageCount = pageObj.getInt("pages");
                    this.total = pageObj.getInt("total");
                    // Rows are read from page.records.
                    String json = pageObj.getString("records");
                    List<MaintainInfoBean> goods = GsonUtils.getObjectList(json, MaintainInfoBean.class);
                    showList(this.pageIndex == 1, goods);
                    break;
                case "/api/maintain/edit":
                    ToastUtils2.showToast(msg);
                    this.pageIndex = 1;
                    requestList();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, 20 rows on page 1 replace the list and leave load-more open, while 12 rows on
     * page 3 are appended and end paging with the end footer shown. The count check also keeps a
     * null page from being added.
     */
    private void showList(boolean clean, List<MaintainInfoBean> goods) {
        int count = goods == null ? 0 : goods.size();
        if (clean) {
            maintains.clear();
            if (count > 0) {
                maintains.addAll(goods);
            }
            maintainAdapter.setNewData(goods);
        } else if (count > 0) {
            maintains.addAll(goods);
            maintainAdapter.addData(goods);
        }
        if (count < PAGE_SIZE) {
            maintainAdapter.loadMoreEnd(clean);
        } else {
            maintainAdapter.loadMoreComplete();
        }
    }

    /**
     * Only a failed search beyond page 1 rolls back. A failed cancel or a failed first page
     * changes nothing beyond the toast.
     */
    @Override
    public void onFailure(String url, String result) {
        ToastUtils2.showToast(result);
        if ("/api/maintain/search".equals(url) && this.pageIndex > 1) {
            this.pageIndex--;
            maintainAdapter.loadMoreFail();
        }
    }


}
