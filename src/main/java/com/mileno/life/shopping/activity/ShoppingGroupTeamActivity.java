/*
 * Shows a product's open group-buy teams in a paged list and lets the user join one by picking a
 * spec and quantity in a bottom popup. onCreate reads the product fields from the launching
 * Intent, binds the views, fills the header and requests page 1. The adapter's load-more listener
 * advances pageNo and requests again, and setGroupData either replaces or appends rows. Tapping a
 * team stores its order id and sets buyMode to group purchase before the popup opens, and
 * confirming passes spec, quantity and order id to the presenter. onCommonIndexLoaded, on the
 * callback the presenter is built with, reloads page 1 and opens the order confirmation screen.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.custom.LabelsView;
import com.mileno.life.custom.SkuPopupWindow;
import com.mileno.life.callback.CommonIndexCallback;
import com.mileno.life.persenter.TradeShopCarImmediateBuyPersenter;
import com.mileno.life.shopping.adapter.ShoppingProductGroupAdapter;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团队伍
 */

public class ShoppingGroupTeamActivity extends BaseStatusBarActivity implements CommonIndexCallback {
    /**
     * Sent as the request limit and used as the threshold for the list's end: a page with fewer
     * than 10 rows stops further load-more requests.
     */
    private static final int PAGE_SIZE = 10;
    RecyclerView groupRecyclerView;
    private ImageView productLogo;
    private TextView titleText, priceText, originalPriceText, nameText, groupTabText, postText, tvGroupStatus, tvGroupCount;
    private String mainCategory;

    private long productId;
    private String productName;
    private String groupPeople;
    private String groupPrice;
    private double originalPrice;
    private String productLogoUrl;
    private int isPostage;
    private int teamTotal;

    private ShoppingProductGroupAdapter groupAdapter;
    /**
     * The adapter is given this same list instance, so setGroupData refills it in place on page 1
     * and the item click handler indexes into it by adapter position.
     */
    private List<TradeProductInfoBean.Data.Grouplist.Records> groupRecords = new ArrayList<>();
    int totalPages;
    int totalCount;

    /**
     * Spec order matters: showSkuPopup builds its label list in this order, so label position i
     * always matches storesList.get(i).
     */
    List<TradeProductInfoBean.Data.Stores> storesList = new ArrayList<>();
    TradeShopCarImmediateBuyPersenter buyPresenter = new TradeShopCarImmediateBuyPersenter(this);
    /**
     * One-based page number sent as "offset"; it is incremented before each load-more and stepped
     * back on any failure, so the next attempt asks for the same page again.
     */
    private int pageNo = 1;
    private String selectedOrderId;
    private int buyMode = 0;//购买方式:0为加入购物车，1为拼团购买

    /**
     * selectedSku is the confirmed spec and survives between popup openings; pendingSku is the
     * spec currently highlighted and is copied into selectedSku only on confirm. An empty string
     * means none.
     */
    String selectedSku = "";
    String selectedPrice;
    int quantity = 1;
    String pendingSku = "";
    String remark = "";

