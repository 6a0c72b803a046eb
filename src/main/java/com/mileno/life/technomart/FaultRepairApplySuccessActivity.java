/*
 * Shows the screen after a repair request is accepted, with a paged list of recommended products
 * below. The category is read from shared preferences, falling back to "1006". The load-more
 * listener advances pageIndex and calls loadProducts. A success hands rows to displayProducts,
 * which replaces the list on page 1 and appends on later pages. A failure steps pageIndex back so
 * the same page is requested again. productList mirrors the adapter's rows, so a tap can look up
 * the product id by position.
 */
package com.mileno.life.technomart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.adapter.ProductListAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障报修申请成功页面
 */
public class FaultRepairApplySuccessActivity extends BaseStatusBarActivity implements View.OnClickListener{


    /**
     * Must be read before initViews, because the adapter receives it in its constructor.
     */
    private String mainCategory = "";
    private TextView titleText;
    private RecyclerView recyclerView;
    private ProductListAdapter adapter;
    /**
     * Kept in step with the adapter by displayProducts. The item click reads the product id from
     * here by position.
     */
    protected List<TradeProductInfoBean.Data.Promotions> productList = new ArrayList<>();
    private static final int PAGE_SIZE = 20;
    private String orderBy = "";
    /**
     * A 1-based page number: 1 means first load or refresh.
     */
    private int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair_apply_success);
        // The category is fixed for the life of this screen. Every page request sends this same
        // value.
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        initViews();                                        //初始化
        loadProducts();                                     //加载维修商品信息
    }


    /**
     * 初始化
     */
    private void initViews() {
        titleText = findViewById(R.id.tv_tittle);
        titleText.setText("报修成功");
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_repair_success);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProductListAdapter(R.layout.shopping_product_item, context, productList, false, mainCategory);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                // Position indexes productList, which holds the same rows, in the same order, as
                // the adapter.
                intent.putExtra("id", productList.get(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. On failure, loadProducts steps it back.
                pageIndex = pageIndex + 1;
                loadProducts();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:                              //返回
                finish();
                break;
            case R.id.tv_back_home:                         //返回首页
                this.finish();
                break;
            default:
                break;
        }
    }
    /**
     * 加载商品信息
     */
    private void loadProducts() {

        Map<String, Object> map = new HashMap<>();
        map.put("categoryid", mainCategory);
        map.put("limit", PAGE_SIZE);
        // The page number is sent as "offset", not a row count. For example, the third page sends
        // offset 3 with limit 20.
        map.put("offset", pageIndex);
        map.put("orderby", "");
        RequestHelper.requestWithToken(this, ApiUrls.PRODUCT_RECOMMEND, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject object) throws JSONException {

                if (object.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    JSONObject page = object.getJSONObject("page");
                    String rows = page.getString("rows");
                    // The local list shadows the field. Only displayProducts copies rows into the
                    // field.
                    List<TradeProductInfoBean.Data.Promotions> productList = GsonUtils.getObjectList(rows, TradeProductInfoBean.Data.Promotions.class);
                    // Page 1 replaces the current rows; any later page appends.
                    boolean isRefresh = pageIndex == 1;
                    displayProducts(isRefresh, productList);                                 //展示单品信息
                } else {
                    adapter.loadMoreFail();
                    // Undoes the increment from onLoadMoreRequested. If page 2 fails, pageIndex
                    // returns to 1, and the next load-more asks for page 2 again. Page 1 is never
                    // decremented below 1.
                    if (pageIndex > 1) pageIndex = pageIndex - 1;
                    String msg = object.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject object) throws JSONException {
                adapter.loadMoreFail();
                if (pageIndex > 1) pageIndex = pageIndex - 1;
                String msg = object.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
            }
        });
    }

    /**
     * 显示商品
     */
    private void displayProducts(boolean isRefresh, final List<TradeProductInfoBean.Data.Promotions> content) {
        // A null result counts as zero rows, so it clears the list on refresh and ends paging.
        int size = content == null ? 0 : content.size();
        if (isRefresh) {
            productList.clear();
            if (content != null) productList.addAll(content);
            // The adapter receives content itself, while productList holds a copy of its rows.
            adapter.setNewData(content);
        } else {
            if (size > 0) {
                productList.addAll(content);
                adapter.addData(content);
            }
        }
        // A short page marks the end. For example, 7 rows stops load-more. Exactly 20 rows keeps
        // load-more on, so one more request may return an empty page, which then ends it.
        if (size < PAGE_SIZE) {
            //最后一页
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
