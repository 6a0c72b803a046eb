/*
 * Shows rental listings in a RecyclerView with a title, a layout summary, address, rent, time, a
 * first photo and label chips. setRentingData sets the mode and the list together, and the mode
 * decides whether the swipe menu with edit and delete buttons can open. Card, edit and delete
 * clicks go only to the OnRentingActionListener, each with the position captured at bind time.
 * Holders are marked non-recyclable, so each bind starts from a fresh layout.
 */
package com.mileno.life.convenient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ConvenientRentingBean;
import com.mileno.life.custom.LineBreakLayout;
import com.mileno.life.custom.SwipeMenuView;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ConvenientRentingAdapter extends RecyclerView.Adapter<ConvenientRentingAdapter.MyViewHolder> {
    private Context context;
    private List<ConvenientRentingBean> rentings = new ArrayList<>();
    private int mode = 0;//0-正常  1-编辑
    private OnItemClickListener itemClickListener;
    private OnRentingActionListener rentingClickListener;
    public ConvenientRentingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Setting mode and data in one call and then redrawing means the swipe setting always matches
     * the list it is drawn with; the list is kept by reference.
     */
    public void setRentingData(List<ConvenientRentingBean> rentings,int mode) {
        this.mode = mode;
        this.rentings = rentings;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's, and the image loader in later binds
        // uses it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.convenient_item_renting_rv, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Stops this holder from moving to another position, so a photo or chips set here never
        // appear on a different listing.
        holder.setIsRecyclable(false);
        holder.itemView.setTag(position);
        // Only mode 0 disables swiping; any other value enables it.
        if(mode == 0){
            holder.swipeMenu.setSwipeEnable(false);
        }else{
            holder.swipeMenu.setSwipeEnable(true);
        }
        ConvenientRentingBean renting = rentings.get(position);
        String name = renting.getTitle();
        // Builds type|area|region, e.g. 两室一厅, 80 and county 西湖区 give 两室一厅|80m2|西湖区.
        String layoutInfo = renting.getHousetype()+ "|" + renting.getArea() + "m2|";
        // The county is used when non-empty, else the city when non-empty, else the province.
        layoutInfo+= !renting.getCounty().equals("") ? renting.getCounty() : (!renting.getCity().equals("") ? renting.getCity() :renting.getProvince());
        String address = renting.getAddress();
        List<String> flag = renting.getFlag();
        int type = renting.getType();
        String money = renting.getRent();
        // Type 2 appends 元/月 and every other type appends 元, e.g. 1500 becomes 1500元/月 or 1500元;
        // null or empty rent is shown as it is.
        if (type == 2){
            if(renting.getRent() != null && !renting.getRent().isEmpty()){
                money = renting.getRent()+"元/月";
            }
        }else if(renting.getRent() != null && !renting.getRent().isEmpty()){
            money = renting.getRent()+"元";
        }
        String Time = renting.getShowtime();
        String picture = "";
        String CreateTime = renting.getCreatetime();
        String UpdateTime = renting.getUpdatetime();
        List<String> housetags = renting.getHouseimgs();
        // The photo loads only when images exist, using the first path appended to ADMIN_BASE_URL;
        // otherwise the layout's own image stays.
        if(housetags!=null && housetags.size()>0){
            picture = housetags.get(0);
            ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.ADMIN_BASE_URL + picture, holder.picture);
        }
        holder.name.setText(name);
        holder.description.setText(layoutInfo);
        holder.address.setText(address);
        holder.money.setText(money);
        holder.time.setText(Time);
        // Old chips are removed first so a rebind does not add to them.
        holder.labelLayout.removeAllViews();
        holder.labelLayout.setTag(position);
        // Chips use the yellow layout and colours, and with no flags the whole chip row is hidden.
        if(flag!=null && flag.size()>0){
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.labelLayout.setLabels(flag,false, R.layout.item_lable_yellow, R.color.yellow_color1, R.color.yellow_color1);
        }else{
            holder.labelLayout.setVisibility(View.GONE);
        }

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rentingClickListener!=null){
                    rentingClickListener.onItemClick(position);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu closes before the edit callback fires.
                holder.swipeMenu.closeMenu();
                if(rentingClickListener!=null){
                    rentingClickListener.onEditClick(position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenu.closeMenu();
                if(rentingClickListener!=null){
                    rentingClickListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return rentings != null ? rentings.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnRentingActionListener(OnRentingActionListener rentingClickListener){
        this.rentingClickListener = rentingClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name;
        TextView description;
        TextView money;
        TextView address;
        TextView time;
        LineBreakLayout labelLayout;
        SwipeMenuView swipeMenu;
        Button editButton, deleteButton;
        RelativeLayout content;

        MyViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            description = (TextView) itemView.findViewById(R.id.tv_des);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            labelLayout = (LineBreakLayout) itemView.findViewById(R.id.lbl_tab);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeMenuView);
            editButton = (Button) itemView.findViewById(R.id.btn_edit);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Card actions reported with the position captured when the card was bound.
     */
    public interface OnRentingActionListener{
        public void onEditClick(int position);
        public void onDeleteClick(int position);
        public void onItemClick(int position);
    }
}
