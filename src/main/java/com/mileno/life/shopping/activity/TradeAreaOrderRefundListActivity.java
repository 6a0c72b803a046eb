/*
 * Lists refund orders for one order category, paging by the id of the last loaded item (lastId),
 * where an empty lastId means a fresh first page. The refund presenter answers through
 * onRefundListLoaded and failuer. The edit-status presenter answers through onCommonLoaded, which
 * reloads from the first page. Row taps and the status-2 button open a return-goods screen for a
 * result, and a RESULT_OK answer also reloads. resultChanged records any reload caused by a
 * change, so finish reports RESULT_OK to the caller. Picking a category from the popup switches
 * the filter and reloads.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.TradeAreaRefundListAdapter;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.OrderlistCategoryBean;
import com.mileno.life.bean.TradeOrderDetailsBean;
import com.mileno.life.bean.TradeRefundListBean;
import com.mileno.life.custom.CategoryPopupWindow;
import com.mileno.life.callback.RefundListCallback;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.group.activity.GroupRefundGoodsActivity;
import com.mileno.life.persenter.TradeOrderEditStatusPersenter;
import com.mileno.life.persenter.TradeRefundListPersenter;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款订单
 */
public class TradeAreaOrderRefundListActivity extends BaseStatusBarActivity implements View.OnClickListener, RefundListCallback, CommonCallback {
    private TextView titleText,categoryText,emptyText;
    private TradeAreaRefundListAdapter refundAdapter;
    /**
     * Built with this activity as its RefundListCallback, so pages arrive in onRefundListLoaded.
     */
    TradeRefundListPersenter refundPresenter = new TradeRefundListPersenter(this);
    /**
     * Its delete calls report back through onCommonLoaded.
     */
    private TradeOrderEditStatusPersenter editStatusPresenter = new TradeOrderEditStatusPersenter(this);
    private LRecyclerViewAdapter headerAdapter;
    private LRecyclerView refundListView;
    /**
     * An empty value marks a first-page request; onRefundListLoaded clears refundItems only then.
     */
    private String lastId = "";
    private RelativeLayout emptyLayout;
    private List<TradeRefundListBean.Data> refundItems = new ArrayList<>();
    private int loadedCount = 0;
    private int pageNumber = 1;
    /**
     * Request code for screens opened from the status-2 button; row taps use 0. onActivityResult
     * accepts both.
     */
    private int requestCode = 1;
    /**
     * Set to 1 whenever the list is reloaded after a change; finish reads it.
     */
    private int resultChanged = 0;

