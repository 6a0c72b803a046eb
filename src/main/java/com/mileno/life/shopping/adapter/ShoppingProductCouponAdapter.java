/*
 * Draws one coupon per ProductCouponInfo in one of three modes, chosen at construction by type.
 * bindCoupon first parses the coupon's status and use-state strings into ints. It then picks the
 * header background and the state stamp for the mode: by status in mode 0, by use state and the
 * preselected id in mode 1, and by whether the coupon was received in mode 2. The type label,
 * condition, title, content and validity range are filled the same way in every mode.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.ProductCouponInfo;

import java.util.List;

public class ShoppingProductCouponAdapter extends BaseQuickAdapter<ProductCouponInfo,BaseViewHolder> {

    private Context context;
    private int type;   //0 票券   1 选择   2 领券
    /**
     * Id of the coupon to stamp as selected in mode 1. It must be empty or numeric, because a
     * non-empty value goes through Long.parseLong.
     */
    private String selectedId;

    public ShoppingProductCouponAdapter(int layoutResId, Context context, List<ProductCouponInfo> data, int type, String selectedId) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
        this.selectedId = selectedId;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductCouponInfo bean) {
        bindCoupon(baseViewHolder, bean);
    }

    protected void bindCoupon(BaseViewHolder baseViewHolder, ProductCouponInfo ticket){
        RelativeLayout topView = baseViewHolder.itemView.findViewById(R.id.rl_logo);
        ImageView stateView = baseViewHolder.itemView.findViewById(R.id.iv_state);
        TextView nameView = baseViewHolder.itemView.findViewById(R.id.tv_tittle);
        TextView desView = baseViewHolder.itemView.findViewById(R.id.tv_des);
        TextView timeView = baseViewHolder.itemView.findViewById(R.id.tv_date);
        TextView fullMoneyView = baseViewHolder.itemView.findViewById(R.id.tv_condition);
        TextView typeView = baseViewHolder.itemView.findViewById(R.id.tv_type);
        TextView conditionTabView = baseViewHolder.itemView.findViewById(R.id.tv_condition_tab);
        // The condition tab is made visible on every bind, whatever the mode.
        conditionTabView.setVisibility(View.VISIBLE);
        TextView receiveView = baseViewHolder.itemView.findViewById(R.id.tv_receive);

        // 数据业务决策
        long id = ticket.getId();
        int couponType = ticket.getDiscounttype();
        // A missing or empty status or use state stays 0, which matches no branch below, so the
        // stamp and background keep what the recycled view had. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        int couponStatus = 0;
        int useStatus = 0;
        if(ticket.getStatus() != null && !"".equals(ticket.getStatus())){
            couponStatus = Integer.parseInt(ticket.getStatus());
        }
        if(ticket.getUsestate() != null && !"".equals(ticket.getUsestate())){
            useStatus = Integer.parseInt(ticket.getUsestate());
        }



        // 页面视图
        if(type == 0){
            // Status 1 hides the stamp and colours the header by discount type. Statuses 2 and 3
            // show their own stamp on a gray header. Other statuses change nothing.
            switch (couponStatus){
                case 1:
                    stateView.setVisibility(View.GONE);
                    // Discount type 1 gets the yellow background and every other value gets red.
                    // The same rule is used in modes 1 and 2 and for the type label at the end.
                    if(couponType==1){
                        topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_yellow));
                    }else{
                        topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_red));
                    }
                    break;
                case 2:
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setImageResource(R.drawable.ic_coupon_used);
                    topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_gray));
                    break;
                case 3:
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setImageResource(R.drawable.ic_coupon_expire);
                    topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_gray));
                    break;
            }
        }else if(type == 1){
            // Use states other than 1 and 2 set neither the background nor the stamp.
            if(useStatus==1){
                // 可以选择
                if(couponType==1){
                    topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_yellow));
                }else{
                    topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_red));
                }

                // 显示当前选中票券
                if("".equals(selectedId)){
                    stateView.setVisibility(View.GONE);
                }else{
                    // When the id does not match, the stamp is hidden.
                    if(id == Long.parseLong(selectedId)){
                        stateView.setVisibility(View.VISIBLE);
                        stateView.setImageResource(R.drawable.ic_coupon_selected);
                    }else{
                        stateView.setVisibility(View.GONE);
                    }
                }
            }else if(useStatus == 2){
                // 不可选
                stateView.setVisibility(View.GONE);
                topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_gray));
            }
        }else if(type == 2){
            // 领取优惠券时 0 -  未领取  1 - 已领取
            long getType = ticket.getGettype();

            // 平台券 黄色   店铺券 红色
            if(couponType==1){
                topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_yellow));
            }else{
                topView.setBackground(context.getResources().getDrawable(R.drawable.ic_coupon_bg_red));
            }

            /*
            * 判断是否领取操作
            * */
            if(getType==1){
                // receiveView is touched only in mode 2, so in modes 0 and 1 it keeps the layout's
                // own visibility.
                receiveView.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.ic_coupon_receive);
            }else{
                stateView.setVisibility(View.GONE);
                receiveView.setVisibility(View.VISIBLE);
            }
        }


        if(couponType==1){
            typeView.setText("平台券");
        }else{
            typeView.setText("店铺券");
        }
        fullMoneyView.setText(ticket.getCondition());
        nameView.setText(ticket.getTitle());
        desView.setText(ticket.getContent());
        // The start and end times are joined exactly as the bean returns them, with no
        // reformatting.
        timeView.setText("有效期:"+ticket.getStarttime()+"至"+ ticket.getEndtime());
    }
}
