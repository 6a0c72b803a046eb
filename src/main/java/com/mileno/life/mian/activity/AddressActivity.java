/*
 * Holds the address list fragment and swaps in an edit fragment on the back stack for adding or
 * editing. The list requests an edit through onAddressAction. The edit fragment ends through
 * onResult, which pops the back stack, restores the title and passes a saved address back to the
 * list. The back key goes to the edit fragment while it is added.
 */
package com.mileno.life.mian.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.base.AddressBean;
import com.mileno.life.mian.fragment.AddressChangeFragment;
import com.mileno.life.mian.fragment.AddressListFragment;

import java.util.ArrayList;

/**
 * 收货地址: AddressListFragment 列表, 新增/编辑时换成 AddressChangeFragment.
 * "isClick" 为 true 时 (下单页选择地址) 点击列表项以 RESULT_OK 返回 "addressBean".
 */
public class AddressActivity extends BaseStatusBarActivity implements AddressListFragment.AddressActionListener,
        AddressChangeFragment.OnAddressChangeListener {

    /**
     * The tags let both fragments be found again after the activity is recreated.
     */
    private static final String TAG_LIST = "address_list";
    private static final String TAG_CHANGE = "address_change";

    private TextView titleText;
    private AddressListFragment listFragment;
    /**
     * Set in onAddressAction and read in onResult, so the list knows whether the saved address is
     * a new one or an edited one.
     */
    private boolean isNewAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        titleText.setText(R.string.address_title);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After recreation the FragmentManager restores the list fragment itself; looking it up
        // first avoids adding a second copy.
        listFragment = (AddressListFragment) getFragmentManager().findFragmentByTag(TAG_LIST);
        if (listFragment == null) {
            listFragment = new AddressListFragment();
            Bundle args = new Bundle();
            // Defaults to false when the caller did not send the extra.
            args.putBoolean("isClick", getIntent().getBooleanExtra("isClick", false));
            listFragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.fl_address_content, listFragment, TAG_LIST).commit();
        }
    }

    @Override
    public void onAddressAction(String action, ArrayList<AddressBean> addresses, int index) {
        isNewAddress = "type_new_address".equals(action);
        Bundle args = new Bundle();
        args.putString("type", action);
        // A null list means nothing is being edited. Otherwise index has to be a valid position in
        // addresses.
        if (addresses != null) {
            args.putParcelable("address", addresses.get(index));
        }
        AddressChangeFragment changeFragment = new AddressChangeFragment();
        changeFragment.setArguments(args);
        titleText.setText(isNewAddress ? R.string.address_new_title : R.string.address_edit_title);
        // addToBackStack, so popBackStack in onResult brings the list back.
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_address_content, changeFragment, TAG_CHANGE)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onResult(boolean saved, AddressBean data) {
        // Pops before updating the list, so the list is showing again when onAddressUpdated runs.
        getFragmentManager().popBackStack();
        titleText.setText(R.string.address_title);
        if (saved) {
            listFragment.onAddressUpdated(isNewAddress, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment changeFragment = getFragmentManager().findFragmentByTag(TAG_CHANGE);
        // Only while the edit fragment is added does the back key go to it; otherwise the normal
        // back handling runs.
        if (changeFragment != null && changeFragment.isAdded()) {
            ((AddressChangeFragment) changeFragment).handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
