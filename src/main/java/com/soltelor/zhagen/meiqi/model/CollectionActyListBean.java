package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

/**
 * Collected activities. Each entry repeats the activity item keys of ActivityBean and adds
 * collect_id, address and collect_time.
 */
public class CollectionActyListBean extends BaseBean {

    /**
     * data : {"size":0,"fileUrlDomain":"","collectList":[{"collect_id":"快递","activity_id":"在新版的","title":"周末","sign":"动感音响","start_time":"直到 ","end_time":"饭 还有点长文番","sign_start_time":"哦 还好","sign_end_time":"切成 热干面","limit_sign":"生命法 安慰送话费","chat_group_id":"是哥","picture":"微信","join_status":0,"address":"fhg","collect_time":"路虎公路fgss"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUrlDomain :
         * collectList : [{"collect_id":"快递","activity_id":"在新版的","title":"周末","sign":"动感音响","start_time":"直到 ","end_time":"饭 还有点长文番","sign_start_time":"哦 还好","sign_end_time":"切成 热干面","limit_sign":"生命法 安慰送话费","chat_group_id":"是哥","picture":"微信","join_status":0,"address":"fhg","collect_time":"路虎公路fgss"}]
         */

        public int size;
        public String fileUrlDomain;
        /**
         * Stays null unless the response fills it.
         */
        public List<CollectListBean> collectList;

        public static class CollectListBean {
            /**
             * collect_id : 快递
             * activity_id : 在新版的
             * title : 周末
             * sign : 动感音响
             * start_time : 直到
             * end_time : 饭 还有点长文番
             * sign_start_time : 哦 还好
             * sign_end_time : 切成 热干面
             * limit_sign : 生命法 安慰送话费
             * chat_group_id : 是哥
             * picture : 微信
             * join_status : 0
             * address : fhg
             * collect_time : 路虎公路fgss
             */

            public String collect_id;
            public String activity_id;
            public String title;
            public String sign;
            public String start_time;
            public String end_time;
            public String sign_start_time;
            public String sign_end_time;
            public String limit_sign;
            public String chat_group_id;
            public String picture;
            /**
             * join_status is the only int per entry.
             */
            public int join_status;
            public String address;
            /**
             * collect_time is a plain string like the other time fields; no format is assumed.
             */
            public String collect_time;
        }
    }
}
