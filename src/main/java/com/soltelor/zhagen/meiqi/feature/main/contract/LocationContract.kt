package com.soltelor.zhagen.meiqi.feature.main.contract

import com.soltelor.zhagen.meiqi.model.LocationBean
import com.raltetia.baselib.base.BaseView
import java.util.Date

interface LocationContract {

    /**
     * Time slot, submitted order and date come through separate calls, apart from showLocation.
     */
    interface LocationView : BaseView {
        fun showLocation(data: LocationBean)
        fun showTimeSlot(timeSlot: String)
        fun showDate(date: Date)
        fun showSubmittedOrder(serviceId: String)


    }


}
