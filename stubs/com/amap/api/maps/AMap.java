// Stand-in for AMap's AMap (com.amap.api.maps): records the markers added and the camera (moveCamera).
// getMapScreenMarkers() and getCamera() read them back.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    public UiSettings getUiSettings() { return uiSettings; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) { camera = update; }
    /**
     * Returns every marker ever added, including off-screen ones, whereas AMap returns only those
     * in view.
     */
    public List<Marker> getMapScreenMarkers() { return markers; }
    public CameraUpdate getCamera() { return camera; }
}
