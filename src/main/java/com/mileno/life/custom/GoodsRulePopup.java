/*
 * Shows a bottom sheet where the user picks one stock variant of a product and a quantity, then
 * hands that choice to a GoodsRuleListener. The constructor builds one label per entry in the
 * stores list. It then preselects the first entry that has stock and wires the label, plus, minus
 * and confirm handlers. Those handlers share the selectedSku, stock, quantity and selectedPrice
 * fields. The quantity TextView is what confirm reads. While the popup exists the Activity's
 * window is dimmed, and the dim is lifted on dismiss.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeProductInfoBean;
import com.mileno.life.bean.TradeProductInfoBean.Data.Stores;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 : GoodsRulePopup
 * @功能描述 : 商品规格弹窗
 */
public class GoodsRulePopup extends PopupWindow implements OnClickListener {
    private View contentView;
    private Context context;
    /**
     * Stock of the currently chosen store entry; the plus button refuses to go above it and
     * confirm refuses when it is 0.
     */
    private int stock = 0;//库存
    /**
     * Mirrors the number in quantityText after each change; confirm reads the TextView itself, not
     * this field.
     */
    int quantity = 1;
    private final View minusView;
    private final View addView;
    private final LabelsView labelsView;
    /**
     * Empty string means no label is selected, which makes confirm show a prompt instead of
     * calling the listener.
     */
    String selectedSku = "";//选中的规格
    /**
     * Set to the first in-stock SKU by selectDefault and overwritten with selectedSku on each
     * confirm; it is the SKU passed to the listener.
     */
    String defaultSku = "";//初始的规格
    String lastSku = "";//上次的规格
    private TextView priceText;//价格
    private TextView stockText;//库存
    private TextView quantityText;//购买数量
    private ImageView productImage;
    private TextView confirmButton;//确定按钮
    private List<Stores> stores;
    private ArrayList<String> skuList;
    private int purchaseType = 0;//购买方式
    private int priceType;//价格类型
    private String selectedPrice;
    /**
     * May stay null, in which case confirm still validates and dismisses but reports the choice to
     * nobody.
     */
    private GoodsRuleListener listener;  //接口监听器接口

    /**
     * The context must be an Activity, because it is cast for the background dimming. Label
     * positions match indexes in stores because skuList is filled in the same order.
     */
    public GoodsRulePopup(Context context, List<Stores> stores, int priceType, int purchaseType) {
        this.context = context;
        this.priceType = priceType;
        this.purchaseType = purchaseType;

        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_goods_rule, null);

        minusView = contentView.findViewById(R.id.goodsRule_minusRelative);//减
        addView = contentView.findViewById(R.id.goodsRule_addRelative);//加
        labelsView = (LabelsView) contentView.findViewById(R.id.labels);//商品属性规格
        priceText = (TextView) contentView.findViewById(R.id.tv_money);
        stockText = (TextView) contentView.findViewById(R.id.tv_sell);
        quantityText = (TextView) contentView.findViewById(R.id.goodsRule_numTv);//购买数量
        productImage = (ImageView) contentView.findViewById(R.id.iv_goods_rule_img);//商品图片
        confirmButton = (TextView) contentView.findViewById(R.id.tv_sure);//确认

        minusView.setOnClickListener(this);
        addView.setOnClickListener(this);

        this.stores = stores;

        skuList = new ArrayList<String>();
        for (Stores bean : stores) {
            skuList.add(bean.getSku());
        }
        labelsView.setLabels(skuList);//添加属性

