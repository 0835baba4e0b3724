// Stands in for PictureSelector's PictureMimeType (com.luck.picture.lib.config, not served): the kind of media
// to pick, as a number (1: images). Images are the only kind the app picks.
package com.luck.picture.lib.config

object PictureMimeType {
    fun ofImage() = 1
}
