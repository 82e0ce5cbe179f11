/*
 * Avatar-change response. The sample gives the avatar as a relative path, with the domain it is
 * served from held in a separate field.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class ChangeAvatarBean extends BaseBean {

    /**
     * data : {"avatar":"avatar/1513147089601063.jpg","fileUserUrlDomain":"http://203.0.113.10/"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * avatar : avatar/1513147089601063.jpg
         * fileUserUrlDomain : http://203.0.113.10/
         */

        public String avatar;
        public String fileUserUrlDomain;
    }
}
