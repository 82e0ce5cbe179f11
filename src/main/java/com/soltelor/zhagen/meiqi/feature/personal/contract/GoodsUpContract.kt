/*
 * Tells the listed goods screen of a take-off, a failed load-more, or a loaded page.
 */
package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.GoodsUpBean
import com.raltetia.baselib.base.BaseStateView

interface GoodsUpContract  {
    interface GoodsUpView : BaseStateView {

        fun   onGoodsTakenOff()

        fun   onLoadMoreFailed()

        fun showGoodsUp(goodsUpBean: GoodsUpBean)
    }
}