    private String currentCategory;
    private List<OrderlistCategoryBean> categories;
    private CategoryPopupWindow categoryPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_trade_area_order_refund_list);

            // Defaults to "1006". It selects the label shown in categoryText and filters every
            // refund request.
            currentCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");

            // initViews must run first, because loadCategories writes to categoryText.
            initViews();
            loadCategories();
            titleText.setText("退款订单");
            // The first request uses the empty lastId, so the response replaces the list.
            refundPresenter.getDara(TradeAreaOrderRefundListActivity.this,lastId,currentCategory);
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    /**
     * Pairs the two string arrays by index, with the titles array setting the loop length, so the
     * values array needs at least as many entries. It then labels categoryText with the first
     * category matching currentCategory; with no match the label stays unchanged.
     */
    private void loadCategories() {

        categories = new ArrayList<>();
        Resources res = context.getResources();

        String[] titles = res.getStringArray(R.array.order_classify_name);
        String[] values = res.getStringArray(R.array.order_classify_value);
        for (int index=0;index<titles.length;index++) {
            OrderlistCategoryBean pair = new OrderlistCategoryBean(values[index], titles[index]);
            categories.add(pair);
        }

        for(OrderlistCategoryBean item : categories) {
            if(currentCategory.equals(item.getCategory())){
                categoryText.setText(item.getCategoryName());
                break;
            }
        }
    }

    private void initViews() {

        categoryText = (TextView) findViewById(R.id.tv_tittle_right);
        categoryText.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.tv_tittle);
        emptyLayout = (RelativeLayout)findViewById(R.id.rl_empty);
        emptyText = (TextView)findViewById(R.id.tv_empty_des);
        emptyText.setText("暂无订单");
        findViewById(R.id.iv_left).setOnClickListener(this);
        refundListView = (LRecyclerView)findViewById(R.id.lRecyclerView);
        // refundItems is handed to the adapter, which LRecyclerViewAdapter wraps for the list
        // view.
        refundAdapter = new TradeAreaRefundListAdapter(refundItems);
        headerAdapter = new LRecyclerViewAdapter(refundAdapter);
        refundListView.setAdapter(headerAdapter);
        refundListView.setLayoutManager(new LinearLayoutManager(this));
        //设置头部加载样式
        refundListView.setRefreshProgressStyle(22);
        //设置下拉箭头图标
        refundListView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //禁用下拉刷新
        refundListView.setPullRefreshEnabled(false);
        // Load-more starts off; onRefundListLoaded turns it on only after a non-empty page.
        refundListView.setLoadMoreEnabled(false);


        //下拉刷新
        refundListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        //上拉加载更多
        refundListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNumber++;
                // Pages from the last item's id. For example, if the last row has id 57, lastId
                // becomes "57". Load-more is only on after a non-empty page, so a last item
                // exists.
                lastId =refundItems.get(refundItems.size()-1).getId()+"";
                refundPresenter.getDara(TradeAreaOrderRefundListActivity.this,lastId,currentCategory);
            }
        });

        headerAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        });

        refundAdapter.setActionListener(new TradeAreaRefundListAdapter.OnRefundActionListener() {
            @Override
            public void onItemTouch(View view, String moduletype, int status, String refundNum) {
                Intent intent = new Intent();
                // Coupon modules open GroupRefundGoodsActivity; every other module opens
                // TradeAreaReturnGoodsActivity.
                if(UIHelperUtils.isCouponModule(moduletype)){
                    intent.setClass(TradeAreaOrderRefundListActivity.this, GroupRefundGoodsActivity.class);
                } else {
                    intent.setClass(TradeAreaOrderRefundListActivity.this, TradeAreaReturnGoodsActivity.class);
                }
                intent.putExtra("status",status);
                intent.putExtra("tknum",refundNum);
                // Uses request code 0, which onActivityResult treats like the button's code.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onButtonClick(View view, int status, String id) {
                // For status 2, the id string is parsed as an index into refundItems. An
                // Orderdetaillist is built from the order and the first refund detail, with the
                // sale-order detail id as its id. If the detail list is null or empty, nothing
                // opens.
                if(status == 2) {
                    Intent intent = new Intent();
                    TradeRefundListBean.Data refund = refundItems.get(Integer.parseInt(id));
                    String moduletype = refund.getModuletype();
                    long saleorderdetailsid = refund.getSaleorderdetailsid();
                    if(refund.getResultRefundDetaillList()!=null && refund.getResultRefundDetaillList().size()>0){
                        TradeRefundListBean.Data.ResultRefundDetaillList detail = refund.getResultRefundDetaillList().get(0);
                        TradeOrderDetailsBean.Data.Orderdetaillist item = new TradeOrderDetailsBean.Data.Orderdetaillist();
                        item.setOrderid(refund.getOrderid());
                        item.setProductid(detail.getProductid());
                        item.setSku(detail.getSku());
                        item.setCount(detail.getCount());
                        item.setPrice(detail.getPrice());
                        item.setTotal(detail.getTotal());
                        item.setProductimg(detail.getProductimg());
                        item.setProductname(detail.getProductname());
                        item.setId(saleorderdetailsid);
                        if(UIHelperUtils.isCouponModule(moduletype)){
                            intent.setClass(TradeAreaOrderRefundListActivity.this, GroupRefundGoodsActivity.class);
                        } else {
                            intent.setClass(TradeAreaOrderRefundListActivity.this, TradeAreaReturnGoodsActivity.class);
                        }
                        intent.putExtra("orderdetaillist", item);
                        startActivityForResult(intent, requestCode);
                    }
                }else if (status == 4 || status == 5) {
                    // Statuses 4 and 5 call getRefundDelete, and 1, 3 and 6 call getRefundDel. Any
                    // other status does nothing. Both calls end in onCommonLoaded.
                    editStatusPresenter.getRefundDelete(TradeAreaOrderRefundListActivity.this,id);
                }else if(status == 1 || status == 3 || status == 6){
                    editStatusPresenter.getRefundDel(TradeAreaOrderRefundListActivity.this,id);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_tittle_right:
                showCategoryPopup();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls finish without setting a result here; the finish override still sets RESULT_OK if
        // the list changed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefundListLoaded(TradeRefundListBean data) {
        // Ends the view's loading state before the page is processed.
        refundListView.refreshComplete(10);
        List<TradeRefundListBean.Data> moreData = data.getData();
        // An empty lastId marks a first page, so earlier rows are dropped before the new ones are
        // added.
        if("".equals(lastId))
            refundItems.clear();

        if(moreData.size() > 0) {
            refundItems.addAll(moreData);
        }

        refundAdapter.setData(refundItems);
        // An empty page turns off load-more. The empty layout shows only if the whole list is
        // empty. For example, a first page of 0 shows it, while an empty later page after 15 rows
        // hides it.
        if(moreData.size() == 0) {
            refundListView.setLoadMoreEnabled(false);
            if(refundItems.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            refundListView.setLoadMoreEnabled(true);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCommonLoaded(CommonBean bean) {
        // A status edit went through, so the list reloads from the first page and the change is
        // recorded for finish.
        resultChanged = 1;
        refundItems.clear();
        lastId = "";
        refundPresenter.getDara(this,lastId,currentCategory);
    }

    @Override
    public void failuer(String msg) {
        // Stops the loading state and shows the message; the list keeps its current rows.
        refundListView.refreshComplete(10);
        ToastUtils.showShortToast(TradeAreaOrderRefundListActivity.this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            // The parameter hides the field of the same name, so this.requestCode is used for the
            // button's code. Any other code, or a result other than RESULT_OK, leaves the list
            // alone.
            if(requestCode == 0 || requestCode == this.requestCode) {
                resultChanged = 1;
                refundItems.clear();
                lastId = "";
                refundPresenter.getDara(TradeAreaOrderRefundListActivity.this,lastId,currentCategory);
            }
        }
    }

    @Override
    public void finish(){
        // Both the back arrow and the back key reach this override, so any recorded change is
        // always reported as RESULT_OK.
        if(resultChanged == 1){
          setResult(RESULT_OK);
        }
        super.finish();
    }

    private void showCategoryPopup(){
        // A new popup is made on each tap, and the listener dismisses it after a pick.
        categoryPopup = new CategoryPopupWindow(this);
        categoryPopup.setOnCategorySelectedListener(new CategoryPopupWindow.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(View view, OrderlistCategoryBean selectedItem) {
                currentCategory = selectedItem.getCategory();
                categoryText.setText(selectedItem.getCategoryName());
                categoryPopup.dismiss();
                reloadRefunds();
            }
        });
        // Drops below categoryText, shifted 50 pixels up.
        categoryPopup.showAsDropDown(categoryText, 0, -50, 0);

    }

    /**
     * Clears the rows and lastId so that the response is handled as a first page for the new
     * category, and records the change for finish.
     */
    private void reloadRefunds(){
        resultChanged = 1;
        refundItems.clear();
        lastId = "";
        refundPresenter.getDara(this, lastId, currentCategory);
    }
}
