/*
 * Binds promotion benefit entries into rows: a banner-style image, a title, the content text and a
 * struck-through third text. setBenefits replaces the list reference without notifying, so the
 * caller must refresh the adapter. onCreateViewHolder stores the Context, and binding uses it to
 * load images.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.StoreNavPromotionBean;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreNavigationMainAdapterInner_Perferential extends RecyclerView.Adapter {
    /**
     * Can be set to null by setBenefits. getItemCount guards against that by returning 0.
     */
    private List<StoreNavPromotionBean.Data.Benefits> benefits = new ArrayList<>();
    private Context context;

    public void setBenefits(List<StoreNavPromotionBean.Data.Benefits> benefits) {
        this.benefits = benefits;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_storenavigation_main_rc2_perfernential, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Shadows the field of the same name, so the list must be read through this.benefits.
        StoreNavPromotionBean.Data.Benefits benefits = this.benefits.get(position);
        String imgUrl = benefits.getImageurl();
        // A null imageurl becomes the text "null" after the base URL, because of how Java
        // concatenates strings.
        imgUrl = ApiUrls.IMG_BASE_URL + imgUrl;
        // Uses the banner placeholder, not the square one used by the brand adapter.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_banner, imgUrl, viewHolder.picture);
        viewHolder.titleText.setText(benefits.getTitle());
        viewHolder.contentText.setText(benefits.getContent());

        // Runs on every bind because holders are reused. Strike-through is added to the paint's
        // existing flags, which are kept. Only this view gets the line, and its text is not set
        // here.
        viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (benefits == null) {
            return count;
        }
        return benefits.size();
    }

    /**
     * Holds the image and three text views. The third text view is the one that receives the
     * strike-through.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView originalPriceText;
        ImageView picture;

        MyViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_discounts_bg);
            titleText = (TextView) itemView.findViewById(R.id.tv_discounts_tab);
            contentText = (TextView) itemView.findViewById(R.id.tv_discounts_tab2);
            originalPriceText = (TextView) itemView.findViewById(R.id.tv_discounts_tab3);
        }
    }
}
