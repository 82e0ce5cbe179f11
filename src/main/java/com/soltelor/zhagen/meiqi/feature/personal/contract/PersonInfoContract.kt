package com.soltelor.zhagen.meiqi.feature.personal.contract

import com.soltelor.zhagen.meiqi.model.PersonInfoBean
import com.raltetia.baselib.base.BaseView

/**
 * Description: 个人信息接口
 */
interface PersonInfoContract {

    /**
     * Avatar, sex and birthday updates take plain strings; the avatar is passed as a URL.
     */
    interface PersonInfoView: BaseView{

        fun onLoggedOut()

        fun showPersonInfo(info: PersonInfoBean)

        fun updateAvatar(url: String)

        fun showSex(sex: String)

        fun showBirthday(birthday: String)
    }
}
