// Stands in for PictureSelector's LocalMedia (com.luck.picture.lib.entity, not served): a picked picture, where it
// is (a file path or content uri) and, when compressed, the path of the compressed copy.
package com.luck.picture.lib.entity

class LocalMedia(val realPath: String, val compressPath: String?)
