/*
 * Shows a list of address beans in a RecyclerView and passes row actions (tap, edit, delete, mark
 * as default) to the one OnAddressActionListener given to the constructor. onCreateViewHolder and
 * onBindViewHolder hand off to createAddressViewHolder and bindAddress, which inflate
 * item_address_list and fill one row. setAddresses swaps in a new list and rebinds every row.
 * Click handlers pass the adapter's current list and the holder's position at click time, so the
 * listener indexes the same list the adapter draws from.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.base.AddressBean;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private OnAddressActionListener listener;

    /**
     * Starts as an empty list, so getItemCount works before setAddresses is called. After
     * setAddresses, this field holds the caller's own list object.
     */
    private ArrayList<AddressBean> addresses;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAddressViewHolder returns an AddressViewHolder for every
        // view type.
        bindAddress((AddressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public AddressListAdapter(Context context, OnAddressActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.addresses = new ArrayList<>();
    }

    /**
     * Stores the given list by reference and rebinds every row. Any exception is printed and
     * swallowed.
     */
    public void setAddresses(ArrayList<AddressBean> addresses) {
        try {
            this.addresses = addresses;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
        AddressViewHolder holder = new AddressViewHolder(itemView);
        return holder;
    }

    public void bindAddress(final AddressViewHolder holder, int position) {

        // The lookup is outside the try, so an out-of-range position is not caught here. Failures
        // while filling the views are printed and swallowed.
        final AddressBean bean = addresses.get(position);
        try {
            holder.nameView.setText("收货人 : " + bean.name);
            holder.phoneView.setText(bean.mobile);
            // Area and street address are joined with no separator between them.
            holder.addressView.setText(bean.area + bean.address);

            // Both branches set the default line's visibility and the checkbox state. Holders are
            // recycled, so setting them only for the default address would leave a reused row
            // showing the previous row's state.
            if (bean.isDefault) {
                holder.defaultLine.setVisibility(View.VISIBLE);
                holder.defaultCheckBox.setChecked(true);
            } else {
                holder.defaultLine.setVisibility(View.GONE);
                holder.defaultCheckBox.setChecked(false);
            }

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows shift. RecyclerView returns NO_POSITION (-1) for
                    // a row that is being removed.
                    listener.onEdit(addresses, holder.getAdapterPosition());
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(addresses, holder.getAdapterPosition());
                }
            });

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });

            // A tap toggles the CheckBox on screen at once. The bean's isDefault only decides the
            // box again on the next bind of this row.
            holder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSetDefault(addresses, holder.getAdapterPosition());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    /**
     * Looks up the row's eight child views once, so binding does not repeat findViewById.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private TextView phoneView;

        private TextView addressView;

        private TextView editButton;

        private TextView deleteButton;

        private CheckBox defaultCheckBox;

        private RelativeLayout contentLayout;

        private ImageView defaultLine;

        AddressViewHolder (View v) {
            super(v);

            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.phoneView = (TextView) v.findViewById(R.id.tv_phone);
            this.addressView = (TextView) v.findViewById(R.id.tv_address);
            this.editButton = (TextView) v.findViewById(R.id.btn_edit);
            this.deleteButton = (TextView) v.findViewById(R.id.tv_btn_delete);
            this.defaultCheckBox = (CheckBox) v.findViewById(R.id.radio_is_default);
            this.contentLayout = (RelativeLayout) v.findViewById(R.id.rl_content);
            this.defaultLine = (ImageView) v.findViewById(R.id.iv_default_line);

        }
    }

    /**
     * onItemClick receives only the index. The other three callbacks also receive the adapter's
     * current list, so the index can be resolved against it.
     */
    public interface OnAddressActionListener {
        public void onItemClick(int index);
        public void onEdit(ArrayList<AddressBean> addresses, int index);
        public void onDelete(ArrayList<AddressBean> addresses, int index);
        public void onSetDefault(ArrayList<AddressBean> addresses, int index);
    }
}
