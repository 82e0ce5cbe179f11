/*
 * Handles the complaint and recognition forms. start loads the address list for the view. Both
 * submit calls build the same multipart request through submitFeedback and differ only in the type
 * field. Each selected photo becomes its own photo[] part, followed by type, pactId and content.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import com.soltelor.zhagen.meiqi.feature.personal.contract.LocationContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.luck.picture.lib.entity.LocalMedia
import com.raltetia.baselib.base.BasePresenter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 投诉建议 / 表彰：两者都提交到 feedback/add，type 1 为投诉建议，2 为表彰
 */
class SugAndRecPresenterImp(val view: LocationContract.LocationView) : BasePresenter() {

    fun start() {
        ContentApiFactory.apiService.getAddress().requestWithMsg(view, onSuccess = { data ->
            view.showLocation(data)
        })
    }

    fun submit(pactId: String, content: String, list: List<LocalMedia>?) {
        submitFeedback(1, pactId, content, list)
    }

    fun submitRecognition(pactId: String, content: String, list: List<LocalMedia>?) {
        submitFeedback(2, pactId, content, list)
    }

    /**
     * A null list sends no photos; the text fields are added regardless, and content is sent even
     * when it is empty.
     */
    private fun submitFeedback(type: Int, pactId: String, content: String, list: List<LocalMedia>?) {
        // Photos without a compressed path (the add tile) are skipped.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        list?.forEach { carLocal ->
            if (carLocal.compressPath != null && carLocal.compressPath.isNotEmpty()) {
                // The part's filename is the full compressPath, and every photo is typed
                // image/png.
                builder.addFormDataPart("photo[]", carLocal.compressPath, RequestBody.create(MediaType.parse("image/png"), File(carLocal.compressPath)))
            }
        }
        builder.addFormDataPart("type", type.toString())
        builder.addFormDataPart("pactId", pactId)
        builder.addFormDataPart("content", content)
        ContentApiFactory.apiService.addFeedback(builder.build()).requestWithMsg(view, onSuccess = {
            view.onFeedbackSent()
        })
    }
}
