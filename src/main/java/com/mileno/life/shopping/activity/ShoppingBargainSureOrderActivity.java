/*
 * Shows the confirm-order screen for a bargained product: it loads the product's bargain detail by
 * the id passed in the intent, fills in the receiver address, the product row and a default SKU,
 * and submits the order through the create presenter, closing with RESULT_OK once the order is
 * created. The address comes from the detail or from the address picker. The SKU comes from a
 * popup that keeps a pending choice (tempSku, storeId, stockQty) apart from the confirmed one
 * (selectedSku) until its confirm button passes the stock checks. A payment path is also wired: a
 * pay popup sets payType, the submit presenter fetches WeChat or Alipay parameters for orderId,
 * onJsonIndexLoaded hands them to a pay entry, and onPayResult opens a success screen. The SKU
 * popup needs storeList, which exists only after the detail request succeeds.
 */
package com.mileno.life.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.base.AddressBean;
import com.mileno.life.bean.ProductBargainDetailInfo;
import com.mileno.life.bean.TradeOrderCreateBean;
import com.mileno.life.bean.TradeOrderSubmitAliPayBean;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.custom.LabelsView;
import com.mileno.life.custom.SkuPopupWindow;
import com.mileno.life.custom.PayPopup;
import com.mileno.life.callback.OrderCreateCallback;
import com.mileno.life.callback.JsonIndexCallback;
import com.mileno.life.mian.activity.AddressActivity;
import com.mileno.life.pay.AliPayEntry;
import com.mileno.life.pay.PayEntry;
import com.mileno.life.pay.WeixinPayEntry;
import com.mileno.life.persenter.TradeShopCarOrderCreatePersenter;
import com.mileno.life.persenter.TradeShopCarOrderSubmitPersenter;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商砍价可以提交订单界面
 */
public class ShoppingBargainSureOrderActivity extends BaseStatusBarActivity implements View.OnClickListener, OrderCreateCallback, JsonIndexCallback, PayEntry.OnPayListener {
    //两个presenter
    TradeShopCarOrderCreatePersenter createPresenter = new TradeShopCarOrderCreatePersenter(this);
    /**
     * Both presenters are built with this activity as their callback target; the submit presenter
     * is called only from payClickListener, each time with the current orderId.
     */
    TradeShopCarOrderSubmitPersenter submitPresenter = new TradeShopCarOrderSubmitPersenter(this);
    //数据
    String addressId = "";
    /**
     * Set from the loaded detail; a coupon module hides the address block and lets submit go ahead
     * without an addressId.
     */
    private String moduleType;
    /**
     * Read from the "id" extra, defaulting to 0 when it is absent, and sent both to the detail
     * request and to the order submit.
     */
    private long productId;
    /**
     * Replaced in onCreate by the "bargaincount" extra, which is null when the extra is absent; it
     * is shown as is in the sell text.
     */
    private String bargainCount = "";
    /**
     * Relative path of the first product image; the list thumbnail prefixes it with
     * ADMIN_BASE_URL, while the SKU popup receives it unchanged.
     */
    private String productImageUrl = "";
    /**
     * Price from the detail, shown through CommontUtils.getDecimal and also used in the SKU popup
     * header when a default in-stock store is found.
     */
    private double productPrice;
    /**
     * Amount written into the pay popup's money field each time that popup is built.
     */
    private double payMoney = 0.0;
    private boolean canSubmit = true;
    /**
     * -1 means no channel is chosen; 3 is WeChat, 2 is Alipay and 6 is balance, set by the pay
     * popup's radio listeners and reset to -1 on every dismiss.
     */
    private int payType = -1;
    /**
     * Request code for the pay success screen; a RESULT_OK return under it closes this activity
     * too.
     */
    private int payRequestCode = 0;
    /**
     * Request code for the address picker; its result overwrites the address shown and addressId.
     */
    private int addressRequestCode = 1;
    //控件
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;
    private RelativeLayout addressLayout;
    private TextView priceView;
    private TextView productNameView;
    private TextView sellView;
    private TextView addressEmptyView;
    private TextView submitButton;
    private ImageView addressDivider;
    private ImageView productImage;
    //弹出框控件
    private SkuPopupWindow skuPopup;
    private PayPopup payPopup;
    private RadioButton weixinRadio;
    private RadioButton aliPayRadio;
    private RadioButton balanceRadio;

