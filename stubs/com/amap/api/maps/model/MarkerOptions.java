// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): a marker's position, flatness
// and icon.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    boolean flat;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions setFlat(boolean flat) { this.flat = flat; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
}
