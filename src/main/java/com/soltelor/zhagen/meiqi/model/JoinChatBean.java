/*
 * Join response whose data returns chatGroupId, the id of a chat group, as a string.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class JoinChatBean extends BaseBean {


    /**
     * data : {"chatGroupId":"国际一"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * chatGroupId : 国际一
         */

        public String chatGroupId;
    }
}
