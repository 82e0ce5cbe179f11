/*
 * View contract for publishing a story, notified only when publishing succeeds.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.contract

import com.raltetia.baselib.base.BaseView

interface StoryContract {

    interface StoryView : BaseView {

        fun onPublishSuccess()

    }

}
