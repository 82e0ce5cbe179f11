/*
 * Key strings returned by functions of the nested BundleKeys object, called as
 * AppConstants.BundleKeys.name(). Each value is a fixed literal, so the same call gives the same
 * key on both sides of a screen change.
 */
package com.soltelor.zhagen.meiqi.constant

/**
 * Keys of what screens hand each other. A BundleBean always travels under bundleKey(); its
 * where_from_web names the page WebViewNoRightActivity opens (or, for GoodsDetailsActivity, the list
 * it was opened from).
 */
object AppConstants {

    object BundleKeys {
        fun bundleKey() = "bundleBean"

        /** URL parameter of an activity's id. */
        fun activityIdKey() = "activity_id"

        /**
         * From here down each value equals its function's name, and all differ, so a screen can
         * tell pages apart by equality.
         */
        fun repairAbout() = "repairAbout"
        fun cleanAbout() = "cleanAbout"
        fun houseDetail() = "houseDetail"
        fun activitySign() = "activitySign"
        fun goodsReport() = "goodsReport"
        fun storyDetail() = "storyDetail"
        fun topicDetail() = "topicDetail"
        fun userContract() = "userContract"
        fun cleanRecord() = "cleanRecord"
        fun repairRecord() = "repairRecord"
        fun signDetail() = "signDetail"
        fun moveRecord() = "moveRecord"
        fun evaluateRecord() = "evaluateRecord"
        fun moveAbout() = "moveAbout"
        fun coinShop() = "coinShop"
        fun complaint() = "complaint"
        fun commend() = "commend"
        fun moveDetail() = "moveDetail"
        fun repairDetail() = "repairDetail"
        fun cleanDetail() = "cleanDetail"
        fun payment() = "payment"
        fun goodsDetail() = "goodsDetail"
        fun payDetail() = "payDetail"
        fun payCompleteDetail() = "payCompleteDetail"
        fun lockPassword() = "lockPassword"

        /**
         * List origins rather than pages.
         */
        fun fromUpList() = "fromUpList"
        fun fromDownList() = "fromDownList"
    }
}
