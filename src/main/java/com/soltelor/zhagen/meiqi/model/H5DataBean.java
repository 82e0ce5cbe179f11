/*
 * Holds the response that lists the app's web page addresses. data wraps webUrlData, whose
 * webUrlDomain is shared by every page, and each of its other fields names one page: goods,
 * activities, houses, repairs, cleaning, moving, complaints, payments and user records. Readers go
 * through data.webUrlData and join the domain with the path they need.
 */
package com.soltelor.zhagen.meiqi.model;

import com.raltetia.baselib.http.entity.BaseBean;

import java.io.Serializable;

/**
 * The web pages' URL table: each page is webUrlDomain + its path, and every path already holds a
 * query string, since callers append "&rom=android".
 */
public class H5DataBean extends BaseBean {

    /**
     * Stays null until the response fills it, as does webUrlData inside it, so read both with a
     * null check.
     */
    public DataBean data;

    public static class DataBean {
        public WebUrlDataBean webUrlData;

        /**
         * Serializable, so SessionStore can keep it.
         */
        public static class WebUrlDataBean implements Serializable {
            public String webUrlDomain;
            public String goodsDetailUrl;
            public String activityDetailsUrl;
            public String repairAboutUrl;
            public String clearAboutUrl;
            public String housesDetailsUrl;
            public String activitySignUrl;
            public String goodsReportUrl;
            public String storyDetailUrl;
            public String topicDetailUrl;
            public String userContractUrl;
            public String userCleanUpUrl;
            public String userRepairUrl;
            public String signDetailUrl;
            public String userHouseMoveUrl;
            public String userEvaluateRecordUrl;
            public String moveAboutUrl;
            public String userShopUrl;
            public String userComplainUrl;
            public String userCommendUrl;
            public String userHouseMoveDetailUrl;
            public String userRepairDetailUrl;
            public String userCleanUpDetailUrl;
            public String paymentUrl;
            public String payDetailUrl;
            public String payCompleteDetailUrl;
            public String lockHouseUrl;
        }
    }
}
