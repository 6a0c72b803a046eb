/*
 * Shows a paged, vertically scrolling list of group-buy products and opens a product's detail
 * screen when one is tapped. initData builds the views and an adapter over the shared products
 * list. initView sets the title and requests page 1, and initListener wires item taps and
 * load-more, which bumps pageIndex before each further request. Each successful response goes to
 * setProductData, which replaces the list for page 1 and appends for later pages, then drives the
 * adapter's load-more footer and the empty placeholder.
 */
package com.mileno.life.shopping.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.ProductSeckillInfo;
import com.mileno.life.fragment.BaseStatusBarFragment;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.shopping.adapter.ShoppingGroupProductListAdapter;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingGroupFragment extends BaseStatusBarFragment implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private ShoppingGroupProductListAdapter adapter;

    private static final int PAGE_SIZE = 10;
    /**
     * 排序标准
     */
    private String orderBy = "";

    /**
     * The adapter is built over this same list, so clearing or adding here changes what the list
     * shows.
     */
    protected List<ProductSeckillInfo> products = new ArrayList<>();
    /**
     * 1-based page number sent with each request; raised on load-more and lowered again when that
     * load fails.
     */
    private int pageIndex = 1; // 分页
    int pages; // 总页数
    int total;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_group;
    }

    @Override
    public void initImmersionBar() {
        // Two separate ImmersionBar chains: the first enables keyboard handling, the second makes
        // the status bar the title bar colour with dark icons.
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true).init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        titleView = (TextView) getView().findViewById(R.id.tv_title_name);
        backButton = (ImageView) getView().findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        emptyLayout = (RelativeLayout) getView().findViewById(R.id.rl_empty);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_product_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shares the products list with this fragment; orderBy is passed while it is
        // still empty.
        adapter = new ShoppingGroupProductListAdapter(R.layout.shopping_product_group_item, context, products, orderBy);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        // Relies on initData having run first, because titleView is assigned there.
        titleView.setText("拼单");
        loadProducts();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShoppingProductDeatilActivity.class);
                // The tapped row's product id goes to the detail screen under the key id.
                intent.putExtra("id", products.get(position).getId());
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request so loadProducts sends the next page
                // number; the failure handlers step it back.
                pageIndex++;
                loadProducts();
            }
        });
    }

    /**
     * 显示商品数据
     *
     * @param type 是否为第一页
     */
    private void setProductData(boolean type, List<ProductSeckillInfo> tmplist) {
        // A null list counts as zero rows, so it clears page 1 but adds nothing.
        int dateNewsize = (tmplist == null ? 0 : tmplist.size());
        if (type == true) {
            products.clear();
        }
        if (dateNewsize > 0) {
            products.addAll(tmplist);
            adapter.setNewData(products);
        }

        // A short page is taken as the end: with PAGE_SIZE 10, a page of 7 rows ends load-more,
        // while a full page of 10 allows another request, which may return 0 rows and end it then.
        if (dateNewsize < PAGE_SIZE)
            adapter.loadMoreEnd(type);
        else
            adapter.loadMoreComplete();

        // The placeholder follows the accumulated list, not this page, so an empty later page
        // keeps earlier rows on screen.
        if (products.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下载商品列表
     */
    private void loadProducts() {
        Map<String, Object> map = new HashMap<>();
        // offset carries the page number itself, so page 3 is sent as offset 3 with limit 10.
        map.put("offset", pageIndex);
        map.put("limit", PAGE_SIZE);

        // 加载商品列表
        RequestHelper.requestWithToken(context, ApiUrls.GROUP_PRODUCT, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject resultdata) throws JSONException {
                int nCode = resultdata.getInt("code");
                if (nCode == ApiConstants.SUCCESS_CODE) {
                    JSONObject pageJson = resultdata.getJSONObject("page");
                    String nowTime = pageJson.getString("timenow"); // 当前时间
                    pages = pageJson.getInt("pages"); // 总页数
                    total = pageJson.getInt("total"); // 总记录数

                    String rows = pageJson.getString("rows");
                    List<ProductSeckillInfo> tmplist = GsonUtils.getObjectList(rows, ProductSeckillInfo.class);
                    // Only page 1 is treated as a fresh load that replaces the list.
                    boolean isCurPage = (pageIndex == 1);
                    setProductData(isCurPage, tmplist);
                } else {
                    // Stepping back only above page 1 keeps the index at least 1: if load-more
                    // moved it to 4 and this fails, it returns to 3, so the next load-more asks
                    // for 4 again.
                    if (pageIndex > 1) pageIndex--;
                    adapter.loadMoreFail();
                    String strMsg = resultdata.getString("msg");
                    ToastUtils.showToast(context, strMsg);
                }
            }

            @Override
            public void getFailure(JSONObject resultdata) throws JSONException {
                // A failed request is handled like a non-success code: page stepped back, footer
                // marked failed, server message shown.
                if (pageIndex > 1) pageIndex--;
                adapter.loadMoreFail();
                String strMsg = resultdata.getString("msg");
                ToastUtils.showToast(context, strMsg);
            }

            @Override
            public void getInternet(boolean net) throws JSONException {
                // A network failure marks load-more as failed and steps the page back, with no message.
                if (pageIndex > 1) pageIndex--;
                adapter.loadMoreFail();
            }
        });
    }
}
