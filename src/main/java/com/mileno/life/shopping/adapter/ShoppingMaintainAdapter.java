/*
 * Shows one maintenance request per MaintainInfoBean and lets the host react to a cancel tap.
 * convert hands each bean to bindMaintain. bindMaintain copies the text fields, shows the bottom
 * bar for state 1 and hides it for the other listed states, and wires the cancel view to the
 * listener stored by setCancelListener. The listener field is read when the tap happens, so it can
 * be set after the list is shown.
 */
package com.mileno.life.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.MaintainInfoBean;

import java.util.List;

public class ShoppingMaintainAdapter extends BaseQuickAdapter<MaintainInfoBean, BaseViewHolder>{
    private Context context;

    /**
     * Null until setCancelListener is called; taps before then do nothing.
     */
    private MaintainCancelListener cancelListener;


    public ShoppingMaintainAdapter(Context context, List<MaintainInfoBean> data){
        super(R.layout.shopping_maintain_list_item,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MaintainInfoBean bean) {
        bindMaintain(baseViewHolder,bean);
    }

    protected void bindMaintain(BaseViewHolder baseViewHolder, MaintainInfoBean maintain){
        TextView statusView = baseViewHolder.itemView.findViewById(R.id.tv_maintain_status);
        TextView typeView = baseViewHolder.itemView.findViewById(R.id.tv_maintain_type);
        TextView timeView = baseViewHolder.itemView.findViewById(R.id.tv_maintain_time);
        TextView addressView = baseViewHolder.itemView.findViewById(R.id.tv_address);
        TextView phoneView = baseViewHolder.itemView.findViewById(R.id.tv_phone);
        TextView remarkView = baseViewHolder.itemView.findViewById(R.id.tv_remark);
        RelativeLayout rl_bottom = baseViewHolder.itemView.findViewById(R.id.rl_bottom);
        TextView cancelView = baseViewHolder.itemView.findViewById(R.id.tv_cancle);

        statusView.setText(maintain.getStatevalue());
        typeView.setText(maintain.getTypename());
        timeView.setText(maintain.getRepairtimevalue());
        addressView.setText(maintain.getAddress());
        phoneView.setText(maintain.getTel());
        remarkView.setText(maintain.getDescribe());

        // Only state 1 shows the bottom bar that holds the cancel view. States 7, 2, 3 and 4 hide
        // it. Any other state leaves the visibility the recycled view already had.
        switch (maintain.getState()){
            case 1:
                rl_bottom.setVisibility(View.VISIBLE);
                break;
            case 7:
                rl_bottom.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
                rl_bottom.setVisibility(View.GONE);
                break;
        }

        // A new click listener is set on every bind, so the id it captures belongs to the item
        // this reused view now shows.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cancelListener!=null){
                    cancelListener.onCancel(maintain.getId());
                }
            }
        });
    }

    public void setCancelListener(MaintainCancelListener listener){
        this.cancelListener = listener;
    }

    /**
     * Called with the id of the request whose cancel view was tapped.
     */
    public interface MaintainCancelListener{
        void onCancel(long id);
    }
}
