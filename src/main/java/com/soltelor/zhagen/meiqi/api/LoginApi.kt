package com.soltelor.zhagen.meiqi.api

import com.soltelor.zhagen.meiqi.model.GetIdentityCodeBean
import com.soltelor.zhagen.meiqi.model.GetTokenBean
import com.soltelor.zhagen.meiqi.model.LoginBean
import com.raltetia.baselib.http.entity.BaseBean
import d.c.c_2
import d.c.e
import d.c.o
import io.a.h_2

/**
 * 登录注销相关接口
 */

interface LoginApi {

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    @e
    @o(a = "login/get_phone_code")
    fun getPhoneCode(@c_2(a = "phone") phone: String): h_2<GetIdentityCodeBean>

    /**
     * 登录接口
     *
     * @param phone 手机号
     * @param code  验证码
     */
    @e
    @o(a = "login/check_phone_code")
    fun checkPhoneCode(@c_2(a = "phone") phone: String,
                       @c_2(a = "code") code: String): h_2<LoginBean>

    /**
     * 注销
     */
    @o(a = "set/login_out")
    fun logout(): h_2<GetTokenBean>

    /**
     * 检查token
     *
     * @param token token
     */
    @e
    @o(a = "auth/check_token")
    fun checkToken(@c_2(a = "token") token: String): h_2<GetTokenBean>

    /**
     * 密码登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    @e
    @o(a = "login/check_pwd")
    fun loginWithPassword(@c_2(a = "phone") phone: String,
                          @c_2(a = "pwd") password: String): h_2<LoginBean>

    /**
     * 忘记密码
     * @param phone 手机号
     * @param code 手机验证码
     * @param password 新密码
     * @param confirmPwd 确认新密码
     */
    @e
    @o(a = "set/forget/password")
    fun resetPassword(@c_2(a = "phone") phone: String,
                      @c_2(a = "code") code: String,
                      @c_2(a = "pwd") password: String,
                      @c_2(a = "confirmPwd") confirmPwd: String): h_2<BaseBean>

}
