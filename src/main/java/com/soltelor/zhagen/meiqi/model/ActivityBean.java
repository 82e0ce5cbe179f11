package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

/**
 * The payload sits under data and carries a list of activities plus a list of banners.
 */
public class ActivityBean extends BaseBean {

    /**
     * data : {"size":0,"fileUrlDomain":"","activityList":[{"activity_id":"agger","picture":"fkghv","title":"fshg","sign":"bvtkfjty","start_time":"增","end_time":"顶岗 2 百度","sign_start_time":"对 ","sign_end_time":"不管","limit_sign":"啊 规定给你发感情过 ","chat_group_id":"健身房","join_status":0},{"activity_id":"是","picture":"ugih","title":"热","sign":"在大厅","start_time":"薯片","end_time":"刚回家发帖子","sign_start_time":"给黑卡 ","sign_end_time":"广东十八 国防生痛心疾首","limit_sign":"三百十五 黄金万 浮第三方 嗡嗡 ","chat_group_id":"哇，","join_status":0}],"activityBanner":[{"activity_banner_id":"发给你的","content":"","picture":"gstlndnw阳光电","type":0,"member_id":"改好了 阿萨德 哦 "},{"activity_banner_id":"规格 弯弯的为","content":"","picture":"ugh","type":0,"member_id":"柔和 但是 各位 "}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUrlDomain :
         * activityList : [{"activity_id":"agger","picture":"fkghv","title":"fshg","sign":"bvtkfjty","start_time":"增","end_time":"顶岗 2 百度","sign_start_time":"对 ","sign_end_time":"不管","limit_sign":"啊 规定给你发感情过 ","chat_group_id":"健身房","join_status":0},{"activity_id":"是","picture":"ugih","title":"热","sign":"在大厅","start_time":"薯片","end_time":"刚回家发帖子","sign_start_time":"给黑卡 ","sign_end_time":"广东十八 国防生痛心疾首","limit_sign":"三百十五 黄金万 浮第三方 嗡嗡 ","chat_group_id":"哇，","join_status":0}]
         * activityBanner : [{"activity_banner_id":"发给你的","content":"","picture":"gstlndnw阳光电","type":0,"member_id":"改好了 阿萨德 哦 "},{"activity_banner_id":"规格 弯弯的为","content":"","picture":"ugh","type":0,"member_id":"柔和 但是 各位 "}]
         */

        public int size;
        public String fileUrlDomain;
        /**
         * Both lists stay null unless the response fills them, so check before iterating.
         */
        public List<ActivityListBean> activityList;
        public List<ActivityBannerBean> activityBanner;

        /**
         * Field names match the JSON keys exactly, underscores included, so renaming one stops it
         * from being filled.
         */
        public static class ActivityListBean {
            /**
             * activity_id : agger
             * picture : fkghv
             * title : fshg
             * sign : bvtkfjty
             * start_time : 增
             * end_time : 顶岗 2 百度
             * sign_start_time : 对
             * sign_end_time : 不管
             * limit_sign : 啊 规定给你发感情过
             * chat_group_id : 健身房
             * join_status : 0
             */

            public String activity_id;
            public String picture;
            public String title;
            public String sign;
            /**
             * All time fields arrive as strings and are kept unparsed. The sample values are not
             * dates, so no format can be assumed.
             */
            public String start_time;
            public String end_time;
            public String sign_start_time;
            public String sign_end_time;
            /**
             * limit_sign is text, not a number.
             */
            public String limit_sign;
            public String chat_group_id;
            /**
             * join_status is the only numeric field per item; both sample entries send 0.
             */
            public int join_status;
        }

        public static class ActivityBannerBean {
            /**
             * activity_banner_id : 发给你的
             * content :
             * picture : gstlndnw阳光电
             * type : 0
             * member_id : 改好了 阿萨德 哦
             */

            public String activity_banner_id;
            public String content;
            public String picture;
            /**
             * type is numeric and the sample only shows 0.
             */
            public int type;
            public String member_id;
        }
    }
}
