/*
 * Shows the trade-area cart as one flat RecyclerView list of products grouped by shop. The first
 * product of each shop run also draws the shop header, with its name, its icon and a shop-wide
 * checkbox. setShopCarList and setShopCarData flatten the server's per-shop lists into products
 * and shopNames, mark the first row of each run and redraw. Checkbox, delete, quantity and
 * select-all actions go to three presenters that receive this adapter as their CarListCallback.
 * Loaded data and errors come back through onCarListLoaded and onError, and counts reach the host
 * through ShopCarCallback, which must be set before setShopCarList.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.ShopCarBean;
import com.mileno.life.bean.TradeShopCarListBean;
import com.mileno.life.callback.CarListCallback;
import com.mileno.life.custom.CustCrom;
import com.mileno.life.persenter.DeletePersenter;
import com.mileno.life.persenter.GengXinPersenter;
import com.mileno.life.persenter.TradeShopCarSelectPersenter;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeAreaShopCarAdapter extends RecyclerView.Adapter implements CarListCallback {
    Context context;

    private ShopCarCallback callback;

    /**
     * Maps a shop id, as a string, to its name, or to "name,icon" when filled by setShopCarList;
     * bindHolder splits on the comma to get both parts.
     */
    HashMap<String, String> shopNames = new HashMap<>();

    /**
     * Flat list of every shop's products in server order. It stays null until one of the setters
     * runs, and rows index into it by adapter position.
     */
    List<TradeShopCarListBean.Data.Productlist> products;

    private List<ShopCarBean.DataBean.ListBean> shopCarItems;

    // 删除
    DeletePersenter deletePresenter = new DeletePersenter(this);

    // 更新
    GengXinPersenter updatePresenter = new GengXinPersenter(this);

    //选择
    TradeShopCarSelectPersenter selectPresenter = new TradeShopCarSelectPersenter(this);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds MyViewHolder instances.
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TradeAreaShopCarAdapter(Context context) {
        this.context = context;
    }

    public void setShopCarData(TradeShopCarListBean bean){
        // Unlike setShopCarList, this keeps existing shopNames entries, stores names without icons
        // and does not report the count to the callback.
        products = new ArrayList<>();
        for (TradeShopCarListBean.Data data : bean.getData()) {
            shopNames.put(data.getShopid()+"",data.getShopname());
            for (int j = 0; j < data.getProductlist().size(); j++) {
                products.add(data.getProductlist().get(j));
            }
        }
        markShopFirstItems(products);
        notifyDataSetChanged();
    }

    public void setShopCarList(List<TradeShopCarListBean.Data> list) {
        shopNames.clear();
        products = new ArrayList<>();
        for (TradeShopCarListBean.Data data : list) {
            // Name and icon are stored joined by a comma, for example "Green Shop,img/logo.png",
            // which bindHolder splits back into the text and the image path.
            shopNames.put(data.getShopid()+"",data.getShopname()+","+data.getShopicon());
            for (int j = 0; j < data.getProductlist().size(); j++) {
                products.add(data.getProductlist().get(j));
            }
        }
        markShopFirstItems(products);
        // callback is read here without a null check, so setCallback has to be called first.
        callback.onCountChanged(products.size());
        notifyDataSetChanged();
    }

    /**
     * Marks each product 1 when it starts a run of its shop id and 2 when it continues one. Shop
     * ids 5,5,7,5 give 1,2,1,1, so a shop split across two runs gets a second header.
     */
    public void markShopFirstItems(List<TradeShopCarListBean.Data.Productlist> list) {
        if (products.size() > 0) {
            products.get(0).setIsFirst(1);
            for (int i = 1; i < products.size(); i++) {
                if (products.get(i).getShopid() == (products.get(i - 1).getShopid())) {
                    products.get(i).setIsFirst(2);
                } else {
                    products.get(i).setIsFirst(1);
                }
            }
        }
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the row root's layout parameters from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_area_shopcaradapter,null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindHolder(final MyViewHolder holder, final int position) {

        // header
        if (products.get(position).getIsFirst() == 1) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.shopCheckBox.setVisibility(View.VISIBLE);
            holder.shopName.setVisibility(View.VISIBLE);
            holder.shopCheckBox.setChecked(products.get(position).isShopSelected());
            // A stored value without a comma gives a one-element array, in which case the icon URL
            // falls back to IMG_BASE_URL alone.
            String[] arry = shopNames.get(String.valueOf(products.get(position).getShopid())).split(",");
            holder.shopName.setText(arry[0]);
            ShowImageUtils.showImageViewToRoundedCorners(context,R.drawable.iv_commom_default_square,ApiUrls.IMG_BASE_URL+(arry.length > 1 ? arry[1] : ""),holder.shopImage);
        } else {
            // Header views are hidden explicitly because holders are reused for rows at other
            // positions.
            holder.headerLayout.setVisibility(View.GONE);
            holder.shopCheckBox.setVisibility(View.GONE);
            holder.shopName.setVisibility(View.GONE);
        }

        final TradeShopCarListBean.Data.Productlist product = products.get(position);

        // productid is kept for opening the detail screen, while the getId() values are the ones
        // sent to the presenters.
        final long productid = product.getProductid();
        String mData = this.products.get(position).getProductimg();

        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_commom_default_square, ApiUrls.IMG_BASE_URL + mData,holder.productImage);

        holder.titleView.setText(this.products.get(position).getProductname());

        holder.desView.setText(this.products.get(position).getSku());

        holder.priceView.setText("￥" + CommontUtils.getDecimal(this.products.get(position).getPrice()));

        holder.qtyView.setEditText(this.products.get(position).getQty());

        // The server flag ischecked, where 0 means unchecked, decides the item box. isItemSelected
        // then mirrors it so later click handling reads the same state.
        if (product.getIschecked() == 0) {
            holder.itemCheckBox.setChecked(false);
        } else {
            holder.itemCheckBox.setChecked(true);
        }
        products.get(position).setItemSelected(holder.itemCheckBox.isChecked());
        //判断子列表，shop全选按钮是否选择
        for (int i = 0; i < products.size(); i++) {
            for (int j = 0; j < products.size(); j++) {
                Log.i("result=", products.get(j).isItemSelected() + "--");
                // A product's shop flag ends up true only if no product with the same shop id has
                // ischecked 0; for one shop with ischecked 1 and 0, both rows get false. The scan
                // covers the whole list on every bind.
                if (products.get(i).getShopid() == products.get(j).getShopid() && products.get(j).getIschecked() == 0) {
                    products.get(i).setShopSelected(false);
                    break;
                } else {
                    products.get(i).setShopSelected(true);
                }
            }
        }

        Log.i("result=", "-" + products.get(position).isShopSelected());
        // The header box is set again after the recount, overriding the value set in the header
        // branch above.
        holder.shopCheckBox.setChecked(products.get(position).isShopSelected());


        holder.shopCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                products.get(position).setShopSelected(holder.shopCheckBox.isChecked());
                // Collects the ids of every product that shares this row's shop id into a comma
                // list. For example, a shop whose products 11 and 12 end the list gives "11,12".
                // The list is sent with 1 or 0 for the new box state and the stored token.
                StringBuilder builder = new StringBuilder();
                int count = products.size();
                for (int i = 0; i < count; i++) {
                    if (products.get(position).getShopid() == products.get(i).getShopid()) {
                        long id = products.get(i).getId();
                        if (i == count - 1) {
                            builder.append(id);
                        } else {
                            builder.append(id + ",");
                        }
                    }
                }
                int checked = holder.shopCheckBox.isChecked() ? 1:0;
                String token = SharePreferenceUtil.getStringSP("token", "");

                selectPresenter.getDara(context, token, builder.toString(), checked);

            }
        });

        holder.itemCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's local flag changes first so the recount below sees it. The
                // recount uses isItemSelected rather than ischecked and changes only the list
                // data, so header boxes show the result on their next bind.
                products.get(position).setItemSelected(holder.itemCheckBox.isChecked());

                for (int i = 0; i < products.size(); i++) {
                    for (int j = 0; j < products.size(); j++) {
                        if (products.get(i).getShopid() == products.get(j).getShopid() && !products.get(j).isItemSelected()) {
                            products.get(i).setShopSelected(false);
                            break;
                        } else {
                            products.get(i).setShopSelected(true);
                        }
                    }
                }
                int checked = holder.itemCheckBox.isChecked() ? 1:0;
                String token = SharePreferenceUtil.getStringSP("token", "");

                // Only this row's id is sent, with 1 for checked and 0 for unchecked.
                selectPresenter.getDara(context, token, "" + products.get(position).getId(), checked);
            }
        });

        // Listeners capture position at bind time, so rows must be rebound after any change to the
        // order or size of products for clicks to reach the right row.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePresenter.getDara(context.getApplicationContext(), "" + products.get(position).getId(), position);
            }
        });

        //charge count
        holder.qtyView.setListener(new CustCrom.OnCountChangeListener() {
            @Override
            public void onCountChanged(int newCount) {
                // Sends the new quantity to the update presenter with the row's id, unit price and
                // position; the local qty is not changed in this listener.
                updatePresenter.getDara(context.getApplicationContext(), "" + products.get(position).getId(),
                        newCount, products.get(position).getPrice(), position);

            }
        });
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ShoppingProductDeatilActivity.class);
                intent.putExtra("id", productid);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Sums quantity and amount of the selected items and reports them to the callback.
     */
    private void updateSelectionTotals(List<TradeShopCarListBean.Data.Productlist> mData) {
        int total = 0;
        float amount = 0;
        boolean selectedAll = true;
        int c = mData.size();

        // Only selected items count. Quantities 2 at 3.5 and 1 at 10 give total 3 and amount 17.0,
        // reported as the strings "17.0" and "3". Any unselected item clears selectedAll.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isItemSelected()) {
                total += mData.get(i).getQty();
                amount += mData.get(i).getQty() * mData.get(i).getPrice();
            } else {
                selectedAll = false;
            }
        }

        // An empty list reports selectedAll as false even though no item is unselected.
        callback.onSummaryChanged("" + amount, "" + total, c == 0 ? false : selectedAll);
    }

    /**
     * Counts the quantities of selected items in the same way as updateSelectionTotals, but passes
     * the given amount through unchanged instead of computing one.
     */
    private void updateSelectionSummary(String amount) {
        int total = 0;
        boolean selectedAll = true;
        int c = products.size();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isItemSelected()) {
                total += products.get(i).getQty();
            } else {
                selectedAll = false;
            }
        }

        callback.onSummaryChanged("" + amount, "" + total, c == 0 ? false : selectedAll);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until products has been set, so the list stays empty before data arrives.
        return products == null ? 0 : products.size();
    }


    @Override
    public void onCarListLoaded(TradeShopCarListBean bean) {
        // Hands newly loaded cart data to the host instead of binding it here.
        callback.onDataLoaded(bean);
    }

    @Override
    public void onError(String err) {
        // Rebinding after the toast resets each item box to its stored ischecked flag, so a box
        // clicked before the failure shows the stored state again.
        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }


    public void setCallback(ShopCarCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the header views (layout, shop checkbox, name and icon) and the product row views,
     * each looked up once per inflated row.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder{
        LinearLayout headerLayout;

        CheckBox shopCheckBox;

        TextView shopName;

        CheckBox itemCheckBox;

        ImageView shopImage;

        ImageView productImage;

        TextView titleView;

        TextView desView;

        TextView priceView;

        Button deleteButton;

        CustCrom qtyView;

        LinearLayout contentLayout;


        public MyViewHolder(View convertView) {
            super(convertView);
            headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_shopcart_header);

            shopCheckBox = (CheckBox) convertView.findViewById(R.id.shang_checkbox);

            shopName = (TextView) convertView.findViewById(R.id.shangjia);

            itemCheckBox = (CheckBox) convertView.findViewById(R.id.pin_checkbox);

            productImage = (ImageView) convertView.findViewById(R.id.image);

            titleView = (TextView) convertView.findViewById(R.id.title);

            desView = (TextView) convertView.findViewById(R.id.des);

            priceView = (TextView) convertView.findViewById(R.id.price);

            deleteButton = (Button) convertView.findViewById(R.id.btnDelete);

            qtyView = (CustCrom) convertView.findViewById(R.id.cust);

            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);

            shopImage = (ImageView) convertView.findViewById(R.id.iv_shangjia);

        }
    }

    /**
     * Host-side receiver for loaded data, for summary values (amount and selected quantity as
     * strings, plus an all-selected flag) and for the product count.
     */
    public interface ShopCarCallback{

        void onDataLoaded(TradeShopCarListBean bean);

        void onSummaryChanged(String amount, String selects, boolean selectedAll);

        void onCountChanged(int count);
    }

    /**
     * Sends every product id as one comma list, for example "11,12,13", with 1 or 0 for checked.
     * products must already be set, and an empty list sends an empty string.
     */
    public void selectAll(boolean checked) {
        // 获取全选的ID...
        StringBuilder builder = new StringBuilder();
        int count = this.products.size();
        for (int i = 0; i < count; i++) {
            long id = this.products.get(i).getId();
            if (i == count - 1) {
                builder.append(id);
            } else {
                builder.append(id + ",");
            }
        }
        String token = SharePreferenceUtil.getStringSP("token", "");

        selectPresenter.getDara(context, token, builder.toString(), checked?1:0);

    }

    /**
     * Returns the adapter's own list, so changes the caller makes affect the rows shown.
     */
    public List<TradeShopCarListBean.Data.Productlist> getProducts() {
        return products;
    }
}
