/*
 * Measures and deletes cache files in both the internal and the external cache directories. Both
 * operations go through files, so they cover the same set.
 */
package com.fenrivio.greencool.utils

import android.content.Context
import android.text.format.Formatter
import java.io.File
import java.io.FileFilter

/**
 * The files in the app's cache directories, except those that keep accepts.
 */
object CacheUtil {

    /**
     * The external cache dir can be null, and listOfNotNull drops it. walk descends into
     * subdirectories, and the filter keeps only files.
     */
    private fun files(context: Context, keep: FileFilter) =
        listOfNotNull(context.cacheDir, context.externalCacheDir).asSequence()
            .flatMap { it.walk() }.filter { it.isFile && !keep.accept(it) }

    /**
     * toList finishes the directory walk before any file is deleted. Directories themselves are
     * left in place.
     */
    fun cleanCache(context: Context, keep: FileFilter) {
        files(context, keep).toList().forEach(File::delete)
    }

    /**
     * Sums the byte lengths and formats them for display.
     */
    fun getTotalCacheSize(context: Context, keep: FileFilter): String =
        Formatter.formatFileSize(context, files(context, keep).sumOf { it.length() })
}
