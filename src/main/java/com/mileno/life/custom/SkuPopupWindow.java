/*
 * A popup for choosing product spec and quantity. The constructor fills two LabelsView groups from
 * the given lists and hides the second group when its list is null. Clicks on minus, plus, confirm
 * and close all go to one caller listener, which tells them apart by view id. The setters show
 * price, stock and a product image; each pair of extra names calls the same method.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

/**
 * 选择商品规格和数量的弹窗; 点击 加/减/关闭/确定 交给传入的监听, 关闭 同时关掉弹窗
 */
public class SkuPopupWindow extends PopupWindow {

    /**
     * Kept only for the image loader in setProductInfo.
     */
    private final Context context;
    private final TextView priceText;
    private final TextView stockText;
    private final ImageView productImage;

    public SkuPopupWindow(Context context, View.OnClickListener clickListener, List<String> skuList, List<String> otherLabels) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_sku, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        priceText = (TextView) contentView.findViewById(R.id.tv_money);
        stockText = (TextView) contentView.findViewById(R.id.tv_sell);
        productImage = (ImageView) contentView.findViewById(R.id.iv_goods_rule_img);
        ((LabelsView) contentView.findViewById(R.id.labels)).setLabels(skuList);
        LabelsView labels2 = (LabelsView) contentView.findViewById(R.id.labels2);
        if (otherLabels != null) {
            labels2.setLabels(otherLabels);
        } else {
            labels2.setVisibility(View.GONE);
        }
        // All three buttons go straight to the caller's listener, and the popup stays open.
        for (int id : new int[]{R.id.goodsRule_minusRelative, R.id.goodsRule_addRelative, R.id.tv_sure}) {
            contentView.findViewById(id).setOnClickListener(clickListener);
        }
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so the listener sees it closed
                // and gets iv_close as the view id.
                dismiss();
                clickListener.onClick(v);
            }
        });
    }

    /** 价格和库存 */
    public void setPriceAndStock(String price, String stock) {
        // A currency sign and a space are put before the price, so 99.00 shows as ￥ 99.00; stock
        // is shown as given.
        priceText.setText("￥ " + price);
        stockText.setText(stock);
    }

    public void setPriceStock(String price, String stock) {
        setPriceAndStock(price, stock);
    }

    public void setStockInfo(String price, String stock) {
        setPriceAndStock(price, stock);
    }

    /** 价格, 库存和商品图片 (相对 ADMIN_BASE_URL 的路径) */
    public void setProductInfo(String price, String stock, String image) {
        setPriceAndStock(price, stock);
        // The image path is appended to ADMIN_BASE_URL with no separator added (base +
        // upload/a.jpg), and the default square drawable is passed along to the loader.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + image, productImage);
    }

    public void setGoodsInfo(String price, String stock, String image) {
        setProductInfo(price, stock, image);
    }

    public void setSkuInfo(String price, String stock, String image) {
        setProductInfo(price, stock, image);
    }
}
