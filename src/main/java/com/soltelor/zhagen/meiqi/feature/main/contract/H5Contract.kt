/*
 * Declares the H5 screen's view, which receives one H5DataBean to display.
 */
package com.soltelor.zhagen.meiqi.feature.main.contract

import com.soltelor.zhagen.meiqi.model.H5DataBean
import com.raltetia.baselib.base.BaseView

interface H5Contract {

    interface H5View : BaseView {
        fun showH5Data(data: H5DataBean)
    }

}
