/*
 * Token response: data holds a userToken string and an isLogin integer, which is 0 in the sample.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class GetTokenBean extends BaseBean {

    /**
     * data : {"userToken":"调试","isLogin":0}
     */

    public Data data;

    public static class Data {
        /**
         * userToken : 调试
         * isLogin : 0
         */
        public String userToken;
        public int isLogin;
    }
}
