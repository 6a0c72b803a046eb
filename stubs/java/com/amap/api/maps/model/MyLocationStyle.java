// Stand-in for AMap maps' MyLocationStyle (outside service, not rebuilt): how the own location would be drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
}
