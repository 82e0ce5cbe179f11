/*
 * Response whose data carries a single serve_id string, filled into the public field by name.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class CleanAndRepairBean extends BaseBean {


    /**
     * data : {"serve_id":"规定哦国际"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * serve_id : 规定哦国际
         */

        public String serve_id;
    }
}
