package com.soltelor.zhagen.meiqi.model;

import java.util.List;

/**
 * Unlike the other beans, this does not extend BaseBean and declares code and msg itself. The
 * sample shows code 200.
 */
public class Demo {

    /**
     * code : 200
     * msg : 操作成功
     * data : {"size":0,"messageList":[{"message_id":"广东十八","address_name":"痛心疾首","name":"fjkg","type":"顶岗","title":"广东十八","notification":"顶岗","service_time":"收到过的","service_start_time":"的是多少多","service_end_time":"的是多少多","money":"苏打水多多多多","time":"搜狗的","content":"的是多少多","remark":"苏打水","order_id":"刚撒","serve_id":"规格 ","order_type":0}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * messageList : [{"message_id":"广东十八","address_name":"痛心疾首","name":"fjkg","type":"顶岗","title":"广东十八","notification":"顶岗","service_time":"收到过的","service_start_time":"的是多少多","service_end_time":"的是多少多","money":"苏打水多多多多","time":"搜狗的","content":"的是多少多","remark":"苏打水","order_id":"刚撒","serve_id":"规格 ","order_type":0}]
         */

        public int size;
        public List<MessageListBean> messageList;

        /**
         * Same keys as ServiceTipsBean's messages, but type and money are strings here, and is_pay
         * and id are absent.
         */
        public static class MessageListBean {
            /**
             * message_id : 广东十八
             * address_name : 痛心疾首
             * name : fjkg
             * type : 顶岗
             * title : 广东十八
             * notification : 顶岗
             * service_time : 收到过的
             * service_start_time : 的是多少多
             * service_end_time : 的是多少多
             * money : 苏打水多多多多
             * time : 搜狗的
             * content : 的是多少多
             * remark : 苏打水
             * order_id : 刚撒
             * serve_id : 规格
             * order_type : 0
             */

            public String message_id;
            public String address_name;
            public String name;
            public String type;
            public String title;
            public String notification;
            public String service_time;
            public String service_start_time;
            public String service_end_time;
            /**
             * money is text, so parse it before any arithmetic.
             */
            public String money;
            public String time;
            public String content;
            public String remark;
            public String order_id;
            public String serve_id;
            /**
             * order_type is the only int per message.
             */
            public int order_type;
        }
    }
}
