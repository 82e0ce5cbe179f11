/*
 * Exercises the nearby-food list around the stored location on a 1600dp-tall screen, so the first
 * page's rows all get laid out. Results come nearest first, ten per page, and scrolling to the
 * last row loads the rest. A row opens a details map whose navigation depends on whether a map app
 * is installed. The second test covers the per-row navigate and dial buttons, the search following
 * a newly picked city, an error state that retries on tap, and an empty state where no place is
 * near.
 */
package com.soltelor.zhagen.meiqi.services

import com.soltelor.zhagen.meiqi.texts
import com.soltelor.zhagen.meiqi.text
import com.soltelor.zhagen.meiqi.tap
import com.soltelor.zhagen.meiqi.rows
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.amap.api.maps.MapView
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.soltelor.zhagen.meiqi.Backend
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.main.sub.AroundLifeActivity
import com.soltelor.zhagen.meiqi.feature.main.sub.AroundLifeDetailsActivity
import com.soltelor.zhagen.meiqi.model.Location
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Food places around the stored location (AMap POI search stand-in over the seed's cities). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class NearbyLifeTest {

    @Before
    fun setUp() {
        Backend.restart()
    }

    private fun list(life: AroundLifeActivity) = life.findViewById<RecyclerView>(R.id.layout_list_rv)
    private fun count(life: AroundLifeActivity) = list(life).adapter!!.itemCount
    /**
     * Reads the list container's status views: the error and empty notices, without blank texts.
     */
    private fun state(life: AroundLifeActivity) = texts(life.findViewById(R.id.layout_list_sv)).filter { it.isNotEmpty() }

    @Test
    fun foodAroundTheHomeCityComesNearestFirstInPagesAndARowOpensItsMap() {
        val life = openFromHome<AroundLifeActivity>(R.id.layout_fragment_left_ll_aroundLife)
        Backend.waitFor { rows(list(life)).isNotEmpty() }
        // A row shows name, category, address, phone and navigate in that order.
        assertEquals(listOf("客家酿豆腐", "美食;中餐厅", "福田区福华一路188号", "电话", "导航"), rows(list(life))[0])
        assertEquals(4.2f, list(life).getChildAt(0).findViewById<SimpleRatingBar>(R.id.item_around_life_star).rating)
        // 12 food places lie within 1500 m; a shop among them and a branch 5 km away are left out.
        assertEquals(10, count(life))
        // Scrolling to the last row of the first page loads the next page, which brings the total
        // to 12.
        list(life).scrollToPosition(9)
        Backend.waitFor { count(life) == 12 }

        // Scrolls back so that child 0 is the first place again before tapping it.
        list(life).scrollToPosition(0)
        Backend.waitFor { true }
        list(life).getChildAt(0).performClick()
        val details = Backend.next<AroundLifeDetailsActivity>(life)
        // The map carries exactly one marker, at the place's coordinates.
        val marker = details.findViewById<MapView>(R.id.mapview).map.mapScreenMarkers.single().position
        assertEquals(22.5426, marker.latitude, 1e-9)
        assertEquals(114.0567, marker.longitude, 1e-9)
        tap(details, R.id.act_life_detail_btn_guide)
        assertEquals("对不起,您没有安装高德地图客户端", ShadowToast.getTextOfLatestToast())
        // Once the map app is installed, the guide starts its route.
        val amap = ApplicationInfo().apply { packageName = "com.autonavi.minimap" }
        // Registers the map app's package with the shadow package manager, so the app now finds it
        // installed.
        shadowOf(details.packageManager).installPackage(PackageInfo().apply { packageName = amap.packageName; applicationInfo = amap })
        tap(details, R.id.act_life_detail_btn_guide)
        // Only the scheme and path are checked; the query string holding the route is cut off.
        assertEquals("androidamap://route", shadowOf(details).nextStartedActivity.dataString!!.substringBefore('?'))
    }

    @Test
    fun rowButtonsSayNoMapAppOrDialAndTheSearchFollowsThePickedCityIsEmptyWhereNothingIsAndRetriesAnError() {
        // Logs in with the nearby entry as the login trigger, then taps it again to open the list.
        val main = loggedIn(R.id.layout_fragment_left_ll_aroundLife)
        tap(main, R.id.layout_fragment_left_ll_aroundLife)
        val here = Backend.next<AroundLifeActivity>(main)
        Backend.waitFor { rows(list(here)).size > 2 }
        for ((button, toast) in listOf(R.id.dialog_btn_gaode to "高德地图", R.id.dialog_btn_baidu to "百度地图")) {
            list(here).getChildAt(0).findViewById<View>(R.id.item_around_life_btn_location).performClick()
            Backend.waitFor { true }
            val dialog = ShadowDialog.getLatestDialog()
            // The chooser dialog marks both map apps as not installed, and each button then shows
            // its own toast.
            assertEquals(listOf("高德地图(未安装)", "百度地图(未安装)"), texts(dialog.window!!.decorView).take(2))
            dialog.findViewById<View>(button).performClick()
            assertEquals("对不起,您没有安装${toast}客户端", ShadowToast.getTextOfLatestToast())
        }
        list(here).getChildAt(0).findViewById<View>(R.id.item_around_life_iv_phone).performClick()
        val dial = shadowOf(here).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Dialing uses ACTION_DIAL, which only fills in the dialer and needs no call permission.
        assertEquals("tel:0755-00000102", dial.dataString)
        // A place without a phone number shows no phone column, so this row has four entries.
        assertEquals(listOf("福田咖啡馆", "美食;咖啡厅", "福田区福中三路60号", "导航"), rows(list(here))[2])
        tap(main, R.id.layout_titleBar_main_rlLocation)
        // Turns the city picker's first wheel to its second city and confirms it.
        turn(0, 1)
        assertEquals("广州市", text(main, R.id.layout_titleBar_main_tvLeft))
        tap(main, R.id.layout_fragment_left_ll_aroundLife)
        val life = Backend.next<AroundLifeActivity>(main)
        Backend.waitFor { count(life) > 0 }
        assertEquals(listOf("艇仔粥铺", "云吞面馆", "西关糖水", "烧腊饭店"), rows(list(life)).map { it[0] })

        // The search SDK answers a failed search with an error code (1804: network).
        life.onPoiSearched(null, 1804)
        assertEquals(listOf("加载失败，点击重试"), state(life))
        // The retry control is the last child of the status container; tapping it reruns the
        // search.
        life.findViewById<ViewGroup>(R.id.layout_list_sv).let { it.getChildAt(it.childCount - 1).performClick() }
        Backend.waitFor { count(life) > 0 }
        assertEquals(4, count(life))

        // A location with no seeded place nearby leaves the list showing the empty notice.
        SessionStore.setLocation(Location().apply { latitude = 20.0; longitude = 120.0 })
        tap(main, R.id.layout_fragment_left_ll_aroundLife)
        val nowhere = Backend.next<AroundLifeActivity>(main)
        Backend.waitFor { state(nowhere) == listOf("暂无数据") }
    }
}
