/*
 * Shows one place on an AMap map view as a marker, and can hand that place to the installed AMap
 * client for route guidance. The place arrives as a LatLonPoint extra named "location". initView
 * reads the extra before building the map, because initMap and openNavigation both read the
 * lateinit latLonPoint. The map view's own lifecycle is driven from this activity: onCreate runs
 * in initData, and resume, pause, destroy and state saving are each forwarded after the matching
 * super call.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.soltelor.zhagen.meiqi.R
import com.raltetia.baselib.base.BaseActivity
import kotlinx.android.synthetic.main.activity_life_deatils.*
import java.net.URISyntaxException

class AroundLifeDetailsActivity : BaseActivity() {
    override fun initView() {
        readIntentExtras()
        initMap()

        initListeners()
    }

    private fun initListeners() {
        act_life_detail_btn_guide.setOnClickListener {
            openNavigation()
        }

        act_life_detail_btn_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Builds an androidamap route URI whose destination is latLonPoint and starts it only when
     * package com.autonavi.minimap is installed; otherwise a toast is shown. A URISyntaxException
     * ends the method with no message.
     */
    fun openNavigation() {

        try {
            val intent = Intent.getIntent("androidamap://route?sourceApplication=softname&sname=我的位置&dlat="
                    + latLonPoint.latitude +
                    "&dlon=" + latLonPoint.longitude + "&dname=示例大厦&dev=0&m=0&t=1")
            if (isAppInstalled("com.autonavi.minimap")) {
                startActivity(intent)
            } else {
                showToast("对不起,您没有安装高德地图客户端")
            }
        } catch (e: URISyntaxException) {
        }

    }

    /**
     * 判断相关包名的App是否已安装。
     *
     * @param packagename
     * 要判断应用的包名
     * @return 是否安装
     */
    private fun isAppInstalled(packagename: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // the catch turns that into false.
            packageManager.getPackageInfo(packagename, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        mapview.onCreate(savedInstanceState)


    }

    private lateinit var map: AMap

    private fun initMap() {
        map = mapview.getMap()
        val settings = map.uiSettings
        settings.setZoomControlsEnabled(false)

        // The marker and the camera both use the point from the intent, and the camera move
        // centres on it and sets zoom level 16 in one step.
        var lat = latLonPoint.latitude
        var lon = latLonPoint.longitude
        val latlng = LatLng(lat, lon)
        val markerOption = MarkerOptions()
        markerOption.position(latlng)
        markerOption.setFlat(true)
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ease_icon_marka)))
        map.addMarker(markerOption)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16f))
    }


    private lateinit var latLonPoint: LatLonPoint

    private fun readIntentExtras() {
        val extra = intent.extras
        // The intent must carry extras with a "location" parcelable, because latLonPoint is
        // otherwise left unset and initMap reads it next.
        if (!extra.isEmpty)
            latLonPoint = extra.getParcelable<LatLonPoint>("location")

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_life_deatils
    }

    /***
     * 地图销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()

    }

    /***
     * 地图开始活动
     */
    override fun onResume() {
        super.onResume()
        mapview.onResume()

    }

    /***
     * 地图停止活动
     */
    override fun onPause() {
        super.onPause()
        mapview.onPause()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)

    }
}
