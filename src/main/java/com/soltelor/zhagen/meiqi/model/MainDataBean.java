/*
 * Holds the home page response. data carries two image domains and the lists of banners, topics,
 * houses, stories, cities and messages. Picture fields hold paths that are joined with a domain
 * before loading.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

/**
 * The home page: banners, topics and houses (images under fileUrlDomain), stories (images under
 * fileUserUrlDomain), the cities to pick from and the latest service messages.
 */
public class MainDataBean extends BaseBean {

    /**
     * Stays null until filled, as does every list in DataBean; a missing list stays null rather
     * than empty.
     */
    public DataBean data;

    public static class DataBean {
        public String fileUrlDomain;
        public String fileUserUrlDomain;
        public List<BannerListBean> bannerList;
        public List<TopicsTopListBean> topicsTopList;
        /**
         * HomeSelectAdapter binds these entries and reads only picture from each one.
         */
        public List<HouseTopListBean> houseTopList;
        public List<StoryListBean> storyList;
        public List<CityListBean> cityList;
        public List<MessageListBean> messageList;

        public static class BannerListBean {
            public String picture;
            public int type;
            public String content;
            public String member_id;
        }

        public static class TopicsTopListBean {
            public int type;
            public String link;
            public String topics_id;
            public String picture;
        }

        public static class HouseTopListBean {
            public String house_popular_id;
            public String picture;
        }

        public static class StoryListBean {
            public String story_id;
            public String avatar;
            public String picture;
            public String nickname;
            public String title;
            public String content;
        }

        public static class CityListBean {
            public String fullname;
            /**
             * Coordinates are kept as strings and must be parsed before any numeric use.
             */
            public String lng;
            public String lat;
        }

        /**
         * time is in seconds.
         */
        public static class MessageListBean {
            public String name;
            public String time;
        }
    }
}
