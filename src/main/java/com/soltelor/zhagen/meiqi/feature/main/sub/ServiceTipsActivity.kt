/*
 * Shows a paged list of service reminders loaded through ServiceTipsPresenter, which reports back
 * through showServiceTips or showLoading. Each page is appended to data, the whole list is pushed
 * to the adapter, and pageIndex moves on. Tapping a row's details button opens
 * WebViewNoRightActivity with a BundleBean chosen by message type and payment state. Retry, and a
 * return from the unpaid payment page, both clear data and reload from page 1.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import android.content.Intent
import android.os.Bundle
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.feature.common.WebViewNoRightActivity
import com.soltelor.zhagen.meiqi.feature.main.adapter.ServiceTipsAdapter
import com.soltelor.zhagen.meiqi.feature.main.contract.ServiceContract
import com.soltelor.zhagen.meiqi.feature.main.presenter.ServiceTipsPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean
import com.raltetia.baselib.base.BaseTitleActivity
import com.raltetia.baselib.state.StateView
import com.raltetia.baselib.state.StateHost
import com.raltetia.baselib.utils.ActivityDateUtils
import kotlinx.android.synthetic.main.layout_gray_bg_list.*

class ServiceTipsActivity : BaseTitleActivity(), ServiceContract.ServiceView {


    fun getStateView(): StateView {
        return layout_list_sv
    }
    override fun getStateHost(): StateHost {
        return getStateView()
    }

    private lateinit var serviceTipsAdapter :ServiceTipsAdapter
    private lateinit var serviceTipsPresenter :ServiceTipsPresenter

    // Holds every row loaded so far across pages; adapter positions index into it.
    private lateinit var data : ArrayList<ServiceTipsBean.DataBean.MessageListBean>

    // The next page to request, starting at 1; showServiceTips advances it after each non-empty
    // result.
    private var pageIndex = 1

    override fun getContentLayoutId() = R.layout.layout_gray_bg_list

    override fun initExtra() {
        setupTitle()
        setupRecyclerView()
        setupListeners()
        initPresenter()
    }

    private fun initPresenter() {

        serviceTipsPresenter  = ServiceTipsPresenter(this)

        serviceTipsPresenter.loadServiceTips(pageIndex,false)
    }

    private fun setupListeners() {

        serviceTipsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.item_service_tips_tv_details -> {
                    val message = data[position]
                    // Type 1 messages lead to payment pages, where is_pay 0 means unpaid; every
                    // other type leads to a service detail page keyed by serve_id.
                    if (message.type == 1) {

                       if(message.is_pay == 0){
                           // unpaid: opened for a result so the list can refresh afterwards
                           ActivityDateUtils.startActivityForResultWithBundle(this,WebViewNoRightActivity::class.java,100,Bundle().apply { putSerializable(AppConstants.BundleKeys.bundleKey(),
                                   BundleBean().apply{
                                       where_from_web = AppConstants.BundleKeys.payDetail()
                                       order_id = message.order_id
                                       money = message.money.toString()
                                   })
                           })
                       }else{
                           ActivityDateUtils.startActivityWithBundle(this,WebViewNoRightActivity::class.java,Bundle().apply { putSerializable(AppConstants.BundleKeys.bundleKey(),
                                   BundleBean().apply{
                                       where_from_web = AppConstants.BundleKeys.payCompleteDetail()
                                       order_id = message.order_id
                                   })
                           })
                       }

                    } else {
                        ActivityDateUtils.startActivityWithBundle(this,WebViewNoRightActivity::class.java,Bundle().apply { putSerializable(AppConstants.BundleKeys.bundleKey(),
                                BundleBean().apply{
                                    // Type 4 opens the cleaning detail and type 5 the repair
                                    // detail. Any other type leaves where_from_web unset and
                                    // passes only service_id.
                                    if(message.type==4) {
                                        where_from_web = AppConstants.BundleKeys.cleanDetail()
                                    } else if(message.type==5) {
                                        where_from_web = AppConstants.BundleKeys.repairDetail()
                                    }

                                    service_id = message.serve_id
                                })
                        })
                    }

                }

            }
        }

        // Clearing data before the reload keeps rows from being appended twice.
        layout_list_sv.setOnRetry {
            pageIndex = 1
            data.clear()
            serviceTipsPresenter.loadServiceTips(pageIndex,false)
        }

        // No increment is needed here, because the previous successful load has already advanced
        // pageIndex.
        serviceTipsAdapter.setOnLoadMoreListener({
            serviceTipsPresenter.loadServiceTips(pageIndex,true)

        }, layout_list_rv)
    }

    private fun setupRecyclerView() {
        data = ArrayList()

        serviceTipsAdapter = ServiceTipsAdapter(null)

        layout_list_rv.adapter = serviceTipsAdapter
    }

    private fun setupTitle() {
        setTitle("服务提醒")
    }

    override fun showServiceTips(serviceBean: ServiceTipsBean) {
        serviceTipsAdapter.loadMoreComplete()

        // The rows are appended before the emptiness check, so the empty state shows only when no
        // page has returned any rows.
        data.addAll(serviceBean.data.messageList)
        if(data.size==0){
            layout_list_sv.showEmpty()
            return
        }

        serviceTipsAdapter.setNewData(data)
        // serviceBean.data.size is compared with the number of rows in this page. For example, if
        // size is 10 and the page has 7 rows, paging ends.
        if(serviceBean.data.messageList.size<serviceBean.data.size){
            serviceTipsAdapter.loadMoreEnd()
        }

        pageIndex++


    }

    override fun showLoading() {
        serviceTipsAdapter.loadMoreFail()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
            // Request code 100 matches the unpaid payment launch above, and result code 100 must
            // be set by that page for the list to refresh.
            if(resultCode==100&&requestCode==100) {
                //刷新页面
                data.clear()
                pageIndex =1
                serviceTipsPresenter.loadServiceTips(pageIndex,false)
            }


    }
}
