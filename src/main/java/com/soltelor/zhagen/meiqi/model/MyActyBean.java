/*
 * Paged list of the user's activity entries. data carries a size, a file domain and joinList
 * items. Each item holds activity details, a signup window, limit_sign, a chat group id, a join
 * status, an address and is_cancel.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class MyActyBean extends BaseBean {

    /**
     * data : {"size":0,"fileUserUrlDomain":"","joinList":[{"activity_id":"fgsf","picture":"微信","title":"r","sign":"国际","start_time":"水电费","end_time":"国防生","sign_start_time":"股份公司折叠起苦","sign_end_time":"感觉","limit_sign":"来点粗话道 ","chat_group_id":"我耳机","join_status":1,"address":"国防生","is_cancel":"是"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUserUrlDomain :
         * joinList : [{"activity_id":"fgsf","picture":"微信","title":"r","sign":"国际","start_time":"水电费","end_time":"国防生","sign_start_time":"股份公司折叠起苦","sign_end_time":"感觉","limit_sign":"来点粗话道 ","chat_group_id":"我耳机","join_status":1,"address":"国防生","is_cancel":"是"}]
         */

        public int size;
        public String fileUserUrlDomain;
        public List<JoinListBean> joinList;

        public static class JoinListBean {
            /**
             * activity_id : fgsf
             * picture : 微信
             * title : r
             * sign : 国际
             * start_time : 水电费
             * end_time : 国防生
             * sign_start_time : 股份公司折叠起苦
             * sign_end_time : 感觉
             * limit_sign : 来点粗话道
             * chat_group_id : 我耳机
             * join_status : 1
             * address : 国防生
             * is_cancel : 是
             */

            public String activity_id;
            public String picture;
            public String title;
            public String sign;
            /**
             * Every start and end time here is a string, so comparing or formatting them needs
             * parsing by the caller.
             */
            public String start_time;
            public String end_time;
            public String sign_start_time;
            public String sign_end_time;
            /**
             * limit_sign is a string, not a number, so a caller that needs a count must parse it
             * first.
             */
            public String limit_sign;
            public String chat_group_id;
            /**
             * join_status is an int. The sample shows 1, and no other values are defined here.
             */
            public int join_status;
            public String address;
            /**
             * is_cancel is a string rather than a boolean, so it has to be tested by comparing
             * text.
             */
            public String is_cancel;
        }
    }
}
