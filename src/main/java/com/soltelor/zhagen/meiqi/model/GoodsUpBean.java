package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class GoodsUpBean extends BaseBean {

    /**
     * data : {"size":0,"fileUserUrlDomain":"","goodsList":[{"market_id":"挂笔刷","title":"刚回家对 ","price":"哦哦是打手 ","content":"大哥的发过 接口防盗","picture":"规格发过火","scan":"地方打","number":"十分感谢","time":"呵呵 各位","status":"哼","annex":["共和国","刚回家zhi的"]}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUserUrlDomain :
         * goodsList : [{"market_id":"挂笔刷","title":"刚回家对 ","price":"哦哦是打手 ","content":"大哥的发过 接口防盗","picture":"规格发过火","scan":"地方打","number":"十分感谢","time":"呵呵 各位","status":"哼","annex":["共和国","刚回家zhi的"]}]
         */

        public int size;
        public String fileUserUrlDomain;
        public List<GoodsListBean> goodsList;

        /**
         * Same item keys as FleaListBean except the seller fields: avatar, nickname, member_id,
         * chatUser and address.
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
             * status : 哼
             * annex : ["共和国","刚回家zhi的"]
             */

            public String market_id;
            public String title;
            public String price;
            public String content;
            public String picture;
            public String scan;
            public String number;
            public String time;
            /**
             * Unlike FleaListBean, status is an int here, with the four states listed.
             */
            public int status;// 销售状态 0未发布 1.发布 2.草稿 3.删除
            public List<String> annex;
        }
    }
}