    /**
     * Both entries are singletons fetched in onCreate, and each payment call registers this
     * activity as their listener again before paying.
     */
    private AliPayEntry aliPayEntry;
    private WeixinPayEntry weixinPayEntry;

    /**
     * Handles the pay popup's buttons: confirm dispatches on payType to the submit presenter, and
     * close just dismisses.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    // With no channel chosen the popup stays open, so the user can pick one and
                    // confirm again.
                    if (payType == -1) {
                        ToastUtils.showToast(ShoppingBargainSureOrderActivity.this, "请选择支付方式");
                    } else {
                        if (payType == 3) {
                            submitPresenter.getDaraWX(ShoppingBargainSureOrderActivity.this, orderId);

                        } else if (payType == 2) {
                            submitPresenter.getDara(ShoppingBargainSureOrderActivity.this, orderId);

                        } else if (payType == 6) {

                        }
                        // Dismissing fires the popup's dismiss listener, which sets payType back
                        // to -1 and restores the background alpha, so each new popup needs a fresh
                        // choice.
                        payPopup.dismiss();
                    }
                    break;
                case R.id.iv_close:
                    payPopup.dismiss();
                    break;
            }
        }
    };
    /**
     * 1 once the server confirms the order; finish() reads it to decide the result code.
     */
    private int orderCreated = 0;
    /**
     * Sent to the submit presenter and passed to the success screen as "orderid"; it starts empty.
     */
    private String orderId = "";
    /**
     * Id of the store row highlighted in the SKU popup, set to 0 when the label is deselected.
     */
    private long storeId;

