package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.LocationBean
import com.raltetia.baselib.base.BaseView

interface LocationContract {
   /**
    * Shows the renter's address from LocationBean, and hears when the feedback has been sent.
    */
   interface  LocationView : BaseView {
     fun   onFeedbackSent()
       fun  showLocation(locationBean: LocationBean)
   }
}
