/*
 * Shows the paged bargain list. loadProducts posts the page number and page size to the
 * bargain-list endpoint, replaces the list on page 1 and appends on later pages. It keeps
 * load-more on only while fewer rows are held than the server's total. The load-more listener
 * increments pageIndex before fetching, and the failure paths step it back so the next scroll asks
 * for the same page again. Tapping a row opens its detail screen with that row's id, and leaving
 * the screen cancels the adapter's timers.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ProductBargainInfo;
import com.mileno.life.shopping.adapter.ShoppingBargainProductAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 砍价列表 (BARGAIN_LIST, 分页); 点击一行打开该砍价活动 (ShoppingBargainDetailActivity, "id")
 */
public class ShoppingBargainActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 20;

    private LRecyclerView recyclerView;
    private View emptyView;
    private ShoppingBargainProductAdapter productAdapter;
    /**
     * Backing list shared by the adapter and the click handler; click positions index straight
     * into it.
     */
    private List<ProductBargainInfo> products = new ArrayList<>();
    /**
     * 1-based page number sent as "offset"; only page 1 clears the list.
     */
    private int pageIndex = 1;
    /**
     * Total row count from the last successful response, compared with products.size() to decide
     * whether load-more stays on.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_bargain);
        findViewById(R.id.iv_left).setOnClickListener(this);
        emptyView = findViewById(R.id.rl_empty);
        ((TextView) findViewById(R.id.tv_empty_des)).setText("暂无商品");

        recyclerView = findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ShoppingBargainProductAdapter(this);
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(productAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        // Load-more starts off and is turned on only after a response shows that more rows remain.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ShoppingBargainDetailActivity.class);
                // This code adds no header to the wrapper adapter, so the clicked position maps
                // directly to an index in products.
                intent.putExtra("id", products.get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advancing first means loadProducts asks for the page after the last one loaded;
                // the failure callbacks step it back.
                pageIndex++;
                loadProducts();
            }
        });
        loadProducts();
    }

    private void loadProducts() {
        Map<String, Object> map = new HashMap<>();
        // 与其他列表相同, offset 为页码
        map.put("offset", pageIndex);
        map.put("limit", PAGE_SIZE);
        RequestHelper.requestWithToken(context, ApiUrls.BARGAIN_LIST, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject body) throws JSONException {
                // Each callback calls this first, so the list's loading footer is released
                // whatever the outcome.
                recyclerView.refreshComplete(PAGE_SIZE);
                if (body.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    JSONObject page = body.getJSONObject("page");
                    totalCount = page.getInt("total");
                    List<ProductBargainInfo> rows = GsonUtils.getObjectList(page.getString("rows"), ProductBargainInfo.class);
                    if (pageIndex == 1) {
                        products.clear();
                    }
                    if (rows != null) {
                        products.addAll(rows);
                    }
                    productAdapter.setBargainProducts(products);
                    // Example with total 45: pages 1, 2 and 3 bring the list to 20, 40 and 45
                    // rows, and load-more stays on until the 45th row arrives.
                    recyclerView.setLoadMoreEnabled(products.size() < totalCount);
                    emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // An error answer on a later page rolls pageIndex back so the same page is
                    // requested again; page 1 is never decremented.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showToast(context, body.getString("msg"));
                }
            }

            @Override
            public void getFailure(JSONObject body) throws JSONException {
                recyclerView.refreshComplete(PAGE_SIZE);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showToast(context, body.getString("msg"));
            }

            @Override
            public void getInternet(boolean isInternet) throws JSONException {
                recyclerView.refreshComplete(PAGE_SIZE);
                // Only a lost connection rolls the page back; a true flag leaves pageIndex
                // unchanged.
                if (!isInternet && pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the adapter's timers so they do not keep running after the screen is gone.
        productAdapter.cancelAllTimers();
    }
}
