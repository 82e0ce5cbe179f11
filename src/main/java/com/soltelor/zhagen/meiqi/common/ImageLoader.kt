/*
 * Abstract base for banner image loaders, with companion loaders built on Glide. All loaders share
 * one RequestOptions. A null context returns before Glide is touched, leaving the view unchanged.
 * loadIcon, loadActivityImage and loadGoodsImage only forward to loadImage.
 */
package com.soltelor.zhagen.meiqi.common

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soltelor.zhagen.meiqi.R

/**
 * The banner's image loader base, and Glide loaders for the app's images; each shows
 * home_zt_load while loading and on error.
 */
abstract class ImageLoader : com.youth.banner.loader.ImageLoader() {

    companion object {
        /**
         * Built once when the companion loads and reused for every request.
         */
        private val options = RequestOptions().placeholder(R.drawable.home_zt_load).error(R.drawable.home_zt_load)

        fun loadImage(context: Context?, imageView: ImageView, url: String?) {
            if (context == null) return
            // A null url is passed on to Glide, which then shows the error drawable.
            Glide.with(context).load(url).apply(options).into(imageView)
        }

        fun loadCircleImage(context: Context?, imageView: ImageView, url: String?) {
            if (context == null) return
            Glide.with(context).load(url).apply(options.circleCrop()).into(imageView)
        }

        fun loadIcon(context: Context?, imageView: ImageView, url: String?) = loadImage(context, imageView, url)

        fun loadActivityImage(context: Context?, imageView: ImageView, url: String?) = loadImage(context, imageView, url)

        fun loadGoodsImage(context: Context?, imageView: ImageView, url: String?) = loadImage(context, imageView, url)
    }
}
