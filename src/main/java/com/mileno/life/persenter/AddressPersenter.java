/*
 * Loads province, city and area data and keeps it both in memory and in shared preferences.
 * getDara asks the server for all areas and hands the result to the CommonCallback view. The local
 * path reads a JSON asset with getJson and then flattens it with parseJson into three
 * index-aligned lists plus a map from city name to code. getJson stores the Context that parseJson
 * uses for every preference write, so getJson must run first on the same instance.
 */
package com.mileno.life.persenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.callback.CommonCallback;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressPersenter {
    CommonCallback view;
    /**
     * One entry per province, holding its id, code and name; index i here matches index i in
     * cityList and areaList.
     */
    public List<AddressProvinceCityAreaBean.Citys.Areas> provinceList =new ArrayList<>();
    public List<List<AddressProvinceCityAreaBean.Citys>> cityList =new ArrayList<>();
    /**
     * Indexed as [province][city], so areaList.get(i).get(j) holds the areas of city j of province
     * i.
     */
    public List<List<List<AddressProvinceCityAreaBean.Citys.Areas>>> areaList =new ArrayList<>();
    public List<AddressProvinceCityAreaBean.Citys.Areas> defaultAreaList =new ArrayList<>();
    private static final String TAG = "AddressPersenter";
    private String defaltCode="222404";
    private String defaltCity="珲春市";
    /**
     * City name to city code; a later city with the same name overwrites the earlier code.
     */
    public Map<String,String> cityMap=new HashMap<>();

    public AddressPersenter(CommonCallback view) {
        this.view = view;
    }

    public AddressPersenter() {
    }

    /**
     * Posts an empty parameter map to the all-areas endpoint and reports only through view; every
     * callback skips the view when it is null.
     */
    public void getDara(Context context) {

        Map<String, Object> map = new HashMap<>();

            RequestHelper.requestWithToken(context, ApiUrls.AREAS_ALL, map, false, new ResultCallback2() {
                @Override
                public void getResult(JSONObject jsonObject) throws JSONException {

                    // The whole response is mapped to a CommonBean before the code is checked, but
                    // it reaches the view only on the success code.
                    CommonBean commonBean = GsonUtils.toBean(jsonObject.toString(), CommonBean.class);
                    int code = jsonObject.getInt("code");

                    if (code == ApiConstants.SUCCESS_CODE) {
                        if (view != null) {
                            view.onCommonLoaded(commonBean);
                        }
                    } else {

                        // Any other code is reported with the server's msg text; getString throws
                        // JSONException if msg is absent.
                        String msg = jsonObject.getString("msg");

                        if (view != null) {

                            view.failuer(msg);
                        }
                    }

                }

                @Override
                public void getFailure(JSONObject jsonObject) throws JSONException {

                    String msg = jsonObject.getString("msg");
                    if (view != null) {
                        view.failuer(msg);
                    }

                }

                @Override
                public void getInternet(boolean isInternet) throws JSONException {

                }
            });

    }

    private Context context;
    public static boolean isAddress;

    public String getJson(Context context, String fileName) {
        this.context=context;
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error the exception is only printed, and whatever was read so far,
            // possibly an empty string, is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public void parseJson(String cityData) {
        // The default code and city name are saved before parsing, so they are stored even if
        // parsing then fails.
        SharePreferenceUtil.putString(context,"defaltCode",defaltCode);
        SharePreferenceUtil.putString(context,"defaltCity",defaltCity);
        try {
            // Any failure here, including a malformed string from getJson, lands in the catch
            // below and leaves the lists partly filled.
            List<AddressProvinceCityAreaBean> addressProvinceCityAreaBeans = GsonUtils.getObjectList(cityData, AddressProvinceCityAreaBean.class);
            for (AddressProvinceCityAreaBean addressProvinceCityAreaBean : addressProvinceCityAreaBeans) {
                AddressProvinceCityAreaBean.Citys.Areas provincenArea = new AddressProvinceCityAreaBean.Citys.Areas();
                provincenArea.setId(addressProvinceCityAreaBean.getId());
                provincenArea.setCode(addressProvinceCityAreaBean.getCode());
                provincenArea.setName(addressProvinceCityAreaBean.getName());
                provinceList.add(provincenArea);

                //省级以下item
                List<AddressProvinceCityAreaBean.Citys> mCitys = addressProvinceCityAreaBean.getCitys();
                List<AddressProvinceCityAreaBean.Citys.Areas> cityAreaList = new ArrayList<>();
                List<String> areaListName = new ArrayList<>();
                List<List<AddressProvinceCityAreaBean.Citys.Areas>> areaslist = new ArrayList<>();
                // For each city the name-to-code pair and its area list are recorded, and
                // defaultAreaList is swapped in when the code matches defaltCode; with several
                // matches the last one wins, and with none it stays empty.
                for (AddressProvinceCityAreaBean.Citys mCitysitem : mCitys) {
                    AddressProvinceCityAreaBean.Citys.Areas areas = new AddressProvinceCityAreaBean.Citys.Areas();
                    areas.setId(mCitysitem.getId());
                    areas.setCode(mCitysitem.getCode());
                    areas.setName(mCitysitem.getName());
                    cityAreaList.add(areas);
                    areaListName.add(mCitysitem.getName());
                    cityMap.put(mCitysitem.getName(), mCitysitem.getCode());
                    List<AddressProvinceCityAreaBean.Citys.Areas> areas1 = mCitysitem.getAreas();
                    areaslist.add(areas1);
                    if (defaltCode.equals(mCitysitem.getCode())) {
                        defaultAreaList=areas1;
                    }
                }
                // The original city objects are stored, so cityList.get(i) lists the cities of
                // province i in source order.
                cityList.add(mCitys);
                areaList.add(areaslist);

            }
            // The lists are never cleared, so calling parseJson again appends a second copy of
            // every province before these writes.
            String listProvince = GsonUtils.beanToJson(provinceList);
            String listCitys = GsonUtils.beanToJson(cityList);
            String listAreas = GsonUtils.beanToJson(areaList);
            SharePreferenceUtil.putMap(context,"cityMap",cityMap);
            SharePreferenceUtil.putString(context,"provinceList",listProvince);
            SharePreferenceUtil.putString(context,"cityList",listCitys);
            SharePreferenceUtil.putString(context,"areaList",listAreas);
            SharePreferenceUtil.putList(context,"defaultAreaList",defaultAreaList);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parseJson: wrong when parsing city data : e=" + e);
        }

    }
}
