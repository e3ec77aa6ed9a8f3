// Stand-in for the AMap 3D map's location source: the map activates it when "my location" is shown.
package com.amap.api.maps;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** What the map hands a source to report locations to (the app reports none). */
    interface OnLocationChangedListener {
    }
}
