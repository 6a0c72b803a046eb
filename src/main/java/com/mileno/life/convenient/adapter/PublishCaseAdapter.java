/*
 * Fills rows with ConvenientPublishCaseBean entries, each row showing a picture, a title and a
 * description inside a SwipeMenuView that has edit and delete buttons. getView creates or reuses a
 * row, closes its menu and binds the data. It then wires three click handlers, each of which
 * closes the menu and passes the row position to the ItemListener as an item click, an edit or a
 * delete. The handlers call the listener without checking for null, so setItemListener has to be
 * called before the rows can be tapped.
 */
package com.mileno.life.convenient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ConvenientPublishCaseBean;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishCaseAdapter extends BaseAdapter {

    private List<ConvenientPublishCaseBean> data = new ArrayList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every getView call, so click handlers must not read it; they use values
     * captured per row instead.
     */
    private PublishCaseHolder holder = null;
    private ItemListener listener;

    public PublishCaseAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ConvenientPublishCaseBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {

        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever setData changes the list.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // All seven views are looked up once when the row is inflated and are kept in the holder
        // stored as the view tag.
        if (convertView == null) {
            holder = new PublishCaseHolder();
            convertView = inflater.inflate(R.layout.convenient_item_case_publish, null);
            holder.contentLayout = convertView.findViewById(R.id.rl_content);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.titleView = convertView.findViewById(R.id.tv_tittle);
            holder.desView = convertView.findViewById(R.id.tv_des);
            holder.editButton = convertView.findViewById(R.id.tv_btn_edit);
            holder.deleteButton = convertView.findViewById(R.id.tv_btn_delete);
            holder.swipeMenu = convertView.findViewById(R.id.swipeMenView);
            convertView.setTag(holder);
        } else {
            holder = (PublishCaseHolder) convertView.getTag();
        }

        //初始化状态
        holder.swipeMenu.closeMenu();
        // The anonymous listeners capture this final local. If they read the shared holder field,
        // they would get whichever row was bound last.
        final SwipeMenuView swipeMenu = holder.swipeMenu;

        //显示数据
        ConvenientPublishCaseBean casee = data.get(i);
        holder.titleView.setText(casee.getTittle());
        holder.desView.setText(casee.getDes());
        // The picture address is the bean's picture path appended to ApiUrls.ADMIN_BASE_URL,
        // loaded with rounded corners, and bm_release_pic is passed in alongside it.
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.bm_release_pic, ApiUrls.ADMIN_BASE_URL+casee.getPic(), holder.picture);

        //编辑
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the callback runs, so a row left open does not stay
                // swiped after edit is handled.
                swipeMenu.closeMenu();
                listener.onEdit(i);
            }
        });

        //删除
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeMenu.closeMenu();
                listener.onDelete(i);
            }
        });

        //点击监听
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the content area also closes an open menu before the item click is
                // reported.
                swipeMenu.closeMenu();
                listener.onItemClick(i);
            }
        });
        return convertView;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void onItemClick(int position);

        void onEdit(int position);

        void onDelete(int position);
    }

    class PublishCaseHolder {
        RelativeLayout contentLayout;
        ImageView picture;
        TextView titleView;
        TextView desView;
        Button editButton;
        Button deleteButton;
        SwipeMenuView swipeMenu;
    }
}
