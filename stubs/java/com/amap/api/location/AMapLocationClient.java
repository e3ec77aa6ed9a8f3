// Stand-in for the AMap location client (a device): each startLocation() reports one location, the
// one the system property doctor.location gives as "lat,lng,province,city,district" (default below),
// to the listener on the main looper. A value that does not parse (e.g. "off") reports a failed fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String PROPERTY = "doctor.location";
    static final String DEFAULT_LOCATION = "22.54,114.06,广东省,深圳市,福田区";
    /** Error code of a fix that could not be had (location off). */
    static final int ERROR_NO_FIX = 12;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private Runnable pending;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        stopLocation();
        final AMapLocation location = readLocation(System.getProperty(PROPERTY, DEFAULT_LOCATION));
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        };
        mainHandler.post(pending);
    }

    public void stopLocation() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation readLocation(String value) {
        String[] parts = value.split(",");
        try {
            if (parts.length >= 4) {
                return new AMapLocation(0, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), parts[3].trim());
            }
        } catch (NumberFormatException ignored) {
        }
        return new AMapLocation(ERROR_NO_FIX, 0, 0, null);
    }
}
