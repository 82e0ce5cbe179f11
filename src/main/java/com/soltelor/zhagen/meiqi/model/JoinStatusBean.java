/*
 * Response with a single integer, join_status, inside data. The sample value is 0.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class JoinStatusBean extends BaseBean {

    /**
     * data : {"join_status":0}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * join_status : 0
         */

        public int join_status;
    }
}
