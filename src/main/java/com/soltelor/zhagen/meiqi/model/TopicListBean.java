/*
 * Paged topics response: data carries a size, a file URL domain and topic entries. Each entry has
 * an id, an integer type, a picture and a link.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class TopicListBean extends BaseBean {

    /**
     * data : {"size":0,"fileUrlDomain":"","topicsList":[{"topics_id":"gdg","type":0,"picture":"djg","link":"dgdfg"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUrlDomain :
         * topicsList : [{"topics_id":"gdg","type":0,"picture":"djg","link":"dgdfg"}]
         */

        public int size;
        public String fileUrlDomain;
        public List<TopicsListBean> topicsList;

        public static class TopicsListBean {
            /**
             * topics_id : gdg
             * type : 0
             * picture : djg
             * link : dgdfg
             */

            public String topics_id;
            /**
             * type is an int. The sample gives 0, and no values are defined here.
             */
            public int type;
            public String picture;
            /**
             * link is kept as a plain string and is not checked here.
             */
            public String link;
        }
    }
}
