/*
 * Binds one product row inside a shop card's nested list, showing the image, name, "x qty", sku
 * and price. Both shop adapters create one of these per bind with that shop's product list.
 * BaseQuickAdapter calls convert for each row, and convert delegates to convertProduct.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.TradeShopCarSureOrderBean;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingSureOrderProductAdapter extends BaseQuickAdapter<TradeShopCarSureOrderBean.Data.Productlist, BaseViewHolder> {

    private Context context;

    public ShoppingSureOrderProductAdapter(Context context, List<TradeShopCarSureOrderBean.Data.Productlist> data) {
        // BaseQuickAdapter inflates this layout for every row and keeps the given list as its
        // data.
        super(R.layout.item_trade_order_list_rv, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeShopCarSureOrderBean.Data.Productlist item) {
        convertProduct(helper, item);
    }

    /**
     * The views are looked up on each bind instead of being cached in a holder. The image URL is
     * the admin base URL plus the product's image path.
     */
    protected void convertProduct(BaseViewHolder helper, TradeShopCarSureOrderBean.Data.Productlist item) {
        ImageView image = (ImageView) helper.itemView.findViewById(R.id.image);
        TextView title = (TextView) helper.itemView.findViewById(R.id.title);
        TextView des = (TextView) helper.itemView.findViewById(R.id.des);
        TextView price = (TextView) helper.itemView.findViewById(R.id.price);
        TextView tv_content_num = (TextView) helper.itemView.findViewById(R.id.tv_content_num);
        String icon = item.getProductimg();
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + icon, image);
        title.setText(item.getProductname());
        tv_content_num.setText("x " + item.getQty());
        des.setText(item.getSku());
        // CommontUtils.getDecimal formats the price before the ¥ prefix is added.
        price.setText("￥ " + CommontUtils.getDecimal(item.getPrice()));
    }
}
