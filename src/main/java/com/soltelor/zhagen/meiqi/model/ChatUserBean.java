package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

public class ChatUserBean extends BaseBean {

    /**
     * data : {"chatId":"阿萨德啊实打实","nickname":"我可卡 ","avatar":"ghihuinu","fileUserUrlDomain":"ggg"}
     */

    public DataBean data;

    /**
     * One user's chat identity. Values are kept as received, so the trailing space in the sample
     * nickname remains.
     */
    public static class DataBean {
        /**
         * chatId : 阿萨德啊实打实
         * nickname : 我可卡
         * avatar : ghihuinu
         * fileUserUrlDomain : ggg
         */

        public String chatId;
        public String nickname;
        public String avatar;
        public String fileUserUrlDomain;
    }
}
