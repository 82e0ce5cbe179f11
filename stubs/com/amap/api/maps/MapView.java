// Stand-in for AMap's MapView (com.amap.api.maps): a plain view with no map drawn, only a background; its map records
// markers and camera. With nothing rendered the lifecycle calls have nothing to do.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) { this(context, null); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); setBackgroundColor(0xFFE3EAD8); }
    public AMap getMap() { return map; }
    /**
     * These lifecycle methods do nothing here, whereas AMap's MapView uses them to create, resume
     * and free its map.
     */
    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public void onSaveInstanceState(Bundle outState) { }
}