    /**
     * Stock of the highlighted SKU; the confirm button refuses the choice while it is 0.
     */
    private int stockQty = 0;
    /**
     * Quantity carried between popup openings; the override branch of showSkuPopup shows it again
     * as the starting count.
     */
    private int buyQty = 1;
    /**
     * Confirmed SKU; submit refuses while it is empty, and only the detail load and the popup's
     * confirm assign it.
     */
    private String selectedSku = "";
    /**
     * Store id saved together with selectedSku when a choice is confirmed.
     */
    private long selectedStoreId;
    /**
     * Pending SKU while the popup is open; empty means no label is highlighted and confirm shows a
     * prompt instead of saving.
     */
    private String tempSku = "";
    private TextView goodsNumView;
    private TextView skuView;
    /**
     * Bargain price of the highlighted store; setGoodsInfo reads it before the popup picks a
     * store, so the header gets the value left from the previous opening, which is empty the first
     * time.
     */
    private String bargainPrice = "";
    /**
     * Null until the detail loads, which is why the size row ignores taps before then; its order
     * matches skuList and the label positions in the popup.
     */
    List<TradeProductInfoBean.Data.Stores> storeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoping_bargain_sure_order);
        Intent intent = getIntent();
        // A missing "id" extra yields 0, which is still sent as the detail request id.
        productId = intent.getLongExtra("id", 0);
        bargainCount = intent.getStringExtra("bargaincount");
        // Any exception from binding views or starting the request is only printed, leaving the
        // screen with its layout defaults.
        try {
            bindViews();
            aliPayEntry = AliPayEntry.getInstance();
            weixinPayEntry = WeixinPayEntry.getInstance();
            // Asynchronous; the parsed result arrives later in showBargainInfo, which writes into
            // the views bound above, so bindViews must run first.
            loadBargainDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the main screen views and routes the back, address, size and submit taps to onClick;
     * the quantity view is bound later from the SKU popup instead.
     */
    private void bindViews() {
        findViewById(R.id.rl_left).setOnClickListener(this);
        addressEmptyView = (TextView) findViewById(R.id.tv_address_empty);
        receiverName = (TextView) findViewById(R.id.tv_name);
        receiverPhone = (TextView) findViewById(R.id.tv_phone);
        addressDivider = (ImageView) findViewById(R.id.iv_line);
        receiverAddress = (TextView) findViewById(R.id.tv_address);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        addressLayout.setOnClickListener(this);
        findViewById(R.id.rl_size).setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.bottom_submit);
        submitButton.setOnClickListener(this);
        productImage = (ImageView) findViewById(R.id.iv_shopping_product_item_logo);
        priceView = (TextView) findViewById(R.id.tv_shopping_product_item_price);
        productNameView = (TextView) findViewById(R.id.tv_shopping_product_item_name);
        sellView = (TextView) findViewById(R.id.tv_shopping_product_item_sell);
        skuView = (TextView) findViewById(R.id.tv_sku_show);
    }

    @Override
    public void onClick(View v) {
        // Built on every tap but only the address case uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.rl_address:
                intent.setClass(this, AddressActivity.class);
                intent.putExtra("isClick", true);
                // "isClick" is passed as true to the address screen; the picked address comes back
                // in onActivityResult under addressRequestCode.
                startActivityForResult(intent, addressRequestCode);
                break;
            case R.id.bottom_submit:
                // Checks run in order address, then SKU, so a missing address is reported first.
                if (!UIHelperUtils.isCouponModule(moduleType)) {
                    if ("".equals(addressId)) {
                        ToastUtils.showLongToast(this, "请选择收货地址");
                        return;
                    }
                }

                // Stays empty when the detail had no stores, so such a product cannot be
                // submitted.
                if (selectedSku.isEmpty()) {
                    ToastUtils.showLongToast(this, "请选择规格");
                    return;
                }
                // The flag blocks repeat taps while a request is pending. It is cleared here even
                // when no request is sent, and only onOrderError sets it back, so after one tap
                // the button stays dead until the server returns an error message.
                if (canSubmit)
                    createPresenter.getBargainSubmit(this, addressId, moduleType, productId, "" + selectedSku);
                canSubmit = false;
                break;

            case R.id.rl_size:
                // Taps before the detail loads do nothing because storeList is still null.
                if (storeList != null) showSkuPopup();
                break;


        }

    }


    /**
     * Fills the screen from the detail; moduleType is stored first because both the address
     * visibility here and the later submit check depend on it.
     */
    private void showBargainInfo(ProductBargainDetailInfo info) {
        moduleType = info.getModuletype();
        if (UIHelperUtils.isCouponModule(moduleType)) {
            addressLayout.setVisibility(View.GONE);
            addressDivider.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressDivider.setVisibility(View.VISIBLE);
        }
        ProductBargainDetailInfo.Address address = info.getAddress();
        if (!UIHelperUtils.isCouponModule(moduleType)) {
            // A missing address and an address without a name both show the empty hint and leave
            // addressId empty, so submit then asks for an address.
            if (address == null) {
                addressEmptyView.setVisibility(View.VISIBLE);
            } else {
                if (address.getName() == null) {
                    addressEmptyView.setVisibility(View.VISIBLE);
                } else {
                    // The numeric id becomes a string, for example 15 becomes "15", which is what
                    // the submit check compares against "".
                    addressId = address.getId() + "";
                    receiverName.setText("收货人：" + address.getName());
                    receiverPhone.setText(address.getMobile());
                    // Area and street are joined with no separator between them.
                    receiverAddress.setText(address.getArea() + address.getAddress());
                    addressEmptyView.setVisibility(View.GONE);
                }
            }
        }
        // Without images the thumbnail keeps whatever the layout shows and productImageUrl stays
        // empty.
        if (info.getProductimgs() != null && info.getProductimgs().size() > 0) {
            productImageUrl = info.getProductimgs().get(0);
            // Loads base URL plus relative path into a rounded view, with the default square
            // drawable as placeholder.
            ShowImageUtils.showImageViewToRoundedCorners(this, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + productImageUrl, productImage);
        }
        productNameView.setText(info.getProductname());
        productPrice = info.getPrice();
        priceView.setText("￥" + CommontUtils.getDecimal(productPrice));
        sellView.setText(bargainCount);
        // The first store's SKU is preselected, so selectedSku is non-empty whenever stores exist,
        // and showSkuPopup then always takes its override branch with this SKU.
        storeList = info.getStores();
        if (storeList != null && storeList.size() > 0) {
            selectedSku = storeList.get(0).getSku();
            skuView.setText(selectedSku);
        }

    }

    /**
     * Posts the product id with the login token to BARGAIN_ONE; a success code parses "data" into
     * the detail bean, and any other code or a failure shows the server's "msg" as a toast.
     */
    private void loadBargainDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", productId);
        RequestHelper.requestWithToken(this, ApiUrls.BARGAIN_ONE, params, false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject json) throws JSONException {
                int status = json.getInt("code");
                String msg;
                if (status == ApiConstants.SUCCESS_CODE) {
                    // The "data" object is turned back into a string so Gson can map it onto the
                    // bean.
                    ProductBargainDetailInfo info = GsonUtils.toBean(json.getJSONObject("data").toString(), ProductBargainDetailInfo.class);
                    showBargainInfo(info);
                } else {
                    msg = json.getString("msg");
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void getFailure(JSONObject json) throws JSONException {
                String msg = json.getString("msg");
                ToastUtils.showLongToast(context, msg);
            }

            // Network status changes are ignored here.
            @Override
            public void getInternet(boolean status) throws JSONException {

            }
        });
    }

    /**
     * Builds a fresh pay popup each call, dims the screen to 0.4 alpha while it shows, and makes
     * its three radio buttons behave as one group.
     */
    private void showPayPopup() {
        payPopup = new PayPopup(this, payClickListener);
        payPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this, 0.4f);
        // Resetting payType here means closing the popup by any route discards the chosen channel.
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                payType = -1;
                CommontUtils.backgroundAlpha(ShoppingBargainSureOrderActivity.this, 1f);
            }
        });
        View v = payPopup.getContentView();
        weixinRadio = (RadioButton) v.findViewById(R.id.rb_weixin);

        aliPayRadio = (RadioButton) v.findViewById(R.id.rb_zhifubao);
        balanceRadio = (RadioButton) v.findViewById(R.id.rb_pay_balance);
        TextView payView = (TextView) v.findViewById(R.id.tv_pay_money);
        payView.setText("￥ " + CommontUtils.getDecimal(payMoney));
        // Checking one radio unchecks the other two and records its code; for example tapping
        // Alipay clears WeChat and balance and sets payType to 2.
        weixinRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aliPayRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    payType = 3;
                }
            }
        });
        aliPayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixinRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    payType = 2;
                }
            }
        });
        balanceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aliPayRadio.setChecked(false);
                    weixinRadio.setChecked(false);
                    payType = 6;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning OK from the pay success screen closes this screen as well, skipping it in the
        // back stack.
        if (requestCode == payRequestCode && resultCode == RESULT_OK) {
            finish();
        }
        // The two request codes differ, so at most one of these branches runs per result.
        if (requestCode == addressRequestCode && resultCode == RESULT_OK) {
            // An OK result is expected to carry an "addressBean" parcelable; its fields replace
            // the shown address and addressId.
            AddressBean address = data.getParcelableExtra("addressBean");
            addressId = address.id + "";
            receiverName.setText("收货人：" + address.name);
            receiverPhone.setText(address.mobile);
            receiverAddress.setText(address.area + address.address);
            addressEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderCreated(TradeOrderCreateBean order) {
        orderCreated = 1;
        ToastUtils.showToast(this, "操作成功");
        finish();
    }


    @Override
    public void onOrderError(String msg) {
        canSubmit = true;
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void finish() {
        if (orderCreated == 1)
            setResult(RESULT_OK);
        super.finish();

    }


    @Override
    public void onJsonIndexLoaded(JSONObject response, int requestType) {
        // The requestType values match the payType codes used in payClickListener. For type 3,
        // WeChat prepay fields are read from "data", and a missing key stops before payment starts.
        // For type 2, the Alipay order string is taken from data.resultObject.
        if (requestType == 3) {
            JSONObject map = null;
            try {
                //get data
                map = response.getJSONObject("data");
                // Each WeChat field is copied by key, with the "package" key stored as
                // packageValue.
                WeixinPayEntry.WeixinPayModel model = new WeixinPayEntry.WeixinPayModel();
                model.appid = map.getString("appid");
                model.partnerid = map.getString("partnerid");
                model.prepayid = map.getString("prepayid");
                model.noncestr = map.getString("noncestr");
                model.timestamp = map.getString("timestamp");
                model.packageValue = map.getString("package");
                model.sign = map.getString("sign");
                payWithWeixin(model);
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing or malformed WeChat field ends here with a failure toast and no
                // payment launch.
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestType == 2) {
            // The whole response is mapped with Gson, and data.resultObject is the order string
            // passed to payWithAliPay.
            TradeOrderSubmitAliPayBean mTradeOrderSubmitAliPayBean = GsonUtils.toBean(response.toString(), TradeOrderSubmitAliPayBean.class);
            int code = mTradeOrderSubmitAliPayBean.getCode();
            TradeOrderSubmitAliPayBean.Data data = mTradeOrderSubmitAliPayBean.getData();
            String message = data.getMessage();
            int status = data.getStatus();
            String orderInfo = data.getResultObject();
            payWithAliPay(orderInfo);

        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * Sets the prepay model, registers this activity for the result and starts WeChat pay; a
     * launch exception is only printed, and any result later reaches onPayResult.
     */
    private void payWithWeixin(WeixinPayEntry.WeixinPayModel model) {
        try {
            weixinPayEntry.setModel(model);
            weixinPayEntry.registerListener(this);
            weixinPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alipay also needs the current activity set before pay() is called; the outcome is reported
     * to onPayResult.
     */
    private void payWithAliPay(String orderInfo) {
        try {
            aliPayEntry.setModel(orderInfo);
            aliPayEntry.registerListener(this);
            aliPayEntry.setActivity(this);
            aliPayEntry.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayResult(int payType, int resultCode, String msg) {
        // This payType is the PayEntry channel and hides the field of the same name, which uses 3
        // and 2. WeChat returns 0 for success and -2 for cancel; Alipay returns 9000 for success
        // and 8000 for still processing. Any other code is shown as a failure.
        if (payType == PayEntry.TYPE_WEIXIN) {
            if (resultCode == 0) {
                jumpToPaySuccess();
            } else if (resultCode == -1) {
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            } else if (resultCode == -2) {
                Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if (payType == PayEntry.TYPE_ALIPAY) {
            if (resultCode == 9000) {
                jumpToPaySuccess();
            } else if (resultCode == 8000) {
                Toast.makeText(this, "支付宝正在处理中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //跳至支付成功
    private void jumpToPaySuccess() {
        Intent intent = new Intent();
        if (orderType.contains("1")) {
            intent.setClass(this, ShoppingGroupPaySuccessActivity.class);
        } else {
            intent.setClass(this, TradeAreaOrderPaySuccessActivity.class);
        }
        intent.putExtra("orderid", "" + orderId);
        startActivityForResult(intent, payRequestCode);
    }

    /**
     * Read by jumpToPaySuccess to choose between the group and trade-area success screens.
     */
    private String orderType;

    /**
     * Builds the SKU popup from storeList, so label position, skuList index and storeList index
     * all refer to the same store.
     */
    private void showSkuPopup() {
        //如果付款弹出框是打开的，先关闭
        if (payPopup != null && payPopup.isShowing()) {
            // Only one popup is kept on screen; an open pay popup is closed, which also resets
            // payType.
            payPopup.dismiss();
        }
        //获取所有的规格
        final List<String> skuList = new ArrayList<>();
        for (TradeProductInfoBean.Data.Stores store : storeList) {
            skuList.add(store.getSku());
        }
        skuPopup = new SkuPopupWindow(this, skuClickListener, skuList, null);
        View v = skuPopup.getContentView();
        TextView sureButton = (TextView) v.findViewById(R.id.tv_sure);
        goodsNumView = (TextView) v.findViewById(R.id.goodsRule_numTv);
        LabelsView label = v.findViewById(R.id.labels);
        final LabelsView label2 = (LabelsView) v.findViewById(R.id.labels2);
        skuPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        CommontUtils.backgroundAlpha(this, 0.4f);
        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha(ShoppingBargainSureOrderActivity.this, 1f);
            }
        });
        skuPopup.setGoodsInfo(bargainPrice, "", productImageUrl);
        // Cleared first so that, if no store has stock and no SKU was confirmed, confirm sees no
        // choice.
        tempSku = "";
        // 默认选中第一个有库存的规格
        boolean flag = true;
        for (TradeProductInfoBean.Data.Stores store : storeList) {
            // After the first in-stock store the flag skips the rest; for stocks [0, 5, 3] the
            // header briefly shows stock 0, then store index 1 is selected with quantity 1 and
            // "库存5".
            if (!flag) continue;
            stockQty = store.getQty();
            // Written for every store scanned, so when all stocks are 0 the header ends with the
            // last store's price and stock.
            skuPopup.setPriceAndStock(store.getPrice() + "", "库存" + stockQty);
            if (stockQty > 0) {
                tempSku = store.getSku();
                storeId = store.getId();
                bargainPrice = store.getBargainprice();
                buyQty = 1;
                label.setSelects(new int[]{skuList.indexOf(tempSku)});
                goodsNumView.setText("1");
                // Once an in-stock store is found, the header shows the detail's productPrice
                // rather than that store's price.
                skuPopup.setPriceAndStock(productPrice + "", "库存" + stockQty);
                flag = false;
            }
        }

        // A SKU that was already confirmed overrides the default label, with its own store's stock,
        // price and id.
        if (!"".equals(selectedSku)) {
            tempSku = selectedSku;
            // indexOf returns the first match, so with duplicate SKU strings the first matching
            // store supplies stock, price and id.
            TradeProductInfoBean.Data.Stores selected = storeList.get(skuList.indexOf(selectedSku));
            stockQty = selected.getQty();
            bargainPrice = selected.getBargainprice();
            storeId = selected.getId();
            label.setSelects(new int[]{skuList.indexOf(selectedSku)});
            skuPopup.setPriceAndStock(bargainPrice + "", "库存" + stockQty);
            // Shows the quantity kept from earlier, 1 unless a label change clamped it.
            goodsNumView.setText("" + buyQty);
        }
        // On select, loads that store's stock, price and id and clamps the shown quantity; on
        // deselect the pending SKU and store id are cleared.
        label.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    tempSku = skuList.get(position);
                    TradeProductInfoBean.Data.Stores store = storeList.get(position);
                    stockQty = store.getQty();

                    //如果sku数量大于当前数量重新设置为购物最大数量，如果库存为0时，显示为0
                    String newGoodsNumStr = goodsNumView.getText().toString();
                    // Clamp examples: quantity "3" with stock 2 becomes "2", with stock 5 stays
                    // "3", any quantity with stock 0 becomes "0", and "0" with stock 4 becomes
                    // "1".
                    if (stockQty == 0) {
                        goodsNumView.setText("0");
                    } else if (stockQty >= Integer.parseInt(newGoodsNumStr) && Integer.parseInt(newGoodsNumStr) != 0) {
                        goodsNumView.setText(newGoodsNumStr);
                    } else if (stockQty < Integer.parseInt(newGoodsNumStr) && Integer.parseInt(newGoodsNumStr) != 0) {
                        goodsNumView.setText("" + stockQty);
                    } else {
                        goodsNumView.setText("1");
                    }
                    storeId = store.getId();
                    // buyQty follows the clamped text, so it may be 0 when the chosen store has no
                    // stock.
                    buyQty = Integer.parseInt(goodsNumView.getText().toString());
                    bargainPrice = store.getBargainprice();
                    // After a label change the header shows the store's bargain price instead of
                    // productPrice.
                    skuPopup.setPriceAndStock(bargainPrice + "", "库存" + store.getQty());
                } else {
                    tempSku = "";
                    storeId = 0;
                }
            }
        });


        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 确认选中的规格，检查库存和购买数量
                if (!"".equals(tempSku)) {
                    // The choice is saved only once the stock and quantity checks pass. A rejected
                    // confirm leaves selectedSku and skuView unchanged and keeps the popup open.
                    // The quantity text is always set from String values in this class, so the
                    // cast and parse expect digits only.
                    int numGoods = Integer.valueOf((String) goodsNumView.getText());
                    if (stockQty == 0) {
                        ToastUtils.showToast(ShoppingBargainSureOrderActivity.this, "库存不足");
                    } else if (numGoods == 0) {
                        ToastUtils.showToast(ShoppingBargainSureOrderActivity.this, "请选择购买数量");
                    } else {
                        selectedSku = tempSku;
                        selectedStoreId = storeId;
                        skuView.setText(selectedSku);
                        skuPopup.dismiss();

                    }

                } else {
                    // Reached when no label is highlighted, for example after deselecting the
                    // current one.
                    ToastUtils.showToast(ShoppingBargainSureOrderActivity.this, "请产品选择规格");
                }

            }
        });
    }

    private View.OnClickListener skuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
