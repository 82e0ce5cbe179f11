package com.soltelor.zhagen.meiqi.api

import com.soltelor.zhagen.meiqi.model.GetIdentityCodeBean
import com.soltelor.zhagen.meiqi.model.GetTokenBean
import com.soltelor.zhagen.meiqi.model.LoginBean
import com.raltetia.baselib.http.entity.BaseBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

/**
 * 登录注销相关接口
 */

interface LoginApi {

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("login/get_phone_code")
    fun getPhoneCode(@Field("phone") phone: String): Observable<GetIdentityCodeBean>

    /**
     * 登录接口
     *
     * @param phone 手机号
     * @param code  验证码
     */
    @FormUrlEncoded
    @POST("login/check_phone_code")
    fun checkPhoneCode(@Field("phone") phone: String,
                       @Field("code") code: String): Observable<LoginBean>

    /**
     * 注销
     */
    @POST("set/login_out")
    fun logout(): Observable<GetTokenBean>

    /**
     * 检查token
     *
     * @param token token
     */
    @FormUrlEncoded
    @POST("auth/check_token")
    fun checkToken(@Field("token") token: String): Observable<GetTokenBean>

    /**
     * 密码登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("login/check_pwd")
    fun loginWithPassword(@Field("phone") phone: String,
                          @Field("pwd") password: String): Observable<LoginBean>

    /**
     * 忘记密码
     * @param phone 手机号
     * @param code 手机验证码
     * @param password 新密码
     * @param confirmPwd 确认新密码
     */
    @FormUrlEncoded
    @POST("set/forget/password")
    fun resetPassword(@Field("phone") phone: String,
                      @Field("code") code: String,
                      @Field("pwd") password: String,
                      @Field("confirmPwd") confirmPwd: String): Observable<BaseBean>

}
