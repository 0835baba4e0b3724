// Stands in for PictureSelector's OnResultCallbackListener (com.luck.picture.lib.listener, not served): gets the
// picked media, or onCancel when the user backed out.
package com.luck.picture.lib.listener

interface OnResultCallbackListener<T> {
    fun onResult(result: MutableList<T>?)

    fun onCancel()
}
