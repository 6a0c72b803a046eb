// Stand-in for AMap location's AMapLocationListener (outside service, not rebuilt): receives a location or its error.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
