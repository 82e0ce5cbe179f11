package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

/**
 * 2手市场数据
 */
public class FleaListBean extends BaseBean {

    /**
     * data : {"size":0,"fileUserUrlDomain":"","goodsList":[{"market_id":"挂笔刷","title":"刚回家对 ","price":"哦哦是打手 ","content":"大哥的发过 接口防盗","picture":"规格发过火","scan":"地方打","number":"十分感谢","time":"呵呵 各位","status":"哈哈哈哈按时付款","avatar":"ff","nickname":"国防生","member_id":"你告诉过 给你回 ","chatUser":"fdh","annex":["共和国 ","刚回家zhi的"],"address":"反对"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUserUrlDomain :
         * goodsList : [{"market_id":"挂笔刷","title":"刚回家对 ","price":"哦哦是打手 ","content":"大哥的发过 接口防盗","picture":"规格发过火","scan":"地方打","number":"十分感谢","time":"呵呵 各位","status":"哈哈哈哈按时付款","avatar":"ff","nickname":"国防生","member_id":"你告诉过 给你回 ","chatUser":"fdh","annex":["共和国 ","刚回家zhi的"],"address":"反对"}]
         */

        public int size;
        /**
         * The key is fileUserUrlDomain here, not fileUrlDomain, and the field name must match the
         * response key.
         */
        public String fileUserUrlDomain;
        public List<GoodsListBean> goodsList;

        /**
         * Each item carries its seller's avatar, nickname, member_id and chatUser along with the
         * goods.
         */
        public static class GoodsListBean {
            /**
             * market_id : 挂笔刷
             * title : 刚回家对
             * price : 哦哦是打手
             * content : 大哥的发过 接口防盗
             * picture : 规格发过火
             * scan : 地方打
             * number : 十分感谢
             * time : 呵呵 各位
             * status : 哈哈哈哈按时付款
             * avatar : ff
             * nickname : 国防生
             * member_id : 你告诉过 给你回
             * chatUser : fdh
             * annex : ["共和国 ","刚回家zhi的"]
             * address : 反对
             */

            public String market_id;
            public String title;
            /**
             * price is text, not a number.
             */
            public String price;
            public String content;
            public String picture;
            public String scan;
            public String number;
            public String time;
            /**
             * status is a string here, while GoodsUpBean holds status as an int.
             */
            public String status;
            public String avatar;
            public String nickname;
            public String member_id;
            public String chatUser;
            public String address;
            /**
             * annex holds several strings per item; the sample has two.
             */
            public List<String> annex;
        }
    }
}
