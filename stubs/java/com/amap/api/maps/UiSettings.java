// Stand-in for the AMap 3D map's UI settings (no map is drawn): the settings do nothing.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
