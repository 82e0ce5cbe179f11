package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.LocationBean
import com.raltetia.baselib.base.BaseView

interface LocationContract {
   /**
    * One interface both requests the location and shows the resulting LocationBean.
    */
   interface  LocationPresenter : BaseView {
     fun   requestLocation()
       fun  showLocation(locationBean: LocationBean)
   }
}