    TextView quantityText;    //数量
    /**
     * Quantity of the spec last inspected or chosen; it caps the plus button and blocks
     * confirmation when zero.
     */
    private int stock = 0;//库存
    private SkuPopupWindow skuPopup;//规格弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_group_team);
        mainCategory = SharePreferenceUtil.getStringSP("curMainCategory", "1006");
        // Everything below runs inside one catch, so any exception, including a bad storesList
        // cast, only prints a stack trace and leaves the screen partly set up.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("productid")) {
                productId = intent.getLongExtra("productid", 0);
            }
            if (intent.hasExtra("productLogo")) {
                productLogoUrl = intent.getStringExtra("productLogo");
            }
            if (intent.hasExtra("productname")) {
                productName = intent.getStringExtra("productname");
            }
            if (intent.hasExtra("groupPeople")) {
                groupPeople = intent.getStringExtra("groupPeople");
            }
            if (intent.hasExtra("groupprice")) {
                groupPrice = intent.getStringExtra("groupprice");
            }
            if (intent.hasExtra("originalprice")) {
                originalPrice = intent.getDoubleExtra("originalprice", 0.0);
            }
            if (intent.hasExtra("ispostage")) {
                isPostage = intent.getIntExtra("ispostage", 0);
            }
            if (intent.hasExtra("teamTotal")) {
                teamTotal = intent.getIntExtra("teamTotal", 0);
            }
            // Unchecked cast: the extra must be a Serializable list of Stores.
            storesList = (List<TradeProductInfoBean.Data.Stores>) intent.getSerializableExtra("storesList");
            // Order matters: setupViews assigns the views and the adapter that showProductInfo and
            // loadGroupPage use.
            setupViews();
            showProductInfo();
            loadGroupPage();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    private void showProductInfo() {
        titleText.setText("拼单队伍");
        ShowImageUtils.showImageViewToRoundedCorners(
                this, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + productLogoUrl,
                productLogo);
        // The team-size text is drawn in red in front of the product name; for example "2人团" with
        // "Tea" shows "2人团" in red followed by "Tea".
        String str = "<font color= '#fe5757'>" + groupPeople + "</font>" + productName;
        nameText.setText(Html.fromHtml(str));
        // Only the value 1 shows the postage label; INVISIBLE still keeps its space in the layout.
        if (isPostage == 1) {
            postText.setVisibility(View.VISIBLE);
        } else {
            postText.setVisibility(View.INVISIBLE);
        }

        priceText.setText("￥" + groupPrice);
        originalPriceText.setText("￥" + CommontUtils.getDecimal(originalPrice));
        // OR-ing in the strike-through flag keeps the paint's existing flags while crossing out
        // the original price.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        groupTabText.setText(teamTotal + "人正在拼单,可直接参与");
    }


    private void setupViews() {
        titleText = (TextView) findViewById(R.id.tv_tittle);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });

        //获取控件实例
        productLogo = (ImageView) findViewById(R.id.iv_shopping_product_item_logo);
        priceText = (TextView) findViewById(R.id.tv_shopping_product_item_price);
        originalPriceText = (TextView) findViewById(R.id.tv_shopping_product_item_originalprice);
        nameText = (TextView) findViewById(R.id.tv_shopping_product_item_name);
        postText = (TextView) findViewById(R.id.tv_shopping_product_item_post);
        groupTabText = (TextView) findViewById(R.id.tv_group_tab);

        groupRecyclerView = (RecyclerView) findViewById(R.id.rv_group);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new ShoppingProductGroupAdapter(R.layout.shopping_shop_product_group_item, this, groupRecords);
        groupRecyclerView.setAdapter(groupAdapter);

        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击条目
                if (CheckUtils.checkUser(getApplication())) {
                    // Kept as a string and later handed to the presenter when the popup is
                    // confirmed.
                    selectedOrderId = "" + groupRecords.get(position).getOrderid();
                    buyMode = 1;//购买方式为拼团购买方式
                    // Starting header price for the popup; showSkuPopup replaces it with the first
                    // in-stock spec's group price when one exists.
                    selectedPrice = groupPrice;
                    showSkuPopup();
                }
            }
        });

        groupAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the request because loadGroupPage reads it both to
                // build the query and to decide between replacing and appending.
                pageNo = pageNo + 1;
                loadGroupPage();
            }
        });
    }


    /**
     * allData replaces the list, otherwise rows are appended. Example: a page of 10 rows calls
     * loadMoreComplete so scrolling can request the next page, while 4 rows calls loadMoreEnd,
     * passing allData through to it.
     */
    private void setGroupData(boolean allData, List<TradeProductInfoBean.Data.Grouplist.Records> data) {
        int size = data == null ? 0 : data.size();
        if (allData) {
            groupRecords.clear();
            groupRecords.addAll(data);
            groupAdapter.setNewData(groupRecords);
        } else {
            if (size > 0) {
                groupAdapter.addData(data);
            }
        }

        //数据不足一页时结束加载更多
        if (size < PAGE_SIZE) {
            groupAdapter.loadMoreEnd(allData);

        } else {
            groupAdapter.loadMoreComplete();

        }
    }


    /**
     * 获取拼团列表
     **/
    private void loadGroupPage() {
        Map<String, Object> map = new HashMap<>();
        // offset carries the page number, not a row index: on page 3 the request sends offset 3
        // and limit 10.
        map.put("productid", productId);
        map.put("offset", pageNo);
        map.put("limit", PAGE_SIZE);

        RequestHelper.requestWithToken(context, ApiUrls.GROUP_LIST, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                int code = result.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    JSONObject jsonObject = result.getJSONObject("page");
                    // The value is discarded, but getString still throws JSONException when the
                    // key is missing, which aborts this callback.
                    jsonObject.getString("timenow");
                    totalPages = jsonObject.getInt("pages");
                    totalCount = jsonObject.getInt("total");//获取的总数量
                    String rows = jsonObject.getString("rows");
                    List<TradeProductInfoBean.Data.Grouplist.Records> recordsList = GsonUtils.getObjectList(rows, TradeProductInfoBean.Data.Grouplist.Records.class);
                    // Page 1 means a fresh load, either on first open or after a purchase resets
                    // the page, so rows replace the list instead of being appended.
                    boolean allData = pageNo == 1 ? true : false;//页数为第一就代表是刷新重新赋值
                    setGroupData(allData, recordsList);
                } else {
                    // A non-success code marks the footer as failed and rolls the page back; page
                    // 1 stays at 1.
                    groupAdapter.loadMoreFail();
                    if (pageNo > 1) pageNo--;
                    String msg = result.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                groupAdapter.loadMoreFail();
                if (pageNo > 1) pageNo--;
                String msg = jsonObject.getString("msg");
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void getInternet(boolean netType) throws JSONException {
                groupAdapter.loadMoreFail();
                if (pageNo > 1) pageNo--;

            }

        });
    }

    /**
     * 底部弹框，选择规格
     */
    private void showSkuPopup() {

        // Built in storesList order so that a label's position can index storesList directly.
        final List<String> skuList = new ArrayList<>();
        for (TradeProductInfoBean.Data.Stores stor : storesList) {
            skuList.add(stor.getSku());
        }

        // A new popup is created on each opening, and quantityText is rebound to its count view,
        // which the quantity listener and the confirm button then read.
        skuPopup = new SkuPopupWindow(ShoppingGroupTeamActivity.this, quantityClickListener, skuList, null);
        View contentView = skuPopup.getContentView();
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        quantityText = contentView.findViewById(R.id.goodsRule_numTv);
        LabelsView labelsView1 = contentView.findViewById(R.id.labels);
        LabelsView labelsView2 = contentView.findViewById(R.id.labels2);
        skuPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window while the popup is open; the dismiss listener restores full opacity.
        CommontUtils.backgroundAlpha(ShoppingGroupTeamActivity.this, 0.4f);
        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingGroupTeamActivity.this, 1.0f);
            }
        });
        skuPopup.setProductInfo(selectedPrice, "", productLogoUrl);
        // Preselects the first spec with stock. Example: quantities 0, 5, 3 set stock to 5 and
        // pick the second spec, and the loop breaks on the third. If none has stock, stock ends at
        // the last spec's quantity and selectedSku keeps its earlier value.
        boolean inRow = true;
        for (TradeProductInfoBean.Data.Stores stor : storesList) {
            if (inRow) {
                //找到第一个有货的规格
                stock = stor.getQty();
                if (stock > 0) {
                    selectedSku = stor.getSku();
                    quantity = 1;
                    selectedPrice = stor.getGroupprice();
                    inRow = false;
                }
            } else {
                break;
            }

        }
        // Seeding pendingSku with selectedSku lets the user confirm without tapping a label; when
        // nothing is selected, no label is marked.
        pendingSku = "";
        if (!"".equals(selectedSku)) {
            pendingSku = selectedSku;
            labelsView1.setSelects(new int[]{skuList.indexOf(selectedSku)});
            skuPopup.setPriceStock("" + selectedPrice, "库存" + stock);
            quantityText.setText("" + quantity);
        }

        labelsView1.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelected, int position) {
                // The quantity is clamped to the new spec's stock: stock 0 gives 0, a previous
                // count within stock is kept, one above stock drops to stock, and a previous 0
                // becomes 1. Example: count "4" with stock 2 shows "2".
                if (isSelected) {
                    pendingSku = skuList.get(position);
                    TradeProductInfoBean.Data.Stores tapb = storesList.get(position);
                    String qua = quantityText.getText().toString();//上次选中的购物车数量
                    stock = tapb.getQty();
                    if (stock == 0) {
                        quantityText.setText("0");
                    } else if (stock >= Integer.parseInt(qua) && Integer.parseInt(qua) != 0) {
                        quantityText.setText(qua);
                    } else if (stock < Integer.parseInt(qua) && Integer.parseInt(qua) != 0) {
                        quantityText.setText("" + stock);
                    } else {
                        quantityText.setText("1");
                    }
                    quantity = Integer.parseInt(quantityText.getText().toString());
                    selectedPrice = tapb.getGroupprice();
                    skuPopup.setPriceStock("" + selectedPrice, "库存" + tapb.getQty());
                } else {
                    // Deselecting clears pendingSku so confirm asks the user to choose a spec.
                    pendingSku = "";
                }

            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(pendingSku)) {
                    selectedSku = pendingSku;
                    // Reads the count from the displayed text, which is the value the quantity
                    // buttons and label changes keep current.
                    int no = Integer.valueOf((String) quantityText.getText());
                    if (stock == 0) {
                        ToastUtils.showToast(ShoppingGroupTeamActivity.this, "库存不足");
                        return;
                    }
                    if (no == 0) {
                        ToastUtils.showToast(ShoppingGroupTeamActivity.this, "请选择购买数量");
                        return;
                    }

                    // buyMode starts at 0 and is set to 1 by tapping a team, which routes the
                    // order to the presenter with the chosen team's order id.
                    if (buyMode == 0) {
                        addToShoppingCart(no, selectedSku, "");
                    } else {
                        //跳转拼团
                        buyPresenter.getDaraGroup(ShoppingGroupTeamActivity.this, productId, no, selectedSku, selectedOrderId);
                    }
                    // Reached only after a request has started; the early returns above leave the
                    // popup open so the user can adjust.
                    skuPopup.dismiss();
                } else {
                    ToastUtils.showToast(ShoppingGroupTeamActivity.this, "请产品选择规格");
                }

            }
        });

    }


    /**
     * 加入购物车
     *
     * @param number
     * @param sku
     * @param remark
     */
    private void addToShoppingCart(int number, String sku, String remark) {
        // The stored token is also put in the body alongside requestWithToken's own handling.
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("qty", number);
        map.put("productid", productId);
        map.put("sku", sku);
        map.put("remark", remark);
        RequestHelper.requestWithToken(this, ApiUrls.SALE_CAR_ADD, map, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject result) throws JSONException {
                // The code is read but not branched on, so the server message is shown for success
                // and rejection alike.
                result.getInt("code");
                String msg = result.getString("msg");
                ToastUtils.showLongToast(ShoppingGroupTeamActivity.this, msg);

            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                ToastUtils.showLongToast(ShoppingGroupTeamActivity.this, "加入购物车失败");
            }

            @Override
            public void getInternet(boolean netType) throws JSONException {

            }
        });

    }

    /**
     * 数量的监听
     */
    private View.OnClickListener quantityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.goodsRule_minusRelative://减

                    // Minus stops at 1 with a hint; a count of 0, shown when stock is empty, stays
                    // at 0.
                    int val2 = Integer.valueOf((String) quantityText.getText());
                    if (val2 == 1) {
                        Toast.makeText(ShoppingGroupTeamActivity.this, "不能再减了哦", Toast.LENGTH_SHORT).show();
                    } else if (val2 > 0) {
                        val2 = val2 - 1;
                        quantityText.setText(val2 + "");

                    }
                    quantity = Integer.parseInt(quantityText.getText().toString());

                    break;

                case R.id.goodsRule_addRelative://加
                    // Plus is capped by stock: with stock 3 and count 3, the next tap computes 4,
                    // shows the hint and leaves the count unchanged.
                    int val = Integer.valueOf((String) quantityText.getText()) + 1;
                    // 如果超出库存，则提示
                    if (val > stock) {
                        Toast.makeText(ShoppingGroupTeamActivity.this, "超出数量了", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        quantityText.setText("" + val);
                    }
                    quantity = Integer.parseInt(quantityText.getText().toString());
                    break;
            }
        }

    };


    @Override
    public void onCommonIndexLoaded(CommonBean bean, int type) {
        // Resetting to page 1 makes the reload replace the list, so team counts reflect the join,
        // then the confirm-order screen opens with request code 0.
        pageNo = 1;
        loadGroupPage();
        //跳转到确认订单
        startActivityForResult(new Intent(this, TradeAreaSureOrderActivity.class), 0);
    }

    @Override
    public void failuer(String message) {
        ToastUtils.showToast(ShoppingGroupTeamActivity.this, message);
    }
}
