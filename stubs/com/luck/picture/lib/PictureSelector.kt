// Stands in for PictureSelector's old API (com.luck.picture.lib, not served): openCamera/openGallery start
// Android's own camera (ACTION_IMAGE_CAPTURE) or picker (ACTION_PICK) through a headless fragment, and the
// picture comes back to onResult as one LocalMedia (with a JPEG copy in the cache dir when isCompress(true));
// onCancel when the user backed out.
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.io.File

class PictureSelector private constructor(private val activity: Activity) {
    private lateinit var intent: Intent
    private var compress = false

    // The mime type is always PictureMimeType.ofImage(): both intents ask for images.
    fun openCamera(mimeType: Int) = apply { intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE) }

    fun openGallery(mimeType: Int) = apply { intent = Intent(Intent.ACTION_PICK).setType("image/*") }

    fun isCompress(compress: Boolean) = apply { this.compress = compress }

    // Style, camera tile and image engine belong to the library's own picker screen; Android's has none.
    fun isWeChatStyle(weChatStyle: Boolean) = this

    fun isCamera(camera: Boolean) = this

    fun imageEngine(engine: ImageEngine) = this

    fun <T> forResult(listener: OnResultCallbackListener<T>) {
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        val fragment = PictureSelectorFragment()
        fragmentManager.beginTransaction().add(fragment, null).commitNow()
        fragment.onResult = { data ->
            fragmentManager.beginTransaction().remove(fragment).commit()
            @Suppress("UNCHECKED_CAST")
            if (data == null) listener.onCancel() else listener.onResult(mutableListOf(media(data)) as MutableList<T>)
        }
        fragment.startActivityForResult(intent, 1)
    }

    // The picker gives a content uri; the camera, given no output file, gives its picture as the "data" bitmap.
    private fun media(data: Intent): LocalMedia {
        val bitmap = data.data?.let { uri -> activity.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) } }
            ?: data.extras!!.get("data") as Bitmap
        return LocalMedia(data.data?.toString() ?: save(bitmap, 100), if (compress) save(bitmap, 80) else null)
    }

    private fun save(bitmap: Bitmap, quality: Int): String {
        val file = File(activity.cacheDir, "picture_${System.currentTimeMillis()}_$quality.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return file.path
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = PictureSelector(activity)
    }
}

/** The headless fragment that starts the camera or picker and hands back its answer (null when cancelled). */
class PictureSelectorFragment : Fragment() {
    internal var onResult: ((Intent?) -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onResult?.invoke(if (resultCode == Activity.RESULT_OK) data else null)
    }
}
