/*
 * Builds a multipart form from the story's title, content and selected images and posts it through
 * the content API, showing a progress message and calling onPublishSuccess when the request
 * succeeds.
 */
package com.soltelor.zhagen.meiqi.feature.meiqi.presenter

import com.soltelor.zhagen.meiqi.feature.meiqi.contract.StoryContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class PublishPresenter(private val view: StoryContract.StoryView){


    fun getView(): StoryContract.StoryView {
        return this.view
    }

    fun publishStory(title: String, content: String, list: List<LocalMedia>?) {

        val mRequestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        if (list!= null){
            for (localMedia in list){
                // Only images with a compressed path are attached; others are skipped, and a null
                // list sends the text fields only.
                if (!localMedia.compressPath.isNullOrEmpty()) {
                    val file = File(localMedia.compressPath)
                    val fileBody = RequestBody.create(MediaType.parse("image/png"), file)
                    // Each image is a separate photo[] part named by its full compressed path and
                    // labelled image/png whatever its actual format.
                    mRequestBuilder.addFormDataPart("photo[]", localMedia.compressPath, fileBody)
                }
            }
        }
        mRequestBuilder.addFormDataPart("title", title)
        mRequestBuilder.addFormDataPart("content", content)

        val mMultipartBody = mRequestBuilder.build()


        val apiService = ContentApiFactory.apiService

        apiService.addStory(mMultipartBody).requestWithMsg(view, "正在发布故事...") {
            view.onPublishSuccess()
        }

    }


}
