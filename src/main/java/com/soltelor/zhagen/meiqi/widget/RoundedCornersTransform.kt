/*
 * A Glide bitmap transformation that centre-crops to the target size, then paints the crop through
 * a shader onto a pooled bitmap as a rounded rectangle, with the option of squaring the bottom
 * corners. Its cache key, equals and hashCode all depend on radius and corners, so two instances
 * with the same values share cached results.
 */
package com.soltelor.zhagen.meiqi.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops the image and rounds all its corners, or only the top two.
 */
class RoundedCornersTransform(private val radius: Float, private val corners: Corners) : BitmapTransformation() {

    enum class Corners { ALL, TOP }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // The result is the same size as the cropped source, and its pixels outside the rounded
        // shape stay transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
        // With TOP, a strip as high as the radius along the bottom is repainted square, e.g.
        // radius 5 on an image 80 pixels high covers y 75 to 80.
        if (corners == Corners.TOP) {
            // Square off the bottom corners again.
            canvas.drawRect(0f, rect.bottom - radius, rect.right, rect.bottom, paint)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornersTransform$radius$corners".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.radius == radius && other.corners == corners

    override fun hashCode() = radius.hashCode() * 31 + corners.hashCode()
}
