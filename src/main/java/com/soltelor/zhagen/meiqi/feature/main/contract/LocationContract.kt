package com.soltelor.zhagen.meiqi.feature.main.contract

import com.soltelor.zhagen.meiqi.model.LocationBean
import com.raltetia.baselib.base.BaseView
import java.util.Date

interface LocationContract {

    /**
     * Title, subtitle and date come through separate calls, apart from showLocation.
     */
    interface LocationView : BaseView {
        fun showLocation(data: LocationBean)
        fun showTitle(title: String)
        fun showDate(date: Date)
        fun showSubtitle(subTitle: String)


    }


}
