/*
 * Wraps the AMap location client in a lazily created singleton and offers a city picker that can
 * fill a TextView from a fresh location fix. The client is built once by initLocation, with
 * one-shot high-accuracy options and a default listener. That listener logs a readable report and
 * keeps the last successful AMapLocation. startLocation uses the client without a null check, so
 * initLocation must run first. selectCity opens the CityPicker with a fixed hot-city list. Its
 * locate action reuses the singleton's client but swaps in its own listener, which writes the city
 * into the TextView and tells the picker the outcome.
 */
package com.mileno.life.persenter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mileno.life.utils.StringUtils;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class LocationPersenter {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private volatile static LocationPersenter instance = null;
    Context context;

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static LocationPersenter getInstance() {
        if (instance == null) {
            synchronized (LocationPersenter.class) {
                if (instance == null) {
                    instance = new LocationPersenter();
                }
            }
        }
        return instance;
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Last fix whose error code was 0. It stays null until such a fix arrives, and both the
     * default listener and selectCity's listener write it.
     */
    private AMapLocation mapLocation;
    /**
     * Default listener set by initLocation. An error code of 0 counts as success: the fix is
     * stored in mapLocation and its details are logged. Any other code logs the error code, info
     * and detail instead.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                StringBuffer stringBuffer = new StringBuffer();
                if (loc.getErrorCode() == 0) {
                    mapLocation = loc;
                    stringBuffer.append("定位成功" + "\n");
                    stringBuffer.append("定位类型: " + loc.getLocationType() + "\n");
                    stringBuffer.append("经    度    : " + loc.getLongitude() + "\n");
                    stringBuffer.append("纬    度    : " + loc.getLatitude() + "\n");
                    stringBuffer.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    stringBuffer.append("提供者    : " + loc.getProvider() + "\n");

                    stringBuffer.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    stringBuffer.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    stringBuffer.append("星    数    : " + loc.getSatellites() + "\n");
                    stringBuffer.append("国    家    : " + loc.getCountry() + "\n");
                    stringBuffer.append("省            : " + loc.getProvince() + "\n");
                    stringBuffer.append("市            : " + loc.getCity() + "\n");
                    stringBuffer.append("城市编码 : " + loc.getCityCode() + "\n");
                    stringBuffer.append("区            : " + loc.getDistrict() + "\n");
                    stringBuffer.append("区域 码   : " + loc.getAdCode() + "\n");
                    stringBuffer.append("地    址    : " + loc.getAddress() + "\n");
                    stringBuffer.append("兴趣点    : " + loc.getPoiName() + "\n");
                } else {
                    //定位失败
                    stringBuffer.append("定位失败" + "\n");
                    stringBuffer.append("错误码:" + loc.getErrorCode() + "\n");
                    stringBuffer.append("错误信息:" + loc.getErrorInfo() + "\n");
                    stringBuffer.append("错误描述:" + loc.getLocationDetail() + "\n");
                }

                // The quality-report section is appended for both successful and failed fixes,
                // before the whole text is logged.
                stringBuffer.append("***定位质量报告***").append("\n");
                stringBuffer.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启"
                        : "关闭").append("\n");
                stringBuffer.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus()))
                        .append("\n");
                stringBuffer.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append(
                        "\n");
                stringBuffer.append("* 网络类型：" + loc.getLocationQualityReport().getNetworkType()).append("\n");
                stringBuffer.append("* 网络耗时：" + loc.getLocationQualityReport().getNetUseTime()).append("\n");
                stringBuffer.append("****************").append("\n");

                //解析定位结果，
                String result = stringBuffer.toString();
                Log.e("location:", result);
            } else {
                Log.e("location:", "定位失败，loc is null");
            }
        }
    };

    /**
     * Builds the client only on the first call; later calls return the same client and ignore
     * their context argument. The options and default listener are attached only at creation, so a
     * listener replaced later, as selectCity does, stays in place.
     */
    public AMapLocationClient initLocation(Context context) {
        if (null == locationClient) {
            //初始化client
            locationClient = new AMapLocationClient(context);
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        }
        return locationClient;
    }

    /**
     * Builds high-accuracy, single-shot options that wait for fresh wifi data, with a 30000 ms (30
     * s) network timeout. They also ask for reverse-geocoded addresses and allow cached fixes.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新
        // This is a static call on the option class, so it sets the protocol for the client as a
        // whole rather than on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }

    /**
     * Returns the last successful fix, or null if none has arrived yet.
     */
    public AMapLocation getMapLocationText() {
        return mapLocation;
    }

    /**
     * Precondition: initLocation has run, or locationClient is null and this throws
     * NullPointerException. The stored options are reapplied before each start.
     */
    public void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Same precondition as startLocation: the client must exist.
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * Releases the client and clears both fields, so the next initLocation builds a fresh client
     * with the default listener again.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Shows the city picker. A manual pick writes the chosen name into tv_location. Tapping locate
     * runs a fix whose city is written into tv_location and reported back to the picker.
     */
    public static void selectCity(final FragmentActivity context, final TextView tv_location) {
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        // Any exception while building or showing the picker is caught and printed, so this method
        // does not throw to its caller.
        try {
            // The located city shown first is seeded from the TextView's current text, with a
            // fixed name and code.
            com.zaaach.citypicker.CityPicker.getInstance()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .enableAnimation(true)
                    .setLocatedCity((LocatedCity) null)
                    .setLocatedCity(new LocatedCity(tv_location.getText().toString(), "未知", "0"))
                    .setHotCities(hotCities)
                    .setOnPickListener(new com.zaaach.citypicker.adapter.OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            // A null pick writes the fixed fallback city into the TextView; the
                            // toast is shown only for a real selection.
                            tv_location.setText(data == null ? "长春" : data.getName());
                            if (data != null) {
                                Toast.makeText(context.getApplicationContext(), String.format("点击的数据：%s，%s",
                                        data.getName(), data.getCode()), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onLocate() {
                            // Handler() binds to the current thread's looper; a delay of 0 queues
                            // the work to run after the current message instead of inline.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //启动定位
                                    LocationPersenter.getInstance().initLocation(context.getApplicationContext()).setLocationListener(new AMapLocationListener() {
                                        @Override
                                        public void onLocationChanged(AMapLocation aMapLocation) {
                                            // Logs coordinates and city before the error code is
                                            // checked, so failed fixes are logged too.
                                            Log.e("location:", aMapLocation.getLatitude() + "--" + aMapLocation.getLongitude() + "--" + aMapLocation.getCity());
                                            //定位成功
                                            if (aMapLocation.getErrorCode() == 0) {
                                                LocationPersenter.getInstance().mapLocation = aMapLocation;
                                                // The TextView keeps extractLocation's text
                                                // unchanged; the picker gets the same text with
                                                // every "市" character removed.
                                                String location = StringUtils.extractLocation(aMapLocation.getCity(), aMapLocation.getDistrict());
                                                tv_location.setText(location);
                                                com.zaaach.citypicker.CityPicker.getInstance()
                                                        .locateComplete(new LocatedCity(location.replaceAll("市", ""), "未知", "0"), 132);
                                            }
                                            //定位失败
                                            else
                                                com.zaaach.citypicker.CityPicker.getInstance().locateComplete(null, 321);
                                        }
                                    });
                                    LocationPersenter.getInstance().startLocation();
                                }
                            }, 0);
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 获取GPS状态的字符串
     *
     * @param statusCode GPS状态码
     */
    private String getGPSStatusString(int statusCode) {
        // Maps status codes 0 through 4 to messages; any other code returns an empty string.
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return str;
    }
}
