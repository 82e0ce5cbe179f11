package com.soltelor.zhagen.meiqi.api

import com.soltelor.zhagen.meiqi.model.ChangeAvatarBean
import com.soltelor.zhagen.meiqi.model.GetIdentityCodeBean
import com.soltelor.zhagen.meiqi.model.PersonInfoBean
import com.raltetia.baselib.http.entity.BaseBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * 用户设置项相关接口
 */

interface UserSettingsApi {

    /**
     * 得到用户的信息
     */
    @POST("set/get_user")
    fun getUserInfo(): Observable<PersonInfoBean>

    /**
     * 根据手机号得到验证码
     */
    @FormUrlEncoded
    @POST("set/get_phone_code")
    fun getSetPhoneCode(@Field("phone") phone: String): Observable<GetIdentityCodeBean>

    /**
     * 设置用户头像
     */
    @POST("set/avatar")
    fun setAvatar(@Body multipartBody: MultipartBody): Observable<ChangeAvatarBean>

    /**
     * 修改用户生日
     */
    @FormUrlEncoded
    @POST("set/birthday")
    fun setBirthday(@Field("birthday") birthday: Long): Observable<PersonInfoBean>

    /**
     * 修改用户昵称
     */
    @FormUrlEncoded
    @POST("set/nickname")
    fun setNickname(@Field("nickname") nickname: String): Observable<PersonInfoBean>

    /**
     * 修改用户密码
     */
    @FormUrlEncoded
    @POST("set/password")
    fun setPassword(@Field("phone") phone: String,
                    @Field("code") code: String,
                    @Field("pwd") pwd: String,
                    @Field("confirmPwd") confirmPwd: String): Observable<BaseBean>

    /**
     * 修改用户性别
     */
    @FormUrlEncoded
    @POST("set/gender")
    fun setGender(@Field("gender") gender: Int): Observable<BaseBean>

}
