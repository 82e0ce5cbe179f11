/*
 * Loads a banner image into its view through Glide, showing one drawable both while loading and on
 * error.
 */
package com.soltelor.zhagen.meiqi.common

import android.content.Context
import android.widget.ImageView
import com.soltelor.zhagen.meiqi.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.raltetia.baselib.base.BaseApplication

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        val options = RequestOptions().placeholder(R.drawable.home_zt_load).error(R.drawable.home_zt_load)
        // Glide is bound to the application context, not the passed one.
        Glide.with(BaseApplication.context).load(path).apply(options).into(imageView)

    }

}
