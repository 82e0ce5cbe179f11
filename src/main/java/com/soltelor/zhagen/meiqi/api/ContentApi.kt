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
import d.c.a_2
import d.c.c_2
import d.c.e
import d.c.o
import io.a.h_2
import okhttp3.MultipartBody

/**
 * 关于内容板块的api
 */

interface ContentApi {

    /**
     * 获取网页地址
     */
    @o(a = "main/web_url")
    fun getWebUrl(): h_2<H5DataBean>

    /**
     * 首页数据
     */
    @o(a = "main/init")
    fun getMainData(): h_2<MainDataBean>

    //房源

    /**
     * 房源列表页
     */
    @e
    @o(a = "house/list")
    fun getHouseList(@c_2(a = "page") page: Int): h_2<HomeListBean>

    /**
     * 初始化位置
     */
    @o(a = "user/get_address")
    fun getAddress(): h_2<LocationBean>

    //活动

    /**
     * 活动列表
     * @param type 状态
     * @param page 分页
     */
    @e
    @o(a = "activity/list")
    fun getActivityList(@c_2(a = "type") type: Int,
                        @c_2(a = "page") page: Int): h_2<ActivityBean>

    /**
     * 活动入群
     * @param activityId 活动id
     */
    @e
    @o(a = "chat/join/activity")
    fun joinActivityChat(@c_2(a = "activityId") activityId: String): h_2<JoinChatBean>

    /**
     * 签到状态
     * @param activityId 活动id
     */
    @e
    @o(a = "activity/sign_status")
    fun getActivitySignStatus(@c_2(a = "activityId") activityId: String): h_2<JoinStatusBean>


    //话题

    /**
     * 话题列表
     */
    @e
    @o(a = "topics/list")
    fun getTopicList(@c_2(a = "page") page: Int): h_2<TopicListBean>

    //美奇

    /**
     * 美奇列表
     */
    @e
    @o(a = "story/list")
    fun getStoryList(@c_2(a = "type") type: Int,
                     @c_2(a = "page") page: Int): h_2<MeiQiListBean>

    /**
     * 美奇删除
     *
     * @param storyId 美奇ID
     */
    @e
    @o(a = "story/delete")
    fun deleteStory(@c_2(a = "storyId") storyId: String): h_2<BaseBean>

    @o(a = "story/add")
    fun addStory(@a_2 body: MultipartBody): h_2<BaseBean>

    //服务

    /**
     * 服务内容列表
     *
     * @param page 分页
     */
    @e
    @o(a = "message/list")
    fun getMessageList(@c_2(a = "page") page: Int): h_2<ServiceTipsBean>

    /**
     * 报修
     */
    @o(a = "server/repair/add")
    fun addRepairService(@a_2 body: MultipartBody): h_2<CleanAndRepairBean>

    /**
     * 清洁服务
     *
     * @param pactId    合同id
     * @param startTime 清洗开始时间
     * @param endTime   清洗结束时间
     * @param claim     服务要求
     */
    @e
    @o(a = "server/clean/add")
    fun addCleanService(@c_2(a = "pactId") pactId: String,
                        @c_2(a = "startTime") startTime: String,
                        @c_2(a = "endTime") endTime: String,
                        @c_2(a = "claim") claim: String): h_2<CleanAndRepairBean>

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
    @e
    @o(a = "server/move/add")
    fun addMoveService(@c_2(a = "moveTime") moveTime: String,
                       @c_2(a = "claim") claim: String,
                       @c_2(a = "outArea") outArea: String,
                       @c_2(a = "outAddress") outAddress: String,
                       @c_2(a = "inArea") inArea: String,
                       @c_2(a = "inAddress") inAddress: String,
                       @c_2(a = "phone") phone: String): h_2<CleanAndRepairBean>

    //意见反馈

    /**
     * 添加反馈
     */
    @o(a = "feedback/add")
    fun addFeedback(@a_2 multipartBody: MultipartBody): h_2<BaseBean>

    //发布物品

    /**
     * 发布物品
     */
    @o(a = "market/goods/add")
    fun addGoods(@a_2 multipartBody: MultipartBody): h_2<BaseBean>

    /**
     * 编辑物品
     */
    @o(a = "market/goods/modify")
    fun modifyGoods(@a_2 multipartBody: MultipartBody): h_2<BaseBean>

    //跳蚤市场

    /**
     * 物品详情
     * @param marketId 市场id
     */
    @e
    @o(a = "market/goods/details")
    fun getGoodsDetails(@c_2(a = "marketId") marketId: String): h_2<GoodsDetailsBean>

    /**
     * 物品列表
     * @param listType 类型参数
     * @param page 分页
     */
    @e
    @o(a = "market/goods/list")
    fun getGoodsList(@c_2(a = "type") listType: Int,
                     @c_2(a = "page") page: Int): h_2<FleaListBean>

    /**
     * 我要留言
     * @param marketId 市场id
     */
    @e
    @o(a = "market/goods/chat_user")
    fun getGoodsChatUser(@c_2(a = "marketId") marketId: String): h_2<ChatUserBean>

    /**
     * 标记为已下架
     * @param marketId 市场id
     */
    @e
    @o(a = "market/goods/offline")
    fun takeGoodsOffline(@c_2(a = "marketId") marketId: String): h_2<BaseBean>

    /**
     * 删除物品
     * @param marketId 市场id
     */
    @e
    @o(a = "market/goods/delete")
    fun deleteGoods(@c_2(a = "marketId") marketId: String): h_2<BaseBean>

    //我的

    /**
     * 我上传的物品
     */
    @e
    @o(a = "user/goods/list")
    fun getUserGoodsList(@c_2(a = "page") page: Int,
                         @c_2(a = "type") position: Int): h_2<GoodsUpBean>

    /**
     * 我上传的美奇
     */
    @e
    @o(a = "user/story/list")
    fun getUserStoryList(@c_2(a = "page") page: Int): h_2<MeiQiListBean>

    /**
     * 我已报名活动
     * @param page 分页
     * @param status 类型参数
     */
    @e
    @o(a = "user/activity_join/list")
    fun getJoinedActivities(@c_2(a = "page") page: Int,
                            @c_2(a = "type") status: Int): h_2<MyActyBean>

    /**
     * 我收藏的
     */
    @e
    @o(a = "user/collect/activity")
    fun getCollectedActivities(@c_2(a = "page") page: Int): h_2<CollectionActyListBean>

    /**
     * 收藏的闲置物品
     */
    @e
    @o(a = "user/collect/goods")
    fun getCollectedGoods(@c_2(a = "page") page: Int): h_2<FleaListBean>

    //收藏

    /**
     * 是否已收藏
     */
    @e
    @o(a = "collect/status")
    fun getCollectionStatus(@c_2(a = "type") type: Int,
                            @c_2(a = "content") contentId: String): h_2<CollectionStatusBean>

    /**
     * 添加收藏
     */
    @e
    @o(a = "collect/add")
    fun addCollection(@c_2(a = "type") type: Int,
                      @c_2(a = "content") contentId: String): h_2<BaseBean>


    /**
     * 取消收藏
     */
    @e
    @o(a = "collect/cancel")
    fun cancelCollection(@c_2(a = "type") type: Int,
                         @c_2(a = "content") contentId: String): h_2<CollectionStatusBean>

}
