/*
 * Tells the taken-off goods screen of a deletion, a failed load-more, or a loaded page, which
 * reuses GoodsUpBean.
 */
package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.GoodsUpBean
import com.raltetia.baselib.base.BaseStateView

/**
 * Filename: com.soltelor.zhagen.meiqi.feature.personal.contract.GoodsDownContract
 */

interface GoodsDownContract {
    interface GoodsDownView : BaseStateView {

        fun onGoodsDeleted()

        fun  onLoadMoreFailed()
        fun showGoodsDown(data: GoodsUpBean)
    }
}
