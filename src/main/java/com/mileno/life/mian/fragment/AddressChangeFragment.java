/*
 * Shows an add-or-edit form for a delivery address inside an Activity that must implement
 * OnAddressChangeListener. onCreate reads the arguments and parses province.json from assets into
 * three index-aligned lists. onCreateView then prefills the form from an existing address, or, for
 * a new address, starts a location request and prefills the phone number. Edits set the shared
 * changed flag. Save validates the form and posts it to the add or update endpoint, and handleBack
 * asks for confirmation before it discards unsaved edits. Both outcomes reach the host through
 * onResult.
 */
package com.mileno.life.mian.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.OptionsPickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.mileno.lib_util.ValidateUtils;
import com.mileno.life.R;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.base.AddressBean;
import com.mileno.life.fragment.HintTitleDialog;
import com.mileno.life.mian.activity.SearchAddressActivity;
import com.mileno.life.persenter.LocationPersenter;
import com.mileno.life.utils.KeyboardUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.StringUtils;
import com.mileno.life.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressChangeFragment extends Fragment implements View.OnClickListener{

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText softCodeEdit;
    private TextView locationView;
    private EditText addressEdit;
    private RadioButton defaultRadio;
    private HintTitleDialog hintDialog;

    private String type;
    private AddressBean addressBean;
    private OnAddressChangeListener listener;
    private boolean hasCustomTag = false;
    private boolean changed = false;//当前内容是否已修改
    private boolean isNewAddress;
    /**
     * The endpoint is chosen on each save: add for a new address, update for an existing one.
     */
    private String url;

    /**
     * Set only from the search screen's result, and then copied into the bean as strings.
     */
    private double latitude;
    private double longitude;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement OnAddressChangeListener. The
        // listener receives both the save result and the back result.
        listener = (OnAddressChangeListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present. Only the type "type_edit_address" loads a parcelable address;
        // for any other type addressBean stays null, and initViews treats the form as a new
        // address.
        Bundle args = getArguments();
        type = args.getString("type");
        if(TextUtils.equals(type, "type_edit_address")) {
            addressBean = (AddressBean) args.getParcelable("address");
        }
        // Parsing happens in onCreate because readAsset needs getActivity(), which is available
        // once onAttach has run.
        parseCityJson(readAsset(PROVINCE_FILE));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_change,  container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        nameEdit = (EditText) view.findViewById(R.id.et_address_change_name);
        phoneEdit = (EditText) view.findViewById(R.id.et_address_change_phone);
        softCodeEdit = (EditText) view.findViewById(R.id.et_address_change_softcode);
        locationView = (TextView) view.findViewById(R.id.tv_location);
        locationView.setOnClickListener(this);
        addressEdit = (EditText) view.findViewById(R.id.et_address_change_address);
        defaultRadio = (RadioButton) view.findViewById(R.id.radio_is_default);
        defaultRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled from the bean, not from the button. A RadioButton cannot be
                // unchecked by tapping it, so this lets a second tap clear the default flag.
                // addressBean is never null here, because initViews always sets it before any
                // click.
                boolean result = !addressBean.isDefault;
                defaultRadio.setChecked(result);
                addressBean.isDefault = result;
                changed = true;
            }
        });

        // Watchers are attached before the fields are prefilled below, so changed is cleared after
        // an existing address is prefilled.
        nameEdit.addTextChangedListener(watcher);
        phoneEdit.addTextChangedListener(watcher);
        addressEdit.addTextChangedListener(watcher);
        softCodeEdit.addTextChangedListener(watcher);
        view.findViewById(R.id.tv_save).setOnClickListener(this);

        if (addressBean != null) {
            isNewAddress = false;
            nameEdit.setText(addressBean.name);
            phoneEdit.setText(addressBean.mobile);
            locationView.setText(addressBean.area);
            addressEdit.setText(addressBean.address);
            defaultRadio.setChecked(addressBean.isDefault);
            softCodeEdit.setText(addressBean.postcode);
            changed = false;
            String self_define_tag = SharePreferenceUtil.getString("address_tag_self_define");
            if(!TextUtils.isEmpty(self_define_tag)) hasCustomTag = true;
        } else {
            isNewAddress = true;
            addressBean = new AddressBean();
            // Prefilling the phone with the account name fires the watcher and sets changed. A new
            // form can therefore be saved, or asks for confirmation on back, without any further
            // edit.
            startLocation2();
            String loginName = SharePreferenceUtil.getStringSP("accountname","");
            if(!loginName.isEmpty()){
                phoneEdit.setText(loginName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_location:
                // Request code 13 must match the check in onActivityResult.
                startActivityForResult(new Intent(getActivity(), SearchAddressActivity.class), 13);
                break;
            case R.id.tv_save:
                // Save does nothing until something has changed, so an untouched existing address
                // is never resubmitted.
                if (changed) saveAddress();
                break;
            default:break;
        }
    }


    /**
     * All fields are copied into the bean before validation, so the bean holds the form's values
     * even when a check fails. Checks run in this order: name, mobile present, mobile format,
     * area, detail address. The postcode is optional. The first failure shows a toast and stops.
     */
    private void saveAddress() {
        addressBean.name = nameEdit.getText().toString();
        addressBean.mobile = phoneEdit.getText().toString();
        addressBean.area = locationView.getText().toString();
        addressBean.address = addressEdit.getText().toString();
        addressBean.isDefault = defaultRadio.isChecked();
        addressBean.postcode = softCodeEdit.getText().toString();
        if(addressBean.name.equals("")){
            ToastUtils.showShortToast(getActivity(),"请输入姓名");
            return;
        }
        if(addressBean.mobile.equals("")){
            ToastUtils.showShortToast(getActivity(),"请输入手机号");
            return;
        }else {
            if(!ValidateUtils.isMobileNo(addressBean.mobile)){
                ToastUtils.showShortToast(getActivity(),"请输入正确手机号码");
                return;
            }
        }
        if(addressBean.area.equals("")){
            ToastUtils.showShortToast(getActivity(),"请输入所在地区");
            return;
        }
        if(addressBean.address.equals("")){
            ToastUtils.showShortToast(getActivity(),"请输入详细地址");
            return;
        }
        submitAddress();
    }

    //保存地址
    private void submitAddress() {
        // An empty token is sent if none is stored. flag is 1 for the default address and 2
        // otherwise. addressid is added only for an update.
        String token = SharePreferenceUtil.getStringSP("token","");
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("area",addressBean.area);
        map.put("address",addressBean.address);
        map.put("mobile",addressBean.mobile);
        map.put("name",addressBean.name);
        map.put("postcode",addressBean.postcode);
        map.put("lat",addressBean.lat);
        map.put("lon",addressBean.lon);
        if(addressBean.isDefault){
            map.put("flag",1);
        }else{
            map.put("flag",2);
        }
        if(isNewAddress){
            url= ApiUrls.ADDRESS_ADD;
        }else{
            url=ApiUrls.ADDRESS_UPDATE;
            map.put("addressid",addressBean.id);
        }
        RequestHelper.requestWithToken(getActivity(), url, map, true, new ResultCallback2() {
            @Override
            public void getInternet(boolean flag) throws JSONException {

            }

            @Override
            public void getResult(JSONObject response) throws JSONException {
                // Only a success code reports onResult(true, bean) to the host. Any other code
                // shows the server message for longer and keeps the form open. getInternet and
                // getFailure do nothing here.
                if (response.getInt("code") == ApiConstants.SUCCESS_CODE) {
                    String msg = response.getString("msg");
                    ToastUtils.showShortToast(getActivity(),msg);
                    listener.onResult(true,addressBean);
                } else {
                    String msg = response.getString("msg");
                    ToastUtils.showLongToast(getActivity(),msg);

                }
            }

            @Override
            public void getFailure(JSONObject response) throws JSONException {

            }

        });
    }

    /**
     * With unsaved changes, a call while the dialog is visible just dismisses it. Otherwise a
     * dialog is built: cancel only dismisses it, and confirm reports onResult(false, null). With
     * no changes the fragment reports back at once.
     */
    public void handleBack() {
        if (changed) {
            if (hintDialog != null && hintDialog.isVisible()) {
                hintDialog.dismiss();
            } else {
                hintDialog = new HintTitleDialog.Builder(getActivity())
                        .setContent("修改的信息未保存\n确认现在返回吗？")
                        .setButton1("取消", new HintTitleDialog.ButtonClickListener() {
                            @Override public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setButton2("确定", new HintTitleDialog.ButtonClickListener() {
                            @Override public void onButtonClick(HintTitleDialog dialog) {
                                dialog.dismiss();
                                listener.onResult(false, null);
                            }
                        }).build();
                hintDialog.show(getActivity().getFragmentManager(), "address_delete_dialog");
            }
        } else {
            listener.onResult(false, null);
        }
    }

    /**
     * Fires for programmatic setText as well as for typing, which is why initViews clears changed
     * after prefilling.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changed = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private static final String PROVINCE_FILE = "province.json";

    /**
     * The three lists are index-aligned: provinces[i] has the cities cities[i], and cities[i][j]
     * has the districts districts[i][j]. The picker indexes them with the same triple.
     */
    private List<String> provinces = new ArrayList<>();
    private List<List<String>> cities = new ArrayList<>();
    private List<List<List<String>>> districts = new ArrayList<>();

    //街道暂时不做处理
    private void showCityPicker() {
        KeyboardUtil.closeKeybord(locationView, getActivity());

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // For selected indexes (a, b, c), the area becomes "province city district" joined
                // by single spaces. The same text goes to the view and to the bean.
                String addr = provinces.get(options1) + " " + cities.get(options1).get(option2)
                        + " " + districts.get(options1).get(option2).get(options3);
                locationView.setText(addr);
                addressBean.area = addr;
                changed = true;
            }
        }).setTitleText("城市选择")
                .setTextColorCenter(getResources().getColor(R.color.black_text))//选中项文字颜色
                .setDividerColor(getResources().getColor(R.color.text_red))//分隔线颜色
                .setContentTextSize(20) //文字大小
                .setTitleSize(15)
                .setCancelColor(getResources().getColor(R.color.text_red))
                .setSubmitColor(getResources().getColor(R.color.text_red))
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pvOptions.setTitleText("请选择所在城市");
        pvOptions.setPicker(provinces, cities, districts);
        pvOptions.show();
    }


    /**
     * Lines are joined with no separator, which is harmless for JSON. On an IOException whatever
     * was read so far is returned, possibly an empty string. That string then fails to parse, and
     * the picker lists stay empty.
     */
    private String readAsset(String fileName) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = getActivity().getAssets();
        BufferedReader bf = null;
        try {
            bf= new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }



    /**
     * Expects an object that maps each province to an object of cities, each mapping to an array
     * of district strings. A JSONException stops parsing and leaves the entries added so far. A
     * non-object province value or a non-string district throws an exception that is not caught
     * here.
     */
    private void parseCityJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> it1 = root.keys();
            String key1;
            while(it1.hasNext()) {
                key1 = it1.next();
                provinces.add(key1);//获取到所有的省

                JSONObject city = root.optJSONObject(key1);
                List<String> options2Items_temp = new ArrayList<String>();
                List<List<String>> itemOptional3List_temp=new ArrayList<List<String>>();
                Iterator<String> it2=city.keys();//该省下的二级地址
                String key2;
                while(it2.hasNext()) {//遍历二级地址

                    key2 = it2.next();
                    options2Items_temp.add(key2);

                    JSONArray districtArray = city.optJSONArray(key2);//该二级地址下的三级地址

                    List<String> itemOptional3list = new ArrayList<>();
                    for (int i=0;i<districtArray.length();i++){//遍历三级地址
                        itemOptional3list.add((String) districtArray.get(i));
                    }
                    itemOptional3List_temp.add(itemOptional3list);
                }
                cities.add(options2Items_temp);
                districts.add(itemOptional3List_temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseJson: wrong when parsing city data : e="+e);
        }
    }

    private static final String TAG = "AddressChangeFragment";


    public interface OnAddressChangeListener {
        void onResult(boolean saved, AddressBean data);
    }




    /**
     * On a fix with error code 0, the city and district are passed to StringUtils.extractLocation.
     * Any exception from setting up or starting location is caught and printed, so the form still
     * opens without a location.
     */
    private void startLocation2(){
        try {
            LocationPersenter.getInstance().initLocation(getActivity().getApplicationContext()).setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    Log.e("location:", aMapLocation.getLatitude() + "--" + aMapLocation.getLongitude() + "--" + aMapLocation.getCity());
                    if(aMapLocation.getErrorCode()==0){
                        StringUtils.extractLocation(aMapLocation.getCity(), aMapLocation.getDistrict());
                    }
                }
            });
            LocationPersenter.getInstance().startLocation();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the search result for request 13. Missing coordinates default to 0, and the
        // area becomes the POI name.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                latitude = data.getDoubleExtra("param_search_lat", 0);
                longitude = data.getDoubleExtra("param_search_lon", 0);
                String keywork = data.getStringExtra("param_search_name");
                String addr = data.getStringExtra("param_search_addr");
                locationView.setText(keywork);
                addressBean.area=keywork;
                // Coordinates are stored as decimal strings through concatenation, for example
                // 39.9 becomes "39.9". Missing extras become "0.0".
                addressBean.lat=latitude+"";
                addressBean.lon=longitude+"";
                changed = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired in onResume and onPause under the class's simple
        // name, so page-time tracking starts and stops with visibility.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

}
