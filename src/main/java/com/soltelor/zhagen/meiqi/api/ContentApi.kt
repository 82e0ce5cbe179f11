/*
 * Declares the Retrofit endpoints for the content screens: home and web data, houses, activities,
 * topics, stories, services, feedback, the goods market, the user's own lists and collections.
 * Every method is a POST whose path is resolved against the Retrofit instance's base URL, and each
 * returns an RxJava Observable of its bean. A method sends its data in one of three ways:
 * @FormUrlEncoded methods send their @Field values as form fields, @Body methods send a
 * MultipartBody the caller has built, and methods with no parameters send an empty POST. List
 * calls take a page number. The collection status, add and cancel calls take the same type and
 * content pair.
 */
package com.soltelor.zhagen.meiqi.api

import com.soltelor.zhagen.meiqi.model.ActivityBean
import com.soltelor.zhagen.meiqi.model.ChatUserBean
import com.soltelor.zhagen.meiqi.model.CleanAndRepairBean
import com.soltelor.zhagen.meiqi.model.CollectionActyListBean
import com.soltelor.zhagen.meiqi.model.CollectionStatusBean
import com.soltelor.zhagen.meiqi.model.FleaListBean
import com.soltelor.zhagen.meiqi.model.GoodsDetailsBean
import com.soltelor.zhagen.meiqi.model.GoodsUpBean
import com.soltelor.zhagen.meiqi.model.H5DataBean
import com.soltelor.zhagen.meiqi.model.HomeListBean
import com.soltelor.zhagen.meiqi.model.JoinChatBean
import com.soltelor.zhagen.meiqi.model.JoinStatusBean
import com.soltelor.zhagen.meiqi.model.LocationBean
import com.soltelor.zhagen.meiqi.model.MainDataBean
import com.soltelor.zhagen.meiqi.model.MeiQiListBean
import com.soltelor.zhagen.meiqi.model.MyActyBean
import com.soltelor.zhagen.meiqi.model.ServiceTipsBean
import com.soltelor.zhagen.meiqi.model.TopicListBean
import com.raltetia.baselib.http.entity.BaseBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * 关于内容板块的api
 */

interface ContentApi {

    /**
     * 获取网页地址
     */
    @POST("main/web_url")
    fun getWebUrl(): Observable<H5DataBean>

    /**
     * 首页数据
     */
    @POST("main/init")
    fun getMainData(): Observable<MainDataBean>

    //房源

    /**
     * 房源列表页
     */
    @FormUrlEncoded
    @POST("house/list")
    fun getHouseList(@Field("page") page: Int): Observable<HomeListBean>

    /**
     * 初始化位置
     */
    @POST("user/get_address")
    fun getAddress(): Observable<LocationBean>

    //活动

    /**
     * 活动列表
     * @param type 状态
     * @param page 分页
     */
    @FormUrlEncoded
    @POST("activity/list")
    fun getActivityList(@Field("type") type: Int,
                        @Field("page") page: Int): Observable<ActivityBean>

    /**
     * 活动入群
     * @param activityId 活动id
     */
    @FormUrlEncoded
    @POST("chat/join/activity")
    fun joinActivityChat(@Field("activityId") activityId: String): Observable<JoinChatBean>

    /**
     * 签到状态
     * @param activityId 活动id
     */
    @FormUrlEncoded
    @POST("activity/sign_status")
    fun getActivitySignStatus(@Field("activityId") activityId: String): Observable<JoinStatusBean>


    //话题

    /**
     * 话题列表
     */
    @FormUrlEncoded
    @POST("topics/list")
    fun getTopicList(@Field("page") page: Int): Observable<TopicListBean>

    //美奇

    /**
     * 美奇列表
     */
    @FormUrlEncoded
    @POST("story/list")
    fun getStoryList(@Field("type") type: Int,
                     @Field("page") page: Int): Observable<MeiQiListBean>

    /**
     * 美奇删除
     *
     * @param storyId 美奇ID
     */
    @FormUrlEncoded
    @POST("story/delete")
    fun deleteStory(@Field("storyId") storyId: String): Observable<BaseBean>

    @POST("story/add")
    fun addStory(@Body body: MultipartBody): Observable<BaseBean>

    //服务

    /**
     * 服务内容列表
     *
     * @param page 分页
     */
    @FormUrlEncoded
    @POST("message/list")
    fun getMessageList(@Field("page") page: Int): Observable<ServiceTipsBean>

    /**
     * 报修
     */
    @POST("server/repair/add")
    fun addRepairService(@Body body: MultipartBody): Observable<CleanAndRepairBean>

