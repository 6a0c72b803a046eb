/*
 * Lists CartSku entries as two kinds of row: title rows (type 0) and content rows (type 1).
 * getLayoutId maps each type to a layout, and ClassifyHolder looks up only the views that layout
 * has. Title rows show getImage as text. Content rows load getCode as an image, show getImage as
 * the city name, and pass avatar taps to the listener given to setOnItemClickListener.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.base.CartBean.CartShop;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class TradeAreaClassifyDetailAdapter extends RvAdapter<CartShop.CartSku> {
    /**
     * Kept so the holders can load avatar images.
     */
    private Context context3;
    /**
     * Avatar taps go only to this listener, which is a different field from the one newHolder
     * hands to each holder. It stays null until setOnItemClickListener is called, and taps are
     * ignored while it is null.
     */
    private OnItemClickListener itemClickListener2;

    public TradeAreaClassifyDetailAdapter(Context context, List<CartShop.CartSku> items, OnItemPairListener onItemClickListener) {
        super(context, items,onItemClickListener);
        this.context3 = context;
    }

    // a value of 2 marks a section title row
    @Override
    public int getItemViewType(int position) {
        CartShop.CartSku item= items.get(position);
        int itemsStock=item.getStock();
        if(itemsStock==2){
            return 0;
        }else{
            return 1;
        }

    }

    @Override
    protected RvHolder newHolder(View view, int itemType) {
        // The item type is forwarded so the holder looks up views that exist in the layout
        // inflated for that type.
        return new ClassifyHolder(view,itemType, itemClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener2 = itemClickListener;
    }

    @Override
    protected int getLayoutId(int itemType) {
        switch (itemType) {
            case 0:
                return R.layout.item_trade_area_sort_title;
            default:
                return R.layout.item_trade_area_classify_detail;
        }
    }

    public class ClassifyHolder extends RvHolder<CartShop.CartSku> {
        ImageView avatar;
        TextView cityText;
        TextView titleText;
        public ClassifyHolder(final View view, final int itemType, OnItemPairListener onItemClickListener) {
            super(view, itemType, onItemClickListener);
            // Only the views for the given type are assigned; the rest stay null. bind must
            // therefore use the same type, or it would dereference a null view.
            switch (itemType) {
                case 0:
                    titleText = (TextView) view.findViewById(R.id.tv_title);
                    break;
                case 1:
                    cityText = (TextView) view.findViewById(R.id.tvCity);
                    avatar = (ImageView) view.findViewById(R.id.ivAvatar);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void bind(CartShop.CartSku cartSku, final int position) {
            final String theLetter;
            // The type is recomputed from the item now at this position, not taken from the
            // holder's itemType. The two match only while that item's stock has not changed
            // between creating and binding the holder.
            switch (TradeAreaClassifyDetailAdapter.this.getItemViewType(position)) {
                case 0:
                    theLetter= cartSku.getImage();
                    titleText.setText(theLetter);
                    break;
                case 1:
                    String headimg=cartSku.getCode();
                    // getCode is passed to the loader as it is, with no base URL in front.
                    ShowImageUtils.showImageViewToRoundedCorners(context3, R.drawable.iv_commom_default_square,headimg,avatar);
                    // A new listener is set on every bind, and it captures the position of that
                    // bind. A rebind replaces it, so taps report the latest position.
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemClickListener2 != null) {
                                itemClickListener2.onItemClick(avatar, position);
                            }

                        }
                    });
                    String cityName= cartSku.getImage();
                    cityText.setText(cityName);
                    break;
                default:
                    break;
            }
        }


    }


}
