package com.soltelor.zhagen.meiqi.api

import com.soltelor.zhagen.meiqi.model.ChangeAvatarBean
import com.soltelor.zhagen.meiqi.model.GetIdentityCodeBean
import com.soltelor.zhagen.meiqi.model.PersonInfoBean
import com.raltetia.baselib.http.entity.BaseBean
import d.c.a_2
import d.c.c_2
import d.c.e
import d.c.o
import io.a.h_2
import okhttp3.MultipartBody

/**
 * 用户设置项相关接口
 */

interface UserSettingsApi {

    /**
     * 得到用户的信息
     */
    @o(a = "set/get_user")
    fun getUserInfo(): h_2<PersonInfoBean>

    /**
     * 根据手机号得到验证码
     */
    @e
    @o(a = "set/get_phone_code")
    fun getSetPhoneCode(@c_2(a = "phone") phone: String): h_2<GetIdentityCodeBean>

    /**
     * 设置用户头像
     */
    @o(a = "set/avatar")
    fun setAvatar(@a_2 multipartBody: MultipartBody): h_2<ChangeAvatarBean>

    /**
     * 修改用户生日
     */
    @e
    @o(a = "set/birthday")
    fun setBirthday(@c_2(a = "birthday") birthday: Long): h_2<PersonInfoBean>

    /**
     * 修改用户昵称
     */
    @e
    @o(a = "set/nickname")
    fun setNickname(@c_2(a = "nickname") nickname: String): h_2<PersonInfoBean>

    /**
     * 修改用户密码
     */
    @e
    @o(a = "set/password")
    fun setPassword(@c_2(a = "phone") phone: String,
                    @c_2(a = "code") code: String,
                    @c_2(a = "pwd") pwd: String,
                    @c_2(a = "confirmPwd") confirmPwd: String): h_2<BaseBean>

    /**
     * 修改用户性别
     */
    @e
    @o(a = "set/gender")
    fun setGender(@c_2(a = "gender") gender: Int): h_2<BaseBean>

}