    /**
     * 清洁服务
     *
     * @param pactId    合同id
     * @param startTime 清洗开始时间
     * @param endTime   清洗结束时间
     * @param claim     服务要求
     */
    @FormUrlEncoded
    @POST("server/clean/add")
    fun addCleanService(@Field("pactId") pactId: String,
                        @Field("startTime") startTime: String,
                        @Field("endTime") endTime: String,
                        @Field("claim") claim: String): Observable<CleanAndRepairBean>

    /**
     * 搬家服务
     *
     * @param moveTime   搬家时间
     * @param claim      服务要求
     * @param outArea    搬出区域
     * @param outAddress 搬出地址
     * @param inArea     搬入区域
     * @param inAddress  搬入地址
     * @param phone      电话
     */
    @FormUrlEncoded
    @POST("server/move/add")
    fun addMoveService(@Field("moveTime") moveTime: String,
                       @Field("claim") claim: String,
                       @Field("outArea") outArea: String,
                       @Field("outAddress") outAddress: String,
                       @Field("inArea") inArea: String,
                       @Field("inAddress") inAddress: String,
                       @Field("phone") phone: String): Observable<CleanAndRepairBean>

    //意见反馈

    /**
     * 添加反馈
     */
    @POST("feedback/add")
    fun addFeedback(@Body multipartBody: MultipartBody): Observable<BaseBean>

    //发布物品

    /**
     * 发布物品
     */
    @POST("market/goods/add")
    fun addGoods(@Body multipartBody: MultipartBody): Observable<BaseBean>

    /**
     * 编辑物品
     */
    @POST("market/goods/modify")
    fun modifyGoods(@Body multipartBody: MultipartBody): Observable<BaseBean>

    //跳蚤市场

    /**
     * 物品详情
     * @param marketId 市场id
     */
    @FormUrlEncoded
    @POST("market/goods/details")
    fun getGoodsDetails(@Field("marketId") marketId: String): Observable<GoodsDetailsBean>

    /**
     * 物品列表
     * @param listType 类型参数
     * @param page 分页
     */
    @FormUrlEncoded
    @POST("market/goods/list")
    fun getGoodsList(@Field("type") listType: Int,
                     @Field("page") page: Int): Observable<FleaListBean>

    /**
     * 我要留言
     * @param marketId 市场id
     */
    @FormUrlEncoded
    @POST("market/goods/chat_user")
    fun getGoodsChatUser(@Field("marketId") marketId: String): Observable<ChatUserBean>

    /**
     * 标记为已下架
     * @param marketId 市场id
     */
    @FormUrlEncoded
    @POST("market/goods/offline")
    fun takeGoodsOffline(@Field("marketId") marketId: String): Observable<BaseBean>

    /**
     * 删除物品
     * @param marketId 市场id
     */
    @FormUrlEncoded
    @POST("market/goods/delete")
    fun deleteGoods(@Field("marketId") marketId: String): Observable<BaseBean>

    //我的

    /**
     * 我上传的物品
     */
    @FormUrlEncoded
    @POST("user/goods/list")
    fun getUserGoodsList(@Field("page") page: Int,
                         @Field("type") position: Int): Observable<GoodsUpBean>

    /**
     * 我上传的美奇
     */
    @FormUrlEncoded
    @POST("user/story/list")
    fun getUserStoryList(@Field("page") page: Int): Observable<MeiQiListBean>

    /**
     * 我已报名活动
     * @param page 分页
     * @param status 类型参数
     */
    @FormUrlEncoded
    @POST("user/activity_join/list")
    fun getJoinedActivities(@Field("page") page: Int,
                            @Field("type") status: Int): Observable<MyActyBean>

    /**
     * 我收藏的
     */
    @FormUrlEncoded
    @POST("user/collect/activity")
    fun getCollectedActivities(@Field("page") page: Int): Observable<CollectionActyListBean>

    /**
     * 收藏的闲置物品
     */
    @FormUrlEncoded
    @POST("user/collect/goods")
    fun getCollectedGoods(@Field("page") page: Int): Observable<FleaListBean>

    //收藏

    /**
     * 是否已收藏
     */
    @FormUrlEncoded
    @POST("collect/status")
    fun getCollectionStatus(@Field("type") type: Int,
                            @Field("content") contentId: String): Observable<CollectionStatusBean>

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("collect/add")
    fun addCollection(@Field("type") type: Int,
                      @Field("content") contentId: String): Observable<BaseBean>


    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("collect/cancel")
    fun cancelCollection(@Field("type") type: Int,
                         @Field("content") contentId: String): Observable<CollectionStatusBean>

}
