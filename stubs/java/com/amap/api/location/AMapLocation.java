// Stand-in for AMap location's AMapLocation (outside service, not rebuilt): a location fix or its error (errorCode 0 = success); setters for tests.
package com.amap.api.location;

/**
 * Unlike the SDK's AMapLocation, which extends android.location.Location, this is a plain class;
 * accuracy, bearing, speed, satellites, location type, country and detail have no setters, so they
 * stay 0 or null.
 */
public class AMapLocation {
    private int errorCode;
    private String errorInfo;
    private String locationDetail;
    private double latitude;
    private double longitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private int satellites;
    private int locationType;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String address;
    private String poiName;
    private String provider;

    public AMapLocation(String provider) {
        this.provider = provider;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatellites() {
        return satellites;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvider() {
        return provider;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * Builds a new, fixed report on each call rather than one tied to this fix.
     */
    public AMapLocationQualityReport getLocationQualityReport() {
        return new AMapLocationQualityReport();
    }
}
