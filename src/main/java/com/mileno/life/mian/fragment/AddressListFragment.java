/*
 * Shows the signed-in user's delivery addresses from the server in a RecyclerView and lets the
 * user add, edit, delete, set a default, or pick an address to return to the calling activity.
 * onCreateView builds the list and calls loadAddressList, whose response is stored in addressArray
 * and parsed by showAddressList into addressList, the list object the adapter also holds. Adding
 * and editing are handed to the host activity through AddressActionListener, while deleting and
 * setting a default send requests here and then rebuild the list. The host must implement
 * AddressActionListener, and the list also reloads on a "loginSuccess" event or on
 * onAddressUpdated(true).
 */
package com.mileno.life.mian.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.adapter.AddressListAdapter;
import com.mileno.life.base.AddressBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 收货地址列表
 */

public class AddressListFragment extends Fragment implements View.OnClickListener, AddressListAdapter
        .OnAddressActionListener {
    /**
     * Tag for the debug log written after each rebuild of the list.
     */
    private static final String LOG_TAG = "AddressListFragment";

    /**
     * The same instance is given to the adapter and refilled in place by showAddressList, so
     * onItemClick's index matches what the adapter shows.
     */
    private ArrayList<AddressBean> addressList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AddressListAdapter adapter;
    private AddressActionListener listener;
    /**
     * Holds the "data" array from the last query or delete response; showAddressList reads it, so
     * it has to be set before that call.
     */
    private JSONArray addressArray;
    /**
     * Set from the "isClick" argument in onCreate; while false, tapping a row does nothing.
     */
    private boolean isClickMode = false;//是否是点击模式（点击后结束界面并返回数据）
    /**
     * Read once in onCreate, defaulting to an empty string; the query and delete requests send
     * this copy, while saveAddress reads the preference again.
     */
    private String token;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // AddressActionListener.
        listener = (AddressActionListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = SharePreferenceUtil.getStringSP("token", "");
        // Checks first because EventBus does not allow the same subscriber to be registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        //如果是点击模式，点击收货人后结束activity
        if (bundle != null) {
            isClickMode = bundle.getBoolean("isClick", false);
            if (isClickMode) {
                isClickMode = bundle.getBoolean("isClick", false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        // The adapter must exist before a response can reach showAddressList, so the views are set
        // up before the first load.
        initViews(view);
        loadAddressList();
        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.tv_address_new).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_address_list);
        // The adapter is kept if the view is recreated and is re-bound to the same list.
        if (adapter == null) {
            adapter = new AddressListAdapter(getActivity(), this);
        }
        adapter.setAddresses(addressList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_new:
                // A new address has no list or position, so the host receives null and -1.
                listener.onAddressAction("type_new_address", null, -1);
                break;
        }
    }

    private void loadAddressList() {

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        RequestHelper.requestWithToken(getActivity(), ApiUrls.ADDRESS_QUERY, params, false, new
                ResultCallback2() {
                    @Override
                    public void getFailure(JSONObject j) throws JSONException {

                    }

                    @Override
                    public void getInternet(boolean internet) throws JSONException {

                    }

                    @Override
                    public void getResult(JSONObject jsonResult) throws JSONException {
                        // Only a success code replaces the stored array; otherwise the server's
                        // "msg" is shown. The failure and no-network callbacks are empty, so the
                        // current list stays as it is.
                        int code = jsonResult.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            addressArray = jsonResult.getJSONArray("data");
                            showAddressList();
                        } else {
                            String msg = jsonResult.getString("msg");
                            ToastUtils.showLongToast(getActivity(), msg);
                        }
                    }
                });

    }

    @Override
    public void onEdit(ArrayList<AddressBean> addresses, int index) {
        // Editing is done by the host, which gets the adapter's list and the row index.
        listener.onAddressAction("type_edit_address", addresses, index);
    }

    @Override
    public void onDelete(final ArrayList<AddressBean> addresses, final int index) {

        // Asks for confirmation; the first button only closes the dialog.
        new HintTitleDialog.Builder(getActivity())
                .setTitle("确认删除")
                .setContent("确定删除这条收货信息吗？")
                .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(HintTitleDialog dialog) {
                        // The id is read before the row is removed at that index. The removal
                        // shows at once, and the server's reply then rebuilds the list.
                        AddressBean addressBean = addresses.get(index);
                        deleteAddress(addressBean.id);
                        addresses.remove(index);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .build().show(getActivity().getFragmentManager(), "address_delete_dialog");
    }

    @Override
    public void onItemClick(int index) {
        if (isClickMode) {
            // Returns the chosen address to the activity that started this one as RESULT_OK, then
            // finishes it.
            AddressBean addressBean = addressList.get(index);
            Intent intent = new Intent();
            intent.putExtra("addressBean", addressBean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onSetDefault(ArrayList<AddressBean> addresses, int index) {
        // Sends the whole address, including its current isDefault value, to the update endpoint.
        saveAddress(addresses.get(index));
    }

    //删除收货人地址接口
    private void deleteAddress(int addressid) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("addressid", addressid);
        RequestHelper.requestWithToken(getActivity(), ApiUrls.ADDRESS_DELETE, params, true, new
                ResultCallback2() {
                    @Override
                    public void getResult(JSONObject jsonResult) throws JSONException {
                        // Both branches rebuild the list. On an error code, addressArray still
                        // holds the earlier data, so a row removed in onDelete appears again.
                        int code = jsonResult.getInt("code");
                        if (code == ApiConstants.SUCCESS_CODE) {
                            addressArray = jsonResult.getJSONArray("data");
                            showAddressList();
                        } else {
                            String msg = jsonResult.getString("msg");
                            ToastUtils.showLongToast(getActivity(), msg);
                            showAddressList();
                        }
                    }

                    @Override
                    public void getFailure(JSONObject j) throws JSONException {
                        // Rebuilding from the unchanged addressArray restores the removed row here
                        // too.
                        ToastUtils.showLongToast(getActivity(), "删除失败");
                        showAddressList();
                    }

                    @Override
                    public void getInternet(boolean internet) throws JSONException {

                    }
                });
    }

    /**
     * Only a new address triggers a reload; an update with isNew false changes nothing here.
     */
    public void onAddressUpdated(boolean isNew, AddressBean addressBean) {
        if (isNew) {
            loadAddressList();
        }
    }

    /**
     * 解析地址JSON数据，刷新地址列表
     */
    private void showAddressList() {
        // Clearing first stops a rebuild from adding rows twice. If addressArray is null, or an
        // element cannot be parsed, the exception is caught and the adapter is not given the new
        // list.
        addressList.clear();
        try {
            for (int i = 0; i < addressArray.length(); i++) {
                JSONObject addressJson = addressArray.getJSONObject(i);
                AddressBean bean = new AddressBean(addressJson);
                addressList.add(bean);
            }
            adapter.setAddresses(addressList);
            Log.d(LOG_TAG, "onCreate: addressList=" + addressList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveAddress(final AddressBean item) {
        String token = SharePreferenceUtil.getStringSP("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("area", item.area);
        params.put("address", item.address);
        params.put("mobile", item.mobile);
        params.put("name", item.name);
        params.put("postcode", item.postcode);
        // Example: an address with isDefault true is sent with flag 2, and any other address with
        // flag 1.
        if (item.isDefault) {
            params.put("flag", 2);
        } else {
            params.put("flag", 1);
        }
        String url = ApiUrls.ADDRESS_UPDATE;
        // The record's id tells the update endpoint which stored address to change.
        params.put("addressid", item.id);

        RequestHelper.requestWithToken(getActivity(), url, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonResult) throws JSONException {
                int code = jsonResult.getInt("code");
                if (code == ApiConstants.SUCCESS_CODE) {
                    String msg = jsonResult.getString("msg");
                    // After a successful update the whole list is fetched again rather than
                    // patched locally.
                    loadAddressList();
                } else {
                    String msg = jsonResult.getString("msg");
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void getFailure(JSONObject j) throws JSONException {

            }

            @Override
            public void getInternet(boolean internet) throws JSONException {

            }
        });
    }

    /**
     * Delivered on the main thread, so the reload and its UI updates run there; other messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean eventBean) {
        if ("loginSuccess".equals(eventBean.getMessage())) {
            //重新获取收货地址信息接口
            loadAddressList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed fragment no longer receives
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with page end in onPause for analytics timing.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Callback the host activity implements; this fragment sends the actions "type_new_address"
     * and "type_edit_address".
     */
    public interface AddressActionListener {
        void onAddressAction(String action, ArrayList<AddressBean> addresses, int index);
    }
}
