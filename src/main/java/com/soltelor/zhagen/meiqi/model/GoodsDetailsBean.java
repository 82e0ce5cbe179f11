package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class GoodsDetailsBean extends BaseBean {

    /**
     * data : {"fileUserUrlDomain":"","goods":{"title":"挂笔刷","price":"刚回家对 ","content":"哦哦是打手 ","picture":"大哥的发过 接口防盗","scan":"规格发过火","number":"地方打","time":"十分感谢","avatar":"呵呵 各位","nickname":"哈哈哈哈按时付款","member_id":"ff","annex":["国防生","你告诉过 给你回 "]}}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * fileUserUrlDomain :
         * goods : {"title":"挂笔刷","price":"刚回家对 ","content":"哦哦是打手 ","picture":"大哥的发过 接口防盗","scan":"规格发过火","number":"地方打","time":"十分感谢","avatar":"呵呵 各位","nickname":"哈哈哈哈按时付款","member_id":"ff","annex":["国防生","你告诉过 给你回 "]}
         */

        public String fileUserUrlDomain;
        /**
         * goods is a single object here, not a list as in FleaListBean.
         */
        public GoodsBean goods;

        /**
         * market_id is declared but absent from the sample, so it stays null when the response
         * omits it.
         */
        public static class GoodsBean {
            /**
             * title : 挂笔刷
             * price : 刚回家对
             * content : 哦哦是打手
             * picture : 大哥的发过 接口防盗
             * scan : 规格发过火
             * number : 地方打
             * time : 十分感谢
             * avatar : 呵呵 各位
             * nickname : 哈哈哈哈按时付款
             * member_id : ff
             * annex : ["国防生","你告诉过 给你回 "]
             */

            public String market_id;
            public String title;
            /**
             * price is text, as in the list beans.
             */
            public String price;
            public String content;
            public String picture;
            public String scan;
            public String number;
            public String time;
            public String avatar;
            public String nickname;
            public String member_id;
            /**
             * annex is a list of strings; the sample has two.
             */
            public List<String> annex;
        }
    }
}
