/*
 * Shows ConvenientSecondPromotion.Page.Rows entries through BaseQuickAdapter. The base adapter
 * calls convert for each row, and convert casts the item and hands it to bindItem. bindItem looks
 * up the row's views, turns swiping on or off from the flag given to the constructor, and shows
 * the first image, the title, the price followed by 元, and the show time. It then wires four click
 * handlers that report the row position to three optional listeners. The edit, delete and item
 * handlers close the swipe menu first.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ConvenientSecondPromotion;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.List;

public class SecondListAdapter extends BaseQuickAdapter {

    private Context context;
    /**
     * Fixed at construction, since no setter changes it afterwards. Every bound row gets the same
     * swipe setting.
     */
    private boolean swipeEnabled;
    private RightClickListener rightClickListener;
    private MenuClickListener menuClickListener;
    /**
     * The library's OnItemClickListener, which receives the clicked content view together with the
     * position.
     */
    private com.github.jdsjlzx.interfaces.OnItemClickListener itemClickListener;

    public SecondListAdapter(int layoutResId, Context context, List<ConvenientSecondPromotion.Page.Rows> data, boolean swipeEnabled) {
        super(layoutResId, data);
        this.context = context;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The raw base class hands items over as Object. The cast holds because the constructor
        // only accepts a list of Rows.
        bindItem(baseViewHolder, (ConvenientSecondPromotion.Page.Rows) o);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, ConvenientSecondPromotion.Page.Rows data) {
        // Read once at bind time and captured by every handler, so a click reports the position
        // the row had when it was last bound.
        final int position = baseViewHolder.getAdapterPosition();
        final SwipeMenuView swipeMenuView = baseViewHolder.itemView.findViewById(R.id.swipeMenuView);
        final TextView nameView = baseViewHolder.itemView.findViewById(R.id.tv_name);
        final TextView moneyView = baseViewHolder.itemView.findViewById(R.id.tv_money);
        final TextView timeView = baseViewHolder.itemView.findViewById(R.id.tv_time);
        final ImageView picView = baseViewHolder.itemView.findViewById(R.id.iv_pic);
        final ImageView rightIcon = baseViewHolder.itemView.findViewById(R.id.iv_right);
        final Button editButton = baseViewHolder.itemView.findViewById(R.id.btn_edit);
        final Button deleteButton = baseViewHolder.itemView.findViewById(R.id.btn_delete);
        final RelativeLayout contentLayout = baseViewHolder.itemView.findViewById(R.id.rl_content);

        // Swiping is set explicitly in both cases because a recycled row view may still carry the
        // setting from an earlier bind.
        if (swipeEnabled) {
            swipeMenuView.setSwipeEnable(true);
        } else {
            swipeMenuView.setSwipeEnable(false);
        }

        // Only the first image is shown. When images is null or empty, pic stays empty and the
        // loader gets ApiUrls.ADMIN_BASE_URL with nothing appended.
        List<String> list = data.getImages();
        String pic = "";
        if (list != null && list.size() > 0) {
            pic = list.get(0);
        }
        String name = data.getTitle();
        double money = data.getPrice();
        // A null show time becomes an empty string, so the row shows no time.
        String time = "";
        if (data.getShowtime() != null) {
            time = data.getShowtime();
        }
        //图片
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + pic, picView);
        nameView.setText(name);
        // The price text is CommontUtils.getDecimal's result with 元 appended.
        moneyView.setText(CommontUtils.getDecimal(money) + "元");
        timeView.setText(time);

        //点击箭头
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightClickListener != null) {
                    rightClickListener.onRightClick(position);
                }
            }
        });

        //编辑
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeMenuView.closeMenu();
                if (menuClickListener != null) {
                    menuClickListener.onEdit(position);
                }
            }
        });

        //删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeMenuView.closeMenu();
                if (menuClickListener != null) {
                    menuClickListener.onDelete(position);
                }
            }
        });

        //点击item
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeMenuView.closeMenu();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contentLayout, position);
                }
            }
        });
    }

    /**
     * Handlers read the listener fields when a click happens, not when the row is bound, so a
     * listener set after binding still receives clicks and a null one is skipped.
     */
    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface RightClickListener {
        void onRightClick(int position);
    }

    /**
     * Edit and delete both come from the swipe menu buttons and are reported after the menu has
     * been closed.
     */
    public interface MenuClickListener {
        void onEdit(int position);

        void onDelete(int position);
    }

}
