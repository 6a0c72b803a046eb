/*
 * onCreate fills the public fields once per creation: the default code and city from
 * SharePreferenceUtil, three JSON lists through readList, then defaultAreas from cityLists.
 * Subclasses read these fields after super.onCreate. The class also forwards Activity-level
 * permission results to every attached fragment and releases ImmersionBar in onDestroy.
 */
package com.mileno.life.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.mileno.life.R;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.utils.SharePreferenceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类: 状态栏 (ImmersionBar), context, 默认城市, 以及 AddressPersenter 保存的省/市/区列表 (供地址选择器使用).
 */
public class BaseStatusBarActivity extends AppCompatActivity {

    public Context context;
    /** 默认城市编码与名称 (AddressPersenter 保存的 "defaltCode" / "defaltCity") */
    public String defaultCode;
    public String defaultCity;
    /** 省列表; cityLists / areaLists 的第 i 项是第 i 个省的市 / 区 */
    public List<AddressProvinceCityAreaBean.Citys.Areas> provinceAreas;
    public List<List<AddressProvinceCityAreaBean.Citys>> cityLists;
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaLists;
    /** 默认城市下的区 */
    public List<AddressProvinceCityAreaBean.Citys.Areas> defaultAreas;
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Kept in a field so onDestroy can release the same ImmersionBar instance.
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.common_title_bar_bg).statusBarDarkFont(true).init();
        defaultCode = SharePreferenceUtil.getString(this, "defaltCode", "222404");
        defaultCity = SharePreferenceUtil.getString(this, "defaltCity", "珲春市");
        // readList never returns null, so these three fields start out non-null and the loop below
        // can iterate cityLists directly.
        provinceAreas = readList("provinceList", new TypeToken<List<AddressProvinceCityAreaBean.Citys.Areas>>() {}.getType());
        cityLists = readList("cityList", new TypeToken<List<List<AddressProvinceCityAreaBean.Citys>>>() {}.getType());
        areaLists = readList("areaList", new TypeToken<List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>>>() {}.getType());
        // 与 AddressPersenter 相同: 编码等于默认编码的 (最后一个) 城市的区
        defaultAreas = new ArrayList<>();
        // If no city matches defaultCode, defaultAreas stays the empty list created above.
        for (List<AddressProvinceCityAreaBean.Citys> citys : cityLists) {
            for (AddressProvinceCityAreaBean.Citys city : citys) {
                if (defaultCode.equals(city.getCode()) && city.getAreas() != null) {
                    defaultAreas = city.getAreas();
                }
            }
        }
    }

    /** 读取以 JSON 保存的列表; 没有保存时为空列表 */
    private <T> List<T> readList(String key, Type type) {
        String json = SharePreferenceUtil.getString(this, key);
        // isEmpty covers both a missing key and an empty string; Gson yields null for the JSON
        // literal null, which the next line handles.
        List<T> list = TextUtils.isEmpty(json) ? null : new Gson().<List<T>>fromJson(json, type);
        return list != null ? list : new ArrayList<T>();
    }

    /**
     * Reads the versionName of the given context's package; returns "" when the lookup fails.
     */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 界面自己申请的权限 (requestCode < 0x10000) 的结果交给它的 fragment: fragment 用 getActivity() 申请, 在自己的
     * onRequestPermissionsResult 里处理; fragment 自己申请的 (高位带序号) 由 FragmentActivity 转交, 这里不再重复.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so FragmentActivity can route fragment-issued codes before this
        // forwarding.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Example: requestCode 100 is 0x64 and its upper 16 bits are 0, so every fragment gets the
        // result; a fragment-issued code such as 0x10064 is skipped.
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        immersionBar.destroy();
    }
}
