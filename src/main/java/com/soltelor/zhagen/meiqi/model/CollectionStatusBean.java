/*
 * Response whose data carries one integer, isCollect. The sample shows 0, and no other values are
 * defined here.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class CollectionStatusBean extends BaseBean {


    /**
     * data : {"isCollect":0}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * isCollect : 0
         */

        public int isCollect;
    }
}
