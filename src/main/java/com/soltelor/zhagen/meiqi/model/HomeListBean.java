/*
 * Paged response for popular houses. data holds a size, a file URL domain and the house entries.
 * Each entry carries a picture, an alias, an area, a price range, and project and shape ids.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class HomeListBean extends BaseBean {


    /**
     * data : {"size":0,"fileUrlDomain":"","housePopularList":[{"house_popular_id":"dfh","picture":"xfh","alias":"gdf","area":"gdf","min_price":6775,"max_price":67576,"project_id":"gsfsv","shape_id":"grggr"}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * size : 0
         * fileUrlDomain :
         * housePopularList : [{"house_popular_id":"dfh","picture":"xfh","alias":"gdf","area":"gdf","min_price":6775,"max_price":67576,"project_id":"gsfsv","shape_id":"grggr"}]
         */

        public int size;
        /**
         * Given once per page rather than per house, so code that needs it must read it from this
         * DataBean and not from an entry.
         */
        public String fileUrlDomain;
        public List<HousePopularListBean> housePopularList;

        public static class HousePopularListBean {
            /**
             * house_popular_id : dfh
             * picture : xfh
             * alias : gdf
             * area : gdf
             * min_price : 6775
             * max_price : 67576
             * project_id : gsfsv
             * shape_id : grggr
             */

            public String house_popular_id;
            public String picture;
            public String alias;
            public String area;
            /**
             * Both prices are held as long, matching the sample's whole numbers 6775 and 67576.
             * Nothing here checks that min_price is not greater than max_price.
             */
            public long min_price;
            public long max_price;
            public String project_id;
            public String shape_id;
        }
    }
}
