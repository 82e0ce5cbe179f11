package com.soltelor.zhagen.meiqi.model;

import java.io.Serializable;

/**
 * Serializable so an instance can go into a Bundle as one extra. Every field must stay
 * serializable, which strings, ints and booleans are.
 */
public class BundleBean implements Serializable {
    /**
     * 0:聊天界面
     * 1:活动
     * 2:租房内页
     * 3:提现界面
     * 4:美气头条
     * 5:渣乾服务
     * 6:2手市场
     */
    public int goodsStatus;// 活动类型 0:消息服务点击 1：我发起的活动界面 2：本周热门界面


    public String title;
    public String url;
    public String where_from_web;

    public String activity_id;
    public String chat_id;//聊天
    public String topics_id;//首页热点
    public String goods_id;//2手市场
    public String story_id;//美气头条
    public String service_id;//服务
    public String order_id;//服务
    public String house_popular_id;
    public boolean hasData;
    public String money;//服务
}
