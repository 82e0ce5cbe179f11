// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker added to the map, as its options set it.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) { this.options = options; }
    public LatLng getPosition() { return options.position; }
    public boolean isFlat() { return options.flat; }
    public BitmapDescriptor getIcon() { return options.icon; }
}
