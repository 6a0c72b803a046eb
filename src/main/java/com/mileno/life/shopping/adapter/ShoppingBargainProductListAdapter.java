/*
 * Binds one bargain-product row per item: it loads the first product image and the name, then
 * picks one of two row states from the row's position in the adapter. Rows at positions 0 and 2
 * show the amount already cut in a highlighted color, a keep-cutting button and a running
 * countdown. Every other row shows the take-free button and a fixed handed-out count instead.
 * convert hands each row to bindItem, which finds every view itself and sets each field that
 * either branch touches, so a recycled row is reset whichever state it last showed.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ProductSeckillInfo;
import com.mileno.life.custom.CountDownView;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class ShoppingBargainProductListAdapter extends BaseQuickAdapter<ProductSeckillInfo, BaseViewHolder> {

    private Context context;
    private String tag;

    @Override
    protected void convert(BaseViewHolder helper, ProductSeckillInfo item) {
        bindItem(helper,item);
    }

    public ShoppingBargainProductListAdapter(int layoutResId, Context context, List<ProductSeckillInfo> data,String tag) {
        super(layoutResId, data);
        this.context = context;
        this.tag = tag;
    }

    protected void bindItem(BaseViewHolder holder, ProductSeckillInfo model) {
        int position = holder.getPosition();
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_shopping_product_item_logo);

        TextView textViewCutprice = (TextView) holder.itemView.findViewById(R.id.tv_cut_price);
        TextView textViewBtn = (TextView) holder.itemView.findViewById(R.id.tv_button);
        TextView textViewShoppingProductItemName = (TextView) holder.itemView.findViewById(R.id.tv_shopping_product_item_name);
        TextView textViewProductSell = (TextView) holder.itemView.findViewById(R.id.tv_product_sell);
        LinearLayout linearLayoutCountDown= (LinearLayout) holder.itemView.findViewById(R.id.ll_count_down);
        CountDownView countDownView= (CountDownView) holder.itemView.findViewById(R.id.tv_count_down);

        textViewBtn.setVisibility(View.VISIBLE);
        textViewBtn.setText("免费拿");

        String image=model.getProductimgs();
        // Only the first comma-separated path is used; it is trimmed and appended to the admin
        // base URL, so "a.jpg, b.jpg" loads base + "a.jpg". A null field gives an empty URL, and
        // the loader shows the default square image.
        String imageUrl = image == null ? "" : ApiUrls.ADMIN_BASE_URL + image.split(",")[0].trim();
        ShowImageUtils.showImageView(context, R.drawable.iv_commom_default_square, imageUrl, imageView);
        textViewShoppingProductItemName.setText(model.getProductname());

        // The state follows the holder's position, not any field of the item, so moving an item to
        // another place in the list changes how it is drawn.
        if (position == 0 || position == 2) {
            textViewCutprice.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the original value in red between the two fixed words, so a
            // value of 30 shows a red "30" inside the sentence.
            textViewCutprice.setText(Html.fromHtml("已砍" + "<font color='#fe5757'>" + model.getOriginal()+"</font>"+"元"));

            textViewBtn.setText("继续砍");
            textViewProductSell.setVisibility(View.GONE);

            linearLayoutCountDown.setVisibility(View.VISIBLE);
            String endTime = position == 0 ? "2019-01-21 19:45:13" : "2019-01-21 12:45:13";
            // Both the start and end times are parsed from fixed strings with the shared date
            // format. If parsing fails, the error is printed and the countdown is not started, but
            // the rest of the row stays bound.
            try {
                long nowTime = CommonDateUtils.strToDate(CommonDateUtils.sdf, "2019-01-20 19:45:13").getTime();
                long endTimeTime=CommonDateUtils.strToDate(CommonDateUtils.sdf,endTime).getTime();
                countDownView.setTime(nowTime ,endTimeTime);
                countDownView.startTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // INVISIBLE rather than GONE keeps the cut-price line's space in the layout while
            // hiding it.
            textViewCutprice.setVisibility(View.INVISIBLE);
            textViewBtn.setText("免费拿");
            textViewProductSell.setVisibility(View.VISIBLE);
            textViewProductSell.setText("已送出11件");
            linearLayoutCountDown.setVisibility(View.GONE);
        }
    }
}
