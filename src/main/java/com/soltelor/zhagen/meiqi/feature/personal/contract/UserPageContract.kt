package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.raltetia.baselib.base.BaseView

/**
 * Description: 个人中心P层接口
 */
interface UserPageContract {
    /**
     * The view asks for data with fetchData and calls release to let it go.
     */
    interface UserPagePresenter : BaseView{

        fun fetchData()

        fun release()
    }
}
