/*
 * Shows a product's customer evaluations in a paged list and lets the user add the product to the
 * cart or buy it at once through a specification popup. onCreate reads the product, price and
 * specification entries from the intent, wires the views and asks for the evaluation tags. That
 * tag response, or its error, requests the first evaluation page, and scrolling to the end
 * requests further pages until the row count reaches the server total. The cart and buy buttons
 * open the same popup, and buyMode decides on confirm whether addToCart or the immediate-buy
 * presenter runs. The popup listeners keep stock, quantity, chosenSku and selectedSku in step with
 * the label selection and the count shown.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.adapter.StoreNavigationDetailAdapterProduct;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.StoreNavStoreValuateFlagBean;
import com.mileno.life.bean.TradeProductEvaluateListBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.callback.EvaluateListCallback;
import com.mileno.life.callback.ValuateFlagCallback;
import com.mileno.life.custom.LabelsView;
import com.mileno.life.custom.SkuPopupWindow;
import com.mileno.life.persenter.StroeNavProductEvaluateFlagPersenter;
import com.mileno.life.persenter.TradeProductEvaluateListPersenter;
import com.mileno.life.persenter.TradeShopCarImmediateBuyPersenter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeAreaProductCommentListActivity extends BaseStatusBarActivity  implements View
        .OnClickListener, CommonIndexCallback, ValuateFlagCallback, EvaluateListCallback {

    private String mainCategory;
    private GridLayoutManager layoutManager;
    private StoreNavigationDetailAdapterProduct productAdapter;
    private CheckBox collectCheckBox;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * All evaluation rows loaded so far, across pages. Page 1 replaces the list and later pages
     * are appended, and its size is compared with total to stop loading more.
     */
    private List<TradeProductEvaluateListBean.Page.Rows> evaluateRows = new ArrayList<>();

    TradeProductEvaluateListPersenter evaluateListPresenter = new
            TradeProductEvaluateListPersenter(this);
    /**
     * Product id of the last loaded row, sent with the next page request. It stays empty for the
     * first request.
     */
    private String lastProductId = "";
    /**
     * Page offset of the last response. It starts at 0 for the first request and is incremented
     * before each load-more request.
     */
    private int pageOffset = 0;
    /**
     * Stays -1 when the intent has no "productid" extra.
     */
    private long productId;
    private String shopId = "";
    private String categoryId = "";
    private String showImage = "";
    private double price = 0;
    public double grade = 5;
    List<TradeProductInfoBean.Data.Stores> stores = new ArrayList<>();
    TradeShopCarImmediateBuyPersenter immediateBuyPresenter = new
            TradeShopCarImmediateBuyPersenter(TradeAreaProductCommentListActivity.this);
    StroeNavProductEvaluateFlagPersenter evaluateFlagPresenter = new
            StroeNavProductEvaluateFlagPersenter(TradeAreaProductCommentListActivity.this);

    private SkuPopupWindow skuPopup;
    private int buyMode = 0;//0加入购物车 1立即购买
    /**
     * Specification committed by the last confirm, and the first in-stock entry when the popup
     * opens. chosenSku holds the current label choice until confirm copies it here.
     */
    String selectedSku = "";
    String placeholder = "";
    String chosenSku = "";
    String spareText = "";
    private TextView sellTv;
    /**
     * Quantity in stock of the specification currently chosen in the popup, used as the upper
     * limit for the count.
     */
    private int stock = 0;
    TextView quantityTv;
    /**
     * Mirrors the number shown in quantityTv and is re-parsed after each change to it.
     */
    int quantity = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area_product_comment_list);
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        Intent intent = getIntent();
        try {
            // Any exception while reading extras or binding views is caught below and only
            // printed, so the screen stays open with whatever fields were already set.
            productId = getIntent().getLongExtra("productid", -1);
            if (intent.hasExtra("price")) {
                price = intent.getDoubleExtra("price", 0);
            }
            if (intent.hasExtra("shopid")) {
                shopId = intent.getStringExtra("shopid");
            }
            if (intent.hasExtra("categoryid")) {
                categoryId = intent.getStringExtra("categoryid");
            }
            if (intent.hasExtra("showimage")) {
                showImage = intent.getStringExtra("showimage");
            }

            // Specification entries whose order matches the popup labels, so a label position
            // indexes straight into this list.
            stores = (List<TradeProductInfoBean.Data.Stores>) intent.getSerializableExtra
                    ("storesList");

            bindViews();
            // The evaluation list is not requested here. It follows in onValuateFlagLoaded or
            // onError, so the tags load first.
            evaluateFlagPresenter.getProductDara(this, "" + productId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        collectCheckBox = (CheckBox) findViewById(R.id.cb_collect);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.rl_shopCar).setOnClickListener(this);
        findViewById(R.id.ll_dianpu).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.tv_addShopCar).setOnClickListener(this);
        collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });


        recyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        productAdapter = new StoreNavigationDetailAdapterProduct();
        wrapperAdapter = new LRecyclerViewAdapter(productAdapter);

        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Only load-more is used: pull-to-refresh is off, and the first page comes from the tag
        // callbacks.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);


        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // total is set by onEvaluateListLoaded. For example, with 20 rows loaded and a
                // total of 20, loading stops and the no-more footer is shown.
                if (evaluateRows.size() == total) {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    // With a total of 25 and 10 rows, the next request uses offset + 1 and the
                    // product id of the last row as its cursor.
                    pageOffset += 1;
                    lastProductId = "" + evaluateRows.get(evaluateRows.size() - 1).getProductid();
                    evaluateListPresenter.getDara(TradeAreaProductCommentListActivity.this, productId,
                            lastProductId, pageOffset);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_shopCar:
                // Each button acts only when CheckUtils.checkUser returns true, and otherwise
                // returns without doing anything.
                if (CheckUtils.checkUser(getApplication())) {
                    intent.setClass(TradeAreaProductCommentListActivity.this,
                            TradeAreaShopCarListActivity.class);
                    Bundle bundle = new Bundle();
                    // TradeAreaShopCarListActivity only checks whether the "bundle" extra exists,
                    // so the flag value inside it is not read there.
                    bundle.putInt("flag", 1);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }else {
                    return;
                }
                break;
            case R.id.tv_addShopCar:
                if (CheckUtils.checkUser(getApplication())) {
                    // buyMode is set before the popup opens because the confirm handler reads it
                    // to choose between the cart and immediate purchase.
                    buyMode = 0;
                    showSkuPopup();
                }else { return; }
                break;
            case R.id.tv_buy:
                try {
                    //立即购买
                    if (CheckUtils.checkUser(getApplication())) {
                        buyMode = 1;
                        showSkuPopup();
                    }else{ return; }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //规格
    private void showSkuPopup() {
        // Label texts are built in the same order as stores, so label positions and store indexes
        // line up.
        final List<String> skus = new ArrayList<>();
        for (TradeProductInfoBean.Data.Stores item : stores) {
            skus.add(item.getSku());
        }
        skuPopup = new SkuPopupWindow(this, quantityClickListener, skus, null);
        View v = skuPopup.getContentView();
        TextView sureView = v.findViewById(R.id.tv_sure);
        sellTv = v.findViewById(R.id.tv_sell);
        quantityTv = v.findViewById(R.id.goodsRule_numTv);
        LabelsView skusView = v.findViewById(R.id.labels);
        LabelsView quanitiesView = v.findViewById(R.id.labels2);
        skuPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window behind the popup. The dismiss listener restores full opacity.
        CommontUtils.backgroundAlpha(this, 0.4f);

        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(TradeAreaProductCommentListActivity.this, 1f);
            }
        });

        // Shows the formatted price with an empty stock text. This is overwritten below when an
        // in-stock specification is preselected.
        skuPopup.setPriceAndStock("" + CommontUtils.getDecimal(TradeAreaProductCommentListActivity.this.price), "");

        // Walks stores until the first entry with a quantity above 0 and preselects it. If none
        // has stock, stock ends as the last entry's quantity and selectedSku keeps its earlier
        // value.
        boolean first = true;
        for (TradeProductInfoBean.Data.Stores item : stores) {
            if (first) {
                stock = item.getQty();
                if (stock > 0) {
                    selectedSku = item.getSku();
                    quantity = 1;
                    first = false;
                }
            }
        }
        // chosenSku is reset on each opening, so a label chosen in an earlier popup but never
        // confirmed is dropped.
        chosenSku = "";
        if (!"".equals(selectedSku)) {
            chosenSku = selectedSku;
            skusView.setSelects(new int[]{skus.indexOf(selectedSku)});

            skuPopup.setPriceAndStock("" + TradeAreaProductCommentListActivity.this.price, "库存" + stock);
            quantityTv.setText("" + quantity);
        }

        skusView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {

                    chosenSku = skus.get(position);
                    TradeProductInfoBean.Data.Stores item = stores.get(position);
                    // Clamps the shown count to the new entry's stock. Stock 0 gives 0, a count of
                    // 5 with stock 3 gives 3, a count of 2 with stock 3 stays 2, and a count of 0
                    // with stock 4 becomes 1.
                    String quantityStr = quantityTv.getText().toString();
                    stock = item.getQty();
                    if (stock == 0) {
                        quantityTv.setText("" + 0);
                    } else if (stock >= Integer.parseInt(quantityStr) && (Integer.parseInt
                            (quantityStr)) != 0) {
                        quantityTv.setText(quantityStr);
                    } else if (stock < Integer.parseInt(quantityStr) && Integer.parseInt
                            (quantityStr) != 0) {
                        quantityTv.setText(stock + "");
                    } else {
                        quantityTv.setText(1 + "");
                    }


                    // Keeps quantity in line with the clamped number now shown.
                    quantity = Integer.parseInt(quantityTv.getText().toString());

                    skuPopup.setPriceAndStock(TradeAreaProductCommentListActivity.this.price + "", "库存" + item.getQty());
                } else {
                    // Deselecting a label leaves no choice, so confirm shows the
                    // choose-a-specification toast.
                    chosenSku = "";
                }
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a chosen label. It then rejects zero stock and a zero count before
                // committing selectedSku and dismissing the popup.
                if (!"".equals(chosenSku)) {
                    selectedSku = chosenSku;

                    int purcharseQuantity = Integer.valueOf((String) quantityTv.getText());
                    if (stock == 0) {
                        ToastUtils.showToast(TradeAreaProductCommentListActivity.this, "库存不足");
                        return;
                    }
                    if (purcharseQuantity == 0) {
                        ToastUtils.showToast(TradeAreaProductCommentListActivity.this, "请选择购买数量");
                        return;
                    }
                    // buyMode 0 posts to the cart endpoint. Otherwise the immediate-buy presenter
                    // receives the product, count and specification.
                    if (buyMode == 0) {
                        addToCart(purcharseQuantity, selectedSku, "");
                    } else {
                        immediateBuyPresenter.getDara(TradeAreaProductCommentListActivity.this, productId,
                                purcharseQuantity, selectedSku);
                    }
                    skuPopup.dismiss();
                } else {
                    ToastUtils.showToast(TradeAreaProductCommentListActivity.this, "请产品选择规格");
                }
            }
        });
    }


    /**
     * 加入购物车
     */
    private void addToCart(int qty, String sku, String remark) {
        // Sends the stored login token with the product id, quantity, specification and remark to
        // ApiUrls.SALE_CAR_ADD.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("qty", qty);
        params.put("productid", productId);
        params.put("sku", sku);
        params.put("remark", remark);

        RequestHelper.requestWithToken(TradeAreaProductCommentListActivity.this, ApiUrls.SALE_CAR_ADD,
                params, false, new ResultCallback2() {
                    @Override
                    public void getResult(JSONObject result) throws JSONException {
                        // The server message is shown whatever the code, so success and rejection
                        // both reach the user through msg.
                        int code = result.getInt("code");
                        String msg = result.getString("msg");
                        ToastUtils.showLongToast(TradeAreaProductCommentListActivity.this, msg);
                    }

                    @Override
                    public void getFailure(JSONObject error) throws JSONException {
                        // Transport or request failures show a fixed message instead of the server
                        // text.
                        ToastUtils.showLongToast(TradeAreaProductCommentListActivity.this, "加入购物车失败");
                    }

                    @Override
                    public void getInternet(boolean internet) throws JSONException {

                    }
                });
    }




    /**
     * Handles the popup's plus and minus buttons, keeping the count between 1 and stock and
     * quantity equal to the text.
     */
    private View.OnClickListener quantityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goodsRule_addRelative:
                    // With stock 3 and 3 shown, 4 exceeds stock, so a toast appears and the text
                    // is left unchanged.
                    int number = Integer.valueOf((String) quantityTv.getText());
                    number++;
                    if (number > stock) {
                        Toast.makeText(TradeAreaProductCommentListActivity.this, "超出数量了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    quantityTv.setText("" + number);
                    quantity = Integer.parseInt(quantityTv.getText().toString());
                    break;
                case R.id.goodsRule_minusRelative:
                    // At 1 the count is not lowered. Values above 1 drop by one, and 0 stays 0
                    // because neither branch changes it.
                    int num = Integer.valueOf((String) quantityTv.getText());
                    if (num == 1) {
                        Toast.makeText(TradeAreaProductCommentListActivity.this, "不能再减了哦", Toast.LENGTH_SHORT).show();
                    } else if (num > 0) {
                        quantityTv.setText("" + --num);
                    }
                    quantity = Integer.parseInt(quantityTv.getText().toString());
                    break;
            }
        }
    };

    /**
     * Server total of evaluation rows, updated on every page response and read by the load-more
     * listener.
     */
    private int total = 0;

    @Override
    public void onEvaluateListLoaded(TradeProductEvaluateListBean bean) {

        // Ends the list's loading state before the new rows are merged.
        recyclerView.refreshComplete(10);
        final TradeProductEvaluateListBean.Page page = bean.getPage();
        int limit = page.getLimit();
        // The offset comes from the response, so the next load-more increments the server's value.
        pageOffset = page.getOffset();
        total = page.getTotal();
        final List<TradeProductEvaluateListBean.Page.Rows> rows = page.getRows();
        // Offset 1 is treated as the first page, so the earlier rows are cleared and not
        // duplicated.
        if (pageOffset == 1) {
            evaluateRows.clear();
        }
        evaluateRows.addAll(rows);
        productAdapter.setComments(evaluateRows, 2, pageOffset, 0);
    }


    /**
     * Ignores the bean and flag and always opens TradeAreaSureOrderActivity.
     */
    @Override
    public void onCommonIndexLoaded(CommonBean bean, int flag) {
        startActivity(new Intent(this, TradeAreaSureOrderActivity.class));
    }


    /**
     * Tag texts built as title, space and count, for example "Fast 12". They are rebuilt on each
     * tag response.
     */
    public List<String> evaluateFlags = new ArrayList<>();

    @Override
    public void onValuateFlagLoaded(StoreNavStoreValuateFlagBean bean) {
        StoreNavStoreValuateFlagBean.Data data = bean.getData();
        grade = data.getGrade();
        List<StoreNavStoreValuateFlagBean.Data.Evaluteflags> evaluteflags = data.getEvaluteflags();
        evaluateFlags.clear();
        if (evaluteflags != null) {
            for (StoreNavStoreValuateFlagBean.Data.Evaluteflags flags : evaluteflags) {
                String s = flags.getTitle() + " " + flags.getCount();
                evaluateFlags.add(s);
            }
        }
        // The first evaluation page is requested only after the tags arrive, using the initial
        // empty cursor and offset 0.
        evaluateListPresenter.getDara(this, productId, lastProductId, pageOffset);
    }

    @Override
    public void onError(String msg) {
        // A tag error still loads the evaluation list, so the comments do not depend on the tags.
        evaluateListPresenter.getDara(this, productId, lastProductId, pageOffset);
    }

    @Override
    public void failuer(String msg) {
        // Stops the loading indicator so load-more can fire again, then shows the error text.
        recyclerView.refreshComplete(10);
        ToastUtils.showShortToast(this, msg);
    }
}
