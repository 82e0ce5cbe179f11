/*
 * Profile response: data.user holds an id, nickname, avatar path, gender, birthday and phone.
 * fileUserUrlDomain sits beside user rather than inside it.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class PersonInfoBean extends BaseBean {


    /**
     * data : {"user":{"id":"100000000000000000","nickname":"fff","avatar":"avatar/1512866379668213.jpg","gender":0,"birthday":0,"phone":"10000000000"},"fileUserUrlDomain":"gggamp; amp;"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * user : {"id":"100000000000000000","nickname":"fff","avatar":"avatar/1512866379668213.jpg","gender":0,"birthday":0,"phone":"10000000000"}
         * fileUserUrlDomain : gggamp; amp;
         */

        public UserBean user;
        public String fileUserUrlDomain;

        public static class UserBean {
            /**
             * id : 100000000000000000
             * nickname : fff
             * avatar : avatar/1512866379668213.jpg
             * gender : 0
             * birthday : 0
             * phone : 10000000000
             */

            public String id;
            public String nickname;
            public String avatar;
            /**
             * gender is an int here, whereas LoginBean carries gender as a string, so the two
             * values cannot be compared directly.
             */
            public int gender;
            /**
             * birthday is a long here (0 in the sample), while LoginBean holds birthday as a
             * string.
             */
            public long birthday;
            public String phone;
        }
    }
}
