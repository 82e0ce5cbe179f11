/*
 * Paged story-list response: data gives a size, a file domain and story entries. Each entry has an
 * author avatar and nickname, a picture, a title, scan, time and content.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class MeiQiListBean extends BaseBean {
    /**
     * data : {"size":0,"fileUserUrlDomain":"","storyList":[{"story_id":"鞥nugiigggg","avatar":"地方","nickname":"规范化","picture":"第一次国防生","title":"sads","scan":"春嗯","time":"水水颠三倒四","content":"广东"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUserUrlDomain :
         * storyList : [{"story_id":"鞥nugiigggg","avatar":"地方","nickname":"规范化","picture":"第一次国防生","title":"sads","scan":"春嗯","time":"水水颠三倒四","content":"广东"}]
         */

        public int size;
        /**
         * Given once per page rather than per story, so code that needs it must read it from this
         * DataBean and not from a story entry.
         */
        public String fileUserUrlDomain;
        public List<StoryListBean> storyList;

        public static class StoryListBean {
            /**
             * story_id : 鞥nugiigggg
             * avatar : 地方
             * nickname : 规范化
             * picture : 第一次国防生
             * title : sads
             * scan : 春嗯
             * time : 水水颠三倒四
             * content : 广东
             */

            public String story_id;
            public String avatar;
            public String nickname;
            public String picture;
            public String title;
            /**
             * scan and time are strings, so any number or date in them stays unparsed text until
             * the caller converts it.
             */
            public String scan;
            public String time;
            public String content;
        }
    }
}
