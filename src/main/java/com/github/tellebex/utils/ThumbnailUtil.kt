package com.github.tellebex.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 *
 * Description : util class to help extract thumbnail from video.
 */
object ThumbnailUtil {
    /**
     * @param desireWidth desired thumbnail width
     * @param desireHeight desired thumbnail height
     */
    @JvmStatic
    fun getThumbnailFromFile(
        path: String,
        desireWidth: Int = 1045,
        desireHeight: Int = 465
    ): Bitmap? {
        val bitmap = ThumbnailUtils.createVideoThumbnail(
            path,
            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
        )
        // Center-crops to exactly desireWidth by desireHeight; the full-size frame is recycled, so
        // it must not be used after this call. A file with no frame to read gives null.
        return ThumbnailUtils.extractThumbnail(
            bitmap,
            desireWidth,
            desireHeight,
            ThumbnailUtils.OPTIONS_RECYCLE_INPUT
        )
    }


    /**
     * Returns null when writing fails; the JPEG is stored at full quality 100.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): File? {
        try {
            val filename = generateFileName(context.externalCacheDir)
            val file = File(filename)
            BufferedOutputStream(FileOutputStream(file)).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private fun generateFileName(parent: File?): String {
        val dir = File(parent, "thumbnail")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // The timestamp makes the name differ between calls made in different milliseconds.
        val file = File(dir.absolutePath + "/thumbnail_" + System.currentTimeMillis() + ".jpg")
        if (!file.exists()) {
            // The empty file is created up front; saveBitmap then overwrites it.
            file.createNewFile()
        }

        return file.absolutePath
    }

}
