package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class LoginBean extends BaseBean {


    /**
     * data : {"nickname":"水水水水","userToken":"古风动画","fileUserUrlDomain":"g发呆","avatar":"给你的","chatUser":"53台gg","chatPwd":"瓦特翁g","gender":"0","birthday":"是的","phone":"10000000000","alias":"广东十八"}
     */

    public DataBean data;

    /**
     * Holds the API userToken and the chat login pair chatUser and chatPwd.
     */
    public static class DataBean {
        /**
         * nickname : 水水水水
         * userToken : 古风动画
         * fileUserUrlDomain : g发呆
         * avatar : 给你的
         * chatUser : 53台gg
         * chatPwd : 瓦特翁g
         * gender : 0
         * birthday : 是的
         * phone : 10000000000
         * alias : 广东十八
         */

        public String nickname;
        public String userToken;
        public String fileUserUrlDomain;
        public String avatar;
        public String chatUser;
        public String chatPwd;
        /**
         * gender is a string here but an int in PersonInfoBean.
         */
        public String gender;
        public String birthday;
        public String phone;
        public String alias;
    }
}
