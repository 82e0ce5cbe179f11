/*
 * View callbacks for a finished password change and a sent code.
 */
package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.raltetia.baselib.base.BaseView

interface AccountContract {
        interface AccountView : BaseView {
      fun  onPasswordChanged()
      fun onCodeSent()

  }



}
