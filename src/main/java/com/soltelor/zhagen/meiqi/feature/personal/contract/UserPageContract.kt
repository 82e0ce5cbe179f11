package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.raltetia.baselib.base.BaseView

/**
 * Description: 个人中心P层接口
 */
interface UserPageContract {
    /**
     * Hears when the goods item has been deleted or taken off the shelf.
     */
    interface UserPageView : BaseView{

        fun onGoodsDeleted()

        fun onGoodsTakenOff()
    }
}
