// Stand-in for AMap location's AMapLocationClient (outside service, not rebuilt): startLocation answers "not available" (errorCode 13) on the main thread, or the location a test set with the static setTestLocation(AMapLocation).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Error code: no location source (no Wi-Fi, cell or GPS) available. */
    private static final int NO_LOCATION_SOURCE = 13;
    private static AMapLocation testLocation;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    /** Test hook: the location every later startLocation answers (null: "not available" again). */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                AMapLocation location = testLocation;
                if (location == null) {
                    location = new AMapLocation("lbs");
                    location.setErrorCode(NO_LOCATION_SOURCE);
                    location.setErrorInfo("location not available");
                }
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
