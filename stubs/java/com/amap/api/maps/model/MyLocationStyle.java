// Stand-in for the AMap 3D map's "my location" marker style (no map is drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
}
