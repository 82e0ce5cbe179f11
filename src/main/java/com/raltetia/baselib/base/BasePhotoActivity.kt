/*
 * Base screen for picking a photo. openCamera and openGallery store the caller's request code and
 * launch a system intent under a private code. onActivityResult then writes the result as a JPEG
 * in the cache directory and calls onPhotoResult with the stored code. One field holds that code,
 * so a second open before the first returns replaces it.
 */
package com.raltetia.baselib.base

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * A title screen that takes a photo from the camera or the gallery and hands over a file path to
 * it. The caller's request code is kept aside, since camera and gallery need codes of their own.
 */
abstract class BasePhotoActivity : BaseTitleActivity() {
    private var photoRequestCode = 0

    fun openCamera(requestCode: Int) {
        photoRequestCode = requestCode
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA)
    }

    fun openGallery(requestCode: Int) {
        photoRequestCode = requestCode
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY)
    }

    abstract fun onPhotoResult(requestCode: Int, path: String?, bitmap: Bitmap?)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or an empty result never reaches onPhotoResult.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            // Without an output file the camera returns a small bitmap, which is saved for the path.
            CAMERA -> (data.extras?.get("data") as? Bitmap)?.let { bitmap ->
                val file = photoFile()
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                onPhotoResult(photoRequestCode, file.path, bitmap)
            }
            // The content URI is copied to a file; the path is null when the resolver cannot open
            // it, and no bitmap is passed.
            GALLERY -> data.data?.let { onPhotoResult(photoRequestCode, copyToFile(it), null) }
        }
    }

    private fun copyToFile(uri: Uri): String? {
        val input = contentResolver.openInputStream(uri) ?: return null
        val file = photoFile()
        input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
        return file.path
    }

    private fun photoFile() = File(cacheDir, "photo_" + System.currentTimeMillis() + ".jpg")

    companion object {
        // Kept apart from callers' codes, which never reach startActivityForResult.
        private const val CAMERA = 0x7101
        private const val GALLERY = 0x7102
    }
}
