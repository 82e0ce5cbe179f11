/*
 * Address-list response: data.addressList holds entries with an address name, a renter name, a
 * renter phone and a pact_id, all as strings.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.util.List;

public class LocationBean extends BaseBean {


    /**
     * data : {"addressList":[{"address_name":"经理","renter_name":"发给你的构成","renter_phone":"感觉可以改波","pact_id":"规格"}]}
     */

    public DataBean data;

    /**
     * addressList is a reference field, so it is null unless the response sets it. Check it before
     * iterating.
     */
    public static class DataBean {
        /**
         * addressList : [{"address_name":"经理","renter_name":"发给你的构成","renter_phone":"感觉可以改波","pact_id":"规格"}]
         */

        public List<AddressListBean> addressList;

        public static class AddressListBean {
            /**
             * address_name : 经理
             * renter_name : 发给你的构成
             * renter_phone : 感觉可以改波
             * pact_id : 规格
             */

            public String address_name;
            public String renter_name;
            public String renter_phone;
            public String pact_id;
        }
    }
}
