package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.CollectionActyListBean
import com.raltetia.baselib.base.BaseStateView

/**
 * com.soltelor.zhagen.meiqi.feature.personal.contract.CollectionActyContract
 */

interface CollectionActyContract {
    /**
     * Extends BaseStateView; a cancelled collection and a failed load-more each have their own callback.
     */
    interface CollectionActyView : BaseStateView {

        fun  onCollectionCancelled()

        fun  onLoadMoreFailed()

        /**
         * Receives the parsed collection-list response as a whole.
         */
        fun  showCollections(listBean: CollectionActyListBean )
    }

}
