// Stand-in for AMap location's AMapLocationQualityReport (outside service, not rebuilt): no Wi-Fi, GPS or network behind the stand-in.
package com.amap.api.location;

public class AMapLocationQualityReport {
    /** GPS status: no GPS provider. */
    private static final int GPS_STATUS_NOGPSPROVIDER = 1;

    public boolean isWifiAble() {
        return false;
    }

    public int getGPSStatus() {
        return GPS_STATUS_NOGPSPROVIDER;
    }

    public int getGPSSatellites() {
        return 0;
    }

    public String getNetworkType() {
        return "";
    }

    public long getNetUseTime() {
        return 0;
    }
}
