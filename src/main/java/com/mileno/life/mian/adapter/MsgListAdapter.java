/*
 * Shows messages in one of two row styles, chosen once per adapter by listType. Type 1 shows an
 * event row with a title and a banner image. Type 2 shows a notification row with a title, a
 * description and a time. Both styles live in item_msg_list, and the unused one is hidden.
 */
package com.mileno.life.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.MsgListBean;
import com.mileno.life.utils.CommonDateUtils;
import com.mileno.life.utils.glide.GlideUtils;

import java.util.List;

/**
 * 消息列表adapter
 */

public class MsgListAdapter extends BaseQuickAdapter {
    private Context context;
    private int listType;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MsgListBean) item);
    }

    public MsgListAdapter(Context context,int listType, List<MsgListBean> data) {
        super(R.layout.item_msg_list, data);
        this.context = context;
        this.listType=listType;
    }

    protected void bindItem(BaseViewHolder helper, MsgListBean item) {
        LinearLayout llMsgItemEvent=(LinearLayout)helper.itemView.findViewById(R.id.ll_msg_item_event);
        RelativeLayout rlMsgItemNotify = (RelativeLayout)helper.itemView.findViewById(R.id.rl_msg_item_nofity);
        // Any listType other than 1 or 2 binds no text and leaves both containers as they were
        // inflated.
        switch (listType){
            case 1:
                llMsgItemEvent.setVisibility(View.VISIBLE);
                rlMsgItemNotify.setVisibility(View.GONE);
                helper.setText(R.id.tv_msg_item_event_title,item.getTitle());
                //显示活动图片
                ImageView ivMsgitemEvent=(ImageView)helper.itemView.findViewById(R.id.iv_msg_item_event);
                // The icon path is relative and is prefixed with the admin base URL. The default
                // banner drawable is the placeholder.
                String imgUrl= ApiUrls.ADMIN_BASE_URL+item.getIconurl();
                GlideUtils.loadImage(context, R.drawable.iv_commom_default_banner,imgUrl,ivMsgitemEvent);
            break;

            case 2:
                llMsgItemEvent.setVisibility(View.GONE);
                rlMsgItemNotify.setVisibility(View.VISIBLE);
                // The creation time is parsed with sdf1 and formatted again with sdf1, so the
                // displayed time takes that pattern's form.
                helper.setText(R.id.tv_msg_item_title,item.getTitle())
                        .setText(R.id.tv_msg_item_content,item.getDescribe())
                        .setText(R.id.tv_msg_item_time, CommonDateUtils.dateToStr(CommonDateUtils.sdf1,CommonDateUtils.strToDate(CommonDateUtils.sdf1,item.getCreatetime())));
            break;
        }

    }
}
