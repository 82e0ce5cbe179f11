/*
 * Groups the view callbacks for the goods details and goods publishing screens; presenters call
 * them once a request succeeds, one callback per result the screen must show.
 */
package com.soltelor.zhagen.meiqi.feature.flea.contract

import com.soltelor.zhagen.meiqi.model.ChatUserBean
import com.soltelor.zhagen.meiqi.model.GoodsDetailsBean
import com.raltetia.baselib.base.BaseView

interface FleaContract {
    /**
     * 商品详情：留言的聊天对象、收藏状态
     */
    interface FleaDetailsView : BaseView {
        fun startChat(chatUserBean: ChatUserBean)
        fun updateCollectionState(isCollected: Boolean)
    }

    /**
     * 发布/修改商品：修改时先显示原商品，提交成功后回调
     */
    interface PublishFleaView : BaseView {
        fun showGoodsDetails(goodsDetailsBean: GoodsDetailsBean)
        fun onPublishSuccess()
    }
}
