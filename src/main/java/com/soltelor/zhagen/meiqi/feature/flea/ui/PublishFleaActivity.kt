/*
 * Screen for publishing a second-hand goods item or editing one. initExtra reads the optional
 * BundleBean; when it carries data, goodsId is kept and the presenter loads the item, which
 * returns through showGoodsDetails to fill the fields. The title bar's right button reads the
 * three fields and the pictures last reported by SelectImgLayout and hands them to
 * PublishFleaPresenter; onPublishSuccess then toasts, posts RepublishEvent for an edit, and
 * closes. The presenter must be created in initView before initExtra uses it.
 */
package com.soltelor.zhagen.meiqi.feature.flea.ui

import android.content.Intent
import android.widget.TextView
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.constant.AppConstants
import com.soltelor.zhagen.meiqi.event.RepublishEvent
import com.soltelor.zhagen.meiqi.getTrimmedText
import com.soltelor.zhagen.meiqi.feature.flea.contract.FleaContract
import com.soltelor.zhagen.meiqi.feature.flea.presenter.PublishFleaPresenter
import com.soltelor.zhagen.meiqi.model.BundleBean
import com.soltelor.zhagen.meiqi.model.GoodsDetailsBean
import com.soltelor.zhagen.meiqi.widget.SelectImgLayout
import com.soltelor.zhagen.meiqi.widget.XEditText
import com.luck.picture.lib.entity.LocalMedia
import com.raltetia.baselib.base.BaseActivity
import com.raltetia.baselib.utils.EventBusUtils

/**
 * 发布二手商品；传入 BundleBean{hasData=true, goods_id} 时修改该商品
 */
class PublishFleaActivity: BaseActivity(), FleaContract.PublishFleaView {

    /**
     * presenter
     */
    private lateinit var publishFleaPresenterImp: PublishFleaPresenter

    /**
     * img paths
     */
    private var selectedMedia: List<LocalMedia>? = null

    /**
     * goods to modify, null when publishing a new one
     */
    private var goodsId: String? = null

    /**
     * init
     */
    override fun initView() {
        setListeners()
        initPresenter()
    }

    /**
     * The goods is loaded here, after initView, because the loading dialog only exists then.
     */
    override fun initExtra() {
        val bundleBean = intent.extras?.getSerializable(AppConstants.BundleKeys.bundleKey()) as BundleBean?
        if (bundleBean != null && bundleBean.hasData) {
            // goodsId is set only here, so it stays null for a new item and the send counts as an
            // edit only when a bundle with data arrived.
            goodsId = bundleBean.goods_id
            publishFleaPresenterImp.loadGoods(bundleBean.goods_id)
        }
    }

    /**
     * presenter
     */
    private fun initPresenter() {
        publishFleaPresenterImp = PublishFleaPresenter(this)
    }

    /**
     * 添加监听
     */
    private fun setListeners() {
        findViewById<TextView>(R.id.layout_titleBar_tvLeft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.layout_titleBar_tvRight).setOnClickListener {
            val title = findViewById<XEditText>(R.id.act_publish_flea_publish_title).getTrimmedText()
            // Entered in yuan, sent in hundredths: 19.9 becomes 1990.
            val price = findViewById<XEditText>(R.id.act_publish_flea_publish_price).getTrimmedText()
                    .toBigDecimalOrNull()?.movePointRight(2)?.toLong()?.toString() ?: ""
            val content = findViewById<XEditText>(R.id.act_publish_flea_publish_content).getTrimmedText()
            // The price above is cut, not rounded: 19.999 becomes 1999.9 and then 1999, and text
            // that is not a number is sent as an empty string; selectedMedia stays null if no
            // pictures were ever picked.
            publishFleaPresenterImp.publishGoods(goodsId, title, price, content, selectedMedia)
        }
        findViewById<SelectImgLayout>(R.id.act_publish_rv).setSelectedListener(object : SelectImgLayout.OnSelectedListener {
            override fun onSelected(selected: List<LocalMedia>?) {
                // Keeps only the most recent selection from the picker layout.
                selectedMedia = selected
            }
        })
    }

    /**
     * 选照片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request or result code, goes to SelectImgLayout, and data may
        // be null.
        findViewById<SelectImgLayout>(R.id.act_publish_rv).handlePickerResult(data)
    }

    /**
     * 修改商品：填入原商品
     */
    override fun showGoodsDetails(goodsDetailsBean: GoodsDetailsBean) {
        val goods = goodsDetailsBean.data.goods
        // The price shown is the stored hundredths moved two places left: 2000 becomes 20.00,
        // stripTrailingZeros leaves 2E+1, and toPlainString prints it as 20; a null or non-numeric
        // price leaves the field empty.
        findViewById<XEditText>(R.id.act_publish_flea_publish_title).setText(goods.title)
        // Stored in hundredths: 1990 shows as 19.9.
        findViewById<XEditText>(R.id.act_publish_flea_publish_price).setText(
                goods.price?.toBigDecimalOrNull()?.movePointLeft(2)?.stripTrailingZeros()?.toPlainString())
        findViewById<XEditText>(R.id.act_publish_flea_publish_content).setText(goods.content)
    }

    /**
     * 发布成功
     */
    override fun onPublishSuccess() {
        // A non-null goodsId means this screen edited an existing item, so only then is
        // RepublishEvent posted.
        if (goodsId != null) {
            showToast("修改商品成功")
            // MyGoodsActivity shows the listed tab again; GoodsDetailsActivity closes.
            EventBusUtils.postEvent(RepublishEvent())
        } else {
            showToast("发布商品成功")
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<SelectImgLayout>(R.id.act_publish_rv).clearCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_flea
    }
}
