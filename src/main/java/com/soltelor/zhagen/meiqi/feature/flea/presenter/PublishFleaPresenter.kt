/*
 * Loads an existing goods item for editing and sends new or edited goods as one multipart form.
 * publishGoods chooses by goodsId: with an id the form also carries marketId and goes to
 * modifyGoods, without one it goes to addGoods. Either way onPublishSuccess follows a successful
 * send.
 */
package com.soltelor.zhagen.meiqi.feature.flea.presenter

import com.soltelor.zhagen.meiqi.feature.flea.contract.FleaContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class PublishFleaPresenter(private val view: FleaContract.PublishFleaView){

    /**
     * 修改商品时读取原商品
     */
    fun loadGoods(goodsId: String) {
        ContentApiFactory.apiService.getGoodsDetails(goodsId).requestWithMsg(view) {
            view.showGoodsDetails(it)
        }
    }

    /**
     * 发布商品；goodsId 不为空时修改该商品.
     *
     * @param price 价格，单位分
     */
    fun publishGoods(goodsId: String?, title: String, price: String, content: String, list: List<LocalMedia>?) {

        val mRequestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        if (list!= null){
            // Each picture is its own part under the same field name photo[], so three compressed
            // pictures send three parts; a null list sends none.
            for (localMedia in list){
                // Items without a compressed path (the add tile) are skipped.
                if (!localMedia.compressPath.isNullOrEmpty()) {
                    val file = File(localMedia.compressPath)
                    // Every file is labelled image/png whatever its real format, and the
                    // compressed path doubles as the part's file name.
                    val fileBody = RequestBody.create(MediaType.parse("image/png"), file)
                    mRequestBuilder.addFormDataPart("photo[]", localMedia.compressPath, fileBody)
                }
            }
        }
        mRequestBuilder.addFormDataPart("title", title)
        // Price is sent as given, already in hundredths as the activity builds it; title and
        // content are always sent, even when empty.
        mRequestBuilder.addFormDataPart("price", price)
        mRequestBuilder.addFormDataPart("content", content)
        if (goodsId != null) {
            mRequestBuilder.addFormDataPart("marketId", goodsId)
        }

        val mMultipartBody = mRequestBuilder.build()


        val apiService = ContentApiFactory.apiService
        val httpCall = if (goodsId != null) apiService.modifyGoods(mMultipartBody) else apiService.addGoods(mMultipartBody)

        httpCall.requestWithMsg(view) {
            view.onPublishSuccess()
        }

    }


}
