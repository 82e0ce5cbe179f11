/*
 * Shows places near the user by running AMap's asynchronous POI search around the location stored
 * in SessionStore, ten results per page. initExtra creates the list and adapter, wires the
 * listeners, then requests page 0. Each load-more raises pageNum and sends a fresh query, and
 * onPoiSearched appends the results to the shared list and switches the state view. Tapping an
 * item opens a details screen, the location button offers a dialog to open the point in Gaode or
 * Baidu maps, and the phone icon opens the dialer. Retry clears the list and starts again from
 * page 0.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.Button
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.main.adapter.AroundLifeAdapter
import com.soltelor.zhagen.meiqi.widget.nicedialog.BaseNiceDialog
import com.soltelor.zhagen.meiqi.widget.nicedialog.DialogHelper
import com.soltelor.zhagen.meiqi.widget.nicedialog.ViewConvertListener
import com.soltelor.zhagen.meiqi.widget.nicedialog.ViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raltetia.baselib.base.BaseTitleActivity
import kotlinx.android.synthetic.main.layout_gray_bg_list.*
import java.net.URISyntaxException

class AroundLifeActivity : BaseTitleActivity() , PoiSearch.OnPoiSearchListener {
    override fun onPoiItemSearched(item: PoiItem?, rcode: Int) {

    }

    /**
     * A non-success code or a missing query shows the error state and leaves the list unchanged.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if(rCode != AMapException.CODE_AMAP_SUCCESS){
            layout_list_sv.showError()
            return
        }
        if(result?.query ==null){
            layout_list_sv.showError()
            return}
        var  resultQuery=result.query
        // searchNearby replaces query on every call, so a response whose query differs from the
        // current one is ignored.
        if (resultQuery == query){
            poiItems.addAll(result.pois)
            // Items are appended before this check, so the empty state appears only when the whole
            // accumulated list is empty, such as when page 0 returns nothing.
            if(poiItems.size==0){
                layout_list_sv.showEmpty()
                return
            }
            aroundLifeAdapter.setNewData(poiItems)
            aroundLifeAdapter.loadMoreComplete()
            layout_list_sv.showContent()
            // A page shorter than the page size of 10 is taken as the last one. For example, 7
            // results stop load-more. A final page of exactly 10 triggers one more request, which
            // returns 0 and then ends.
            if(result.pois.size<10){
                aroundLifeAdapter.loadMoreEnd()
            }
        }

    }

    override fun getContentLayoutId() = R.layout.layout_gray_bg_list

    /**
     * query is rebuilt by each searchNearby call and is what onPoiSearched compares responses
     * against.
     */
    private lateinit var query: PoiSearch.Query
    private lateinit var poiSearch:PoiSearch
    private lateinit var  searchBound:PoiSearch.SearchBound
    /**
     * pageNum is a zero-based page index, reset to 0 by loadFirstPage and by retry.
     */
    private var  pageNum: Int = 0
    private lateinit var aroundLifeAdapter:AroundLifeAdapter
    /**
     * The adapter holds this same list instance, so adapter positions index it directly in the
     * click handlers.
     */
    private lateinit var poiItems:ArrayList<PoiItem>
    /**
     * The radius is in metres around the session location.
     */
    private val searchRadius: Int =1500

    /**
     * initAdapter must run before setListeners and loadFirstPage, because both use the
     * lateinit adapter and list it creates.
     */
    override fun initExtra() {
        initTitle()
        initAdapter()
        setListeners()
        loadFirstPage()
    }
    private  fun   setListeners(){
        // The page number is incremented before searching, so the next query asks for the
        // following page.
        aroundLifeAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { pageNum ++;searchNearby() },layout_list_rv)
        aroundLifeAdapter.setOnItemClickListener { _, _, position -> startActivity(Intent(this, AroundLifeDetailsActivity::class.java).putExtra("location", poiItems[position].latLonPoint)) }
        aroundLifeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id){
                R.id.item_around_life_btn_location ->{
                    // position is captured when the item is clicked and is used later, when a
                    // dialog button is pressed.
                    DialogHelper.getInstance().showBottomDialog(R.layout.dialog_location,supportFragmentManager,object :ViewConvertListener(){
                        override fun convert(holder: ViewHolder?, dialog: BaseNiceDialog?) {

                            // The label only marks whether the client is installed; the button
                            // still works, and the open methods check again before launching.
                            if(isAppInstalled("com.autonavi.minimap")){
                                holder?.getView<Button>(R.id.dialog_btn_gaode)?.text="高德地图"
                            }else{
                                holder?.getView<Button>(R.id.dialog_btn_gaode)?.text="高德地图(未安装)"
                            }
                            if(isAppInstalled("com.baidu.BaiduMap")){
                                holder?.getView<Button>(R.id.dialog_btn_baidu)?.text="百度地图"
                            }else{
                                holder?.getView<Button>(R.id.dialog_btn_baidu)?.text="百度地图(未安装)"
                            }

                            holder?.getView<Button>(R.id.dialog_btn_gaode)?.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(v: View?) {
                                    dialog?.dismiss()
                                    openGaodeMap(poiItems[position].latLonPoint.latitude,poiItems[position].latLonPoint.longitude)
                                }
                            })
                            holder?.getView<Button>(R.id.dialog_btn_baidu)?.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(v: View?) {
                                    dialog?.dismiss()
                                    // The POI's direction is passed as the marker content.
                                    openBaiduMap(poiItems[position].latLonPoint.latitude,poiItems[position].latLonPoint.longitude,poiItems[position].title,poiItems[position].direction)
                                }
                            })
                            holder?.getView<Button>(R.id.dialog_btn_cancel)?.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(v: View?) {
                                    dialog?.dismiss()
                                }
                            })

                        }

                    })
                }
                R.id.item_around_life_iv_phone->{
                    // ACTION_DIAL only fills in the dialer and does not place the call.
                    var uri=Uri.parse("tel:"+poiItems[position].tel)
                    var  intent= Intent(Intent.ACTION_DIAL,uri)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }

        // Retry discards the accumulated items and restarts paging from 0 with the loading state
        // showing.
        layout_list_sv.setOnRetry {
            poiItems.clear()
            pageNum=0
            layout_list_sv.showLoading()
            searchNearby()
        }
    }
    // Asks the package manager whether the app is installed
    private fun isAppInstalled(uri: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a package that is absent, which is
            // turned into false below.
            packageManager.getPackageInfo(uri, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    fun openGaodeMap(lat:Double,lon:Double) {
        try {
            // Intent.getIntent parses the URI string; if it throws URISyntaxException, the catch
            // does nothing and no app is opened.
            val intent = Intent.getIntent("androidamap://viewMap?sourceApplication=softname" +
                    "&sname="+"我的位置"+"&lat="+lat+"&lon="+lon+"&dev=0&m=0&t=1")
            if(isAppInstalled("com.autonavi.minimap")) {
                startActivity(intent)
            }else{
                showToast("对不起,您没有安装高德地图客户端")
            }
        } catch (e: URISyntaxException) {
        }
    }
    fun openBaiduMap(lat:Double,lon:Double,title:String, content : String)
{
	try {
        // Title and content are concatenated into the URI as given, and the coordinates are
        // declared as gcj02.
        val intent = Intent.getIntent("baidumap://map/marker?location=" +
                lat + "," + lon + "&title=" + title+
                "&content=" + content + "&traffic=on&coord_type=gcj02")
        if (isAppInstalled("com.baidu.BaiduMap")){
        startActivity(intent)}else{
            showToast("对不起,您没有安装百度地图客户端")
        }
    } catch (e: URISyntaxException) {
        //不做任何处理
    }

}
    private fun initAdapter() {
        poiItems= ArrayList()
        // The adapter wraps poiItems itself, so later addAll and clear calls on that list are what
        // the adapter shows.
        aroundLifeAdapter= AroundLifeAdapter(poiItems)
        layout_list_rv.adapter=aroundLifeAdapter
    }

    private fun initTitle() {
        setTitle("周边生活")
    }

    /**
     * loadFirstPage shows loading and resets the page before the first search.
     */
    private fun loadFirstPage() {
        layout_list_sv.showLoading()
        pageNum = 0
        searchNearby()
    }
    private  fun  searchNearby(){
        // Each call builds a new Query and a new PoiSearch, reads SessionStore.location at that
        // moment, and returns its result through onPoiSearched on this activity.
        query= PoiSearch.Query("美食","","")
        query.setPageSize( 10);//设置每页最多返回多少条poiitem
        query.setPageNum(pageNum)//设置查询的页码
        com.orhanobut.logger.Logger.d("pagenum="+pageNum)
        poiSearch= PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        val location = SessionStore.location
        val latitude =location.latitude
        val longitude = location.longitude
        val point= LatLonPoint(latitude,longitude)
        searchBound= PoiSearch.SearchBound(point, searchRadius)
        poiSearch.setBound(searchBound)
        poiSearch.searchPOIAsyn()
    }
}