        this.setOutsideTouchable(true);
        // Consumes every touch; a finger lifted above the top edge of pop_layout, in the dimmed
        // area, closes the popup.
        this.contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A non-null background is set so that outside touches and the back key can dismiss the
        // window.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popwin_anim_style);  //设置弹出窗体动画效果
        // Dimming happens at construction time, not at show time, and the dismiss listener below
        // restores full opacity.
        CommontUtils.backgroundAlpha((Activity) context, 0.4f);//添加背景透明度
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                CommontUtils.backgroundAlpha((Activity) context, 1.0f);

            }
        });

        //初始化显示默认
        selectDefault();

        // Listeners are attached only after selectDefault has run, so the initial setSelects call
        // is made before the select-change listener is registered.
        bindListeners();


    }

    //初始化默认
    private void selectDefault() {
        boolean isFirst = true;
        for (Stores store : stores) {
            if (isFirst) {
                stock = store.getQty();
                if (stock > 0) {
                    defaultSku = store.getSku();
                    quantity = 1;
                    //根据优惠规则进行价格设置

                    if (priceType == 1) {//普通

                        selectedPrice = store.getPrice();

                    } else if (priceType == 2) {//秒杀

                        selectedPrice = store.getSeckillprice();
                    } else if (priceType == 3) {

                        if (purchaseType == 1) {//团购

                            selectedPrice = store.getGroupprice();
                        } else if (purchaseType == 2) {//选项中立即购买

                            selectedPrice = store.getPrice();
                        }
                    }
                    // Clearing the flag stops later entries from overwriting stock, defaultSku or
                    // the price.
                    isFirst = false;

                }
            }
        }

        selectedSku = "";
        if (!"".equals(defaultSku)) {
            selectedSku = defaultSku;
            // indexOf returns the first match, so with duplicate SKU strings the label for the
            // earliest entry is highlighted.
            int index = skuList.indexOf(defaultSku);
            labelsView.setSelects(index);

            //价格和库存
            showPriceAndStock(selectedPrice, "库存" + stock);
            quantityText.setText(quantity + "");
        }
    }

    private void bindListeners() {
        this.labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(final TextView label, Object data, boolean isSelect, int position) {
                // position indexes both skuList and stores, so the chosen label maps straight to
                // its store entry.
                if (isSelect) {

                    selectedSku = skuList.get(position);
                    TradeProductInfoBean.Data.Stores store = stores.get(position);
                    stock = store.getQty();
                    // An out-of-stock variant resets the quantity to 0 and an in-stock one to 1;
                    // any count from the previous variant is discarded.
                    if(stock == 0){
                        quantityText.setText("0");
                    }else {
                        quantityText.setText("1");
                    }

                    if (priceType == 1) {
                        selectedPrice = store.getPrice();
                    } else if (priceType == 2) {
                        selectedPrice = store.getSeckillprice();
                    } else if (priceType == 3) {
                        if (purchaseType == 1) {
                            selectedPrice = store.getGroupprice();
                        } else if (purchaseType == 2) {
                            selectedPrice = store.getPrice();
                        }
                    }

                    // Syncs the quantity field from the text just written, so it is 0 or 1 here.
                    quantity = Integer.parseInt(quantityText.getText().toString());
                    showPriceAndStock(selectedPrice, "库存" + store.getQty());
                } else {
                    // Deselecting a label leaves stock and price as they were but blocks confirm
                    // through the empty selectedSku.
                    selectedSku = "";
                }
            }
        });

        this.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a variant must be chosen, then stock must be non-zero, then
                // quantity must be non-zero. Only after all three pass is a listener called and
                // the popup dismissed.
                if (!"".equals(selectedSku)) {
                    defaultSku = selectedSku;//选中的规格
                    // The cast assumes the TextView holds a String, which holds because this class
                    // only calls setText with Strings.
                    int quantity1 = Integer.valueOf((String) quantityText.getText());//将要购买的数量
                    if (stock == 0) {
                        ToastUtils.showToast(context, "库存不足");//库存不足提示
                        return;
                    }
                    if (quantity1 == 0) {
                        ToastUtils.showToast(context, "请选择购买数量");//没有选择商品数量
                        return;
                    }
                    if (listener != null) {
                        // Dispatch: purchaseType 0 goes to addToCart. Otherwise priceType 3 with
                        // purchaseType 1 goes to groupBuy, and every other case goes to buyNow.
                        if (purchaseType == 0) {
                            listener.addToCart(quantity1, defaultSku);
                        } else {//立即购买
                            if (priceType == 3 && purchaseType == 1) {
                                listener.groupBuy(quantity1, defaultSku);
                            } else {
                                listener.buyNow(quantity1, defaultSku);
                            }
                        }
                    }
                    dismiss();
                } else {
                    ToastUtils.showToast(context, "请产品选择规格");
                }
            }
        });
    }

    /**
     * Prefixes the price with a yuan sign; the stock text is shown exactly as given.
     */
    public void showPriceAndStock(String price, String stock) {
        priceText.setText("￥ " + price);
        stockText.setText(stock);
    }

    /**
     * Callers supply the image path relative to ApiUrls.ADMIN_BASE_URL; the default square
     * drawable is the placeholder while loading or on error.
     */
    public void showProductDetail(String price, String stock, String productImage) {
        priceText.setText("￥ " + price);
        stockText.setText(stock);
        ShowImageUtils.showImageViewToRoundedCorners(context,R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + productImage, this.productImage);
    }


    @Override
    public void onClick(View v) {
        // Both branches parse quantityText and write the result back to the quantity field.
        int amount;//购买数量
        switch (v.getId()) {
            case R.id.goodsRule_minusRelative://减
                amount = Integer.valueOf((String) quantityText.getText());
                // 1 is the floor: at 1 a toast is shown, above 1 the count drops by one, and at 0
                // nothing changes.
                if (amount == 1) {
                    Toast.makeText(context, "不能再减了哦", Toast.LENGTH_SHORT).show();
                } else if (amount > 0) {
                    amount--;
                    quantityText.setText("" + amount);
                }
                quantity = Integer.parseInt(quantityText.getText().toString());
                break;
            case R.id.goodsRule_addRelative:
                amount = Integer.valueOf((String) quantityText.getText());
                amount++;
                // The increment is checked before it is shown. With stock 3 and the text at 3,
                // amount becomes 4, the toast appears and the text stays 3.
                if (amount > stock) {
                    Toast.makeText(context, "超出数量了", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    quantityText.setText("" + amount);
                }
                quantity = Integer.parseInt(quantityText.getText().toString());
                break;
            default:
                break;
        }
    }

    //***********设置接口监听器*****************************


    public interface GoodsRuleListener {
        /**
         * Receives the confirmed count and SKU when the popup is in buy-now mode and not the
         * group-buy case.
         */
        void buyNow(int amount, String sku);//立即购买
        void groupBuy(int quantity, String selectedSku);//团购
        void addToCart(int quantity, String defaultSku);//加入购物车
    }

    /**
     * Can be called any time before confirm is pressed, since the confirm handler reads the field
     * when it runs.
     */
    public void setListener(GoodsRuleListener listener) {
        this.listener = listener;
    }
}
