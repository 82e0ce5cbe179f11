/*
 * Paged service-message response whose entries also serve as multi-type list items. getItemType
 * turns each entry's server type into a view type, and types 4 and 5 share TYPE_PAY.
 */
package com.soltelor.zhagen.meiqi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class ServiceTipsBean extends BaseBean {

    /**
     * data : {"size":0,"messageList":[{"message_id":"说的","address_name":"是否","name":"防守打法","title":"会好3换成","is_pay":0,"notification":"Vcc 2","service_start_time":"14","service_end_time":"3234","type":0,"money":5,"time":"日益","remark":"u噢噢噢","order_id":"规格","serve_id":"2们","order_type":0}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * messageList : [{"message_id":"说的","address_name":"是否","name":"防守打法","title":"会好3换成","is_pay":0,"notification":"Vcc 2","service_start_time":"14","service_end_time":"3234","type":0,"money":5,"time":"日益","remark":"u噢噢噢","order_id":"规格","serve_id":"2们","order_type":0}]
         */

        public int size;
        public List<MessageListBean> messageList;

        public static class MessageListBean implements MultiItemEntity {
            /**
             * message_id : 说的
             * address_name : 是否
             * name : 防守打法
             * title : 会好3换成
             * is_pay : 0
             * notification : Vcc 2
             * service_start_time : 14
             * service_end_time : 3234
             * type : 0
             * money : 5
             * time : 日益
             * remark : u噢噢噢
             * order_id : 规格
             * serve_id : 2们
             * order_type : 0
             */

            public String id;
            public String message_id;
            public String address_name;
            public String name;
            public String title;
            public int is_pay;//订单用（0：未支付 1已支付）
            public String notification;
            public String service_start_time;
            public String service_end_time;
            public String service_time;
            public int type;
            /**
             * money is a double, so the sample's 5 is read as 5.0.
             */
            public double money;
            public String time;
            public String remark;
            public String order_id;
            public String serve_id;
            public int order_type;
            /**
             * content, service_time and id do not appear in the sample, so they stay null unless a
             * response includes them.
             */
            public String content;

            @Override
            public int getItemType() {
                // For example, type 4 or 5 returns 1, which is TYPE_PAY. Type 2 returns 2
                // (TYPE_ZHAGEN), and type 3 returns 3 (TYPE_BIRTHDAY). The sample's type 0 passes
                // through as 0, which matches none of the constants.
                if (type == 4 || type == 5) {
                    return TYPE_PAY;
                }
                return type;
            }

            /**
             * Because TYPE_PAY equals 1, a server type of 1 shares a view type with types 4 and 5.
             */
            public static final int TYPE_PAY = 1;
            public static final int TYPE_ZHAGEN = 2;
            public static final int TYPE_BIRTHDAY = 3;
        }
    }
}
